/*
 * A custom View that paints the current Game board as black squares each time onDraw runs.
 */
package de.pelmezo.mobcomp2.helpers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;

import de.pelmezo.mobcomp2.games.Game;

public class DrawableGameOfLife extends View {

	private ShapeDrawable mDrawable;
	private Paint mPaint = new Paint();
	private Game mGame;

	public DrawableGameOfLife(Context context, Game gameOfLife) {
		super(context);
		
		mPaint.setColor(Color.BLACK);
		
		mGame = gameOfLife;
	}


    @Override
    protected void onDraw(Canvas canvas) {
    	boolean[][] grid = mGame.getBoard();
    	
    	int width = 20;
    	
		for(int y = 0; y < grid.length; y++) {
    		for(int x = 0; x < grid.length; x++) {
    			if(grid[y][x]) {
    				// Each cell is 20 px wide with a 1 px gap and is shifted 70 px right: cell
    				// x=2, y=1 spans 112 to 132 horizontally and 21 to 41 vertically.
    				canvas.drawRect(x * width + x * 1 + 70, y * width + y * 1, 
    						x * width + width + x * 1 + 70, y * width + width + y * 1,
    						mPaint);
    			}
    		}
    	}
	}
	
}

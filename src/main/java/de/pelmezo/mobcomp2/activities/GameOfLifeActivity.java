/*
 * Sets up the Game of Life screen: it builds a 24x24 GameOfLife, ties a seek bar to its frame time
 * and adds the drawing view to the layout before handing over to GameActivity.onCreate, which
 * starts the game thread with these fields.
 */
package de.pelmezo.mobcomp2.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.SeekBar;

import de.pelmezo.mobcomp2.games.conway.GameOfLife;
import de.pelmezo.mobcomp2.helpers.DrawableGameOfLife;

public class GameOfLifeActivity extends GameActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_game_of_life);

		mBluetoothConnectImage = findViewById(R.id.bluetoothConnectingImage);
		mLayout = findViewById(R.id.layout);
		mGame = new GameOfLife(24,24);
		
		SeekBar seekbar = findViewById(R.id.millisecondsPerFrameSeekBar);
		seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			// A higher progress gives a shorter frame and so a faster simulation; progress 50
			// gives 1050 - 50 = 1000 ms per frame.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				((GameOfLife)mGame).setMillisecondsPerFrame(1050-progress);
			}
		});

		DrawableGameOfLife drawableGameOfLife = new DrawableGameOfLife(this, mGame);
		drawableGameOfLife.setLayoutParams(new Gallery.LayoutParams(
				 Gallery.LayoutParams.WRAP_CONTENT,
				 Gallery.LayoutParams.WRAP_CONTENT));
		mLayout.addView(drawableGameOfLife);
		
		// Must come last, because the parent throws if mGame is still null.
		super.onCreate(savedInstanceState);
	}
	
	public void resetClicked(View v) {
		((GameOfLife)mGame).reset();
	}
	
	/**
	 * The label is set after toggling, so it names the action the next tap will take.
	 */
	public void togglePause(View v) {
		mGame.togglePause();
		Button pauseButton = findViewById(R.id.togglePauseButton);
		if(mGame.getIsPaused()) {
			pauseButton.setText("Unpause");
		} else {
			pauseButton.setText("Pause");
		}
	}
}

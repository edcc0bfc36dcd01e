/*
 * Runs Tetris on the inherited boolean display board. Settled blocks live in tetrisBoard, which is
 * boardWidth / 2 columns wide, while the current and next pieces stay separate Tetrimino objects.
 * Each update moves the current piece down one row, or, when it is blocked, stamps it into
 * tetrisBoard and promotes the next piece. Player moves and rotations take effect only when
 * checkCollision finds the new placement free. Every loop rebuilds the display from scratch:
 * settled blocks, both pieces and the score digits.
 */
package de.pelmezo.mobcomp2.games.tetris;

import de.pelmezo.mobcomp2.games.DigitDisplay;
import de.pelmezo.mobcomp2.games.Game;
import de.pelmezo.mobcomp2.games.tetris.TetriminoType.Type;

import java.util.ArrayList;

public class Tetris extends Game {

	Tetrimino currentPiece;
	Tetrimino nextPiece;
	ArrayList<Tetrimino> pieces = new ArrayList<Tetrimino>();
	
	/**
	 * Settled blocks indexed [row][column]; a piece is written here only when it locks.
	 */
	boolean[][] tetrisBoard;
	
	int score;
	
	boolean gameOver;
	
	public Tetris(int width, int height) {
		super(width, height);
		
		startNewGame();
	}
	
	@Override
	public void loop(long millisecondsElapsed) {
		super.loop(millisecondsElapsed);
		
		drawBoard();
	}
	
	@Override
	protected void update() {
		if(checkCollision(currentPiece, 0, 1)) {
			fitPiece(currentPiece);
			fetchNewPiece();
		} else {			
			currentPiece.setY(currentPiece.getY() + 1);
		}
	}
	
	
	/**
	 * Full rows are cleared before the spawn, then the queued piece is placed at column 5, row 0;
	 * if it already overlaps settled blocks the game ends.
	 */
	private void fetchNewPiece() {
		checkAndCleanFullRows();
		
		currentPiece = nextPiece;
		currentPiece.setX(5);
		currentPiece.setY(0);
		
		nextPiece = generateRandomTetrimino();
		
		if(checkCollision(currentPiece, 0, 0))
			endGame();
	}

	private void fitPiece(Tetrimino piece) {
		drawPiece(piece, tetrisBoard);
	}
	
	public void moveRight() {
		if(!checkCollision(currentPiece, 1, 0)) {
			currentPiece.setX(currentPiece.getX() + 1);
		}
	}
	
	public void moveLeft() {		
		if(!checkCollision(currentPiece, -1, 0)) {
			currentPiece.setX(currentPiece.getX() - 1);
		}
	}
	
	public void rotateClockwise() {
		currentPiece.rotateClockwise();

		// if no space to rotate back to default
		if(checkCollision(currentPiece, 0, 0)) {
			currentPiece.rotateCounterClockwise();
		}
	}
	
	public void rotateCounterClockwise() {
		currentPiece.rotateCounterClockwise();

		// if no space to rotate back to default
		if(checkCollision(currentPiece, 0, 0)) {
			currentPiece.rotateClockwise();
		}
	}
	
	public void dropCurrentPiece() {
		dropPiece(currentPiece);
	}
	
	public void dropPiece(Tetrimino piece) {
		// Falls one row at a time until the next row is blocked, then locks exactly as a normal
		// update does.
		while(!checkCollision(currentPiece, 0, 1)) {
			currentPiece.setY(currentPiece.getY() + 1);
		}
		
		fitPiece(currentPiece);
		fetchNewPiece();
	}
	
	private Tetrimino generateRandomTetrimino() {
		// Every new piece starts at column 17, row 5, which is where drawBoard shows it as the
		// next-piece preview until it is promoted.
		return new Tetrimino(new TetriminoType(Type.randomType()), 17, 5);
	}

	private void drawBoard() {		
		for(int y = 0; y < boardHeight; y++) {
			for(int x = 0; x < boardWidth; x++) {
				board[y][x] = false;
			}
		}
		
		for(int y = 0; y < boardHeight; y++) {
			for(int x = 0; x < boardWidth / 2; x++) {
				board[y][x] = tetrisBoard[y][x];
			}
		}

		drawPiece(currentPiece, board);
		drawPiece(nextPiece, board);
		
		drawScore();
	}

	private void drawScore() {
		// The starting column moves left as digits are added, and each digit sits 5 columns
		// further right: 7 is drawn at 16; 42 at 13 and 18; 123 at 10, 15 and 20.
		int scoreXCoord = 16;
		
		if(score >= 100)
			scoreXCoord = 10;
		else if(score >= 10)
			scoreXCoord = 13;
			
		
		String strScore = Integer.toString(score);

		for (int i = 0; i < strScore.length(); i++) {
			char c = strScore.charAt(i);
			drawShape(DigitDisplay.getDisplay(c - '0'), scoreXCoord, 16, board);		
			scoreXCoord += 5;
		}
	}
	
	private void endGame() {
		togglePause();
		gameOver = true;
	}
	
	public void startNewGame() {
		if(isPaused)
			togglePause();
		
		gameOver = false;
		score = 0;
		
		// Fresh empty field; nextPiece must exist before fetchNewPiece, which promotes it to
		// currentPiece.
		tetrisBoard = new boolean[boardHeight][boardWidth / 2];
		nextPiece = generateRandomTetrimino();
		fetchNewPiece();
	}
	
	private boolean checkCollision(Tetrimino piece, int xOffset, int yOffset) {
		int[][] shape = piece.getShape();
		
    	// Only cells equal to 1 count; the piece collides if any of them, shifted by the offset,
    	// lies below the last row, past either side of the field or on a settled block.
    	for(int y = 0; y < shape.length; y++) {
    		for(int x = 0; x < shape[y].length; x++) {
    			if(shape[y][x] == 1) {
    				if(piece.getY() + y + yOffset >= boardHeight 
    						|| piece.getX() + x + xOffset < 0
    						|| piece.getX() + x + xOffset >= boardWidth / 2
    						|| tetrisBoard[piece.getY() + y + yOffset][piece.getX() + x + xOffset]) {
    					return true;
    				}
    			}
    		}
    	}
    	
    	return false;
	}

	private void checkAndCleanFullRows() {
		// start bottom up
		for (int y = boardHeight - 1; y >= 0; y--) {
			boolean fullRow = true;
			
			for(int x = 0; x < boardWidth / 2; x++) {
				if(!tetrisBoard[y][x]) {
					fullRow = false;
					break;
				}
			}
			
			if(fullRow) {
				for(int x = 0; x < boardWidth / 2; x++) {
					tetrisBoard[y][x] = false;
				}
				
				for(int newY = y; newY > 0; newY--) {
					for(int x = 0; x < boardWidth / 2; x++) {
						tetrisBoard[newY][x] = tetrisBoard[newY - 1][x];
					}
				}
				
				increaseScore();
				
				// After a clear, the row above has moved into row y, so y++ cancels the loop's y--
				// and row y is checked again; if rows 22 and 23 are both full, both are cleared in
				// one pass.
				y++;
			}
		}	
	}
	
	private void increaseScore() {
		score++;
		
		// Each cleared row adds one point and shortens the frame by 50 ms while it is above 100,
		// so 250 becomes 200, 150, 100 and then stays.
		if(millisecondsPerFrame > 100)
			millisecondsPerFrame -= 50;
	}
	
	private void drawPiece(Tetrimino piece, boolean[][] board) {
		drawShape(piece.getShape(), piece.getX(), piece.getY(), board);
	}
	
	private void drawShape(int[][] shape, int startX, int startY, boolean[][] board) {
		for(int y = 0; y < shape.length; y++) {
    		for(int x = 0; x < shape[y].length; x++) {
    			if(shape[y][x] == 1) {
    				board[startY + y][startX + x] = true;
    			}
    		}
    	}
	}
	
	public boolean gameIsOver() {
		return gameOver;
	}

}

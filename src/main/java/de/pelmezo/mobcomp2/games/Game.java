package de.pelmezo.mobcomp2.games;

/**
 * This abstract class shall contain all components for a basic game.
 */
public abstract class Game {
	protected boolean[][] board;
	protected int boardWidth = 24;
	protected int boardHeight = 24;
	protected boolean isPaused;
	protected int timeElapsed;
	protected int millisecondsPerFrame;

	/**
	 * Creates a new game.
	 * @param boardWidth Width of the board.
	 * @param boardHeight Height of the board.
	 */
	protected Game(int boardWidth, int boardHeight) {
		this.boardWidth = boardWidth;
		this.boardHeight = boardHeight;
		// Indexed as board[row][column], that is board[y][x].
		board = new boolean[this.boardHeight][this.boardWidth];
		isPaused = false;
		timeElapsed = 0;
		millisecondsPerFrame = 500;
	}
	
	/**
	 * The updating loop called by the runnable.
	 * @param millisecondsSinceUpdate Milliseconds since last call of the loop.
	 */
	public void loop(long millisecondsSinceUpdate) {
		if(!isPaused) {
			// Time is not accumulated while paused, so unpausing does not cause a burst of
			// catch-up updates.
			timeElapsed += (int)millisecondsSinceUpdate;
			// Update the game n times. (frame rate)
			int n = timeElapsed / millisecondsPerFrame;
			for(int i = 0; i < n; i++) {
				update();
			}
			// The remainder carries over. At 500 ms per frame with 1200 ms accumulated, 2 updates
			// run and 200 ms are kept.
			timeElapsed -= n*millisecondsPerFrame;
		}
	}
	
	/**
	 * Gets called by the loop to let the game update itself.
	 */
	protected abstract void update();
	
	/**
	 * Returns the current Board.
	 * @return Current board.
	 */
	public boolean[][] getBoard() {
		return board;
	}
	
	/**
	 * Toggles the pause.
	 */
	public void togglePause() {
		isPaused = !isPaused;
	}
	
	/**
	 * Returns if the game is paused.
	 * @return Whether or not the game is paused.
	 */
	public boolean getIsPaused() {
		return isPaused;
	}
}

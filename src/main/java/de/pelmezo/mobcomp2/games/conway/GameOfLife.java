package de.pelmezo.mobcomp2.games.conway;

import de.pelmezo.mobcomp2.games.Game;

public class GameOfLife extends Game {
	
	/**
	 * Sets up the game with some cells.
	 * @param boardWidth Width of the board
	 * @param boardHeight Height of the board
	 */
	public GameOfLife(int boardWidth, int boardHeight) {
		// The glider is written at fixed cells, so the board needs at least 6 rows and 6 columns
		// or these writes throw.
		super(boardWidth, boardHeight);
		// Add glider.
		board[3][5] = true;
		board[4][3] = true;
		board[4][5] = true;
		board[5][4] = true;
		board[5][5] = true;
	}
	
	/**
	 * Sets random seed to the board.
	 */
	public void reset() {
		for(int row = 0; row < boardHeight; row++) {
			for(int cell = 0; cell < boardWidth; cell++) {
				// Each cell is alive with probability 0.2, and the previous pattern is fully
				// overwritten.
				board[row][cell] = (Math.random() < 0.2);
			}
		}
	}
	
	@Override
	protected void update() {
		// The next generation goes into a fresh array, so every count reads the unchanged current
		// board. New cells start false, so dead cells without exactly 3 neighbours stay dead.
		boolean[][] newBoard = new boolean[boardHeight][boardWidth];
		for (int y = 0; y < boardHeight; y++) {
			for (int x = 0; x < boardWidth; x++) {
				int livingNeighbors = getLivingNeighbors(y,x);


				// Underpopulation, less than 2 living neighbors.
				if (board[y][x] && livingNeighbors < 2) {
					newBoard[y][x] = false;
				}
				// Living if there are 2 or 3 neighbors.
				if (board[y][x] && (livingNeighbors == 2 || livingNeighbors == 3)) {
					newBoard[y][x] = true;
				}
				// Overpopulation, more than 3 living neighbors.
				if (board[y][x] && livingNeighbors > 3) {
					newBoard[y][x] = false;
				}
				// Reproduction.
				if (!board[y][x] && livingNeighbors == 3) {
					newBoard[y][x] = true;
				}
			}
		}
		// Replaces the array reference; anyone still holding the old array from getBoard keeps the
		// previous generation.
		board = newBoard;
	}
	
	/**
	 * Sets the simulation speed.
	 * @param milliseconds Milliseconds per frame.
	 */
	public void setMillisecondsPerFrame(int milliseconds) {
		// loop divides by this value, so it must be greater than zero.
		millisecondsPerFrame = milliseconds;
	}
	
	/**
	 * Counts the 8 surrounding cells. Cells outside the board count as dead and edges do not wrap,
	 * so a corner cell has at most 3 neighbours.
	 */
	private int getLivingNeighbors(int y, int x) {
		int neighbors = 0;
		if (x-1 >= 0 && y-1 >= 0 && board[y-1][x-1]) neighbors++;
		if (y-1 >= 0 && board[y-1][x]) neighbors++;
		if (x+1 < boardWidth && y-1 >= 0 && board[y-1][x+1]) neighbors++;

		if (x-1 >= 0 && board[y][x-1]) neighbors++;
		if (x+1 < boardWidth && board[y][x+1]) neighbors++;

		if (x-1 >= 0 && y+1 < boardHeight && board[y+1][x-1]) neighbors++;
		if (y+1 < boardHeight && board[y+1][x]) neighbors++;
		if (x+1 < boardWidth && y+1 < boardHeight && board[y+1][x+1]) neighbors++;
		return neighbors;
	}

	/**
	 * Reads a cell with coordinates wrapped around the board edges.
	 */
	private boolean torusBoard(int y, int x) {
		// Each coordinate is shifted by at most one board size, so only values from -size up to
		// 2*size-1 map onto the board.
		if (y < 0) {
			y += boardHeight;
		}
		if (x < 0) {
			x += boardWidth;
		}
		if (y >= boardHeight) {
			y = y - boardHeight;
		}
		if (x >= boardWidth) {
			x = x - boardWidth;
		}
		return board[y][x];
	}
}

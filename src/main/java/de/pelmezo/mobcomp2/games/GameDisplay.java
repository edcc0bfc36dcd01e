package de.pelmezo.mobcomp2.games;

/**
 * Converts a board into the bytes of one frame for the LED matrix.
 */
public class GameDisplay {

	/**
	 * Returns the board in color mode 0: one byte per LED, row after row.
	 * @param board The board to send.
	 * @param width Width of the display.
	 * @param height Height of the display.
	 * @return width * height bytes, 255 for a living cell, 0 for a dead one.
	 */
	public static byte[] getAsBytes(boolean[][] board, int width, int height) {
		// The board needs at least height rows and width columns, or the loop throws
		// ArrayIndexOutOfBoundsException.
		byte[] bytes = new byte[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row after row: with width 24, the cell at row 1, column 2 becomes byte 26.
				bytes[y * width + x] = (byte) (board[y][x] ? 255 : 0);
			}
		}
		return bytes;
	}
}

package de.pelmezo.mobcomp2.games;

/**
 * Shapes of the digits 0-9 for showing numbers on the board.
 */
public class DigitDisplay {
	/**
	 * Index is the digit. Each entry has seven rows of four characters, separated by single
	 * spaces.
	 */
	private static final String[] DIGITS = {
		"1111 1001 1001 1001 1001 1001 1111",
		"0010 0110 0010 0010 0010 0010 0111",
		"1111 0001 0001 1111 1000 1000 1111",
		"1111 0001 0001 0111 0001 0001 1111",
		"1001 1001 1001 1111 0001 0001 0001",
		"1111 1000 1000 1111 0001 0001 1111",
		"1111 1000 1000 1111 1001 1001 1111",
		"1111 0001 0001 0010 0100 0100 0100",
		"1111 1001 1001 1111 1001 1001 1111",
		"1111 1001 1001 1111 0001 0001 1111"
	};

	/**
	 * Returns the shape of a digit.
	 * @param digit Digit from 0 to 9.
	 * @return Rows of 1 (lit) and 0 (dark), 4 columns wide and 7 rows high.
	 */
	public static int[][] getDisplay(int digit) {
		// A digit outside 0 to 9 throws ArrayIndexOutOfBoundsException.
		String[] rows = DIGITS[digit].split(" ");
		int[][] shape = new int[rows.length][];
		for (int y = 0; y < rows.length; y++) {
			shape[y] = new int[rows[y].length()];
			for (int x = 0; x < rows[y].length(); x++) {
				// A '1' character minus '0' gives 1 and a '0' gives 0.
				shape[y][x] = rows[y].charAt(x) - '0';
			}
		}
		return shape;
	}
}

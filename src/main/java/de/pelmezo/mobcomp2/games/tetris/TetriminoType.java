package de.pelmezo.mobcomp2.games.tetris;

/**
 * The kind of a tetrimino, which gives its shape in each rotation.
 */
public class TetriminoType {

	/** Quarter turns, in clockwise order. */
	public enum Rotation {
		NONE, QUARTER, HALF, THREE_QUARTERS
	}

	/** The seven tetriminos, each as the rows of its unturned shape. */
	public enum Type {
		I("0000", "1111", "0000", "0000"),
		J("100", "111", "000"),
		L("001", "111", "000"),
		O("11", "11"),
		S("011", "110", "000"),
		T("010", "111", "000"),
		Z("110", "011", "000");

		private final String[] mRows;

		Type(String... rows) {
			mRows = rows;
		}

		/**
		 * Returns one of the seven types at random.
		 */
		public static Type randomType() {
			// Math.random() is below 1, so the index stays within 0 to 6.
			return values()[(int)(Math.random() * values().length)];
		}
	}

	private Type mType;

	public TetriminoType(Type type) {
		mType = type;
	}

	/**
	 * Returns the shape turned clockwise by the rotation.
	 * @param rotation Rotation of the piece.
	 * @return Square of rows of 1 (filled) and 0 (empty), at most 4 x 4.
	 */
	public int[][] getShape(Rotation rotation) {
		int size = mType.mRows.length;
		int[][] shape = new int[size][size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				shape[y][x] = mType.mRows[y].charAt(x) - '0';
			}
		}
		// The ordinal is the number of quarter turns, so Rotation's order must stay as declared.
		for (int turn = 0; turn < rotation.ordinal(); turn++) {
			int[][] turned = new int[size][size];
			for (int y = 0; y < size; y++) {
				for (int x = 0; x < size; x++) {
					// Row y, column x goes to row x, column size - 1 - y. With size 3, the cell at
					// row 0, column 1 moves to row 1, column 2.
					turned[x][size - 1 - y] = shape[y][x];
				}
			}
			shape = turned;
		}
		return shape;
	}
}

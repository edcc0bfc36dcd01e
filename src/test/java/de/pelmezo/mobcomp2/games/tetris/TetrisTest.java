/*
 * Tests the Tetris game logic. The helper places a chosen piece at a chosen spot in a fresh game.
 * The tests then move, turn and drop that piece against walls and against cells set directly in
 * the well, which is 24 rows by 12 columns. They check the turned shapes, row clearing, scoring,
 * game over and the drawn score.
 */
package de.pelmezo.mobcomp2.games.tetris;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import de.pelmezo.mobcomp2.games.DigitDisplay;
import de.pelmezo.mobcomp2.games.tetris.TetriminoType.Rotation;
import de.pelmezo.mobcomp2.games.tetris.TetriminoType.Type;

import java.util.Arrays;

public class TetrisTest {

	/**
	 * Sets the package-visible currentPiece field directly, so positions in the tests are exact.
	 */
	private static Tetris tetris(Type type, int x, int y) {
		Tetris tetris = new Tetris(24, 24);
		tetris.currentPiece = new Tetrimino(new TetriminoType(type), x, y);
		return tetris;
	}

	@Test
	public void shapesTurnClockwiseInQuarters() {
		TetriminoType t = new TetriminoType(Type.T);
		assertArrayEquals(new int[][] { { 0, 1, 0 }, { 1, 1, 1 }, { 0, 0, 0 } }, t.getShape(Rotation.NONE));
		assertArrayEquals(new int[][] { { 0, 1, 0 }, { 0, 1, 1 }, { 0, 1, 0 } }, t.getShape(Rotation.QUARTER));
		assertArrayEquals(new int[][] { { 0, 0, 0 }, { 1, 1, 1 }, { 0, 1, 0 } }, t.getShape(Rotation.HALF));
		assertArrayEquals(new int[][] { { 0, 1, 0 }, { 1, 1, 0 }, { 0, 1, 0 } }, t.getShape(Rotation.THREE_QUARTERS));
		for (Type type : Type.values()) {
			int cells = 0;
			for (int[] row : new TetriminoType(type).getShape(Rotation.HALF)) for (int cell : row) cells += cell;
			assertEquals(type.name(), 4, cells);
		}
	}

	@Test
	public void movesAndTurnsThatCollideAreRefused() {
		Tetris tetris = tetris(Type.O, 0, 10);
		tetris.moveLeft();
		assertEquals(0, tetris.currentPiece.getX());
		// The O's two columns fit up to x = 10, covering columns 10 and 11, so the well is 12
		// columns wide.
		for (int i = 0; i < 20; i++) tetris.moveRight();
		assertEquals(10, tetris.currentPiece.getX());

		// The O at x = 3 covers columns 3 and 4 on rows 10 and 11, so moving right would cover the
		// cell at row 10, column 5.
		tetris.tetrisBoard[10][5] = true;
		tetris.currentPiece.setX(3);
		tetris.moveRight();
		assertEquals(3, tetris.currentPiece.getX());

		// An upright I against the left wall has no room to lie down.
		tetris = tetris(Type.I, 0, 10);
		tetris.rotateClockwise();
		for (int i = 0; i < 5; i++) tetris.moveLeft();
		assertEquals(-2, tetris.currentPiece.getX());
		tetris.rotateClockwise();
		assertEquals(Rotation.QUARTER, tetris.currentPiece.getRotation());
		tetris.rotateCounterClockwise();
		assertEquals(Rotation.QUARTER, tetris.currentPiece.getRotation());
	}

	@Test
	public void fullRowIsClearedScoredAndSpeedsUp() {
		Tetris tetris = tetris(Type.O, 0, 0);
		// The O lands on the floor in columns 0 and 1 and completes row 23. After the clear, row
		// 22, holding the O's top and the cell at column 5, moves down to row 23.
		Arrays.fill(tetris.tetrisBoard[23], 2, 12, true);
		tetris.tetrisBoard[22][5] = true;
		tetris.dropCurrentPiece();

		assertEquals(1, tetris.score);
		boolean[] bottom = new boolean[12];
		bottom[0] = bottom[1] = bottom[5] = true;
		assertArrayEquals(bottom, tetris.tetrisBoard[23]);
		assertArrayEquals(new boolean[12], tetris.tetrisBoard[22]);

		// 450 ms per frame now: one row down after 450 ms.
		tetris.loop(450);
		assertEquals(1, tetris.currentPiece.getY());
	}

	@Test
	public void pieceThatCannotSpawnEndsTheGame() {
		Tetris tetris = tetris(Type.O, 0, 0);
		// Rows 0 to 3 are filled at columns 4 to 9, so the piece spawned after the drop is
		// expected to collide there.
		for (int y = 0; y < 4; y++) Arrays.fill(tetris.tetrisBoard[y], 4, 10, true);
		tetris.dropCurrentPiece();
		assertTrue(tetris.gameIsOver());
		assertTrue(tetris.getIsPaused());

		tetris.startNewGame();
		assertFalse(tetris.gameIsOver());
		assertFalse(tetris.getIsPaused());
		assertEquals(0, tetris.score);
		assertTrue(Arrays.deepEquals(new boolean[24][12], tetris.tetrisBoard));
	}

	@Test
	public void scoreIsDrawnAsDigits() {
		Tetris tetris = tetris(Type.O, 0, 0);
		tetris.score = 42;
		// The digits are expected on rows 16 to 22, the 4 at columns 13 to 16 and the 2 at columns
		// 18 to 21.
		tetris.loop(0);
		boolean[][] board = tetris.getBoard();
		int[][] four = DigitDisplay.getDisplay(4);
		int[][] two = DigitDisplay.getDisplay(2);
		for (int y = 0; y < four.length; y++) {
			for (int x = 0; x < 4; x++) {
				assertEquals(four[y][x] == 1, board[16 + y][13 + x]);
				assertEquals(two[y][x] == 1, board[16 + y][18 + x]);
			}
		}
		// The two shapes must differ, or the check above could not tell the digits' places apart.
		assertFalse(Arrays.deepEquals(four, two));
	}
}

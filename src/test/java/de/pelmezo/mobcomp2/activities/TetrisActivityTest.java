package de.pelmezo.mobcomp2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class TetrisActivityTest {

	/** Lit cells of a frame inside a region, as y * 100 + x. */
	private static TreeSet<Integer> cells(boolean[][] frame, int top, int left, int bottom, int right) {
		TreeSet<Integer> cells = new TreeSet<>();
		for (int y = top; y < bottom; y++) for (int x = left; x < right; x++) if (frame[y][x]) cells.add(y * 100 + x);
		return cells;
	}

	/** Moves cells so that they start at row 0 and column 0. */
	private static TreeSet<Integer> normalized(TreeSet<Integer> cells) {
		// 100 is above any coordinate on the 24 x 24 display.
		int top = 100, left = 100;
		for (int c : cells) { top = Math.min(top, c / 100); left = Math.min(left, c % 100); }
		TreeSet<Integer> moved = new TreeSet<>();
		for (int c : cells) moved.add(c - top * 100 - left);
		return moved;
	}

	/** Turns cells a quarter clockwise: row y, column x goes to row x, column -y. */
	private static TreeSet<Integer> turned(TreeSet<Integer> cells) {
		TreeSet<Integer> turned = new TreeSet<>();
		// Adding 10 keeps columns from going negative for rows up to 10. normalized then removes
		// that offset. For example, 102 (row 1, column 2) becomes 209.
		for (int c : cells) turned.add((c % 100) * 100 + (10 - c / 100));
		return normalized(turned);
	}

	/** Skips the frames that were made before the last tap. */
	private static boolean[][] fresh(BluetoothSocket socket) throws Exception {
		LedMatrix.frame(socket);
		LedMatrix.frame(socket);
		return LedMatrix.frame(socket);
	}

	private static int left(TreeSet<Integer> cells) {
		int left = 100;
		for (int c : cells) left = Math.min(left, c % 100);
		return left;
	}

	@Test
	public void playsTetrisOnTheDisplay() throws Exception {
		ActivityController<TetrisActivity> controller = LedMatrix.startGame(TetrisActivity.class, R.id.tetrisImageView);
		TetrisActivity activity = controller.get();
		BluetoothSocket socket = LedMatrix.connect();

		boolean[][] frame = LedMatrix.frame(socket);
		// Columns 0 to 11 are the well. To the right, rows 0 to 15 show the next piece and rows 16
		// to 23 the score.
		TreeSet<Integer> piece = cells(frame, 0, 0, 24, 12);
		TreeSet<Integer> next = cells(frame, 0, 12, 16, 24);
		assertEquals(4, piece.size());
		assertEquals(4, next.size());
		// The next piece is drawn from row 5 and from column 17 on.
		assertTrue(next.first() / 100 >= 5 && left(next) >= 17);
		assertTrue(left(piece) >= 5);
		// The score 0 at column 16 from row 16.
		assertEquals(cells(frame, 16, 16, 24, 20), cells(frame, 16, 12, 24, 24));
		// A 0 has its top-left and bottom-right corners lit and a dark middle at row 19, column
		// 17.
		assertTrue(frame[16][16] && frame[22][19] && !frame[19][17]);

		LedMatrix.press(activity, "Left");
		TreeSet<Integer> moved = cells(fresh(socket), 0, 0, 24, 12);
		// Left moves one column. Two Rights then leave the piece one column right of its start.
		assertEquals(left(piece) - 1, left(moved));
		LedMatrix.press(activity, "Right");
		LedMatrix.press(activity, "Right");
		assertEquals(left(piece) + 1, left(cells(fresh(socket), 0, 0, 24, 12)));

		LedMatrix.press(activity, "Rotate clockwise");
		TreeSet<Integer> clockwise = normalized(cells(fresh(socket), 0, 0, 24, 12));
		// The turn is checked against the test's own clockwise turn. Counter-clockwise must undo
		// it.
		assertEquals(turned(normalized(piece)), clockwise);
		LedMatrix.press(activity, "Rotate counter-clockwise");
		assertEquals(normalized(piece), normalized(cells(fresh(socket), 0, 0, 24, 12)));

		// The piece lands on the floor and the next piece falls in the well.
		LedMatrix.press(activity, "Drop");
		frame = fresh(socket);
		// The four cells in rows 20 to 23 are the dropped piece on the floor.
		assertEquals(4, cells(frame, 20, 0, 24, 12).size());
		assertEquals(normalized(next), normalized(cells(frame, 0, 0, 20, 12)));

		LedMatrix.press(activity, "New game");
		// A new game empties the floor.
		assertEquals(0, cells(fresh(socket), 20, 0, 24, 12).size());
		LedMatrix.stop(controller, socket);
	}
}

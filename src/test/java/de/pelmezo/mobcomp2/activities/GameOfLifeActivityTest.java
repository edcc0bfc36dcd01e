/*
 * Drives the Game of Life screen end to end under Robolectric. Each test starts the screen as a
 * tap on the main screen would, lets LedMatrix wait for the socket and check the handshake, then
 * reads 24 by 24 frames from the socket's output sink. The cases cover the first generations of
 * the glider, pausing, speed, reset, a failed write, Bluetooth off before connecting, and leaving
 * before the handshake.
 */
package de.pelmezo.mobcomp2.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.pelmezo.mobcomp2.stubs.ShadowLedMatrixSocket;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameOfLifeActivityTest {

	/**
	 * Lights one cell per (row, column) pair, so cells(3, 5, 4, 3) sets board[3][5] and
	 * board[4][3]; the argument count must be even.
	 */
	private static boolean[][] cells(int... yx) {
		boolean[][] board = new boolean[24][24];
		for (int i = 0; i < yx.length; i += 2) board[yx[i]][yx[i + 1]] = true;
		return board;
	}

	/**
	 * Reads frames + 1 frames and counts how many differ from the frame before, so changes(socket,
	 * 10) returns 0 to 10; each read blocks until a whole frame arrives.
	 */
	private static int changes(BluetoothSocket socket, int frames) throws Exception {
		boolean[][] last = LedMatrix.frame(socket);
		int changes = 0;
		for (int i = 0; i < frames; i++) {
			boolean[][] next = LedMatrix.frame(socket);
			if (!Arrays.deepEquals(last, next)) changes++;
			last = next;
		}
		return changes;
	}

	@Test
	public void sendsTheGliderGenerationsToTheDisplay() throws Exception {
		ActivityController<GameOfLifeActivity> controller = LedMatrix.startGame(GameOfLifeActivity.class, R.id.gameOfLifeImageView);
		GameOfLifeActivity activity = controller.get();
		BluetoothSocket socket = LedMatrix.connect();

		boolean[][] glider = cells(3, 5, 4, 3, 4, 5, 5, 4, 5, 5);
		assertArrayEquals(glider, LedMatrix.frame(socket));
		// nextChange skips repeated frames, so the test holds however many frames the app sends
		// per generation.
		boolean[][] second = LedMatrix.nextChange(socket, glider);
		assertArrayEquals(cells(3, 4, 4, 5, 4, 6, 5, 4, 5, 5), second);
		boolean[][] third = LedMatrix.nextChange(socket, second);
		assertArrayEquals(cells(3, 5, 4, 6, 5, 4, 5, 5, 5, 6), third);

		// Runs the tasks posted to the main thread, so that work posted to the screen has run
		// before the visibility checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.bluetoothConnectingImage).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.togglePauseButton).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.millisecondsPerFrameSeekBar).getVisibility());

		// The up arrow leads to the parent screen that the manifest names.
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		assertEquals(MainActivity.class.getName(), activity.getParentActivityIntent().getComponent().getClassName());
		LedMatrix.stop(controller, socket);
	}

	@Test
	public void controlsPauseSpeedAndResetTheGame() throws Exception {
		ActivityController<GameOfLifeActivity> controller = LedMatrix.startGame(GameOfLifeActivity.class, R.id.gameOfLifeImageView);
		GameOfLifeActivity activity = controller.get();
		BluetoothSocket socket = LedMatrix.connect();
		Button pause = activity.findViewById(R.id.togglePauseButton);
		SeekBar speed = activity.findViewById(R.id.millisecondsPerFrameSeekBar);

		pause.performClick();
		assertEquals("Unpause", pause.getText().toString());
		// Discards a frame that may have been built before the pause took effect; all ten
		// comparisons after it must match.
		LedMatrix.frame(socket);
		assertEquals(0, changes(socket, 10));
		pause.performClick();
		assertEquals("Pause", pause.getText().toString());
		// At least one change is required, not ten, because a generation need not come with every
		// frame.
		assertTrue(changes(socket, 10) >= 1);

		controller.pause();
		LedMatrix.frame(socket);
		assertEquals(0, changes(socket, 10));
		controller.resume();
		assertTrue(changes(socket, 10) >= 1);

		// 50 ms instead of 500 ms per generation: nearly every frame shows a new one.
		speed.setProgress(1000);
		LedMatrix.frame(socket);
		assertTrue(changes(socket, 10) >= 5);

		// Only the count of lit LEDs is checked, more than 50 of the 576; the reset board is not
		// compared cell by cell.
		LedMatrix.press(activity, "Reset");
		LedMatrix.frame(socket);
		int lit = 0;
		for (boolean[] row : LedMatrix.frame(socket)) for (boolean cell : row) if (cell) lit++;
		assertTrue("lit: " + lit, lit > 50);

		activity.onBackPressed();
		LedMatrix.closed(socket);
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		controller.pause().stop().destroy();
	}

	@Test
	public void lostDisplayEndsTheLoop() throws Exception {
		ActivityController<GameOfLifeActivity> controller = LedMatrix.startGame(GameOfLifeActivity.class, R.id.gameOfLifeImageView);
		BluetoothSocket socket = LedMatrix.connect();
		// Closing the sink makes the app's next write fail, and the loop must then close the
		// socket and show the write error toast.
		shadowOf(socket).getOutputStreamSink().close();
		LedMatrix.closed(socket);
		assertEquals("Exception during bluetooth write.", ShadowToast.getTextOfLatestToast());
		controller.pause().stop().destroy();
	}

	@Test
	public void bluetoothTurnedOffBeforeConnectingClosesTheScreen() throws Exception {
		Intent intent = LedMatrix.tap(R.id.gameOfLifeImageView);
		// Bluetooth is switched off after the tap, which has already paired the display, so only
		// the socket opening fails.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		ActivityController<GameOfLifeActivity> controller = Robolectric.buildActivity(GameOfLifeActivity.class, intent).setup();
		// Polls for up to 500 × 10 ms, which is five seconds, for the activity to finish, then
		// idles the main looper so the toast is shown.
		for (int i = 0; i < 500 && !controller.get().isFinishing(); i++) Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().isFinishing());
		assertEquals("Failed to open socket", ShadowToast.getTextOfLatestToast());
		controller.pause().stop().destroy();
	}

	@Test
	public void leavingWhileConnectingEndsTheLoop() throws Exception {
		ActivityController<GameOfLifeActivity> controller = LedMatrix.startGame(GameOfLifeActivity.class, R.id.gameOfLifeImageView);
		while (ShadowLedMatrixSocket.getOpenedSockets().isEmpty()) Thread.sleep(1);
		// The screen is left before the handshake is read, and the socket must still close.
		controller.pause().stop();
		LedMatrix.closed(ShadowLedMatrixSocket.getOpenedSockets().get(0));
		controller.destroy();
	}
}

package de.pelmezo.mobcomp2.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import de.pelmezo.mobcomp2.stubs.ShadowLedMatrixSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Test side of the LED matrix: pairs it with the phone and reads what the app sends to it.
 */
class LedMatrix {
	/**
	 * MainActivity must pass this address on in the game intent.
	 */
	static final String ADDRESS = "00:11:22:33:44:55";
	static final int SIZE = 24;

	/** Turns Bluetooth on and pairs "ledpi-teco" and one other device. */
	static void pair() {
		// The list of opened sockets is static, so sockets from an earlier test are cleared first.
		ShadowLedMatrixSocket.reset();
		BluetoothDevice led = ShadowBluetoothDevice.newInstance(ADDRESS);
		// MainActivity looks for this name, as its "not paired" toast shows. The headset checks
		// that other devices are listed but not chosen.
		shadowOf(led).setName("ledpi-teco");
		BluetoothDevice headset = ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB");
		shadowOf(headset).setName("headset");
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(led, headset)));
	}

	/** Taps a game's image on the main screen and returns the intent that MainActivity starts. */
	static Intent tap(int imageId) {
		pair();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(imageId).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/** Starts a game screen as MainActivity does when its image is tapped. */
	static <T extends Activity> ActivityController<T> startGame(Class<T> activity, int imageId) {
		return Robolectric.buildActivity(activity, tap(imageId)).setup();
	}

	/** Waits for the app to open its socket and reads the handshake from it. */
	static BluetoothSocket connect() throws Exception {
		// Waits up to 5 s. If no socket opens by then, get(0) throws IndexOutOfBoundsException.
		long end = System.currentTimeMillis() + 5000;
		while (ShadowLedMatrixSocket.getOpenedSockets().isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		BluetoothSocket socket = ShadowLedMatrixSocket.getOpenedSockets().get(0);
		// 24 bytes: five header bytes, then the 19 bytes of "TetrisAndGameOfLife". 19 is that
		// text's length.
		byte[] handshake = read(socket, 24);
		assertArrayEquals(new byte[] { 1, 24, 24, 0, 19 }, Arrays.copyOf(handshake, 5));
		assertArrayEquals("TetrisAndGameOfLife".getBytes(), Arrays.copyOfRange(handshake, 5, 24));
		return socket;
	}

	/** Reads the next frame, as rows of lit (true) and dark LEDs. */
	static boolean[][] frame(BluetoothSocket socket) throws IOException {
		// One frame is SIZE * SIZE = 576 bytes, row after row, as GameDisplay.getAsBytes writes
		// them.
		byte[] bytes = read(socket, SIZE * SIZE);
		boolean[][] board = new boolean[SIZE][SIZE];
		for (int i = 0; i < bytes.length; i++) {
			// Java bytes are signed, so 255 arrives as (byte) 255, that is -1. Any value other
			// than 0 or 255 fails the test.
			if (bytes[i] != 0 && bytes[i] != (byte) 255) throw new AssertionError("LED value " + bytes[i]);
			board[i / SIZE][i % SIZE] = bytes[i] != 0;
		}
		return board;
	}

	/** Reads frames until one differs from the given board. */
	static boolean[][] nextChange(BluetoothSocket socket, boolean[][] board) throws IOException {
		boolean[][] next = frame(socket);
		// Gives up after 101 frames and returns the last one even if it is unchanged, so the
		// caller's assertion fails.
		for (int i = 0; i < 100 && Arrays.deepEquals(board, next); i++) {
			next = frame(socket);
		}
		return next;
	}

	/** Stops the screen as Android does on leaving it, and checks that its socket closes. */
	static void stop(ActivityController<?> controller, BluetoothSocket socket) throws Exception {
		controller.pause().stop().destroy();
		closed(socket);
	}

	/** Waits for the loop to end and close the socket, running what it posted to the screen. */
	static void closed(BluetoothSocket socket) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (socket.isConnected() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		// Runs what the loop posted, such as toasts, before the callers check them.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(socket.isConnected());
	}

	/** Taps the button with the given label on a game screen. */
	static void press(Activity activity, String label) {
		// Runs pending posts first so the buttons are shown. If no view has the label, get(0)
		// throws.
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<View> buttons = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(buttons, label, View.FIND_VIEWS_WITH_TEXT);
		buttons.get(0).performClick();
	}

	private static byte[] read(BluetoothSocket socket, int length) throws IOException {
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		byte[] bytes = new byte[length];
		// A read may return fewer bytes than asked, so this loops until length bytes are in. -1
		// means the sink was closed.
		for (int n = 0; n < length; ) {
			int read = sink.read(bytes, n, length - n);
			if (read < 0) throw new IOException("display disconnected");
			n += read;
		}
		return bytes;
	}
}

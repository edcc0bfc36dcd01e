/*
 * Stand-in for the LED matrix "ledpi-teco", a device that is not rebuilt here.
 * A Robolectric shadow of BluetoothSocket that records each socket the app opens,
 * so that a test reads what the app sends from the socket's output sink as the
 * display would: the handshake, then frames of 24 x 24 bytes.
 */
package de.pelmezo.mobcomp2.stubs;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(BluetoothSocket.class)
public class ShadowLedMatrixSocket extends ShadowBluetoothSocket {
	private static final List<BluetoothSocket> sOpenedSockets = new CopyOnWriteArrayList<>();

	@RealObject
	private BluetoothSocket mSocket;

	@Implementation
	@Override
	protected void connect() throws IOException {
		super.connect();
		sOpenedSockets.add(mSocket);
	}

	/**
	 * Returns the sockets the app has opened, oldest first.
	 */
	public static List<BluetoothSocket> getOpenedSockets() {
		return sOpenedSockets;
	}

	/**
	 * Forgets the sockets opened so far.
	 */
	public static void reset() {
		sOpenedSockets.clear();
	}
}

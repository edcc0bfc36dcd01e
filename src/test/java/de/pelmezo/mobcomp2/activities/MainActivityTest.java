/*
 * Checks the main screen under Robolectric. The device spinner must show paired devices by name,
 * and the app must close when Bluetooth is unsupported. Each game image must start its game screen
 * with the display's address. Clicks must be refused while Bluetooth is off or while the display
 * is not paired.
 */
package de.pelmezo.mobcomp2.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the app as Android does: the README's start command runs this test. */
	@Test
	public void listsPairedDevicesByName() {
		LedMatrix.pair();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		SpinnerAdapter adapter = ((Spinner) activity.findViewById(R.id.spinner_bluetooth)).getAdapter();
		// Gives the adapter a parent to inflate its item layout against.
		FrameLayout parent = new FrameLayout(activity);
		// Bonded devices come from a set, so the names are compared as a set and their order is
		// not checked.
		Set<String> shown = new HashSet<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			shown.add(((TextView) adapter.getView(i, null, parent)).getText().toString());
			// For each position, the closed spinner and its drop-down list must show the same
			// text.
			assertEquals(((TextView) adapter.getView(i, null, parent)).getText(),
					((TextView) adapter.getDropDownView(i, null, parent)).getText());
		}
		assertEquals(new HashSet<>(Arrays.asList("ledpi-teco", "headset")), shown);
	}

	@Test
	public void closesWithoutBluetooth() {
		// With no Bluetooth support, MainActivity must show a toast and finish during setup.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals("Bluetooth is not available.", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void gameImagesStartTheGamesWithTheDisplaysAddress() {
		LedMatrix.pair();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		activity.findViewById(R.id.gameOfLifeImageView).performClick();
		Intent gameOfLife = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameOfLifeActivity.class.getName(), gameOfLife.getComponent().getClassName());
		// The whole flag word is compared, so reorder-to-front must be the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, gameOfLife.getFlags());
		// The extra must carry the address of the device named ledpi-teco, not the address of the
		// headset.
		assertEquals(LedMatrix.ADDRESS, gameOfLife.getStringExtra("bluetooth_address"));

		activity.findViewById(R.id.tetrisImageView).performClick();
		Intent tetris = shadowOf(activity).getNextStartedActivity();
		assertEquals(TetrisActivity.class.getName(), tetris.getComponent().getClassName());
		assertEquals(LedMatrix.ADDRESS, tetris.getStringExtra("bluetooth_address"));
	}

	@Test
	public void refusesWhenBluetoothIsOffOrTheDisplayIsNotPaired() {
		LedMatrix.pair();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);

		// Bluetooth is turned off after setup, so the check must happen on each click.
		shadowOf(adapter).setEnabled(false);
		activity.findViewById(R.id.gameOfLifeImageView).performClick();
		assertEquals("Please enable Bluetooth first!", ShadowToast.getTextOfLatestToast());

		shadowOf(adapter).setEnabled(true);
		// With Bluetooth on and an empty bonded set, the click gives the not-paired message.
		shadowOf(adapter).setBondedDevices(Collections.emptySet());
		activity.findViewById(R.id.tetrisImageView).performClick();
		assertEquals("Device with name ledpi-teco is not paired. Please pair first then restart the app.",
				ShadowToast.getTextOfLatestToast());
		// Neither refused click may start an activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

/*
 * Start screen that lists paired Bluetooth devices in a spinner and launches one of two game
 * activities from image taps. Before either launch, checkIfBTIsReady looks up the paired device
 * named by remoteBTName and stores its address in the address field. That address is passed as the
 * "bluetooth_address" extra, which GameActivity.onCreate reads. Without a Bluetooth adapter the
 * activity finishes at once.
 */
package de.pelmezo.mobcomp2.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import de.pelmezo.mobcomp2.helpers.DeviceSpinAdapter;

public class MainActivity extends Activity {
	private BluetoothAdapter mBluetoothAdapter;
	private Spinner mBluetoothSpinner;

	private String remoteBTName = "ledpi-teco";
	private String address;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// With no adapter, the toast explains why the screen closes, and no spinner or click
		// listeners are set up.
		if (mBluetoothAdapter == null) { // check if bluetooth is available
			Toast.makeText(this, "Bluetooth is not available.", Toast.LENGTH_LONG).show();
			finish();
		} else {
			// get paired devices
			BluetoothDevice[] devices = mBluetoothAdapter
					.getBondedDevices().toArray(
							new BluetoothDevice[mBluetoothAdapter
									.getBondedDevices().size()]);

			mBluetoothSpinner = findViewById(R.id.spinner_bluetooth);
			DeviceSpinAdapter adapter = new DeviceSpinAdapter(this,
					R.layout.spinner_item, devices);

			mBluetoothSpinner.setAdapter(adapter);

			ImageView imgGameOfLife = findViewById(R.id.gameOfLifeImageView);
			imgGameOfLife.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					gameOfLifeClicked();
				}
			});

			ImageView imgTetris = findViewById(R.id.tetrisImageView);
			imgTetris.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tetrisClicked();
				}
			});
		}

	}
	
	/** Starts the GameOfLife activity. */
	private void gameOfLifeClicked() {
		// When the check fails, the only effect is the toast it has already shown.
		if (checkIfBTIsReady()) {
			Intent intent = new Intent(this, GameOfLifeActivity.class);

			// bring an existing game activity to the front instead of creating a new one
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// The address was set by the checkIfBTIsReady call just above, so it is not null here.
			intent.putExtra("bluetooth_address", address);
			startActivity(intent);
		}
	}

	/** Starts the tetris activity. */
	public void tetrisClicked() {
		if (checkIfBTIsReady()) {
			Intent intent = new Intent(this, TetrisActivity.class);
			intent.putExtra("bluetooth_address", address);
			startActivity(intent);
		}
	}

	/** Checks if the device has bluetooth, enabled bluetooth and a paired device. */
	public boolean checkIfBTIsReady() {
		// Get the bluetooth default adapter from the device.
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		// Cleared on each call, so a device that was unpaired since the last check is not reused.
		address = null;
		boolean isBTReady = false;

		// Check, if the device has any bluetooth.
		if (bluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available on this device.",
					Toast.LENGTH_LONG).show();
		} else {
			// Check, if bluetooth is enabled.
			if (!bluetoothAdapter.isEnabled()) {
				Toast.makeText(this, "Please enable Bluetooth first!",
						Toast.LENGTH_LONG).show();
			} else {
				// Names must match exactly, and if several paired devices share the name, the last
				// one in the iteration wins.
				for (BluetoothDevice device : bluetoothAdapter
						.getBondedDevices()) {
					if (remoteBTName.equals(device.getName())) {
						address = device.getAddress();
					}
				}
				if (address == null) {
					Toast.makeText(
							this,
							"Device with name "
									+ remoteBTName
									+ " is not paired. Please pair first then restart the app.",
							Toast.LENGTH_LONG).show();
				} else {
					isBTReady = true;
				}
			}
		}
		// True only when an adapter exists, Bluetooth is enabled and a paired device matched by
		// name.
		return isBTReady;
	}

}

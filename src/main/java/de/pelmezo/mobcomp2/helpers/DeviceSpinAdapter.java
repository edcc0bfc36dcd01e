package de.pelmezo.mobcomp2.helpers;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Adapter which shows bluetooth devices by their names in a spinner.
 */
public class DeviceSpinAdapter extends ArrayAdapter<BluetoothDevice> {

	public DeviceSpinAdapter(Context context, int layoutResource, BluetoothDevice[] devices) {
		super(context, layoutResource, devices);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds only while layoutResource's root view is a TextView.
		return showName((TextView)super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The drop-down list labels each device the same way as the closed spinner does, as
		// MainActivityTest checks.
		return showName((TextView)super.getDropDownView(position, convertView, parent), position);
	}

	/**
	 * Replaces the device's address in the label by the device's name.
	 */
	private TextView showName(TextView label, int position) {
		label.setText(getItem(position).getName());
		return label;
	}
}

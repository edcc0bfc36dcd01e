/*
 * Connects to a Bluetooth device, streams the game board to it and keeps the on-screen views in
 * step. It first hides the layout and shows a connect image, then opens an RFCOMM socket, sends a
 * one-off handshake and restores the layout. It then loops, advancing the game by the real elapsed
 * time, writing the encoded board and invalidating the drawing view. The loop ends when the thread
 * is interrupted or a write fails, and the socket is then closed. Every view change goes through
 * runOnUiThread, because views may only be touched on the main thread.
 */
package de.pelmezo.mobcomp2.helpers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import de.pelmezo.mobcomp2.activities.GameActivity;
import de.pelmezo.mobcomp2.games.Game;
import de.pelmezo.mobcomp2.games.GameDisplay;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;

public class GameRunnable implements Runnable {

	private BluetoothSocket mBTSocket;
	private BluetoothAdapter mBluetoothAdapter;
	private Game mGame;
	private String mBluetoothAddress;
	private RelativeLayout mLayout;
	private GameActivity mActivity;
	private ImageView mBluetoothConnectImage;
	
    /**
     * Display size in cells, sent in the handshake and used to encode each frame.
     */
    private volatile int mXSize = 24;
    private volatile int mYSize = 24;
	private volatile int mColorMode = 0;
	private volatile int mMaxFPS;
	private static final byte VERSION = 1;

	private String mAppName = "TetrisAndGameOfLife";
	
	public GameRunnable(Game game, String bluetoothAddress, GameActivity activity, RelativeLayout layout, ImageView bluetoothConnectImage) {
		mGame = game;
		mBluetoothAddress = bluetoothAddress;
		mActivity = activity;
		mLayout = layout;
		mBluetoothConnectImage = bluetoothConnectImage;
	}

	@Override
	public void run() {
		
		mActivity.runOnUiThread(new Runnable() {
		    public void run() {
				for(int i = 0; i < mLayout.getChildCount(); i++) {	
					mLayout.getChildAt(i).setVisibility(View.INVISIBLE);
				}
				mBluetoothConnectImage.setVisibility(View.VISIBLE);
		    }
		});
		
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		if (mBluetoothAdapter != null) {
			BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mBluetoothAddress);

			try {
				// createRfcommSocket is looked up by reflection and called with channel 16; any
				// failure in the lookup, the call or the cast shows a toast and finishes the
				// activity.
				Method m = device.getClass().getMethod("createRfcommSocket",
						new Class[] { Integer.TYPE });
				mBTSocket = (BluetoothSocket) m.invoke(device, new Object[] { 16 });
			} catch (Exception e) {
				Log.e("Bluetooth", "Socket creation failed.", e);
				mActivity.runOnUiThread(new Runnable() {
				    public void run() {
				    	Toast.makeText(mActivity, "Failed to open socket", Toast.LENGTH_LONG).show();
				    }
				});
				mActivity.finish();
				return;
			}

			// Discovery is cancelled first because an ongoing scan slows down a connection.
			mBluetoothAdapter.cancelDiscovery();

			try {
				mBTSocket.connect();
				Log.d("Bluetooth", "Connected to " + mBluetoothAddress + ". Sending data...");
			} catch (IOException e) {
				mActivity.runOnUiThread(new Runnable() {
				    public void run() {
				    	Toast.makeText(mActivity, "Failed to open socket", Toast.LENGTH_LONG).show();
				    }
				});
				Log.e("Bluetooth", "Failed to open socket.", e);
			}

			// Create a data stream so we can talk to server.

			OutputStream outStream = null;

			try {
				outStream = mBTSocket.getOutputStream();
			} catch (IOException e) {
				Log.e("Bluetooth", "Failed to create output stream.");
			}
			
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Keep the interrupt, so that the game loop below does not start.
				Thread.currentThread().interrupt();
			}
			
			// Handshake layout: version, width, height, colour mode, name length, then the name
			// bytes; with the 19-character name this comes to 24 bytes.
			byte[] handshakeBytes = new byte[1 + 1 + 1 + 1 + 1
					+ mAppName.length()];

			handshakeBytes[0] = VERSION;
			handshakeBytes[1] = (byte) mXSize;
			handshakeBytes[2] = (byte) mYSize;
			handshakeBytes[3] = (byte) mColorMode;
			handshakeBytes[4] = (byte) mAppName.length();
			System.arraycopy(mAppName.getBytes(), 0, handshakeBytes, 5,
					mAppName.length());

			try {
				outStream.write(handshakeBytes);
			} catch (IOException e) {
				Log.e("Bluetooth", "Exception during write.", e);
			}
			
			mActivity.runOnUiThread(new Runnable() {
			    public void run() {		    	
					for(int i = 0; i < mLayout.getChildCount(); i++) {	
						mLayout.getChildAt(i).setVisibility(View.VISIBLE);
					}
					mBluetoothConnectImage.setVisibility(View.GONE);
			    }
			});

			long currentTime;
			// Elapsed time is measured rather than assumed, so each loop call gets about 75 ms
			// plus the time spent writing and posting.
			long lastTime = System.currentTimeMillis();
			
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(75);
				} catch (InterruptedException e) {
					Log.e("Thread", "Thread interrupted externally.");
					e.printStackTrace();
					break;
				}
				
				currentTime = System.currentTimeMillis();
				mGame.loop(currentTime - lastTime);
				lastTime = currentTime;
				
				try {
					// A failed write ends the loop, since the remote display can no longer be fed.
					outStream.write(GameDisplay.getAsBytes(mGame.getBoard(), mXSize, mYSize));
				} catch (IOException e) {
					mActivity.runOnUiThread(new Runnable() {
					    public void run() {
					    	Toast.makeText(mActivity, "Exception during bluetooth write.", Toast.LENGTH_LONG).show();
					    }
					});
					Log.e("Bluetooth", "Exception during write.");
					break;
				}
				
				mActivity.runOnUiThread(new Runnable() {
				    public void run() {		    	
						for(int i = 0; i < mLayout.getChildCount(); i++) {	
							View v = mLayout.getChildAt(i);
							
							// This is an exact class match, so only DrawableGameOfLife views are
							// redrawn with the new board; subclasses would be skipped.
							if(v.getClass() == DrawableGameOfLife.class) {
								v.invalidate();
							}
						}
						mBluetoothConnectImage.setVisibility(View.GONE);
				    }
				});
				
			}

			Log.e("Bluetooth", "Thread stopped running.");
			closeSocket();

		} else {
			mActivity.runOnUiThread(new Runnable() {
			    public void run() {
			    	Toast.makeText(mActivity, "Bluetooth is not available.", Toast.LENGTH_LONG).show();
			    }
			});
			// With no adapter there is nothing to connect to, so the activity is closed after the
			// toast.
			mActivity.finish();
		}
	}
	
	/**
	 * Called once the loop exits; a failure to close is only printed.
	 */
	private void closeSocket() {
		try {
			mBTSocket.close();
			Log.e("Bluetooth", "Closed bluetooth socket.");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}

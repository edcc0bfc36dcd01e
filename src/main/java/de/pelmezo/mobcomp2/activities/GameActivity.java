package de.pelmezo.mobcomp2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.pelmezo.mobcomp2.games.Game;
import de.pelmezo.mobcomp2.helpers.GameRunnable;

/**
 * Activity class which represents all games which are using the 24x24 board.
 * 
 */
public abstract class GameActivity extends Activity {
	protected ImageView mBluetoothConnectImage;
	protected RelativeLayout mLayout;
	private Thread mGameLoopThread;
	protected Game mGame;
	/**
	 * Static, so the address from the last onCreate is shared by every GameActivity instance.
	 */
	private static String mBluetoothAddress;
	
	public void onCreate(Bundle savedInstanceState) {
		// Subclasses must set mGame, mLayout and mBluetoothConnectImage before calling
		// super.onCreate, because the game thread started below receives these fields.
		if(mGame == null) { throw new IllegalStateException("Game must be initialized by the method onCreate on child class."); }
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Get bluetooth address from extras.
		Intent intent = getIntent();
		Log.d("Bluetooth", intent.getStringExtra("bluetooth_address"));
		mBluetoothAddress = intent.getStringExtra("bluetooth_address");
		
		// Start the game loop (thread).
		startGameThread();
	}
	
	/**
	 * starts the thread with the game loop.
	 */
	private void startGameThread() {
		// Create the game runnable.
    	GameRunnable gameRunnable = new GameRunnable(mGame, mBluetoothAddress, this, mLayout, mBluetoothConnectImage);
    	// A Thread can only be started once, so a new one is created on every call, including from
    	// onRestart after onStop interrupted the old one.
    	mGameLoopThread = new Thread(gameRunnable);
    	// Start thread.
    	mGameLoopThread.start();
	}

	/**
	 * Called when the game is resumed (for example by leaving and returning to the game).
	 */
	public void onResume() {
		super.onResume();
		Log.e("Activity", "Resumed.");
		
		// Unpause the game
		if (mGame.getIsPaused()) mGame.togglePause();
	}
	
	/**
	 * Called when the game is paused (for example by leaving activity).
	 */
	public void onPause() {
		super.onPause();
		Log.e("Activity", "Paused.");
		
		// Pause the game
		if (!mGame.getIsPaused()) mGame.togglePause();
	}
	
	/**
	 * Called by leaving the game.
	 */
	public void onStop() {
		// interrupt only sets the thread's interrupt flag; it does not stop the thread.
		mGameLoopThread.interrupt();
		super.onStop();
		Log.e("Activity", "Stopped.");
	}
	
	/**
	 * Called when activity is destroyed.
	 */
	public void onDestroy() {
		mGameLoopThread.interrupt();
		super.onDestroy();
		Log.e("Activity", "Destroyed.");
	}
	
	/**
	 * Called when activity is restarted.
	 */
	public void onRestart() {
		// Reuses the same mGame, so the board keeps its state across stop and restart.
		startGameThread();
		
		super.onRestart();
		Log.e("Activity", "Restarted.");
	}
	
	/**
	 * Called when the user clicks the built-in back-button.
	 */
	public void onBackPressed() {
		// Stop the game loop thread.
		mGameLoopThread.interrupt();
		
		// Go back to MainActivity.
		Intent intent = new Intent(this, MainActivity.class);
		// Brings an existing MainActivity forward instead of stacking a new one;
		// super.onBackPressed is not called, so this activity is not finished.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	    startActivity(intent);
	}
}

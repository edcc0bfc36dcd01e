/*
 * Runs Tetris on the LED matrix screen. onCreate inflates the layout, finds the connecting image
 * and layout, and creates a 24 by 24 Tetris game before it calls the base onCreate. Each click
 * handler forwards one button press to that game.
 */
package de.pelmezo.mobcomp2.activities;

import android.os.Bundle;
import android.view.View;

import de.pelmezo.mobcomp2.games.tetris.Tetris;

public class TetrisActivity extends GameActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tetris);

		mBluetoothConnectImage = findViewById(R.id.bluetoothConnectingImage);
		mLayout = findViewById(R.id.layout);
		mGame = new Tetris(24,24);

		super.onCreate(savedInstanceState);
	}

	/**
	 * Casts mGame, which onCreate set to a Tetris, so every handler relies on that field keeping
	 * its type.
	 */
	public void leftClicked(View v) {
		((Tetris)mGame).moveLeft();
	}

	public void rightClicked(View v) {
		((Tetris)mGame).moveRight();
	}

	public void rotateClockwiseClicked(View v) {
		((Tetris)mGame).rotateClockwise();
	}

	public void rotateCounterClockwiseClicked(View v) {
		((Tetris)mGame).rotateCounterClockwise();
	}

	public void dropClicked(View v) {
		((Tetris)mGame).dropCurrentPiece();
	}

	public void newGameClicked(View v) {
		((Tetris)mGame).startNewGame();
	}
}

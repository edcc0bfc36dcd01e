/*
 * Holds a piece type, its grid position and its current rotation. The shape it reports is looked
 * up from the type for that rotation.
 */
package de.pelmezo.mobcomp2.games.tetris;

import de.pelmezo.mobcomp2.games.tetris.TetriminoType.Rotation;

public class Tetrimino {

	TetriminoType type;
	int x;
	int y;
	
	TetriminoType.Rotation rotation;
	
	public Tetrimino(TetriminoType type, int x, int y) {
		this.type = type;
		this.x = x;
		this.y = y;
		rotation = Rotation.NONE;
	}
	
	public int[][] getShape() {
		return type.getShape(rotation);
	}
	
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
	
	public void setX(int x) {
		this.x = x;
	}
	
	public void setY(int y) {
		this.y = y;
	}
	
	public Rotation getRotation() {
		return rotation;
	}
	
	public void rotateClockwise() {
		rotation = Rotation.values()[(rotation.ordinal() + 1) % Rotation.values().length];
		
	}
	
	public void rotateCounterClockwise() {
		// Adding length minus one instead of subtracting one keeps the value non-negative, so with
		// n rotations ordinal 0 wraps to n-1.
		rotation = Rotation.values()[(rotation.ordinal() + Rotation.values().length - 1) % Rotation.values().length];
	}
	
}

package de.pelmezo.mobcomp2.games.conway;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class GameOfLifeTest {

	private static GameOfLife game(int... yx) {
		GameOfLife game = new GameOfLife(8, 8);
		// Clears the board the constructor made, so only the given cells live. This relies on
		// getBoard() rows being the game's own.
		for (boolean[] row : game.getBoard()) Arrays.fill(row, false);
		for (int i = 0; i < yx.length; i += 2) game.getBoard()[yx[i]][yx[i + 1]] = true;
		return game;
	}

	private static void assertCells(GameOfLife game, int... yx) {
		// Compares against a fresh game where only the given cells live.
		assertArrayEquals(game(yx).getBoard(), game.getBoard());
	}

	@Test
	public void birthSurvivalAndDeath() {
		// A blinker: the ends die of loneliness, the centre survives with two, two cells are born with three.
		GameOfLife blinker = game(2, 3, 3, 3, 4, 3);
		blinker.update();
		assertCells(blinker, 3, 2, 3, 3, 3, 4);

		// A plus: the centre dies of overpopulation (four neighbours), the arms live on.
		GameOfLife plus = game(2, 3, 3, 2, 3, 3, 3, 4, 4, 3);
		plus.update();
		assertCells(plus, 2, 2, 2, 3, 2, 4, 3, 2, 3, 4, 4, 2, 4, 3, 4, 4);
	}

	@Test
	public void boardEndsAtItsEdges() {
		// A blinker standing on the left edge: nothing is born across the edge, on the right.
		GameOfLife edge = game(2, 0, 3, 0, 4, 0);
		edge.update();
		assertCells(edge, 3, 0, 3, 1);
		edge.update();
		assertCells(edge);

		// A block in the bottom right corner stays as it is.
		GameOfLife corner = game(6, 6, 6, 7, 7, 6, 7, 7);
		corner.update();
		assertCells(corner, 6, 6, 6, 7, 7, 6, 7, 7);
	}

	@Test
	public void loopAdvancesOneGenerationPerFrameTime() {
		GameOfLife blinker = game(2, 3, 3, 3, 4, 3);
		// 499 ms stays below the 500 ms per generation. One more ms reaches it, so time adds up
		// across calls.
		blinker.loop(499);
		assertCells(blinker, 2, 3, 3, 3, 4, 3);
		blinker.loop(1);
		assertCells(blinker, 3, 2, 3, 3, 3, 4);

		blinker.setMillisecondsPerFrame(100);
		// 300 ms at 100 ms gives three generations. A blinker flips on each one, so three
		// generations end on the upright form.
		blinker.loop(300);
		assertCells(blinker, 2, 3, 3, 3, 4, 3);

		blinker.togglePause();
		// While paused, even 1000 ms changes nothing.
		blinker.loop(1000);
		assertCells(blinker, 2, 3, 3, 3, 4, 3);
		assertEquals(true, blinker.getIsPaused());
	}
}

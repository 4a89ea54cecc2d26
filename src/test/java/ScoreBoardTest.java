/*
 * Reads and writes the high score through the ranking overlay and the record store named score,
 * which begin deletes before each case.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The ranking (fourth menu item) and the record store behind it.
 */
public class ScoreBoardTest extends HostTest {
	/**
	 * From item 0, three LEFTs wrap round to item 3.
	 */
	private static void openRanking() {
		press(LEFT);
		press(LEFT);
		press(LEFT);
		press(FIRE);
		assertTrue(canvas.menu.showRanking);
	}

	@Test
	public void rankingShowsZeroWhileTheStoreDoesNotExist() {
		toMenu();
		ScoreBoard.highScore = 77;
		GameUtil.sendSuccess = true;
		openRanking();
		// With no store, opening the ranking resets both values it reads.
		assertEquals(0, ScoreBoard.highScore);
		assertFalse(GameUtil.sendSuccess);
		press(SOFT_RIGHT);
		assertFalse(canvas.menu.showRanking);
	}

	@Test
	public void aHigherScoreIsKeptAcrossARestartAndALowerOneIsNot() {
		for (int score : new int[] {4321, 100}) {
			toMenu();
			startFromMenu();
			frames(1);
			canvas.game.score = score;
			canvas.game.hero.lives = 0;
			frames(1);
			assertEquals("the game is over: the menu loads again", 1, canvas.scene);
			// Only 4321 is kept; the lower 100 leaves the stored high score as it was.
			restart();
		}
		ScoreBoard.highScore = 0;
		toMenu();
		openRanking();
		assertEquals(4321, ScoreBoard.highScore);
	}
}

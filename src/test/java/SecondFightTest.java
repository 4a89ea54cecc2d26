/*
 * Checks the second fight: its waves and the middle wave's aimed shots, the boss's head and body
 * and the volleys that follow them, the boss's death and the closing result, and aimed bullets
 * against the hero, the shots and the bombs. toFight saves the paid flag before starting a new
 * game, so the first fight's result goes straight on to stage index 3, read from stage4.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The second fight (BossStage, stage index 3), begun behind the purchase: the record store
 * already holds the paid flag, so the game goes on after the first fight's result.
 */
public class SecondFightTest extends HostTest {
	private GameState game;
	private Object stage;

	private void toFight() throws Exception {
		GameUtil.sendSuccess = true;
		// Saving with sendSuccess true puts the paid flag in the store; begin deletes the store
		// again before the next case.
		ScoreBoard.save();
		toMenu();
		startFromMenu();
		frames(1);
		this.game = canvas.game;
		// Set before winFirstFight, so the first fight can't end the game.
		this.game.hero.lives = 99;
		winFirstFight();
		press(FIRE);
		assertEquals(3, this.game.stageIndex);
		this.stage = field(this.game, "stage4");
		int y = this.game.hero.y;
		frames(30);
		assertTrue("the hero flies in from the bottom", this.game.hero.y < y);
		while (!this.game.introDone) {
			frames(1);
		}
	}

	private Shot shot(String name) throws Exception {
		return (Shot) field(this.stage, name);
	}

	private Shot[] shots(String name) throws Exception {
		return (Shot[]) field(this.stage, name);
	}

	private Particle[] particles(String name) throws Exception {
		return (Particle[]) field(this.stage, name);
	}

	@Test
	public void wavesComeAtTheirTicksTheMiddleOneAimsAndTheBossPatrols() throws Exception {
		toFight();
		toTick(75);
		assertTrue(shot("boss").visible && shot("head").visible);
		String[] waves = {"leftWave", "midWave", "rightWave"};
		int[] ticks = {80, 300, 500};
		for (int w = 0; w < 3; ++w) {
			toTick(ticks[w] - 1);
			assertFalse(shots(waves[w])[0].visible);
			frames(1);
			assertTrue(shots(waves[w])[3].visible);
			if (w == 0) {
				toTick(210);
				int x = shot("boss").x;
				toTick(250);
				// Between ticks 210 and 250 the boss moves 40 pixels left, and the head stays 30
				// pixels right of the boss's x.
				assertEquals("the boss drifts left", x - 40, shot("boss").x);
				assertEquals(shot("boss").x + 30, shot("head").x);
			} else if (w == 1) {
				// The bottom-left corner puts the aim left of the shooter; with 0 to the right and
				// 90 down, an angle above 100 leans left.
				this.game.hero.setPos(0, 280);
				frames(31);
				Particle aimed = shots("midWave")[3].aimed[0];
				assertTrue(aimed.live);
				assertTrue("aimed down and to the left, at the hero", ((Integer) field(aimed, "angle")) > 100);
			}
		}
	}

	@Test
	public void theHeadAttacksUntilItFallsThenTheVolleysStartAndTheBodyTakesDamage() throws Exception {
		toFight();
		toTick(75 + 132);
		assertTrue(this.particles("sparks")[0].live);
		toTick(75 + 202);
		assertTrue(this.particles("bursts")[0].live && this.particles("burstsAlt")[0].live);
		Shot boss = shot("boss");
		Shot head = shot("head");
		for (int i = 0; i < 4; ++i) {
			// Hidden, the left wave can't take the shots meant for the head.
			shots("leftWave")[i].visible = false;
		}
		this.game.hero.setPos(head.x + 8, 250);
		canvas.weaponType = 1;
		canvas.keyPressed(FIRE);
		frames(20);
		assertTrue("the head is hit through the body", head.hp < 6000);
		// The body keeps 120000 hp while the head stands.
		assertEquals(120000, boss.hp);
		head.hp = 0;
		// 22 frames after its hp reaches 0 the head is hidden, and the rings volley is live.
		frames(22);
		assertFalse(head.visible);
		assertTrue(this.particles("ringsA")[0].live);
		this.game.hero.setPos(boss.x + 40, 250);
		frames(20);
		assertTrue(boss.hp < 120000);
	}

	@Test
	public void theBossDiesSinksAndTheResultEndsTheGameWithANewHighScore() throws Exception {
		toFight();
		toTick(200);
		this.game.hero.lives = 3;
		this.game.hero.guard = 1000;
		int score = this.game.score;
		int credits = canvas.credits;
		Shot boss = shot("boss");
		boss.hp = 0;
		int y = boss.y;
		frames(50);
		// The boss's death adds 3500 to the score, and the boss sinks down the screen.
		assertEquals(score + 3500, this.game.score);
		assertTrue("the boss sinks", boss.y > y);
		y = this.game.hero.y;
		frames(10);
		assertTrue("the hero flies off", this.game.hero.y < y);
		while (this.game.phase != 2) {
			frames(1);
		}
		// Lives 3 give a life bonus of 300, and the result adds 30 credits.
		assertEquals(300, this.game.lifeBonus);
		assertEquals(100, this.game.weaponBonus);
		assertEquals(credits + 30, canvas.credits);
		press(FIRE);
		// FIRE on this result ends the game at once.
		assertNull(canvas.game);
		frames(8);
		press(LEFT);
		press(LEFT);
		press(LEFT);
		// Zeroed, so the value the ranking shows must come from the store.
		ScoreBoard.highScore = 0;
		press(FIRE);
		assertTrue(canvas.menu.showRanking);
		assertEquals(this.game.score, ScoreBoard.highScore);
	}

	@Test
	public void aimedBulletsHitTheHeroAndTheShotsAndBombsCancelThem() throws Exception {
		toFight();
		toTick(310);
		Shot enemy = shots("midWave")[0];
		Particle bullet = enemy.aimed[0];
		Hero hero = this.game.hero;
		hero.lives = 99;
		hero.guard = 0;
		Actor[] targets = {hero, this.game.primaryShots[0], this.game.bombs[0]};
		for (int t = 0; t < targets.length; ++t) {
			targets[t].setPos(100, 150);
			targets[t].visible = true;
			// Each target sits at (100, 150), and the bullet starts inside it, at (110, 160).
			bullet.setOrigin(110, 160);
			bullet.launch();
			if (t == 0) {
				SpriteOps.aimedBulletsHitHero(0, enemy);
				// With guard 0 the hit counts: 99 lives become 98.
				assertEquals(98, hero.lives);
			} else if (t == 1) {
				SpriteOps.shotsCancelAimedBullets(0, enemy);
			} else {
				SpriteOps.bombsHitAimed(enemy);
			}
			assertFalse(bullet.live);
		}
	}
}

/*
 * Drives the first fight frame by frame from a new game, reading the stage's private fields by
 * reflection to check its waves, the player's weapons and bombs, the boss and its turrets, item
 * drops, lives, the checkpoint, and the result that leads on to the send screen. Each case calls
 * toFight first, which sets game and stage and gives the hero 99 lives; only cases that lower
 * lives again can end the game. Ticks are the fight's counters[0], which toTick runs frames up to.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The game scene and the first fight (BossStage2, stage index 1).
 */
public class FirstFightTest extends HostTest {
	private GameState game;
	/**
	 * The BossStage2 held in GameState's stage2 field; wave1, boss and the other fields are read
	 * from it by name.
	 */
	private Object stage;

	/**
	 * From the music prompt into a new game, to the end of the hero's fly-in.
	 */
	private void toFight() throws Exception {
		toMenu();
		startFromMenu();
		frames(1);
		this.game = canvas.game;
		this.stage = field(this.game, "stage2");
		int y = this.game.hero.y;
		frames(30);
		// A smaller y after 30 frames means the hero is moving up the screen.
		assertTrue("the hero flies in from the bottom", this.game.hero.y < y);
		while (!this.game.introDone) {
			frames(1);
		}
		// Set once the intro is done, so stray hits in the long cases can't end the game.
		this.game.hero.lives = 99;
	}

	private Shot[] shots(String name) throws Exception {
		return (Shot[]) field(this.stage, name);
	}

	/**
	 * Counts the particles whose live flag is set; zero for an empty array.
	 */
	private static int live(Particle[] particles) {
		int live = 0;
		for (int i = 0; i < particles.length; ++i) {
			live += particles[i].live ? 1 : 0;
		}
		return live;
	}

	@Test
	public void wavesComeAtTheirTicksMoveDownAndFire() throws Exception {
		toFight();
		String[] waves = {"wave1", "wave2", "wave3"};
		int[] ticks = {20, 220, 350};
		for (int w = 0; w < 3; ++w) {
			// One frame before a wave's tick its first enemy is still hidden; the frame that
			// reaches the tick shows the fifth enemy at y -30, above the top edge.
			toTick(ticks[w] - 1);
			assertFalse(shots(waves[w])[0].visible);
			frames(1);
			assertTrue(shots(waves[w])[4].visible);
			assertEquals(-30, shots(waves[w])[4].y);
		}
		// By tick 351 wave1's first enemy is below y 100 and has fired at least one bullet.
		assertTrue(shots("wave1")[0].y > 100);
		assertTrue(live(shots("wave1")[0].bullets) > 0);
	}

	@Test
	public void arrowsSteerFireShootsTheWeaponsShotsAndBombsHitEnemies() throws Exception {
		toFight();
		int x = this.game.hero.x;
		canvas.keyPressed(LEFT);
		frames(5);
		canvas.keyReleased(LEFT);
		frames(5);
		// Five frames held and five released must leave the hero exactly 20 pixels further left.
		assertEquals(x - 20, this.game.hero.x);
		Shot[][] weapons = {this.game.primaryShots, this.game.singleShots, this.game.secondaryShots};
		// The shots that one frame of FIRE launches for weapon types 0, 1 and 2.
		int[] volley = {3, 1, 2};
		for (int type = 0; type < 3; ++type) {
			canvas.weaponType = type;
			canvas.keyPressed(FIRE);
			frames(1);
			canvas.keyReleased(FIRE);
			for (int other = 0; other < 3; ++other) {
				int flying = 0;
				for (int i = 0; i < weapons[other].length; ++i) {
					flying += weapons[other][i].visible ? 1 : 0;
				}
				// Only the current weapon fires; the other two arrays must have no visible shot.
				assertEquals(other == type ? volley[type] : 0, flying);
			}
			// These 40 frames must clear the volley, or the next pass would count it among another
			// weapon's shots.
			frames(40);
		}
		toTick(100);
		Shot enemy = shots("wave1")[2];
		// KEY_1 shows a bomb at once, before any frame runs.
		canvas.keyPressed(KEY_1);
		assertTrue(this.game.bombs[1].visible);
		frames(30);
		// Wave1 enemies start with 200 hp, as the damage case shows, and a bomb takes 100 a frame
		// off an enemy it covers, so after 30 frames this one is hurt or already gone.
		assertTrue(enemy.hp < 200 || !enemy.visible);
	}

	@Test
	public void aKilledEnemyScoresExplodesAndDropsAnItemThatChangesTheWeapon() throws Exception {
		toFight();
		toTick(40);
		canvas.weaponType = 1;
		Shot enemy = shots("wave1")[3];
		// An hp of 0 is enough for the next frame to kill the enemy: it hides, the score gains
		// 100, and explosion slot 3, the same index as the enemy, shows.
		enemy.hp = 0;
		frames(1);
		assertFalse(enemy.visible);
		assertEquals(100, this.game.score);
		assertTrue(this.game.explosions[3].visible);
		// With weapon type 1 the drop is item 0, and its flag stays set while the item is up.
		assertTrue(GameUtil.itemFlags[0]);
		Actor item = (Actor) field(this.game, "item");
		// Five pixels below the item puts the hero on it; the pickup clears the flag and switches
		// to weapon type 0.
		this.game.hero.setPos(item.x, item.y + 5);
		frames(1);
		assertFalse(GameUtil.itemFlags[0]);
		assertEquals(0, canvas.weaponType);
	}

	@Test
	public void theBossComesDownAndItsHullTakesDamageOnlyOnceBothTurretsFell() throws Exception {
		toFight();
		Shot boss = (Shot) field(this.stage, "boss");
		Shot[] turrets = shots("bossTurrets");
		toTick(60);
		assertTrue(boss.visible && turrets[0].visible && turrets[1].visible);
		// At tick 60 the boss and both turrets show, with the boss still above the screen at y
		// -140.
		assertEquals(-140, boss.y);
		String[] patterns = {"effectsA", "effectsB", "effectsC", "effectsD"};
		int[] starts = {100, 200, 240, 300};
		for (int p = 0; p < 4; ++p) {
			Particle[] pattern = (Particle[]) field(this.stage, patterns[p]);
			toTick(starts[p]);
			// Each attack pattern has no live particle at its start tick and all of them live two
			// frames later.
			assertEquals(patterns[p], 0, live(pattern));
			frames(2);
			assertEquals(patterns[p], pattern.length, live(pattern));
		}
		// By then the boss has come down and stopped at y 30.
		assertEquals(30, boss.y);
		canvas.weaponType = 1;
		this.game.hero.setPos(boss.x + 35, 200);
		canvas.keyPressed(FIRE);
		frames(30);
		// Single shots at the hull do nothing while either turret stands: hp stays 22000.
		assertEquals(22000, boss.hp);
		turrets[0].hp = 0;
		turrets[1].hp = 0;
		frames(30);
		// With both turrets at 0 hp the same fire now lowers the hull's hp.
		assertTrue(boss.hp < 22000);
	}

	@Test
	public void theBossDiesTheResultShowsTheBonusesThenTheSendScreen() throws Exception {
		toFight();
		this.game.hero.lives = 2;
		// A long guard keeps lives at 2 until the bonus is counted.
		this.game.hero.guard = 1000;
		this.game.hero.secondaryLevel = 1;
		canvas.weaponType = 2;
		// Credits before the win, to check the 20 that the result adds.
		int credits = canvas.credits;
		((Shot) field(this.stage, "boss")).hp = 0;
		frames(50);
		// The boss's death brings the score to 1200 within 50 frames.
		assertEquals(1200, this.game.score);
		int y = this.game.hero.y;
		frames(10);
		assertTrue("the hero flies off", this.game.hero.y < y);
		while (this.game.phase != 2) {
			frames(1);
		}
		// Lives 2 give a life bonus of 200 and secondary level 1 a weapon bonus of 200, and both
		// join the score: 1200 + 200 + 200 = 1600.
		assertEquals(200, this.game.lifeBonus);
		assertEquals(200, this.game.weaponBonus);
		assertEquals(1600, this.game.score);
		assertEquals(credits + 20, canvas.credits);
		// Winning marks stage index 1 as cleared; FIRE then goes back to the menu scene, on the
		// send screen, menu state 5.
		assertTrue(GameUtil.stageCleared[1]);
		press(FIRE);
		frames(8);
		assertEquals(1, canvas.scene);
		assertEquals(5, canvas.menu.state);
	}

	@Test
	public void aHitCostsALifeAndTheLastLifeEndsTheGame() throws Exception {
		toFight();
		this.game.hero.lives = 2;
		// No hit is arranged: the loop waits for the fight's own bullets or enemies to take a
		// life.
		while (this.game.hero.lives == 2) {
			frames(1);
		}
		assertTrue("a short guard follows a hit", this.game.hero.guard > 0);
		this.game.score = 700;
		while (canvas.game != null) {
			frames(1);
		}
		assertEquals(1, canvas.scene);
		// The lost game still records its score as the high score, and 8 frames later the main
		// menu, state 2, shows.
		assertEquals(700, ScoreBoard.highScore);
		frames(8);
		assertEquals(2, canvas.menu.state);
	}

	@Test
	public void aParticleOnTheHeroCostsOneLifeAndTheGuardBlocksTheNext() throws Exception {
		toFight();
		Hero hero = this.game.hero;
		for (int i = 0; i < 2; ++i) {
			Particle particle = new Particle(this.game.bulletImage, 10);
			particle.setOrigin(hero.x + 15, hero.y + 15);
			particle.launch();
			// collide costs a life at once and uses the particle up; the second particle is used
			// up too, but the guard from the first hit keeps lives at 98.
			particle.collide(hero);
			assertFalse(particle.live);
			assertEquals(98, hero.lives);
		}
	}

	@Test
	public void damageGrowsWithTheLevelAndOnlyShotsThatHitAreUsedUp() throws Exception {
		toFight();
		toTick(40);
		Shot enemy = shots("wave1")[0];
		Shot shot = this.game.singleShot;
		// Level 2 makes each single-shot hit cost 50 × (2 + 1) = 150 hp.
		this.game.hero.singleLevel = 2;
		shot.setPos(enemy.x, enemy.y);
		shot.visible = true;
		// useUpShots acts only while the enemy's flash holds its hit value, so before any damage
		// the shot flies on.
		SpriteOps.useUpShots(1, enemy);
		assertTrue("an enemy not hit in this frame lets the shot fly on", shot.visible);
		SpriteOps.takeShotDamage(1, enemy);
		assertEquals(200 - 150, enemy.hp);
		// takeShotDamage has just set the flash to that value, so this call hides the shot.
		SpriteOps.useUpShots(1, enemy);
		assertFalse(shot.visible);
	}

	@Test
	public void oneItemIsUpAtATimeAndTheBonusDropRaisesTheCurrentWeapon() throws Exception {
		toFight();
		toTick(350);
		// Two kills in one frame with weapon type 0 raise only flag 0, since a second item can't
		// appear while the first is up.
		shots("wave1")[0].hp = 0;
		shots("wave1")[1].hp = 0;
		frames(1);
		assertTrue(GameUtil.itemFlags[0]);
		assertFalse(GameUtil.itemFlags[1]);
		// Clearing the flag by hand frees the slot for the next drop.
		GameUtil.itemFlags[0] = false;
		canvas.weaponType = 2;
		Shot enemy = shots("wave3")[2];
		enemy.hp = 0;
		frames(1);
		assertTrue(GameUtil.itemFlags[2]);
		Actor item = (Actor) field(this.game, "item");
		this.game.hero.setPos(item.x, item.y + 5);
		frames(1);
		assertEquals(2, canvas.weaponType);
		// A wave3 kill with weapon type 2 drops item 2; picking it up keeps the weapon and sets
		// secondaryLevel to 1.
		assertEquals(1, this.game.hero.secondaryLevel);
	}

	@Test
	public void theBossDeathLoadsTheCheckpointInPhase0ThenGoesOnInPhase1() throws Exception {
		toFight();
		// Values the checkpoint must put back: after the boss dies the phase goes 1, then 0 as the
		// checkpoint loads, then 1 again with scroll speed 2 and 15 enemies.
		this.game.scrollSpeed = 9;
		this.game.enemyCount = 0;
		((Shot) field(this.stage, "boss")).hp = 0;
		frames(2);
		assertEquals(1, this.game.phase);
		frames(1);
		assertEquals(0, this.game.phase);
		assertTrue(this.game.checkpoint.loaded);
		frames(1);
		assertEquals(1, this.game.phase);
		assertEquals(2, this.game.scrollSpeed);
		assertEquals(15, this.game.enemyCount);
	}

	@Test
	public void thePlayersShotsCancelTheBulletsOfEveryWave() throws Exception {
		toFight();
		toTick(351);
		Shot[] weapons = {this.game.primaryShots[0], this.game.singleShot, this.game.secondaryShots[0]};
		String[] waves = {"wave1", "wave2", "wave3"};
		for (int weapon = 0; weapon < 3; ++weapon) {
			Shot shot = weapons[weapon];
			shot.setPos(100, 150);
			shot.visible = true;
			for (int w = 0; w < 3; ++w) {
				// In each wave, the second enemy's first bullet is launched inside the shot's box,
				// at (104, 155) against the shot at (100, 150).
				Particle bullet = shots(waves[w])[1].bullets[0];
				bullet.setOrigin(104, 155);
				bullet.launch();
				((BossStage2) this.stage).useUpShotsAndCancelBullets(weapon);
				// useUpShotsAndCancelBullets must clear the bullet for all nine pairs of weapon
				// and wave.
				assertFalse("weapon " + weapon + " " + waves[w], bullet.live);
			}
		}
	}
}

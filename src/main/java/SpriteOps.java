import javax.microedition.lcdui.Graphics;

/**
 * The hit rules that the boss stages share (their superclass): enemy bullets and bodies against
 * the hero, the player's shots and bombs against the enemies and their bullets, and the hit
 * flash. The int first argument is the current weapon type, which picks the player's shots
 * (GameState.primaryShots, singleShot or secondaryShots) and their damage. The Aimed forms serve
 * the aimed bullets of the mid shooters.
 */
class SpriteOps {
	/**
	 * The running game; GameState sets it.
	 */
	static GameState game;
	/**
	 * The hit flash's length, which it has in the frame of the hit.
	 */
	private static final int HIT = 3;

	/**
	 * The enemy's bullets that touch the hero are gone and cost it a life.
	 */
	static void bulletsHitHero(int weapon, Shot enemy) {
		collide(enemy.bullets, game.hero);
	}

	static void aimedBulletsHitHero(int weapon, Shot enemy) {
		collide(enemy.aimed, game.hero);
	}

	/**
	 * Each of the weapon's shots that touches the enemy takes the weapon's damage off its hp.
	 */
	static void takeShotDamage(int weapon, Shot enemy) {
		damage(weapon, enemy);
	}

	/**
	 * The same for a boss part; a hit also starts explosion slot where the shot struck.
	 */
	static void takeShotDamage(int weapon, Shot part, int slot) {
		Shot shot = damage(weapon, part);
		// Only an explosion that is not already showing is started, so repeated hits don't restart
		// a running one.
		if (shot != null && !game.explosions[slot].visible) {
			shot.explode(game.explosions[slot]);
		}
	}

	/**
	 * The weapon's shots on an enemy that was hit in this frame are used up; an enemy that can't
	 * be hurt yet lets them fly on.
	 */
	static void useUpShots(int weapon, Shot enemy) {
		Shot[] shots = shots(weapon);
		// flash equals HIT only from a hit until the next countFlashDown, so this must run after
		// the damage and before the count.
		for (int i = 0; enemy.flash == HIT && i < shots.length; ++i) {
			if (shots[i].overlaps(enemy)) {
				shots[i].visible = false;
			}
		}
	}

	/**
	 * The weapon's shots cancel the enemy's bullets they touch.
	 */
	static void shotsCancelBullets(int weapon, Shot enemy) {
		Shot[] shots = shots(weapon);
		for (int i = 0; i < shots.length; ++i) {
			collide(enemy.bullets, shots[i]);
		}
	}

	static void shotsCancelAimedBullets(int weapon, Shot enemy) {
		Shot[] shots = shots(weapon);
		for (int i = 0; i < shots.length; ++i) {
			collide(enemy.aimed, shots[i]);
		}
	}

	/**
	 * A living enemy that touches the hero costs it a life.
	 */
	static void bodyHitsHero(Shot enemy) {
		// A dead enemy's body stays harmless while its death plays out.
		if (enemy.hp > 0 && enemy.overlaps(game.hero)) {
			game.hero.hit();
		}
	}

	/**
	 * Each bomb takes 100 a frame off the enemy it covers and clears the enemy's bullets it
	 * touches.
	 */
	static void bombsHit(Shot enemy) {
		bomb(enemy, enemy.bullets);
	}

	static void bombsHitAimed(Shot enemy) {
		bomb(enemy, enemy.aimed);
	}

	/**
	 * Counts the hit flash down.
	 */
	static void countFlashDown(Shot enemy) {
		if (enemy.flash > 0) {
			--enemy.flash;
		}
	}

	/**
	 * Outlines the enemy in white while its hit flash lasts.
	 */
	static void drawFlash(Graphics g, Shot enemy) {
		if (enemy.visible && enemy.flash > 0) {
			g.setColor(0xFFFFFF);
			// drawRect covers width + 1 by height + 1 pixels, so the minus one keeps the outline
			// on the enemy's own bounds.
			g.drawRect(enemy.x, enemy.y, enemy.width - 1, enemy.height - 1);
		}
	}

	/**
	 * Returns the last of the weapon's shots that hit, or null.
	 */
	private static Shot damage(int weapon, Shot enemy) {
		Shot[] shots = shots(weapon);
		Shot hit = null;
		for (int i = 0; i < shots.length; ++i) {
			if (shots[i].overlaps(enemy)) {
				// Each overlapping shot hits separately: level 2 takes 50 * 3 = 150, and hp may go
				// below zero.
				enemy.hp -= 50 * (level(weapon) + 1);
				enemy.flash = HIT;
				hit = shots[i];
			}
		}
		return hit;
	}

	private static void bomb(Shot enemy, Particle[] bullets) {
		for (int i = 0; i < game.bombs.length; ++i) {
			if (game.bombs[i].overlaps(enemy)) {
				// Bombs ignore the weapon level; two bombs over one enemy take 200 in that frame.
				enemy.hp -= 100;
				enemy.flash = HIT;
			}
			// Runs for every bomb, whether or not it covers the enemy.
			collide(bullets, game.bombs[i]);
		}
	}

	private static void collide(Particle[] bullets, Actor other) {
		for (int i = 0; bullets != null && i < bullets.length; ++i) {
			bullets[i].collide(other);
		}
	}

	private static Shot[] shots(int weapon) {
		// Any weapon other than 0 or 1 picks the secondary shots.
		return weapon == 0 ? game.primaryShots : weapon == 1 ? game.singleShots : game.secondaryShots;
	}

	private static int level(int weapon) {
		Hero hero = game.hero;
		return weapon == 0 ? hero.primaryLevel : weapon == 1 ? hero.singleLevel : hero.secondaryLevel;
	}
}

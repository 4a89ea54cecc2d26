import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game scene: the hero, the player's shots, bombs and items, the score and the HUD, and the
 * fights the game holds, in order: BossStage2 (stage index 1), then BossStage (stage index 3).
 * phase is 1 while a fight runs, 2 while a cleared stage's result shows, and 0 from the
 * checkpoint of the boss-death sequence until the checkpoint has loaded.
 */
final class GameState {
	/**
	 * Per stage index: the enemies that the stage sends and its scroll speed (see Checkpoint).
	 */
	static final String[] stageData = {null, "15,2", null, "12,1"};
	Hero hero;
	boolean introDone;
	int introTimer;
	/**
	 * The hero climbs this many pixels in the intro's next frame, one fewer each frame.
	 */
	int introSteps;
	/**
	 * 0: frames since the fight began; 1: frames until the weapon fires again.
	 */
	int[] counters = new int[2];
	/**
	 * heroReady: the keys steer the hero; heroMoving: a direction key is held.
	 */
	boolean heroReady;
	boolean heroMoving;
	/**
	 * Set 60 frames into the fight: the boss comes down.
	 */
	boolean bossEntering;
	int phase;
	Checkpoint checkpoint;
	int stageIndex;
	int score;
	int stageScore;
	int enemyCount;
	int lifeBonus;
	int weaponBonus;
	int scrollSpeed;
	/**
	 * The player's shots of weapon types 0, 1 and 2 (singleShots holds singleShot), and the bombs.
	 */
	Shot[] primaryShots;
	Shot singleShot;
	Shot[] singleShots;
	Shot[] secondaryShots;
	Shot[] bombs;
	Actor[] explosions;
	/**
	 * The hero's engine flame.
	 */
	Actor flame;
	Image explosionImage;
	Image bulletImage;
	Image burstImage;
	/**
	 * True from the first fight's result while the send screen shows.
	 */
	boolean atPaywall;
	private BossStage2 stage2;
	private BossStage stage4;
	private final Target[] targets;
	private final Actor item;
	private int nextItem;
	private int moveX;
	private int moveY;
	/**
	 * The score that the HUD shows, counting up to score.
	 */
	private int shownScore;

	GameState() {
		this.explosionImage = GameUtil.loadImage("/effect/explosion.png");
		this.bulletImage = GameUtil.loadImage("/effect/bullet.png");
		this.burstImage = GameUtil.loadImage("/effect/burst.png");
		Image shotImage = GameUtil.loadImage("/hero/shot.png");
		this.hero = new Hero(GameUtil.loadImage("/hero/hero.png"), 30, 30);
		this.flame = new Actor(GameUtil.loadImage("/hero/flame.png"), 10, 10);
		this.item = new Actor(GameUtil.loadImage("/item/item.png"), 20, 20);
		// launch fills a group of shots at a time, so each pool is a whole number of groups: 15
		// primary shots are five groups of three.
		this.primaryShots = shots(shotImage, 15, 8, 16, 0);
		this.singleShot = shots(shotImage, 1, 8, 16, 1)[0];
		this.singleShots = new Shot[] {this.singleShot};
		// Ten secondary shots are five pairs; shot frame 2 of the same strip.
		this.secondaryShots = shots(shotImage, 10, 8, 16, 2);
		// GAME_A launches all three bombs together.
		this.bombs = shots(GameUtil.loadImage("/hero/bomb.png"), 3, 40, 40, 0);
		this.explosions = new Actor[5];
		for (int i = 0; i < this.explosions.length; ++i) {
			this.explosions[i] = new Actor(this.explosionImage, 52, 67);
			this.explosions[i].visible = false;
		}
		this.targets = new Target[] {new Target(this.bulletImage, 10),
				new Target(this.bulletImage, 12), new Target(this.bulletImage, 10)};
		SpriteOps.game = this;
		// Every new game starts with weapon 0.
		GameMIDlet.instance.canvas.weaponType = 0;
		this.startFight(1);
	}

	private static Shot[] shots(Image image, int count, int width, int height, int frame) {
		Shot[] shots = new Shot[count];
		for (int i = 0; i < count; ++i) {
			shots[i] = new Shot(image, width, height);
			shots[i].frame = frame;
			shots[i].visible = false;
		}
		return shots;
	}

	private void startFight(int index) {
		this.stageIndex = index;
		this.phase = 1;
		this.stageScore = 0;
		this.introDone = false;
		this.introTimer = 0;
		// By introSteps' rule the hero climbs 16 + 15 + ... + 1 = 136 pixels, from y 330 to 194.
		this.introSteps = 16;
		this.heroReady = false;
		this.bossEntering = false;
		this.counters[0] = 0;
		// Centred and just below the screen: x = (240 - 30) / 2 = 105, y = 320 + 10 = 330.
		this.hero.setPos((GameUtil.screenWidth - this.hero.width) / 2, GameUtil.screenHeight + 10);
		this.reset();
		// A new Checkpoint per fight, so loaded starts false again.
		this.checkpoint = new Checkpoint();
		this.checkpoint.source = stageData[index];
		this.checkpoint.load();
		this.takeCheckpoint();
		if (index == 1) {
			this.stage2 = new BossStage2(this.targets, this);
			this.stage2.loadAssets();
		} else {
			this.stage4 = new BossStage(this.targets, this);
			this.stage4.loadAssets();
		}
	}

	private void takeCheckpoint() {
		this.enemyCount = this.checkpoint.enemyCount;
		this.scrollSpeed = this.checkpoint.scrollSpeed;
	}

	/**
	 * Clears the player's shots, bombs and items, and stops the hero firing and moving.
	 */
	void reset() {
		Shot[][] all = {this.primaryShots, this.singleShots, this.secondaryShots, this.bombs};
		for (int i = 0; i < all.length; ++i) {
			for (int k = 0; k < all[i].length; ++k) {
				all[i][k].visible = false;
			}
		}
		for (int k = 0; k < GameUtil.itemFlags.length; ++k) {
			GameUtil.itemFlags[k] = false;
		}
		Hero.firing = false;
		this.heroMoving = false;
	}

	/**
	 * One frame of the scene, drawn into g.
	 */
	void frame(Graphics g) {
		// Set every frame, so any other delay the menu used goes back to 50 ms.
		GameUtil.setFrameDelay(50);
		if (this.atPaywall) {
			// GameView keeps this game past the send screen only once the send has succeeded
			this.atPaywall = false;
			this.startFight(3);
		}
		// While the result shows, nothing moves and the fight is not drawn.
		if (this.phase == 2) {
			this.drawResult(g);
			return;
		}
		// The fight resumes only once the checkpoint has loaded, taking its enemy count and scroll
		// speed again.
		if (this.phase == 0 && this.checkpoint.loaded) {
			this.takeCheckpoint();
			this.phase = 1;
			if (this.stage4 != null) {
				this.stage4.restartMusic();
			}
		}
		this.moveHero();
		// Read once, so every step of this frame uses the same weapon.
		int weapon = GameMIDlet.instance.canvas.weaponType;
		if (this.stage2 != null) {
			this.runFirstFight(g, weapon);
		} else if (this.stage4 != null) {
			this.runSecondFight(g, weapon);
		}
		for (int i = 0; i < this.bombs.length; ++i) {
			// dx is -3, 0 and 3 for bombs 0, 1 and 2, so the three spread as they climb 5 pixels a
			// frame.
			fly(g, this.bombs[i], (i - 1) * 3, -5);
		}
		for (int i = 0; i < this.explosions.length; ++i) {
			Actor blast = this.explosions[i];
			if (blast.visible) {
				blast.draw(g);
				blast.nextFrame();
				// An explosion plays its strip once and hides when nextFrame wraps to frame 0.
				blast.visible = blast.frame != 0;
			}
		}
		// Checked after all of this frame's hits.
		if (this.hero.lives <= 0) {
			this.endGame();
		}
	}

	private void runFirstFight(Graphics g, int weapon) {
		BossStage2 stage = this.stage2;
		stage.render(g);
		if (this.introDone) {
			// counters[0] passes 60 on the 61st frame after the intro, about 3 seconds at 50 ms a
			// frame. bossEntering then stays set.
			if (++this.counters[0] > 60) {
				this.bossEntering = true;
			}
			stage.moveEnemies();
			stage.spawnFirstWave(0);
			stage.spawnSecondWave(0);
			stage.spawnThirdWave(0);
			stage.activateBoss(0);
			stage.updateBossEntry();
			stage.enemiesFire();
			stage.waveBulletsHitHero(weapon);
			stage.particlesHitHero();
			stage.shotsDamageEnemies(weapon);
			stage.useUpShotsAndCancelBullets(weapon);
			stage.enemiesTouchHero();
			stage.bombsHitEnemies();
			stage.countFlashesDown();
			stage.drawFlashes(g);
			stage.checkKills();
		}
		// Drawn last, so the white covers the whole frame.
		if (stage.flashFrame) {
			flash(g);
		}
		// Once the fight has ended, its music stops and the stage is dropped, so later frames no
		// longer run it.
		if (!stage.active) {
			stage.stopMusic();
			this.stage2 = null;
		}
	}

	private void runSecondFight(Graphics g, int weapon) {
		BossStage stage = this.stage4;
		stage.paint(g);
		if (this.introDone) {
			if (++this.counters[0] > 60) {
				this.bossEntering = true;
			}
			stage.moveEnemies();
			stage.spawnLeftWave(0);
			stage.spawnMidWave(0);
			stage.spawnRightWave(0);
			stage.spawnBoss(0);
			stage.moveBoss();
			stage.enemiesFire();
			stage.drawBulletsAndAttacks(g);
			stage.enemyBulletsHitHero(weapon);
			stage.shotsDamageEnemies(weapon);
			stage.useUpShotsAndCancelBullets(weapon);
			stage.enemiesTouchHero();
			stage.bombsHitEnemies();
			stage.countFlashesDown();
			stage.drawFlashes(g);
			stage.checkKills();
		}
		if (stage.flashFrame) {
			flash(g);
		}
		// The music is stopped and closed before the stage is dropped.
		if (!stage.running) {
			stage.music.stop();
			stage.music.close();
			this.stage4 = null;
		}
	}

	/**
	 * The frame in which the boss's wreck blows up shows white.
	 */
	private static void flash(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
	}

	/**
	 * Steers the hero, counts the weapon's reload and the hero's guard down (it blinks meanwhile)
	 * and keeps the flame below it.
	 */
	private void moveHero() {
		Hero hero = this.hero;
		if (this.heroReady && this.heroMoving) {
			// At 4 pixels a frame, clamped to x 0 to 210 and y 0 to 290, so the hero stays fully
			// on screen.
			hero.setPos(Math.max(0, Math.min(GameUtil.screenWidth - hero.width, hero.x + this.moveX * 4)),
					Math.max(0, Math.min(GameUtil.screenHeight - hero.height, hero.y + this.moveY * 4)));
		}
		// The reload counts down every frame, whether FIRE is held or not.
		if (this.counters[1] > 0) {
			--this.counters[1];
		}
		if (hero.guard > 0) {
			--hero.guard;
		}
		// Centred under the hero: x + (30 - 10) / 2 = x + 10, y + 30.
		this.flame.setPos(hero.x + (hero.width - this.flame.width) / 2, hero.y + hero.height);
	}

	/**
	 * Fires the weapon while FIRE is held: weapon 0 three spreading shots every 4 frames, weapon 1
	 * one fast shot at a time, weapon 2 two side-by-side shots every 3 frames.
	 */
	void fireWeapon(Graphics g, int weapon) {
		if (this.counters[1] > 0) {
			return;
		}
		// The muzzle is the hero's centre, one 16-pixel shot height above its top.
		int x = this.hero.x + this.hero.width / 2;
		int y = this.hero.y - 16;
		if (weapon == 0) {
			this.counters[1] = 4;
			launch(this.primaryShots, 3, x - 4, 0, y);
		} else if (weapon == 1) {
			this.counters[1] = 2;
			launch(this.singleShots, 1, x - 4, 0, y);
		} else {
			this.counters[1] = 3;
			// An 8-pixel-wide pair at x - 12 and x + 4 sits symmetric about x, with an 8-pixel
			// gap.
			launch(this.secondaryShots, 2, x - 12, 16, y);
		}
		// The muzzle flash shows even when launch finds no free group.
		g.setColor(0xFFFF80);
		g.fillRect(x - 3, this.hero.y - 4, 6, 4);
	}

	/**
	 * Puts the first free group of count shots at (x, y), gap pixels apart.
	 */
	private static void launch(Shot[] shots, int count, int x, int gap, int y) {
		// Groups start at multiples of count, and only a group's first shot is tested. All of a
		// group's shots climb alike, so they leave together. With no free group nothing launches.
		for (int i = 0; i < shots.length; i += count) {
			if (!shots[i].visible) {
				for (int k = 0; k < count; ++k) {
					shots[i + k].setPos(x + k * gap, y);
					shots[i + k].visible = true;
				}
				return;
			}
		}
	}

	/**
	 * Moves a flying shot or bomb, draws it, and drops it once it has left the top.
	 */
	private static void fly(Graphics g, Shot shot, int dx, int dy) {
		if (shot.visible) {
			shot.move(dx, dy);
			// Hidden once wholly above the top (y <= -height), and tested before drawing, so it is
			// never drawn there.
			shot.visible = shot.y > -shot.height;
			shot.draw(g);
		}
	}

	void drawPrimaryShots(Graphics g) {
		for (int i = 0; i < this.primaryShots.length; ++i) {
			// i % 3 - 1 gives -1, 0 and 1 within each group, so dx is -2, 0 and 2: a fan.
			fly(g, this.primaryShots[i], (i % 3 - 1) * 2, -10);
		}
	}

	void drawSingleShot(Graphics g) {
		fly(g, this.singleShot, 0, -14);
	}

	void drawSecondaryShots(Graphics g) {
		for (int i = 0; i < this.secondaryShots.length; ++i) {
			fly(g, this.secondaryShots[i], 0, -12);
		}
	}

	/**
	 * A killed enemy drops the next of the three items in turn, unless an item is up already.
	 */
	void spawnDrop(Shot enemy) {
		// nextItem advances only when an item really dropped, so a refused drop does not skip an
		// item.
		if (this.drop(enemy, this.nextItem)) {
			this.nextItem = (this.nextItem + 1) % 3;
		}
	}

	/**
	 * The bonus drop is the item of the current weapon, which raises its level.
	 */
	void spawnBonusDrop(Shot enemy) {
		this.drop(enemy, GameMIDlet.instance.canvas.weaponType);
	}

	/**
	 * All items share one Actor, so a drop is refused while any item is up.
	 */
	private boolean drop(Shot enemy, int k) {
		for (int i = 0; i < GameUtil.itemFlags.length; ++i) {
			if (GameUtil.itemFlags[i]) {
				return false;
			}
		}
		// The item is centred on the enemy's box.
		GameUtil.itemFlags[k] = true;
		this.item.frame = k;
		this.item.setPos(enemy.x + (enemy.width - this.item.width) / 2, enemy.y
				+ (enemy.height - this.item.height) / 2);
		return true;
	}

	void drawFirstItem(Graphics g) {
		this.drawItem(g, 0);
	}

	void drawSecondItem(Graphics g) {
		this.drawItem(g, 1);
	}

	void drawThirdItem(Graphics g) {
		this.drawItem(g, 2);
	}

	/**
	 * Item k drifts down; the hero takes it by touching it: it switches to weapon k, or raises
	 * weapon k's level when it has it already.
	 */
	private void drawItem(Graphics g, int k) {
		this.item.move(0, 1);
		this.item.draw(g);
		if (this.item.overlaps(this.hero)) {
			GameUtil.itemFlags[k] = false;
			GameView canvas = GameMIDlet.instance.canvas;
			// Taking another weapon's item only switches weapon and raises no level.
			if (canvas.weaponType != k) {
				canvas.weaponType = k;
			} else if (k == 0) {
				++this.hero.primaryLevel;
			} else if (k == 1) {
				++this.hero.singleLevel;
			} else {
				++this.hero.secondaryLevel;
			}
		} else if (this.item.y > GameUtil.screenHeight) {
			GameUtil.itemFlags[k] = false;
		}
	}

	/**
	 * The HUD's score counts up to the real score by at most step a frame.
	 */
	void countScoreUp(int step) {
		// Shown 95, score 100 and step 10 give 100, never more.
		this.shownScore = Math.min(this.score, this.shownScore + step);
	}

	void drawHud(Graphics g) {
		g.setFont(GameUtil.font);
		GameUtil.drawOutlinedString(g, "分数 " + this.shownScore, 2, 2, 0xFFFFFF, 0,
				Graphics.TOP | Graphics.LEFT);
		GameUtil.drawOutlinedString(g, "生命 " + this.hero.lives, GameUtil.screenWidth - 2, 2,
				0xFFFFFF, 0, Graphics.TOP | Graphics.RIGHT);
	}

	private void drawResult(Graphics g) {
		int x = GameUtil.screenWidth / 2;
		g.setColor(0);
		g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
		g.setColor(0xFFFFFF);
		g.setFont(GameUtil.font);
		g.drawString("过关", x, 60, Graphics.HCENTER | Graphics.TOP);
		g.drawString("得分 " + this.score, x, 110, Graphics.HCENTER | Graphics.TOP);
		g.drawString("生命奖励 " + this.lifeBonus, x, 140, Graphics.HCENTER | Graphics.TOP);
		g.drawString("武器奖励 " + this.weaponBonus, x, 170, Graphics.HCENTER | Graphics.TOP);
		g.drawString("按任意键继续", x, 250, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Keys are game actions: the arrows steer, FIRE fires, GAME_A (key 1) drops the bombs; while
	 * the result shows, any key goes on.
	 */
	void keyPressed(int key) {
		if (this.phase == 2) {
			this.next();
			return;
		}
		switch (key) {
			case Canvas.FIRE :
				Hero.firing = true;
				break;
			case Canvas.GAME_A :
				// Only bomb 0 is tested, because all three launch together and climb alike.
				if (this.heroReady && !this.bombs[0].visible) {
					for (int i = 0; i < this.bombs.length; ++i) {
						// The bombs are 40 wide and 40 tall: centred on the hero's middle, just
						// above its top.
						this.bombs[i].setPos(this.hero.x + this.hero.width / 2 - 20, this.hero.y - 40);
						this.bombs[i].visible = true;
					}
				}
				break;
			case Canvas.LEFT :
				this.steer(-1, 0);
				break;
			case Canvas.RIGHT :
				this.steer(1, 0);
				break;
			case Canvas.UP :
				this.steer(0, -1);
				break;
			case Canvas.DOWN :
				this.steer(0, 1);
				break;
			default :
				break;
		}
	}

	/**
	 * The last direction pressed wins, and the hero moves along one axis at a time.
	 */
	private void steer(int x, int y) {
		this.moveX = x;
		this.moveY = y;
		this.heroMoving = true;
	}

	void keyReleased(int key) {
		if (key == Canvas.FIRE) {
			Hero.firing = false;
		} else if (key == Canvas.LEFT || key == Canvas.RIGHT || key == Canvas.UP || key == Canvas.DOWN) {
			// Releasing any direction stops the hero, even if another direction is still held.
			this.heroMoving = false;
		}
	}

	/**
	 * After the first fight the paid game goes on with the second; the unpaid one goes to the send
	 * screen. After the second fight the game is over.
	 */
	private void next() {
		if (this.stageIndex == 3) {
			this.endGame();
		} else if (GameUtil.sendSuccess) {
			this.startFight(3);
		} else {
			// GameView keeps or replaces this game according to sendSuccess when the scene
			// returns.
			this.atPaywall = true;
			GameMIDlet.instance.canvas.showMenu(5);
		}
	}

	/**
	 * Keeps the score when it beats the high score and goes back to the menu.
	 */
	private void endGame() {
		if (this.stage2 != null) {
			this.stage2.stopMusic();
		}
		if (this.stage4 != null) {
			this.stage4.music.stop();
			this.stage4.music.close();
		}
		// Saved only when beaten; save also writes sendSuccess.
		if (this.score > ScoreBoard.highScore) {
			ScoreBoard.highScore = this.score;
			ScoreBoard.save();
		}
		GameMIDlet.instance.canvas.showMenu(2);
	}
}

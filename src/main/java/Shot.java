import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An enemy, or one of the player's shots or bombs. An enemy has hp and up to two pools of
 * bullets: the normal pool (setBullets, shoot, setBulletSpeed, drawBullets, stepBullets) and the
 * pool of aimed bullets of the mid shooters (setAimedBullets, shootAt, setAimedFrameAndSpeed,
 * drawAimed, stepAimed).
 */
final class Shot extends Actor {
	int hp;
	/**
	 * Frames left of the hit flash that SpriteOps starts and draws.
	 */
	int flash;
	Particle[] bullets;
	Particle[] aimed;
	private int bulletFrame;
	private int bulletSpeed = 3;
	private int aimFrame;
	private int aimSpeed = 3;
	private int cooldown;
	private int aimCooldown;
	/**
	 * Degrees that shoot has added so far; only shoot changes it, so the pattern keeps turning
	 * from shot to shot.
	 */
	private int turned;
	/**
	 * Set only by isInRange, so shootAt(spread, ...) aims at wherever the hero was at the last
	 * isInRange call.
	 */
	private int aimX;
	private int aimY;

	Shot(Image image, int width, int height) {
		super(image, width, height);
	}

	/**
	 * Gives the shot count bullets that look like look, drawn with its frame frame.
	 */
	void setBullets(int count, Target look, int frame) {
		this.bullets = look.pool(count);
		this.bulletFrame = frame;
	}

	/**
	 * The same for the aimed bullets.
	 */
	void setAimedBullets(int count, Target look, int frame) {
		this.aimed = look.pool(count);
		this.aimFrame = frame;
	}

	/**
	 * True when the hero's centre is no further than w across and h up or down from this shot's
	 * centre; that centre becomes the aim of shootAt.
	 */
	boolean isInRange(int w, int h, Hero hero) {
		this.aimX = hero.x + hero.width / 2;
		this.aimY = hero.y + hero.height / 2;
		return MathUtil.abs(this.aimX - (this.x + this.width / 2)) <= w
				&& MathUtil.abs(this.aimY - (this.y + this.height / 2)) <= h;
	}

	/**
	 * Every interval frames fires a bullet at angle degrees (0 to the right, 90 down), from the
	 * shot's bottom centre moved by (dx, dy); each shot turns the next by turn degrees.
	 */
	void shoot(int angle, int turn, int interval, int dx, int dy) {
		// Counted before the test, so the first bullet leaves on the interval-th call; an interval
		// of 1 or less fires every call.
		if (++this.cooldown >= interval) {
			this.cooldown = 0;
			fire(this.bullets, this.bulletFrame, this.bulletSpeed, angle + this.turned,
					this.x + this.width / 2 + dx, this.y + this.height + dy);
			this.turned += turn;
		}
	}

	/**
	 * Every interval frames fires an aimed bullet from (x + dx, y + dy) toward the aim that
	 * isInRange took: aim percent of the way from straight down to the aim, then turned by spread
	 * degrees.
	 */
	void shootAt(int spread, int interval, int dx, int dy, int aim) {
		if (++this.aimCooldown >= interval) {
			this.aimCooldown = 0;
			int fromX = this.x + dx;
			int fromY = this.y + dy;
			// Worked example: a target at 130 degrees with aim 50 gives 90 + 40 * 50 / 100 = 110;
			// aim 0 fires straight down and aim 100 fires straight at the target.
			int angle = 90 + (MathUtil.angle(this.aimX - fromX, this.aimY - fromY) - 90) * aim / 100;
			fire(this.aimed, this.aimFrame, this.aimSpeed, angle + spread, fromX, fromY);
		}
	}

	/**
	 * Every interval frames fires a bullet from the shot's bottom centre straight at the hero.
	 */
	void shootAt(Hero hero, int interval) {
		// Shares cooldown with shoot, so calling both on one shot makes them count the same
		// frames.
		if (++this.cooldown >= interval) {
			this.cooldown = 0;
			int fromX = this.x + this.width / 2;
			int fromY = this.y + this.height;
			fire(this.bullets, this.bulletFrame, this.bulletSpeed, MathUtil.angle(hero.x
					+ hero.width / 2 - fromX, hero.y + hero.height / 2 - fromY), fromX, fromY);
		}
	}

	/**
	 * The speed, in pixels a frame, of the bullets that leave from now on.
	 */
	void setBulletSpeed(int speed) {
		this.bulletSpeed = speed;
	}

	/**
	 * The frame and speed of the aimed bullets that leave from now on.
	 */
	void setAimedFrameAndSpeed(int frame, int speed) {
		this.aimFrame = frame;
		this.aimSpeed = speed;
	}

	void drawBullets(Graphics g) {
		render(this.bullets, g);
	}

	void stepBullets() {
		step(this.bullets);
	}

	void drawAimed(Graphics g) {
		render(this.aimed, g);
	}

	void stepAimed() {
		step(this.aimed);
	}

	/**
	 * Starts the explosion effect over the middle of this shot.
	 */
	void explode(Actor effect) {
		// Centres the effect even when it is larger than this shot: width 40 and effect width 60
		// put it 10 pixels left of x.
		effect.setPos(this.x + (this.width - effect.width) / 2, this.y + (this.height - effect.height)
				/ 2);
		effect.frame = 0;
		effect.visible = true;
	}

	/**
	 * Launches the first bullet of the pool that is not flying; none leaves while all are.
	 */
	private static void fire(Particle[] pool, int frame, int speed, int angle, int x, int y) {
		// A null pool fires nothing, so enemies without this pool can call it freely.
		for (int i = 0; pool != null && i < pool.length; ++i) {
			if (!pool[i].live) {
				pool[i].setOrigin(x, y);
				pool[i].setMotion(angle, 0, speed);
				pool[i].setFrame(frame);
				pool[i].launch();
				return;
			}
		}
	}

	private static void render(Particle[] pool, Graphics g) {
		for (int i = 0; pool != null && i < pool.length; ++i) {
			pool[i].render(g);
		}
	}

	private static void step(Particle[] pool) {
		for (int i = 0; pool != null && i < pool.length; ++i) {
			pool[i].step();
		}
	}
}

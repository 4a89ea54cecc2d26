import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The player's ship: its lives, the level of each weapon type and whether FIRE is held.
 */
final class Hero extends Actor {
	/**
	 * Static, so GameState.reset clears it for every fight.
	 */
	static boolean firing;
	int lives = 3;
	int primaryLevel;
	int singleLevel;
	int secondaryLevel;
	/**
	 * Frames left after a hit in which the hero can't be hit again.
	 */
	int guard;

	Hero(Image image, int width, int height) {
		super(image, width, height);
	}

	/**
	 * The hero blinks while its guard lasts.
	 */
	void draw(Graphics g) {
		// Shown 2 frames, hidden 2 while guard lasts; at guard 0 always shown.
		if (this.guard % 4 < 2) {
			super.draw(g);
		}
	}

	/**
	 * A hit costs a life, then the hero can't be hit for 40 frames.
	 */
	void hit() {
		// Hits during the guard are ignored.
		if (this.guard == 0) {
			--this.lives;
			this.guard = 40;
		}
	}
}

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A particle of a boss pattern, or an enemy's bullet. Launched from its origin, it flies out
 * along its heading, which turns by spin degrees for every 20 pixels flown, until it hits
 * something or has flown 400 pixels, the screen's diagonal.
 */
final class Particle {
	private final Image image;
	private final int size;
	private int frame;
	private int originX;
	private int originY;
	private int angle;
	private int spin;
	private int speed;
	private int distance;
	/**
	 * The centre.
	 */
	private int x;
	private int y;
	boolean live;

	/**
	 * size is the side of the square frames of the image, and of the particle.
	 */
	Particle(Image image, int size) {
		this.image = image;
		this.size = size;
	}

	void launch() {
		this.distance = 0;
		this.live = true;
		// At distance 0 the particle sits on its origin.
		this.place();
	}

	/**
	 * Draws the particle once it has left its origin.
	 */
	void render(Graphics g) {
		// Not drawn in its launch frame, while still at its origin.
		if (this.live && this.distance > 0 && this.image != null) {
			g.drawRegion(this.image, this.frame * this.size, 0, this.size, this.size,
					Sprite.TRANS_NONE, this.x - this.size / 2, this.y - this.size / 2,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	void setOrigin(int x, int y) {
		this.originX = x;
		this.originY = y;
	}

	/**
	 * angle in degrees, 0 to the right and 90 down the screen; speed in pixels a step.
	 */
	void setMotion(int angle, int spin, int speed) {
		this.angle = angle;
		this.spin = spin;
		this.speed = speed;
	}

	void setFrame(int frame) {
		this.frame = frame;
	}

	void step() {
		if (this.live) {
			this.distance += this.speed;
			this.place();
			// At speed 6 a particle lives 67 steps, because 6 * 67 = 402 reaches 400.
			this.live = this.distance < 400;
		}
	}

	/**
	 * A live particle that touches a visible hero, shot or bomb is gone; the hero loses a life.
	 */
	void collide(Actor other) {
		// The particle's box is a size-sided square around its centre; the bounds are strict.
		if (this.live && other.visible && this.x + this.size / 2 > other.x
				&& this.x - this.size / 2 < other.x + other.width && this.y + this.size / 2 > other.y
				&& this.y - this.size / 2 < other.y + other.height) {
			this.live = false;
			if (other instanceof Hero) {
				((Hero) other).hit();
			}
		}
	}

	private void place() {
		// The heading turns by spin degrees per 20 pixels flown: spin 9 at distance 100 adds 45
		// degrees. With spin not 0 the path curves.
		double heading = Math.toRadians(this.angle + this.spin * this.distance / 20.0);
		// The int cast cuts the fraction toward zero.
		this.x = this.originX + (int) (Math.cos(heading) * this.distance);
		this.y = this.originY + (int) (Math.sin(heading) * this.distance);
	}
}

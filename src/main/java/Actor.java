import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A sprite cut from a strip of equal frames laid side by side: its place, size, frame and
 * visibility.
 */
class Actor {
	Image image;
	boolean visible = true;
	int x;
	int y;
	int width;
	int height;
	int frame;

	Actor(Image image, int width, int height) {
		this.image = image;
		this.width = width;
		this.height = height;
	}

	void draw(Graphics g) {
		if (this.visible && this.image != null) {
			// Frames sit side by side, so frame n starts at x = n * width: frame 2 of a
			// 20-pixel-wide strip starts at 40.
			g.drawRegion(this.image, this.frame * this.width, 0, this.width, this.height,
					Sprite.TRANS_NONE, this.x, this.y, Graphics.TOP | Graphics.LEFT);
		}
	}

	void move(int dx, int dy) {
		this.x += dx;
		this.y += dy;
	}

	void setPos(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Steps to the next frame of the strip, and back to the first after the last.
	 */
	void nextFrame() {
		// image must not be null here, unlike in draw. A 100-pixel strip of 20-pixel frames has 5
		// frames, so frame 4 wraps to 0.
		this.frame = (this.frame + 1) % (this.image.getWidth() / this.width);
	}

	/**
	 * True when both are visible and their boxes overlap.
	 */
	boolean overlaps(Actor other) {
		// The comparisons are strict, so boxes that only share an edge do not overlap.
		return this.visible && other.visible && this.x < other.x + other.width
				&& other.x < this.x + this.width && this.y < other.y + other.height
				&& other.y < this.y + this.height;
	}
}

import javax.microedition.lcdui.Image;

/**
 * What an enemy's bullets look like: a strip of square frames of one size.
 */
final class Target {
	private final Image image;
	private final int size;

	Target(Image image, int size) {
		this.image = image;
		this.size = size;
	}

	Particle[] pool(int count) {
		Particle[] bullets = new Particle[count];
		for (int i = 0; i < count; ++i) {
			// Every call makes new particles, so each enemy's pool flies on its own; count 0 gives
			// an empty pool.
			bullets[i] = new Particle(this.image, this.size);
		}
		return bullets;
	}
}

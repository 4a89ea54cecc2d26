/**
 * Integer helpers that CLDC's Math does not have.
 */
final class MathUtil {
	static int abs(int value) {
		// -Integer.MIN_VALUE overflows, so that value comes back negative.
		return value < 0 ? -value : value;
	}

	/**
	 * The whole degree (0 to the right, 90 down the screen) that points closest to (dx, dy).
	 */
	static int angle(int dx, int dy) {
		int best = 0;
		double most = -Double.MAX_VALUE;
		// Keeps the degree with the largest projection; ties keep the lower degree, so (0, 0)
		// gives 0 and (0, 5) gives 90.
		for (int degree = 0; degree < 360; ++degree) {
			double radians = Math.toRadians(degree);
			double along = Math.cos(radians) * dx + Math.sin(radians) * dy;
			if (along > most) {
				most = along;
				best = degree;
			}
		}
		return best;
	}
}

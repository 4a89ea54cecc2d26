/**
 * A stage's starting values, read from its entry of GameState.stageData ("enemies,scroll
 * speed"). GameState takes them over when a fight starts, and again once the boss-death
 * sequence has loaded a checkpoint and set loaded.
 */
final class Checkpoint {
	String source;
	boolean loaded;
	int enemyCount;
	int scrollSpeed;

	void load() {
		// source needs a number on each side of its first comma: "15,2" gives 15 enemies and
		// scroll speed 2.
		int comma = this.source.indexOf(',');
		this.enemyCount = Integer.parseInt(this.source.substring(0, comma));
		this.scrollSpeed = Integer.parseInt(this.source.substring(comma + 1));
	}
}

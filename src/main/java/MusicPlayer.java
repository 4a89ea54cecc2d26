import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one MIDI resource. What the host's sound throws is caught, so a machine without sound
 * runs the game silently. Nothing plays while music is switched off.
 */
final class MusicPlayer {
	/**
	 * The player that started last; GameView stops it when the MIDlet is paused or ends.
	 */
	static MusicPlayer current;
	private Player player;

	void load(String path) {
		try {
			// Any failure, a missing resource included, leaves player null, and later calls then
			// do nothing.
			this.player = Manager.createPlayer(MusicPlayer.class.getResourceAsStream(path),
					"audio/midi");
			this.player.realize();
		} catch (Exception ex) {
			this.player = null;
		}
	}

	void setLoopCount(int count) {
		if (this.player != null) {
			try {
				this.player.setLoopCount(count);
			} catch (Exception ex) {
			}
		}
	}

	void play() {
		// current changes only when start succeeds.
		if (this.player != null && GameUtil.musicOn && this.player.getState() != Player.STARTED) {
			try {
				this.player.start();
				current = this;
			} catch (Exception ex) {
			}
		}
	}

	void play(int loops) {
		this.setLoopCount(loops);
		this.play();
	}

	/**
	 * Stops and rewinds, so the next play starts the piece from its beginning.
	 */
	void stop() {
		if (this.player != null && this.player.getState() == Player.STARTED) {
			try {
				this.player.stop();
				this.player.setMediaTime(0);
			} catch (Exception ex) {
			}
		}
	}

	void close() {
		if (this.player != null) {
			this.player.close();
			// null afterwards, so later calls, and a second close, do nothing.
			this.player = null;
		}
	}
}

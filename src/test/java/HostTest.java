import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a display, as the README's headless start does,
 * then stops its loop and drives it frame by frame with the host's key codes.
 */
abstract class HostTest {
	/**
	 * KEY_1 is 49, the character code of '1'.
	 */
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4,
			FIRE = -5, KEY_1 = 49;
	static GameMIDlet midlet;
	static GameView canvas;

	@BeforeClass
	public static void startHost() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "GameMIDlet"});
		// The MIDlet starts on another thread; the menu marks the end of its startup.
		while (GameMIDlet.instance == null || GameMIDlet.instance.canvas.menu == null) {
			Thread.sleep(20);
		}
		midlet = GameMIDlet.instance;
		canvas = midlet.canvas;
	}

	/**
	 * Every test begins with no record store, at the music prompt.
	 */
	@Before
	public void begin() {
		try {
			// A store that does not exist throws, which is ignored.
			RecordStore.deleteRecordStore("score");
		} catch (RecordStoreException ex) {
		}
		restart();
	}

	/**
	 * Starts the MIDlet again from the music prompt, as startApp does.
	 */
	static void restart() {
		// Pausing first stops any running loop; the second pause leaves startApp's fresh state to
		// be driven by frames alone.
		midlet.pauseApp();
		midlet.startApp();
		midlet.pauseApp();
		frames(1);
	}

	static void frames(int count) {
		for (int i = 0; i < count; ++i) {
			canvas.tick();
		}
	}

	static void press(int key) {
		canvas.keyPressed(key);
		canvas.keyReleased(key);
		frames(1);
	}

	/**
	 * From the music prompt, music off, to the main menu once its intro has run.
	 */
	static void toMenu() {
		press(SOFT_RIGHT);
		frames(40);
	}

	/**
	 * From the main menu through the caption and the fade into the game.
	 */
	static void startFromMenu() {
		while (canvas.menu.selectedItem != 0) {
			press(LEFT);
		}
		press(FIRE);
		while (canvas.scene != 2) {
			press(FIRE);
		}
	}

	/**
	 * Frames until the fight's tick (1 in the frame the intro ends).
	 */
	static void toTick(int tick) {
		// A tick already passed gives a negative count, and then no frame runs.
		frames(tick - canvas.game.counters[0]);
	}

	/**
	 * Ends the first fight at once: its boss falls, and the result shows.
	 */
	static void winFirstFight() throws Exception {
		((Shot) field(field(canvas.game, "stage2"), "boss")).hp = 0;
		while (canvas.game.phase != 2) {
			frames(1);
		}
	}

	/**
	 * From the music prompt through a new game and its first fight to the send screen.
	 */
	static void toSendScreen() throws Exception {
		toMenu();
		startFromMenu();
		frames(1);
		winFirstFight();
		press(FIRE);
		frames(8);
		assertEquals(5, canvas.menu.state);
	}

	static int sendStatus() throws Exception {
		return ((Byte) field(canvas.menu, "sendStatus")).intValue();
	}

	/**
	 * Waits for the send thread to report an outcome.
	 */
	static int sendOutcome() throws Exception {
		// Waits up to 100 * 20 ms = 2 s; below 27 there is no outcome yet, and the last status is
		// returned even then.
		for (int i = 0; i < 100 && sendStatus() < 27; ++i) {
			Thread.sleep(20);
		}
		return sendStatus();
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared in the owner's own class, not inherited
		// ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}

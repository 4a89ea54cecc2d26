import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator without a display, as the README's headless start does,
 * then stops its loop and drives it frame by frame with the host's key codes.
 */
abstract class HostTest {
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4,
			FIRE = -5, KEY_1 = 49;
	static GameMIDlet midlet;
	static GameView canvas;

	@BeforeClass
	public static void startHost() throws Exception {
		Headless.main(new String[] {"--usesystemclassloader", "GameMIDlet"});
		while (GameMIDlet.instance == null || GameMIDlet.instance.canvas.menu == null) {
			Thread.sleep(20);
		}
		midlet = GameMIDlet.instance;
		canvas = midlet.canvas;
	}

	/**
	 * Every test begins at the music prompt, as startApp leaves it.
	 */
	@Before
	public void restart() {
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

	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}

/*
 * Runs the title flow through the menu states: 0 music prompt, 1 loading, 2 main menu, 3 caption,
 * 4 fade, then scene 2 with the game. It also checks the settings, help and about overlays, and
 * what pausing and restarting do to the frame loop.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/**
 * The title flow: the music prompt, loading, the main menu and its overlays, the caption and
 * pausing.
 */
public class MenuTest extends HostTest {
	@Test
	public void startAsksForMusicThenLoadsTheMenu() {
		assertEquals(1, canvas.scene);
		assertEquals(0, canvas.menu.state);
		// The left soft key turns music on and starts loading; six frames reach the main menu.
		press(SOFT_LEFT);
		assertTrue(GameUtil.musicOn);
		assertEquals(1, canvas.menu.state);
		frames(6);
		assertEquals(2, canvas.menu.state);
		press(RIGHT);
		assertEquals("the intro runs before the menu takes keys", 0, canvas.menu.selectedItem);
		// After 25 more frames the intro has run, and RIGHT moves the selection.
		frames(25);
		press(RIGHT);
		assertEquals(1, canvas.menu.selectedItem);
	}

	@Test
	public void leftAndRightStepThroughTheSixItemsAndWrap() {
		toMenu();
		assertFalse(GameUtil.musicOn);
		// The items run 0 to 5 and wrap both ways.
		press(LEFT);
		assertEquals(5, canvas.menu.selectedItem);
		press(RIGHT);
		assertEquals(0, canvas.menu.selectedItem);
		for (int i = 1; i <= 5; ++i) {
			press(RIGHT);
			assertEquals(i, canvas.menu.selectedItem);
		}
	}

	@Test
	public void settingsToggleTheMusicAndCloseWithTheRightSoftKey() {
		toMenu();
		press(RIGHT);
		press(FIRE);
		assertTrue(canvas.menu.showSettings);
		press(FIRE);
		assertTrue(GameUtil.musicOn);
		press(FIRE);
		assertFalse(GameUtil.musicOn);
		press(LEFT);
		assertEquals("keys don't move the menu behind the overlay", 1, canvas.menu.selectedItem);
		press(SOFT_RIGHT);
		assertFalse(canvas.menu.showSettings);
	}

	@Test
	public void helpAndAboutShowTheirLinesFromAboutTxt() throws Exception {
		toMenu();
		// Item 2 opens help; after it closes the selection is still 2, so two more RIGHTs reach
		// about at item 4.
		press(RIGHT);
		press(RIGHT);
		press(FIRE);
		assertTrue(canvas.menu.showHelp);
		assertTrue(Arrays.asList((String[]) field(canvas.menu, "helpLines")).contains("确定键射击，1键投放炸弹。"));
		press(SOFT_RIGHT);
		assertFalse(canvas.menu.showHelp);
		press(RIGHT);
		press(RIGHT);
		press(FIRE);
		assertTrue(canvas.menu.showAbout);
		assertTrue(Arrays.asList((String[]) field(canvas.menu, "aboutLines")).contains("屏幕 240 x 320。"));
		press(SOFT_RIGHT);
		assertFalse(canvas.menu.showAbout);
	}

	@Test
	public void startScrollsTheCaptionThenFadesIntoTheGame() throws Exception {
		toMenu();
		press(FIRE);
		assertEquals(3, canvas.menu.state);
		// captionY falls by one a frame: 10 frames take it from y to y - 10.
		int y = (Integer) field(canvas.menu, "captionY");
		frames(10);
		assertEquals(y - 10, ((Integer) field(canvas.menu, "captionY")).intValue());
		press(LEFT);
		assertEquals("no key goes on before the caption has passed", 3, canvas.menu.state);
		press(FIRE);
		y = (Integer) field(canvas.menu, "captionY");
		frames(10);
		// After FIRE it falls five a frame, 50 in 10 frames.
		assertEquals("FIRE scrolls faster", y - 50, ((Integer) field(canvas.menu, "captionY")).intValue());
		// 200 frames let the caption pass; then any key starts the fade, state 4, and 26 frames
		// reach scene 2, which creates the game a frame later.
		frames(200);
		press(LEFT);
		assertEquals(4, canvas.menu.state);
		frames(26);
		assertEquals(2, canvas.scene);
		frames(1);
		assertNotNull(canvas.game);
	}

	@Test
	public void pauseStopsTheLoopAndStartBeginsAtTheMusicPrompt() throws Exception {
		toMenu();
		midlet.startApp();
		// startApp starts the loop thread, and the sleeps give it time to run or, while paused, to
		// show that it doesn't.
		Thread.sleep(300);
		midlet.pauseApp();
		assertNull(field(canvas, "thread"));
		MenuScreen menu = canvas.menu;
		Thread.sleep(300);
		assertEquals("no frame runs while paused", menu, canvas.menu);
		midlet.startApp();
		Thread.sleep(300);
		assertEquals(0, canvas.menu.state);
		// Starting again builds a new menu screen at the music prompt.
		assertNotSame(menu, canvas.menu);
	}
}

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's canvas and frame loop. Scene 1 runs the title flow (MenuScreen), scene 2 the fights
 * (GameState). Each frame is drawn into an off-screen image that paint shows, so the game also
 * runs on a host that never paints.
 */
public final class GameView extends Canvas implements Runnable {
	int scene;
	/**
	 * 0 asks the next frame to start over from the music prompt; 1 once it has.
	 */
	int state;
	/**
	 * While 1 the loop runs no frames.
	 */
	int paused;
	int weaponType;
	int credits;
	MenuScreen menu;
	GameState game;
	/**
	 * 5 while the send screen waits for the menu to load again.
	 */
	private int menuTarget;
	private Thread thread;
	/**
	 * Always 240 by 320, whatever the screen's size.
	 */
	private final Image buffer = Image.createImage(GameUtil.screenWidth, GameUtil.screenHeight);

	GameView() {
		this.setFullScreenMode(true);
	}

	void startGame() {
		// Only one loop thread runs at a time.
		if (this.thread == null) {
			this.thread = new Thread(this);
			this.thread.start();
		}
	}

	/**
	 * Stops the loop, waiting for its last frame, and the music.
	 */
	void pauseGame() {
		Thread loop = this.thread;
		this.stopGame();
		this.paused = 1;
		// The loop thread would wait on itself, so it does not join. Others wait at most one
		// second.
		if (loop != null && loop != Thread.currentThread()) {
			try {
				loop.join(1000);
			} catch (InterruptedException ex) {
			}
		}
	}

	void stopGame() {
		// Clearing thread ends run's loop after its current frame.
		this.thread = null;
		if (MusicPlayer.current != null) {
			MusicPlayer.current.close();
		}
	}

	public void run() {
		// A later startGame starts a fresh thread, and this one then exits.
		while (this.thread == Thread.currentThread()) {
			long start = System.currentTimeMillis();
			if (this.paused == 0) {
				this.tick();
				this.repaint();
			}
			try {
				// Sleeps out the rest of the frame, at least 1 ms: a 30 ms frame with delay 50
				// sleeps 20, a 70 ms frame sleeps 1.
				Thread.sleep(Math.max(1, GameUtil.frameDelay - (System.currentTimeMillis() - start)));
			} catch (InterruptedException ex) {
			}
		}
	}

	/**
	 * One frame: updates the current scene and draws it into the off-screen image.
	 */
	synchronized void tick() {
		Graphics g = this.buffer.getGraphics();
		if (this.state == 0) {
			this.menu = new MenuScreen();
			this.menu.loadPromptImages();
			this.scene = 1;
			this.game = null;
			this.state = 1;
		}
		if (this.scene == 1) {
			this.menu.update();
			// Once the new menu reaches state 2, it is switched to the send screen. menuTarget is
			// cleared so this happens once.
			if (this.menuTarget == 5 && this.menu.state == 2) {
				this.menu.state = 5;
				this.menuTarget = 0;
			}
			this.menu.paint(g);
			if (this.scene == 2) {
				// the fade has ended: the menu's images are not needed during the game
				this.menu.releaseImages();
			}
		} else {
			// after the send screen the paid game goes on with the next fight; otherwise the
			// menu's start item begins a new game
			if (this.game == null || this.game.atPaywall && !GameUtil.sendSuccess) {
				this.game = new GameState();
			}
			this.game.frame(g);
		}
	}

	/**
	 * Back to the title flow: the menu loads again, then shows state target (2, the main menu, or
	 * 5, the send screen, which a new MenuScreen shows from its first phase).
	 */
	void showMenu(int target) {
		if (target == 5) {
			this.menu = new MenuScreen();
		}
		this.menu.state = 1;
		this.menuTarget = target;
		this.scene = 1;
		// Only the main menu drops the game; the send screen keeps it for its atPaywall.
		if (target == 2) {
			this.game = null;
		}
	}

	protected void paint(Graphics g) {
		g.drawImage(this.buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The soft keys go on as their codes, other keys as their game actions.
	 */
	private int key(int keyCode) {
		// The soft key codes are negative and the game actions positive, so the two never clash.
		if (keyCode == KeyMap.SOFT_LEFT || keyCode == KeyMap.SOFT_RIGHT) {
			return keyCode;
		}
		return this.getGameAction(keyCode);
	}

	protected synchronized void keyPressed(int keyCode) {
		if (this.scene == 1) {
			this.menu.keyPressed(this.key(keyCode));
		} else if (this.scene == 2 && this.game != null) {
			this.game.keyPressed(this.key(keyCode));
		}
	}

	protected synchronized void keyReleased(int keyCode) {
		if (this.scene == 2 && this.game != null) {
			this.game.keyReleased(this.key(keyCode));
		}
	}
}

/*
 * MIDlet entry point around the GameView it creates: the constructor publishes itself in the
 * static instance, startApp starts the game with state and paused reset to 0 and shows the canvas,
 * pauseApp pauses it, and destroyApp stops it, sets frame delay 2, drops it and exits.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public final class GameMIDlet
 extends MIDlet {
	public static GameMIDlet instance;
	private Display display;
	public GameView canvas;
	public GameMIDlet() {
		instance = this;
		this.display = Display.getDisplay(this);
		this.canvas = new GameView();
	}
	protected final void startApp() {
		if (this.canvas != null) {
			this.canvas.startGame();
			this.canvas.state = 0;
			this.canvas.paused = 0;
			this.display.setCurrent(this.canvas);
		}
	}
	protected final void pauseApp() {
		if (this.canvas != null) {
			this.canvas.pauseGame();
		}
	}
	protected final void destroyApp(boolean unconditional) throws MIDletStateChangeException {
		if (this.canvas != null) {
			this.canvas.stopGame();
			GameUtil.setFrameDelay(2);
			this.canvas = null;
		}
		this.notifyDestroyed();
	}
}

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared settings and helpers: the screen size the game draws for, the frame delay of the loop,
 * the player's choices and flags, and image, text and number drawing.
 */
final class GameUtil {
	static final int screenWidth = 240;
	static final int screenHeight = 320;
	/**
	 * The same font is used for line breaking and drawing, so the measured widths match.
	 */
	static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	/**
	 * Milliseconds from the start of one frame of GameView's loop to the start of the next.
	 */
	static int frameDelay = 50;
	static boolean musicOn;
	/**
	 * Set once the SMS that pays for the rest of the game has been sent; ScoreBoard keeps it.
	 */
	static boolean sendSuccess;
	static int requestCount;
	/**
	 * itemFlags[k] is true while item k is on the screen.
	 */
	static boolean[] itemFlags = new boolean[3];
	static boolean[] stageCleared = new boolean[4];

	static void setFrameDelay(int delay) {
		frameDelay = delay;
	}

	/**
	 * Returns null when the resource can't be read; the stages test for that.
	 */
	static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException ex) {
			return null;
		}
	}

	static String readText(String path) {
		StringBuffer text = new StringBuffer();
		try {
			// Read char by char as UTF-8. An IOException ends the read and keeps the text so far.
			InputStreamReader reader = new InputStreamReader(GameUtil.class.getResourceAsStream(path),
					"UTF-8");
			for (int c = reader.read(); c != -1; c = reader.read()) {
				text.append((char) c);
			}
			reader.close();
		} catch (IOException ex) {
		}
		return text.toString();
	}

	/**
	 * The text between the first start marker and the end marker after it.
	 */
	static String substringBetween(String text, String start, String end) {
		// end is searched after the start marker, so both markers may be the same string.
		int from = text.indexOf(start) + start.length();
		return text.substring(from, text.indexOf(end, from));
	}

	/**
	 * Splits the text at each separator and breaks every line that is wider than width in the
	 * game's font before the character that would pass it.
	 */
	static String[] splitLines(String text, String separator, int width) {
		Vector lines = new Vector();
		int from = 0;
		// With <=, a text ending in the separator gives a last empty line, and an empty text gives
		// one empty line.
		while (from <= text.length()) {
			int to = text.indexOf(separator, from);
			if (to < 0) {
				to = text.length();
			}
			String line = text.substring(from, to);
			while (font.stringWidth(line) > width) {
				int end = line.length() - 1;
				// end never goes below 1, so each piece holds at least one character, even one
				// wider than width, and the loop ends.
				while (end > 1 && font.stringWidth(line.substring(0, end)) > width) {
					--end;
				}
				lines.addElement(line.substring(0, end));
				line = line.substring(end);
			}
			lines.addElement(line);
			from = to + separator.length();
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * Draws the decimal digits of value from left to right, step pixels apart.
	 */
	static void drawNumber(Graphics g, int value, int x, int y, Image[] digits, int step, int anchor) {
		String text = String.valueOf(value);
		for (int i = 0; i < text.length(); ++i) {
			// value must not be negative: the index is each character minus '0', for digits[0] to
			// digits[9].
			g.drawImage(digits[text.charAt(i) - '0'], x + i * step, y, anchor);
		}
	}

	static void drawOutlinedString(Graphics g, String text, int x, int y, int colour, int outline,
			int anchor) {
		// The outline colour goes at four one-pixel offsets first, then the text on top.
		g.setColor(outline);
		g.drawString(text, x - 1, y, anchor);
		g.drawString(text, x + 1, y, anchor);
		g.drawString(text, x, y - 1, anchor);
		g.drawString(text, x, y + 1, anchor);
		g.setColor(colour);
		g.drawString(text, x, y, anchor);
	}
}

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * The sixth menu item ends the MIDlet (a class of its own: nothing runs after it).
 */
public class ExitTest extends HostTest {
	@Test
	public void exitItemEndsTheMidlet() throws Exception {
		toMenu();
		press(LEFT);
		// LEFT from the first item wraps to the last, index 5.
		assertEquals(5, canvas.menu.selectedItem);
		canvas.keyPressed(FIRE);
		// Both the canvas link and the loop thread are cleared.
		assertNull(midlet.canvas);
		assertNull(field(canvas, "thread"));
	}
}

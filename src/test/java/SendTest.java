/*
 * Drives the send screen through the outcomes SendTask reports, with delivery on MicroEmulator's
 * SMS connection switched by setDelivering.
 */
import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

/**
 * The send screen after the first fight: the SMS that pays for the rest of the game.
 */
public class SendTest extends HostTest {
	@After
	public void unpaid() {
		// Delivery goes back off after each case, so the next one starts unpaid.
		org.microemu.cldc.sms.Connection.setDelivering(false);
	}

	@Test
	public void anUnpaidSendFailsAndTheRightSoftKeyGoesBackToTheMenu() throws Exception {
		toSendScreen();
		press(SOFT_LEFT);
		// Without delivery the send ends in 27, and the paid flag stays false.
		assertEquals(27, sendOutcome());
		assertFalse(GameUtil.sendSuccess);
		press(SOFT_RIGHT);
		assertEquals(2, canvas.menu.state);
		startFromMenu();
		frames(1);
		assertEquals("an unpaid game starts over at the first fight", 1, canvas.game.stageIndex);
	}

	@Test
	public void theRightSoftKeyBeforeSendingGoesBackToTheMenu() throws Exception {
		toSendScreen();
		press(SOFT_RIGHT);
		assertEquals(2, canvas.menu.state);
		assertEquals("nothing was sent", 0, sendStatus());
	}

	@Test
	public void twelveRequestsUsedEndASendInStatus28() throws Exception {
		toSendScreen();
		// With 12 requests used, the outcome is 28 even though delivery is on.
		GameUtil.requestCount = 12;
		org.microemu.cldc.sms.Connection.setDelivering(true);
		press(SOFT_LEFT);
		assertEquals(28, sendOutcome());
		assertFalse(GameUtil.sendSuccess);
	}

	@Test
	public void aDeliveredSendUnlocksTheGameAndIsSaved() throws Exception {
		toSendScreen();
		org.microemu.cldc.sms.Connection.setDelivering(true);
		press(SOFT_LEFT);
		assertEquals(30, sendOutcome());
		// After 30, SOFT_RIGHT goes on to the caption, state 3.
		press(SOFT_RIGHT);
		assertEquals(3, canvas.menu.state);
		assertTrue(GameUtil.sendSuccess);
		GameUtil.sendSuccess = false;
		// The flag comes back from the store, so the send saved it.
		ScoreBoard.load();
		assertTrue(GameUtil.sendSuccess);
	}
}

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Sends the SMS, holding the high score, that pays for the rest of the game. The sender created
 * last is the one that LoadTask.getRequest hands out.
 */
final class ScoreSender {
	static ScoreSender current;
	private static final String ADDRESS = "sms://5550100";

	ScoreSender() {
		// Each new sender becomes the one getRequest hands out.
		current = this;
	}

	/**
	 * Returns the send screen's status: 30 sent, 29 refused by the user (the host's
	 * SecurityException), 27 failed.
	 */
	int execute() {
		MessageConnection connection = null;
		try {
			connection = (MessageConnection) Connector.open(ADDRESS);
			TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
			// The payload is the high score as decimal text.
			message.setPayloadText(String.valueOf(ScoreBoard.highScore));
			connection.send(message);
			return 30;
		} catch (SecurityException ex) {
			return 29;
		} catch (Exception ex) {
			return 27;
		} finally {
			// Closed whether the send worked or not. A close error is ignored and does not change
			// the status.
			if (connection != null) {
				try {
					connection.close();
				} catch (IOException ex) {
				}
			}
		}
	}
}

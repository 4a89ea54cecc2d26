package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Billing stand-in: the class MicroEmulator opens for "sms://" addresses. The SMS is the game's
 * purchase and no operator is reachable here, so send refuses every message as unpaid; only a
 * test's own call to setDelivering(true) lets it deliver.
 */
public class Connection implements ConnectionImplementation, MessageConnection {
	private static boolean delivering;
	private boolean closed;

	public static void setDelivering(boolean on) {
		delivering = on;
	}

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		return new Connection();
	}

	/**
	 * Any type gives a text message here; JSR 120 rejects unknown types.
	 */
	public Message newMessage(String type) {
		return new Text();
	}

	public void send(Message message) throws IOException {
		if (this.closed) {
			throw new IOException("closed");
		}
		if (!delivering) {
			throw new IOException("not paid");
		}
	}

	public void close() {
		this.closed = true;
	}

	private static final class Text implements TextMessage {
		private String payload;

		public void setPayloadText(String text) {
			this.payload = text;
		}
	}
}

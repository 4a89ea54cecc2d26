package javax.wireless.messaging;

/**
 * Stand-in for the JSR 120 (Wireless Messaging) type, which no registry serves: a text message.
 */
public interface TextMessage extends Message {
	void setPayloadText(String text);
}

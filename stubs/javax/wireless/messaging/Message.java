package javax.wireless.messaging;

/**
 * Stand-in for the JSR 120 (Wireless Messaging) type, which no registry serves: a message that a
 * MessageConnection sends.
 */
public interface Message {
}

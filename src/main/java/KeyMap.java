/**
 * The host's key codes for the soft keys (MicroEmulator's SOFT1 and SOFT2, F1 and F2 on a PC).
 */
final class KeyMap {
	/**
	 * Negative, so never equal to a Canvas game action.
	 */
	static final int SOFT_LEFT = -6;
	static final int SOFT_RIGHT = -7;
}

package zalmeno.desktop;

/**
 * Stand-in of the desktop toolkit's event, which cannot be had: its type and, for a key, the key
 * code as the host sends it ("27" for Escape).
 */
public class Event {

	private final String	type;

	private final String	keyCode;

	public Event(final String type, final String keyCode) {
		this.type = type;
		this.keyCode = keyCode;
	}

	public String getType() {
		return type;
	}

	public String getKeyCode() {
		return keyCode;
	}
}

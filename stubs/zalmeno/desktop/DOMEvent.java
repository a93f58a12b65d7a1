package zalmeno.desktop;

/**
 * Stand-in of the desktop toolkit's event types, which cannot be had.
 */
public enum DOMEvent {
	MOUSEENTER("mouseenter"), MOUSELEAVE("mouseleave");

	private final String	type;

	DOMEvent(final String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}

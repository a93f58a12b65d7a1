package zalmeno.desktop.dom;

import zalmeno.desktop.Event;
import zalmeno.desktop.Listener;
import zalmeno.desktop.View;

/**
 * Stand-in of the desktop toolkit's text input, which cannot be had. The user's edit arrives as
 * setText followed by a change event.
 */
public class TextInput extends DOMElement {

	public TextInput(final String id, final DOMElement parent, final View view) {
		super(id, "input", parent, view);
		setAttribute("type", "text");
		setText("");
	}

	public void setText(final String text) {
		setAttribute("value", text);
	}

	public String getText() {
		return getAttribute("value");
	}

	public void onChange(final Listener<Event> listener) {
		addListener("change", listener);
	}
}

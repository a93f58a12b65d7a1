package zalmeno.desktop.dom;

import zalmeno.desktop.View;

import java.util.function.Supplier;

/**
 * Stand-in of the desktop toolkit's button, which cannot be had. It shows the text its supplier
 * gives when it is made.
 */
public class Button extends DOMElement {

	public Button(final String id, final DOMElement parent, final View view, final Supplier<String> text) {
		super(id, "button", parent, view);
		setTextContent(text.get());
	}
}

package zalmeno.desktop.dom;

import zalmeno.desktop.View;

import java.util.function.Supplier;

/**
 * Stand-in of the desktop toolkit's paragraph, which cannot be had. It shows the text its
 * supplier gives when it is made.
 */
public class Paragraph extends DOMElement {

	public Paragraph(final String id, final DOMElement parent, final View view) {
		super(id, "p", parent, view);
	}

	public Paragraph(final String id, final DOMElement parent, final View view, final Supplier<String> text) {
		this(id, parent, view);
		setTextContent(text.get());
	}
}

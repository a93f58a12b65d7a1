package zalmeno.desktop.dom;

import zalmeno.desktop.View;

/**
 * Stand-in of the desktop toolkit's span, which cannot be had.
 */
public class SpanContainer extends DOMElement {

	public SpanContainer(final String id, final DOMElement parent, final View view) {
		super(id, "span", parent, view);
	}
}

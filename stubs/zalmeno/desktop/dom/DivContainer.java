package zalmeno.desktop.dom;

import zalmeno.desktop.View;

/**
 * Stand-in of the desktop toolkit's div, which cannot be had. The parent may be given by id.
 */
public class DivContainer extends DOMElement {

	public DivContainer(final String id, final DOMElement parent, final View view) {
		super(id, "div", parent, view);
	}

	public DivContainer(final String id, final String parentId, final View view) {
		this(id, view.getElementById(parentId), view);
	}
}

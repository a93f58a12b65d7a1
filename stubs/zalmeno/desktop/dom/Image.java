package zalmeno.desktop.dom;

import zalmeno.desktop.View;

/**
 * Stand-in of the desktop toolkit's image, which cannot be had.
 */
public class Image extends DOMElement {

	public Image(final String id, final DOMElement parent, final View view) {
		super(id, "img", parent, view);
	}

	public void setSource(final String source) {
		setAttribute("src", source);
	}

	public String getSource() {
		return getAttribute("src");
	}
}

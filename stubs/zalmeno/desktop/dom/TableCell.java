package zalmeno.desktop.dom;

import zalmeno.desktop.View;

/**
 * Stand-in of the desktop toolkit's table cell, which cannot be had. It keeps its data and shows
 * the data's HTML.
 */
public class TableCell<T extends HTMLBlock> extends DOMElement {

	private T	data;

	public TableCell(final String id, final String tag, final DOMElement parent, final View view, final T data) {
		super(id, tag, parent, view);
		setData(data);
	}

	public T getData() {
		return data;
	}

	public void setData(final T data) {
		this.data = data;
		setInnerHTML(data.getHtml());
	}
}

package zalmeno.desktop.dom;

import zalmeno.desktop.View;

/**
 * Stand-in of the desktop toolkit's table head cell, which cannot be had.
 */
@SuppressWarnings("rawtypes")
public class TableHeadCell extends TableCell {

	@SuppressWarnings("unchecked")
	public TableHeadCell(final String id, final DOMElement parent, final View view, final HTMLBlock data) {
		super(id, "th", parent, view, data);
	}
}

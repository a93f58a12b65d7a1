package zalmeno.desktop.dom;

import zalmeno.desktop.View;

/**
 * Stand-in of the desktop toolkit's table body cell, which cannot be had. It extends the raw
 * TableCell, since its callers keep cells of their own private data types.
 */
@SuppressWarnings("rawtypes")
public class TableBodyCell extends TableCell {

	@SuppressWarnings("unchecked")
	public TableBodyCell(final String id, final DOMElement parent, final View view, final HTMLBlock data) {
		super(id, "td", parent, view, data);
	}
}

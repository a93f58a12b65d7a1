package zalmeno.desktop.dom;

import zalmeno.desktop.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the desktop toolkit's table row, which cannot be had. It keeps its cells.
 */
public class TableRow extends DOMElement {

	private final List<TableCell<?>>	cells	= new ArrayList<>();

	public TableRow(final String id, final DOMElement parent, final View view) {
		super(id, "tr", parent, view);
	}

	public void addCell(final TableCell<?> cell) {
		cells.add(cell);
	}

	public List<TableCell<?>> getCells() {
		return cells;
	}
}

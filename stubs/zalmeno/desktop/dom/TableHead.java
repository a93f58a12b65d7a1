package zalmeno.desktop.dom;

import zalmeno.desktop.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the desktop toolkit's table head, which cannot be had. It keeps its rows.
 */
public class TableHead extends DOMElement {

	private final List<TableRow>	rows	= new ArrayList<>();

	public TableHead(final String id, final DOMElement parent, final View view) {
		super(id, "thead", parent, view);
	}

	public void addRow(final TableRow row) {
		rows.add(row);
	}
}

package zalmeno.desktop.dom;

import zalmeno.desktop.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the desktop toolkit's table body, which cannot be had. It keeps its rows.
 */
public class TableBody extends DOMElement {

	private final List<TableRow>	rows	= new ArrayList<>();

	public TableBody(final String id, final DOMElement parent, final View view) {
		super(id, "tbody", parent, view);
	}

	public void addRow(final TableRow row) {
		rows.add(row);
	}

	public List<TableRow> getRows() {
		return rows;
	}
}

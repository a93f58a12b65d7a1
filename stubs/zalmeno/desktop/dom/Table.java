package zalmeno.desktop.dom;

import zalmeno.desktop.View;

/**
 * Stand-in of the desktop toolkit's table, which cannot be had. It keeps its head and body.
 */
public class Table extends DOMElement {

	private TableHead	head;

	private TableBody	body;

	public Table(final String id, final DOMElement parent, final View view) {
		super(id, "table", parent, view);
	}

	public void setHead(final TableHead head) {
		this.head = head;
	}

	public void setBody(final TableBody body) {
		this.body = body;
	}

	public TableBody getBody() {
		return body;
	}
}

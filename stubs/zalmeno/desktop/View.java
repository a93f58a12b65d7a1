package zalmeno.desktop;

import zalmeno.desktop.dom.DOMElement;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Stand-in of the desktop toolkit's view, a page hosted in a browser, which cannot be had. It
 * keeps the element tree under its body, finds elements by id, delivers a user's event to an
 * element's Java listeners as the host does, and renders the tree as HTML markup.
 */
public class View {

	private final DOMElement	body		= new DOMElement("body", "body", null, this);

	private DOMElement			focused;

	private boolean				minimized;

	public DOMElement getBody() {
		return body;
	}

	/**
	 * The first element with this id in document order, or null when none is on the page.
	 */
	public DOMElement getElementById(final String id) {
		final Deque<DOMElement> pending = new ArrayDeque<>();
		pending.push(body);
		while (!pending.isEmpty()) {
			final DOMElement element = pending.pop();
			if (element.getId().equals(id)) {
				return element;
			}
			for (int i = element.getChildren().size() - 1; i >= 0; i--) {
				pending.push(element.getChildren().get(i));
			}
		}
		return null;
	}

	/**
	 * Delivers one event of a type to the element with that id, as a user's click or key would
	 * arrive. An element that is not on the page or not shown receives nothing; returns whether it
	 * was delivered.
	 */
	public boolean deliver(final String id, final String type, final String keyCode) {
		final DOMElement element = getElementById(id);
		if (element == null || !element.isShown()) {
			return false;
		}
		element.dispatch(new Event(type, keyCode));
		return true;
	}

	/**
	 * The stand-in renders on demand, so buffering, nested or not, changes nothing.
	 */
	public void startBuffering() {
	}

	public void stopBuffering() {
	}

	public void setFocused(final DOMElement element) {
		focused = element;
	}

	public DOMElement getFocused() {
		return focused;
	}

	public void minimize() {
		minimized = true;
	}

	public boolean isMinimized() {
		return minimized;
	}

	/**
	 * The body's markup, followed by a script that attaches the elements' script listeners and
	 * gives the focus back to the focused element.
	 */
	public String render() {
		final StringBuilder html = new StringBuilder(body.toHtml()).append("\n<script>\n");
		body.appendScripts(html);
		if (focused != null && getElementById(focused.getId()) == focused) {
			html.append("document.getElementById(\"").append(focused.getId()).append("\").focus();\n");
		}
		return html.append("</script>\n").toString();
	}
}

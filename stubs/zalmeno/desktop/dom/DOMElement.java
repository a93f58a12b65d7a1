package zalmeno.desktop.dom;

import zalmeno.desktop.DOMEvent;
import zalmeno.desktop.Event;
import zalmeno.desktop.Listener;
import zalmeno.desktop.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Stand-in of the desktop toolkit's DOM element, which cannot be had. It keeps its id, tag,
 * classes, styles, attributes, inner HTML, children and listeners; a new element is appended to
 * the parent it is given.
 */
public class DOMElement {

	private final String							id;

	private final String							tag;

	private final View								view;

	private DOMElement								parent;

	private final List<DOMElement>					children		= new ArrayList<>();

	private final Set<String>						classes			= new LinkedHashSet<>();

	private final Map<String, String>				styles			= new LinkedHashMap<>();

	private final Map<String, String>				attributes		= new LinkedHashMap<>();

	private String									innerHtml		= "";

	private final Map<String, List<Listener<Event>>>	listeners		= new LinkedHashMap<>();

	private final List<String>						scriptListeners	= new ArrayList<>();

	public DOMElement(final String id, final String tag, final DOMElement parent, final View view) {
		this.id = id;
		this.tag = tag;
		this.view = view;
		if (parent != null) {
			parent.appendChild(this);
		}
	}

	public String getId() {
		return id;
	}

	public DOMElement getParent() {
		return parent;
	}

	public List<DOMElement> getChildren() {
		return children;
	}

	public void addClass(final String className) {
		classes.add(className);
	}

	public void removeClass(final String className) {
		classes.remove(className);
	}

	public boolean hasClass(final String className) {
		return classes.contains(className);
	}

	/**
	 * Takes the script name of a style (paddingLeft) and keeps it as CSS (padding-left).
	 */
	public void setStyle(final String name, final String value) {
		styles.put(name.replaceAll("([A-Z])", "-$1").toLowerCase(), value);
	}

	public String getStyle(final String name) {
		return styles.get(name);
	}

	public void setVisible(final boolean visible) {
		if (visible) {
			styles.remove("display");
		}
		else {
			styles.put("display", "none");
		}
	}

	public boolean isVisible() {
		return !"none".equals(styles.get("display"));
	}

	/**
	 * Whether a user sees it: it is not hidden, it and every ancestor are displayed and it is on the view's page.
	 */
	public boolean isShown() {
		if ("hidden".equals(styles.get("visibility"))) {
			return false;
		}
		DOMElement element = this;
		while (element.parent != null && element.isVisible()) {
			element = element.parent;
		}
		return element == view.getBody();
	}

	public void remove() {
		if (parent != null) {
			parent.children.remove(this);
			parent = null;
		}
	}

	public void focus() {
		view.setFocused(this);
	}

	public void appendChild(final DOMElement child) {
		child.remove();
		children.add(child);
		child.parent = this;
	}

	/**
	 * Replaces the content, children included.
	 */
	public void setInnerHTML(final String html) {
		new ArrayList<>(children).forEach(DOMElement::remove);
		innerHtml = html;
	}

	public void appendInnerHTML(final String html) {
		innerHtml += html;
	}

	public void setTextContent(final String text) {
		setInnerHTML(StringEscapeUtils.escapeHtml4(text));
	}

	public String getInnerHTML() {
		return innerHtml;
	}

	protected void setAttribute(final String name, final String value) {
		attributes.put(name, value);
	}

	protected String getAttribute(final String name) {
		return attributes.get(name);
	}

	public void onClick(final Listener<Event> listener) {
		addListener("click", listener);
	}

	public void onDoubleClick(final Listener<Event> listener) {
		addListener("dblclick", listener);
	}

	public void onKeyPress(final Listener<Event> listener) {
		addListener("keypress", listener);
	}

	public void addJavaEventListener(final DOMEvent event, final Listener<Event> listener, final boolean useCapture) {
		addListener(event.getType(), listener);
	}

	protected void addListener(final String type, final Listener<Event> listener) {
		listeners.computeIfAbsent(type, key -> new ArrayList<>()).add(listener);
	}

	/**
	 * Kept for the page: the rendered script attaches the function to this element.
	 */
	public void addJavascriptEventListener(final String type, final String function) {
		scriptListeners.add("document.getElementById(\"" + id + "\").addEventListener(\"" + type + "\", " + function + ");");
	}

	/**
	 * Runs this element's Java listeners of the event's type, in the order they were added.
	 */
	public void dispatch(final Event event) {
		for (final Listener<Event> listener : new ArrayList<>(listeners.getOrDefault(event.getType(), List.of()))) {
			listener.handleEvent(event);
		}
	}

	public String toHtml() {
		final StringBuilder html = new StringBuilder("<").append(tag).append(" id=\"").append(StringEscapeUtils.escapeHtml4(id)).append('"');
		if (!classes.isEmpty()) {
			html.append(" class=\"").append(String.join(" ", classes)).append('"');
		}
		if (!styles.isEmpty()) {
			html.append(" style=\"");
			styles.forEach((name, value) -> html.append(name).append(": ").append(StringEscapeUtils.escapeHtml4(value)).append("; "));
			html.append('"');
		}
		attributes.forEach((name, value) -> html.append(' ').append(name).append("=\"").append(StringEscapeUtils.escapeHtml4(value)).append('"'));
		html.append('>');
		if (tag.equals("img") || tag.equals("input")) {
			return html.toString();
		}
		html.append(innerHtml);
		children.forEach(child -> html.append(child.toHtml()));
		return html.append("</").append(tag).append('>').toString();
	}

	public void appendScripts(final StringBuilder script) {
		scriptListeners.forEach(line -> script.append(line).append('\n'));
		children.forEach(child -> child.appendScripts(script));
	}
}

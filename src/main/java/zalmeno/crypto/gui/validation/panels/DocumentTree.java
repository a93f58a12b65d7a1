/*
 * A named div holding a list of DocumentTreeElement children, with bulk collapse, expand, state
 * checks and removal over that list. Adding a child only records it in the list; removal calls the
 * element's own remove.
 */
package zalmeno.crypto.gui.validation.panels;

import zalmeno.desktop.View;
import zalmeno.desktop.dom.DOMElement;
import zalmeno.desktop.dom.DivContainer;

import java.util.ArrayList;
import java.util.List;

public class DocumentTree {

	private final String							treeId;

	private final DivContainer						container;

	private final List<DocumentTreeElement>			children	= new ArrayList<>();

	public DocumentTree(final String treeId, final DOMElement parent, final View view) {
		this.treeId = treeId;
		this.container = new DivContainer(treeId, parent, view);
	}

	public void addClass(final String className) {
		container.addClass(className);
	}

	public String getId() {
		return treeId;
	}

	public void collapseAll() {
		children.forEach(child -> {
			child.collapse();
		});
	}

	public void expandAll() {
		children.forEach(child -> {
			child.expand();
		});
	}

	/**
	 * An empty tree counts as all collapsed.
	 */
	public boolean isAllChildrenCollapsed() {
		return children.stream().allMatch(child -> {
			return child.isCollapsed();
		});
	}

	/**
	 * True when no child is collapsed, so an empty tree also counts as all expanded.
	 */
	public boolean isAllChildrenExpanded() {
		return children.stream().noneMatch(child -> {
			return child.isCollapsed();
		});
	}

	public List<DocumentTreeElement> getChildren() {
		return children;
	}

	public void setVisible(final boolean visible) {
		container.setVisible(visible);
	}

	public void addChild(final DocumentTreeElement element) {
		children.add(element);
	}

	public void removeChild(final DocumentTreeElement element) {
		// The element is detached from the DOM before it leaves the list.
		element.remove();
		children.remove(element);
	}

	/**
	 * Detaches every child and then clears the list; the tree's own container stays in place.
	 */
	public void empty() {
		children.forEach(child -> {
			child.remove();
		});
		children.clear();
	}
}

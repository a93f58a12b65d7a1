package zalmeno.crypto.gui.utils.treeview;

/**
 * Marks the enums whose values key the items of a tree view.
 */
public interface TreeItemContentInterface {
}

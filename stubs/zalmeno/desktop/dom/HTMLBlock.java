package zalmeno.desktop.dom;

/**
 * Stand-in of the desktop toolkit's HTML content of a table cell, which cannot be had.
 */
@FunctionalInterface
public interface HTMLBlock {

	String getHtml();
}

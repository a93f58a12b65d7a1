/*
 * Status levels from NONE to ERROR, mapped to header images by callers.
 */
package zalmeno.crypto.gui.facade;

public enum StatusLevel {
	NONE, SUCCESS, WARNING, ERROR
}

/*
 * Names a signature details tree row and its status icon and text parts.
 */
package zalmeno.crypto.gui.validation.treeview;

import zalmeno.crypto.gui.utils.treeview.TreeItemContentInterface;

public enum SignatureDetailsTreeItemContent implements TreeItemContentInterface {
  DETAILS_ROW, DETAILS_ROW_STATUSICON, DETAILS_ROW_TEXT
}

package zalmeno.crypto.gui.utils.guielements;

import zalmeno.desktop.View;
import zalmeno.desktop.dom.DOMElement;
import zalmeno.desktop.dom.DivContainer;

import java.util.function.Supplier;

/**
 * A hidden tooltip drawn in its parent. The page functions showCGTooltip and hideCGTooltip of
 * cgtooltip.js show it beside its anchor and hide it again.
 */
public class CGTooltip extends DivContainer {

	public CGTooltip(final String id, final DOMElement parent, final View view, final Supplier<String> text) {
		this(id, parent, view, text, false);
	}

	/**
	 * With html false the supplied content is shown as plain text.
	 */
	public CGTooltip(final String id, final DOMElement parent, final View view, final Supplier<String> content, final boolean html) {
		super(id, parent, view);
		addClass("cg-tooltip");
		setVisible(false);
		if (html) {
			setInnerHTML(content.get());
		}
		else {
			setTextContent(content.get());
		}
	}
}

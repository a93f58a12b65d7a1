package zalmeno.crypto.gui.utils;

import zalmeno.desktop.Event;
import zalmeno.desktop.Listener;
import zalmeno.desktop.dom.DOMElement;

/**
 * A panel that can be closed by its own controls or by Escape. close() runs closeInternal() and
 * then the callback set with onClose.
 */
public class ClosablePanel {

	private Runnable					closeCallback;

	protected final Listener<Event>	closeOnEsc	= event -> {
		if ("27".equals(event.getKeyCode())) {
			close();
		}
	};

	public void draw(final int x, final int y, final DOMElement root) {
	}

	public void remove() {
	}

	protected void closeInternal() {
	}

	public void onClose(final Runnable closeCallback) {
		this.closeCallback = closeCallback;
	}

	public void close() {
		closeInternal();
		if (closeCallback != null) {
			closeCallback.run();
		}
	}
}

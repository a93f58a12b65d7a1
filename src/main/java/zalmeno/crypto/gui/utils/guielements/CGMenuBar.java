/*
 * Builds the bar's DOM under the builder's parent. The builder gathers the settings, and build()
 * hands itself to the private constructor, which creates the title, the optional minimize control
 * and the exit control with ids derived from the parent's id. Parent and view must be set before
 * build(), since the constructor dereferences both. close() removes the whole bar.
 */
package zalmeno.crypto.gui.utils.guielements;

import zalmeno.desktop.Event;
import zalmeno.desktop.Listener;
import zalmeno.desktop.View;
import zalmeno.desktop.dom.DOMElement;
import zalmeno.desktop.dom.DivContainer;
import zalmeno.desktop.dom.Paragraph;
import zalmeno.desktop.dom.SpanContainer;

/**
 * The title bar of a window drawn in the page: its title, a minimize control when minimizable and
 * an exit control.
 */
public class CGMenuBar {

	private final DivContainer	bar;

	private CGMenuBar(final Builder builder) {
		final View view = builder.view;
		// A parent with id "win" yields "win_menuBar", "win_menuBar_title", "win_menuBar_minimize"
		// and "win_menuBar_exit".
		bar = new DivContainer(builder.parent.getId() + "_menuBar", builder.parent, view);
		bar.addClass("cg-menuBar");
		// The supplier reads the builder's appTitle field each time it is called, not a value
		// copied now.
		final Paragraph title = new Paragraph(bar.getId() + "_title", bar, view, () -> builder.appTitle);
		title.addClass("cg-menuBar_title");
		if (builder.minimizable) {
			final SpanContainer minimize = new SpanContainer(bar.getId() + "_minimize", bar, view);
			minimize.addClass("cg-menuBar_minimize");
			minimize.setTextContent("\u2013");
			minimize.onClick(event -> view.minimize());
		}
		final SpanContainer exit = new SpanContainer(bar.getId() + "_exit", bar, view);
		exit.addClass("cg-menuBar_exit");
		exit.setTextContent("\u00d7");
		// Unless setOnExitClick was called, the exit control gets the builder's do-nothing
		// listener.
		exit.onClick(builder.onExitClick);
	}

	public static Builder getMinimalMenuBarBuilder() {
		return new Builder();
	}

	public void close() {
		bar.remove();
	}

	public static class Builder {

		private String			appTitle	= "";

		private boolean			minimizable;

		private DOMElement		parent;

		private Listener<Event>	onExitClick	= event -> {};

		private View			view;

		public Builder setAppTitle(final String appTitle) {
			this.appTitle = appTitle;
			return this;
		}

		/**
		 * The minimal bar has no maximize control.
		 */
		public Builder setIsMaximizable(final boolean maximizable) {
			return this;
		}

		public Builder setIsMinimizable(final boolean minimizable) {
			this.minimizable = minimizable;
			return this;
		}

		public Builder setParent(final DOMElement parent) {
			this.parent = parent;
			return this;
		}

		public Builder setOnExitClick(final Listener<Event> onExitClick) {
			this.onExitClick = onExitClick;
			return this;
		}

		public Builder setView(final View view) {
			this.view = view;
			return this;
		}

		public CGMenuBar build() {
			return new CGMenuBar(this);
		}
	}
}

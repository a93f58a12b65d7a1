/*
 * Drives the validation details modal through a View page: it builds the example tree for a .p7m
 * file in a temporary directory, clicks the root row to open the modal, and reads inner HTML,
 * image sources, styles and focus by element id. The checks cover the header and message rows, the
 * ways the modal closes (close button, exit control, Escape but not Enter), and how the lenient
 * flag lowers the level of ES0025 notes. Each test works on its own page, so element ids never
 * clash between tests.
 */
package zalmeno.crypto.gui.validation.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import zalmeno.crypto.gui.facade.StatusLevel;
import zalmeno.crypto.gui.utils.swt.ImageHandler;
import zalmeno.crypto.gui.validation.example.ValidationExample;
import zalmeno.desktop.View;
import zalmeno.desktop.dom.Image;
import zalmeno.validator.bean.ValidatedDocument;
import zalmeno.validator.bean.ValidatedSigner;
import zalmeno.validator.constants.ContainerFormat;
import zalmeno.validator.constants.SignatureFormat;

import it.actalis.ellips.capi.core.msg.MessageLevel;
import it.actalis.ellips.capi.core.msg.ValidatorMessage;

import java.io.File;
import java.io.IOException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValidationDetailsModalTest {

	/**
	 * JUnit injects a new directory per test; the example result is built for a file named
	 * report.pdf.p7m in it.
	 */
	@TempDir
	File				dir;

	/**
	 * JUnit 5's default per-method lifecycle makes a new instance for each test, so each test
	 * starts from an empty body.
	 */
	private final View	view	= new View();

	private void selectRootRow() throws IOException {
		if (view.getElementById("documentTree") == null) {
			new ValidationExample(view).drawTree(view.getBody(), ValidationExample.buildResult(new File(dir, "report.pdf.p7m")));
		}
		view.deliver("doc_0", "click", null);
	}

	/**
	 * Throws NullPointerException when no element has the id, so absent elements are checked with
	 * getElementById and assertNull instead.
	 */
	private String html(final String id) {
		return view.getElementById(id).getInnerHTML();
	}

	/**
	 * Fails with ClassCastException if the id belongs to an element that is not an Image.
	 */
	private String source(final String id) {
		return ((Image) view.getElementById(id)).getSource();
	}

	@Test
	void showsTheSignaturesMessagesAndNotesAndClosesByItsButton() throws IOException {
		selectRootRow();
		assertEquals("Signature of Alice Rossi", html("det_validationDetailsModal_menuBar_title"));
		assertEquals("Document report.pdf.p7m holds a signature that is valid with warnings.", html("det_headerText"));
		assertEquals(ImageHandler.retrieveBase64Image("warning.svg"), source("det_headerImage"));
		assertEquals("No time stamp attests when the document was signed.", html("detText_0"));
		assertEquals("The signature is intact.", html("detText_1"));
		assertEquals(ImageHandler.retrieveBase64Image("success.svg"), source("statusIcon_1"));
		assertEquals("The certificate expires within 30 days.", html("detText_2"));
		assertEquals(ImageHandler.retrieveBase64Image("warning.svg"), source("statusIcon_2"));
		// The first note of message 0 is nested inside subNote_0, so notes render under their
		// message and not at the top level.
		assertSame(view.getElementById("subNote_0"), view.getElementById("subNoteContainer_0_0").getParent());
		assertEquals("Additional information is available.", html("subNoteContainer_0_1"));
		// The opened modal takes the view's focus on its main container, which is where the
		// keypress events below are delivered.
		assertSame(view.getElementById("det_mainContainer"), view.getFocused());

		view.deliver("det_close", "click", null);
		assertNull(view.getElementById("det_mainContainer"));
	}

	@Test
	void closesByTheExitControlAndByEscape() throws IOException {
		selectRootRow();
		// View.minimize only sets a flag and does not hide anything, so the exit control is still
		// shown and receives the next click.
		view.deliver("det_validationDetailsModal_menuBar_minimize", "click", null);
		assertTrue(view.isMinimized());
		view.deliver("det_validationDetailsModal_menuBar_exit", "click", null);
		assertNull(view.getElementById("det_mainContainer"));

		selectRootRow();
		view.deliver("det_mainContainer", "keypress", "13");
		assertTrue(view.getElementById("det_mainContainer").isShown());
		view.deliver("det_mainContainer", "keypress", "27");
		assertNull(view.getElementById("det_mainContainer"));
	}

	@Test
	void lenientWarningsDowngradeAnErrorWithAnEs0025Note() {
		// Both modes build the same signer on a new View, so the two passes share no elements.
		for (final boolean lenient : new boolean[] { true, false }) {
			final View view = new View();
			final ValidatedDocument document = new ValidatedDocument("d", "a-very-long-document-name.pdf", null);
			final ValidatedSigner stamp = new ValidatedSigner("TSA <1>", SignatureFormat.TST, ContainerFormat.NONE);
			final ValidatorMessage message = new ValidatorMessage("ES0001", "Not related", MessageLevel.ERROR);
			message.getNotes().add(new ValidatorMessage("ES0025", "No <link>time stamp</link>", MessageLevel.ERROR));
			message.getNotes().add(new ValidatorMessage("ES0025", "Repeated", MessageLevel.ERROR));
			message.getNotes().add(new ValidatorMessage("WS0002", "Warning", MessageLevel.WARNING));
			stamp.getMessages().add(message);
			stamp.getMessages().add(new ValidatorMessage("IS0001", "Info", MessageLevel.INFO));
			// The modal is built directly on the body instead of through a tree click, with the
			// lenient flag as the last argument.
			new ValidationDetailsModal(view.getBody(), stamp, "error.svg", document, true, StatusLevel.ERROR, view, lenient);

			assertEquals("Time stamp of TSA &lt;1&gt;", view.getElementById("det_validationDetailsModal_menuBar_title").getInnerHTML());
			assertEquals("Document a-very-long-document-name... holds a time stamp that is not valid.", view.getElementById("det_headerText").getInnerHTML());
			// With lenient on, the ES0001 error row shows the warning icon; otherwise it keeps the
			// error icon.
			assertEquals(ImageHandler.retrieveBase64Image(lenient ? "warning.svg" : "error.svg"), ((Image) view.getElementById("statusIcon_0")).getSource());
			assertEquals(ImageHandler.retrieveBase64Image("successBlue.svg"), ((Image) view.getElementById("statusIcon_1")).getSource());
			assertEquals("No <a>time stamp</a>", view.getElementById("subNoteContainer_0_0").getInnerHTML());
			assertEquals(lenient ? "#AA7400" : "#D0171A", view.getElementById("subNoteContainer_0_0").getStyle("color"));
			assertEquals("#AA7400", view.getElementById("subNoteContainer_0_1").getStyle("color"));
			assertNull(view.getElementById("subNoteContainer_0_2"));
		}
	}
}

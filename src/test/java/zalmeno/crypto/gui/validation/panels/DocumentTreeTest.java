/*
 * Tests the document tree as ValidationExample draws it, and single DocumentTreeElement rows built
 * by hand. Events go through view.deliver, and the tests read back element ids, classes, styles
 * and inner HTML. drawExample writes a two-byte file into the JUnit temporary directory and draws
 * the example result from it. row replaces view on every call, so html and hasClass see only the
 * latest row. es0025 builds the message whose presence in a signer's messages, their notes or
 * countersigners makes getDetachedMatch false.
 */
package zalmeno.crypto.gui.validation.panels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import zalmeno.crypto.gui.utils.swt.ImageHandler;
import zalmeno.crypto.gui.validation.example.ValidationExample;
import zalmeno.desktop.View;
import zalmeno.desktop.dom.Image;
import zalmeno.validator.bean.ReferenceDoc;
import zalmeno.validator.bean.SignatureInformation;
import zalmeno.validator.bean.ValidatedDocument;
import zalmeno.validator.bean.ValidatedSigner;
import zalmeno.validator.constants.ContainerFormat;
import zalmeno.validator.constants.SignatureFormat;

import it.actalis.ellips.capi.core.msg.MessageLevel;
import it.actalis.ellips.capi.core.msg.ValidatorMessage;
import it.actalis.ellips.capi.datahandlers.inputs.FileInputHandler;
import it.actalis.ellips.capi.datahandlers.inputs.TempFileInputHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentTreeTest {

	@TempDir
	File			dir;

	private View	view	= new View();

	private DocumentTree drawExample() throws IOException {
		final File signed = new File(dir, "report.pdf.p7m");
		Files.write(signed.toPath(), new byte[] { 0x30, 0 });
		return new ValidationExample(view).drawTree(view.getBody(), ValidationExample.buildResult(signed));
	}

	private String html(final String id) {
		return view.getElementById(id).getInnerHTML();
	}

	private boolean hasClass(final String id, final String className) {
		return view.getElementById(id).hasClass(className);
	}

	private ValidatedDocument signed(final String name, final String signerName) {
		// Every document from signed has id "d" and one CAdES signer; the named file is not
		// created here.
		final ValidatedDocument document = new ValidatedDocument("d", name, new FileInputHandler(new File(dir, name)));
		document.getSigners().add(new ValidatedSigner(signerName, SignatureFormat.CADES, ContainerFormat.NONE));
		return document;
	}

	private DocumentTreeElement row(final ValidatedDocument document, final boolean detachedAbsent) {
		view = new View();
		final DocumentTree tree = new DocumentTree("tree", view.getBody(), view);
		// Row id "r" sits at level 0, position 0, with no parent, so element ids read
		// documentName_r, signerName_r and so on; only detachedAbsent varies between calls.
		return new DocumentTreeElement("r", tree.getId(), view, null, 0, 0, document, false, detachedAbsent, false);
	}

	private static ValidatorMessage es0025() {
		return new ValidatorMessage("ES0025", "No time stamp is related", MessageLevel.WARNING);
	}

	@Test
	void rowsShowStatusNamesSignersAndTooltips() throws IOException {
		final DocumentTreeElement root = drawExample().getChildren().get(0);
		// The root's status is a warning even though the countersigner's certificate carries an
		// error.
		assertTrue(hasClass("statusIcon_doc_0_image", "ver_warning_icon"));
		assertEquals("report.pdf.p7m", html("documentName_doc_0"));
		// Two signers plus one countersigner give " - 3 signers"; the hidden tooltip lists each,
		// the countersigner with an error icon, and hovering the name calls showCGTooltip.
		assertEquals(" - 3 signers", html("signerName_doc_0"));
		assertFalse(view.getElementById("doc_0_signers_Tooltip").isVisible());
		assertTrue(html("doc_0_signers_Tooltip").contains("ver_error_icon\" ></span><span class=\"documentTree_tooltipText\">Carol Verdi"));
		assertTrue(view.render().contains("showCGTooltip(\"signerName_doc_0\", \"doc_0_signers_Tooltip\")"));
		// The path tooltip shows the folder holding the file, not the file's own path.
		assertEquals(dir.getPath(), html("doc_0_filePath_tooltip"));
		assertEquals(" - 3 signatures", html("signerNameCollapsed_doc_0"));
		// The extension comes from the name's last dot, and the document icon is a PNG data URI.
		assertEquals("p7m", root.getDocumentExtension());
		assertTrue(((Image) view.getElementById("documentIcon_doc_0_image")).getSource().startsWith("data:image/png;base64,"));
		// Only rows with children show the arrow: visible on the root, hidden on the childless
		// contract row.
		assertEquals("visible", view.getElementById("arrow_doc_0").getStyle("visibility"));

		assertEquals("contract.xml", html("documentName_doc_1"));
		assertTrue(hasClass("statusIcon_doc_1_image", "ver_success_icon"));
		// The level-1 row is indented 10 pixels; the unreferenced annex shows "Level 1" instead of
		// its name, and no trash icon appears below the root.
		assertEquals("10px", view.getElementById("documentTree_internalContainerdoc_1").getStyle("padding-left"));
		assertEquals("hidden", view.getElementById("arrow_doc_1").getStyle("visibility"));
		assertEquals("Level 1", html("documentName_doc_2"));
		assertNull(view.getElementById("trashIcon_doc_1"));
	}

	@Test
	void expandCollapseSelectAndTrashAsTheApplicationJoinsThem() throws IOException {
		final DocumentTree tree = drawExample();
		final DocumentTreeElement root = tree.getChildren().get(0);
		// The tree starts expanded, so the first arrow click collapses the root, hides its
		// children and swaps the full signer text for the collapsed one.
		view.deliver("arrow_doc_0", "click", null);
		assertTrue(root.isCollapsed() && tree.isAllChildrenCollapsed());
		assertFalse(view.getElementById("doc_1").isShown());
		assertTrue(hasClass("arrow_doc_0", "documentTree_arrowClosed"));
		assertFalse(view.getElementById("signerName_doc_0").isVisible());
		assertTrue(view.getElementById("signerNameCollapsed_doc_0").isVisible());
		// A double click toggles back, because ValidationExample joins both events to
		// toggleExpansion.
		view.deliver("doc_0", "dblclick", null);
		assertTrue(tree.isAllChildrenExpanded() && view.getElementById("doc_2").isShown());
		assertTrue(hasClass("arrow_doc_0", "documentTree_arrowOpen"));
		tree.collapseAll();
		assertFalse(view.getElementById("doc_2").isShown());
		tree.expandAll();
		assertTrue(view.getElementById("doc_2").isShown());

		// Hover adds the over class only to an unselected row: after the click, leaving and
		// re-entering leaves it off.
		view.deliver("doc_1", "mouseenter", null);
		assertTrue(hasClass("doc_1", "documentTree_overItem"));
		view.deliver("doc_1", "click", null);
		assertTrue(hasClass("doc_1", "documentTree_slectedItem"));
		view.deliver("doc_1", "mouseleave", null);
		view.deliver("doc_1", "mouseenter", null);
		assertFalse(hasClass("doc_1", "documentTree_overItem"));
		view.deliver("doc_0", "click", null);
		assertTrue(hasClass("doc_0", "documentTree_slectedItem"));
		// Selecting the root deselects the contract row, since ValidationExample clears every row
		// before selecting one.
		assertFalse(hasClass("doc_1", "documentTree_slectedItem"));
		assertTrue(root.isParentOf(tree.getChildren().get(0).getChildren().get(1)));

		view.deliver("trashIcon_doc_0", "mouseenter", null);
		// Hovering the trash icon swaps in the hover image, and clicking it removes the root row
		// with every descendant.
		assertEquals(ImageHandler.retrieveBase64Image("trash_hover.svg"), ((Image) view.getElementById("trashIcon_doc_0")).getSource());
		view.deliver("trashIcon_doc_0", "click", null);
		assertNull(view.getElementById("doc_0"));
		assertNull(view.getElementById("doc_2"));
		assertTrue(tree.getChildren().isEmpty());
	}

	@Test
	void emptyTakesEveryRowOffThePage() throws IOException {
		final DocumentTree tree = drawExample();
		tree.empty();
		// With no rows left, both all-collapsed and all-expanded report true.
		assertTrue(tree.getChildren().isEmpty() && tree.isAllChildrenCollapsed() && tree.isAllChildrenExpanded());
		assertNull(view.getElementById("doc_1"));
		assertTrue(view.getElementById("documentTree").getChildren().isEmpty());
	}

	@Test
	void detachedAbsentAndMismatchRowsWithTheirButtons() {
		final ValidatedDocument unsigned = new ValidatedDocument("d", "a.pdf", new FileInputHandler(new File(dir, "a.pdf")));
		row(unsigned, true);
		// An unsigned document keeps a trailing space after its name.
		assertEquals("a.pdf ", html("documentName_r"));

		final ValidatedDocument document = signed("b.pdf", "Alice");
		document.getSigners().getFirst().getMessages().add(es0025());
		final DocumentTreeElement absent = row(document, true);
		final AtomicBoolean selected = new AtomicBoolean();
		absent.onSelectDocument(() -> selected.set(true));
		// With ES0025 on its signer and detachedAbsent true, the row is not a match: it shows a
		// warning, says no document is associated and offers Select document, whose click runs the
		// onSelectDocument callback.
		assertFalse(absent.getDetachedMatch());
		assertTrue(hasClass("statusIcon_r_image", "ver_warning_icon"));
		assertEquals(" - no document associated", html("signerName_r"));
		assertEquals("Select document", html("documentTree_selectDocumentButton"));
		view.deliver("documentTree_selectDocumentButton", "click", null);
		assertTrue(selected.get());

		final DocumentTreeElement mismatch = row(document, false);
		final AtomicBoolean changed = new AtomicBoolean();
		mismatch.onChangeDocument(() -> changed.set(true));
		// The same document with detachedAbsent false is shown as a mismatch, with an error icon
		// and a Change document button instead.
		assertTrue(hasClass("statusIcon_r_image", "ver_error_icon"));
		assertEquals(" - the document does not match its signature", html("signerName_r"));
		assertNull(view.getElementById("documentTree_selectDocumentButton"));
		view.deliver("documentTree_changeDocumentButton", "click", null);
		assertTrue(changed.get());
	}

	@Test
	void aRootReadFromATemporaryFileDrawsWithAnEmptyPathTooltip() {
		row(new ValidatedDocument("d", "a.pdf", new TempFileInputHandler(new File(dir, "a.pdf"))), false);
		assertEquals("", html("r_filePath_tooltip"));
	}

	@Test
	void longNamesAreCutToTheRowLength() {
		final String name50 = "n".repeat(46) + ".pdf";
		row(signed(name50, "s".repeat(30)), false);
		// A 50-character name is cut to 37 characters plus an ellipsis, while a 30-character
		// signer stays whole.
		assertEquals("n".repeat(37) + "...", html("documentName_r"));
		assertEquals(" - " + "s".repeat(30), html("signerName_r"));
		assertTrue(hasClass("signerName_r", "documentTree_signerName"));

		row(signed(name50, "s".repeat(60)), false);
		// A 60-character signer is cut to 34 characters plus an ellipsis.
		assertEquals(" - " + "s".repeat(34) + "...", html("signerName_r"));

		final ValidatedDocument mismatch = signed("m".repeat(26) + ".pdf", "Alice");
		mismatch.getSigners().getFirst().getMessages().add(es0025());
		row(mismatch, false);
		assertEquals("m".repeat(26) + ".pdf", html("documentName_r"));
		// A 30-character name stays whole, while the mismatch text is cut after "match".
		assertEquals(" - the document does not match ...", html("signerName_r"));
	}

	@Test
	void timestampIssueIsFoundToTheDepthsTheRuleInspects() {
		final ValidatedDocument inNoteOfNote = signed("a.pdf", "Alice");
		final ValidatorMessage message = new ValidatorMessage("WS0001", "Warning", MessageLevel.WARNING);
		final ValidatorMessage note = new ValidatorMessage("IS0001", "Note", MessageLevel.INFO);
		note.getNotes().add(es0025());
		message.getNotes().add(note);
		inNoteOfNote.getSigners().getFirst().getMessages().add(message);
		// ES0025 is found as a note of a note of a signer message, so the row is no match.
		assertFalse(row(inNoteOfNote, false).getDetachedMatch());

		final ValidatedDocument tooDeep = signed("a.pdf", "Alice");
		final ValidatorMessage deepMessage = new ValidatorMessage("WS0001", "Warning", MessageLevel.WARNING);
		final ValidatorMessage deepNote = new ValidatorMessage("IS0001", "Note", MessageLevel.INFO);
		deepNote.getNotes().add(note);
		deepMessage.getNotes().add(deepNote);
		tooDeep.getSigners().getFirst().getMessages().add(deepMessage);
		// One note deeper the rule no longer looks, and the row still matches.
		assertTrue(row(tooDeep, false).getDetachedMatch());

		final ValidatedDocument nestedCountersigner = signed("a.pdf", "Alice");
		final ValidatedSigner countersigner = new ValidatedSigner("Bob", SignatureFormat.CADES, ContainerFormat.NONE);
		final ValidatedSigner nested = new ValidatedSigner("Carol", SignatureFormat.CADES, ContainerFormat.NONE);
		nested.getMessages().add(es0025());
		countersigner.getCounterSigners().add(nested);
		nestedCountersigner.getSigners().getFirst().getCounterSigners().add(countersigner);
		// A countersigner's countersigner is searched too.
		assertFalse(row(nestedCountersigner, false).getDetachedMatch());
	}

	@Test
	void subDocumentNamesShowOnlyWhenAnAsicXadesOrPadesSignatureReferencesThem() {
		final ValidatedDocument root = signed("a.p7m", "Alice");
		final ValidatedDocument cades = new ValidatedDocument("cades", "c.txt", null);
		final ValidatedDocument asic = new ValidatedDocument("asic", "s.txt", null);
		root.addSubResult(cades);
		root.addSubResult(asic);
		final SignatureInformation cadesInfo = new SignatureInformation(SignatureFormat.CADES, ContainerFormat.NONE);
		cadesInfo.getRefDocs().add(new ReferenceDoc("cades"));
		final SignatureInformation asicInfo = new SignatureInformation(SignatureFormat.CADES, ContainerFormat.ASIC);
		asicInfo.getRefDocs().add(new ReferenceDoc("asic"));
		root.getInternalDocument().getSignerInfo().add(cadesInfo);
		root.getInternalDocument().getSignerInfo().add(asicInfo);
		final DocumentTreeElement rootRow = row(root, false);
		new DocumentTreeElement("cades", "tree", view, rootRow, 1, 0, cades, false, false, false);
		new DocumentTreeElement("asic", "tree", view, rootRow, 1, 1, asic, false, false, false);
		// The sub-document referenced by a plain CAdES signature shows "Level 1", while the one
		// referenced inside an ASiC container shows its name with a trailing space.
		assertEquals("Level 1", html("documentName_cades"));
		assertEquals("s.txt ", html("documentName_asic"));
	}
}

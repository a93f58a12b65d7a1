/*
 * Pins the rules by which DocumentUtils and SignerUtils turn validator messages into a
 * StatusLevel, a status icon class and a description. Signers are built with a single message at a
 * chosen level and wrapped in documents, sometimes with sub-results and reference signers. The
 * last test fixes how many constants the two tree-item key enums have.
 */
package zalmeno.crypto.gui.validation.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import zalmeno.crypto.gui.facade.StatusLevel;
import zalmeno.crypto.gui.utils.treeview.TreeItemContentInterface;
import zalmeno.crypto.gui.validation.treeview.SignatureDetailsTreeItemContent;
import zalmeno.crypto.gui.validation.treeview.SignatureTreeItemContent;
import zalmeno.validator.bean.ValidatedDocument;
import zalmeno.validator.bean.ValidatedSigner;
import zalmeno.validator.constants.ContainerFormat;
import zalmeno.validator.constants.SignatureFormat;

import it.actalis.ellips.capi.core.msg.MessageLevel;
import it.actalis.ellips.capi.core.msg.ValidatorMessage;

import org.junit.jupiter.api.Test;

class StatusRulesTest {

	/**
	 * Each signer gets exactly one message, code XX0001, at the given level, so the signer's level
	 * comes from that one message unless the test adds certificate messages.
	 */
	private static ValidatedSigner signer(final String name, final SignatureFormat format, final ContainerFormat container, final MessageLevel level) {
		final ValidatedSigner signer = new ValidatedSigner(name, format, container);
		signer.getMessages().add(new ValidatorMessage("XX0001", "message", level));
		return signer;
	}

	/**
	 * A top-level document named doc.pdf whose only signer is the given one.
	 */
	private static ValidatedDocument signed(final ValidatedSigner signer) {
		final ValidatedDocument document = new ValidatedDocument("d", "doc.pdf", null);
		document.getSigners().add(signer);
		return document;
	}

	@Test
	void documentLevelsAndIconClasses() {
		final ValidatedDocument invalidData = signed(signer("A", SignatureFormat.CADES, ContainerFormat.NONE, MessageLevel.INFO));
		// An EA0003 error on the document itself gives NONE even though its signer is good, and
		// the description appends the message text.
		invalidData.getMessages().add(new ValidatorMessage("EA0003", "Invalid data", MessageLevel.ERROR));
		assertEquals(StatusLevel.NONE, DocumentUtils.getDocumentLevel(invalidData));
		assertEquals("doc.pdf - Invalid data", DocumentUtils.getDocumentDescription(invalidData));

		// With one signer, an INFO message gives SUCCESS, WARNING gives WARNING and ERROR gives
		// ERROR.
		assertEquals(StatusLevel.SUCCESS, DocumentUtils.getDocumentLevel(signed(signer("A", SignatureFormat.CADES, ContainerFormat.NONE, MessageLevel.INFO))));
		assertEquals(StatusLevel.WARNING, DocumentUtils.getDocumentLevel(signed(signer("A", SignatureFormat.CADES, ContainerFormat.NONE, MessageLevel.WARNING))));
		assertEquals(StatusLevel.ERROR, DocumentUtils.getDocumentLevel(signed(signer("A", SignatureFormat.CADES, ContainerFormat.NONE, MessageLevel.ERROR))));

		// An ASIC container with two sub-results, only one of which is referenced by the
		// container's signer.
		final ValidatedSigner good = signer("A", SignatureFormat.XADES, ContainerFormat.ASIC, MessageLevel.INFO);
		final ValidatedDocument container = signed(good);
		final ValidatedDocument referenced = new ValidatedDocument("r", "r.xml", null);
		final ValidatedDocument unreferenced = new ValidatedDocument("u", "u.xml", null);
		container.addSubResult(referenced);
		container.addSubResult(unreferenced);
		referenced.getReferenceSigners().add(good);
		// The container drops to WARNING while a sub-result has no reference signer. The
		// referenced child takes its signer's SUCCESS, and the unreferenced child has NONE.
		assertEquals(StatusLevel.WARNING, DocumentUtils.getDocumentLevel(container));
		assertEquals(StatusLevel.SUCCESS, DocumentUtils.getDocumentLevel(referenced));
		assertEquals(StatusLevel.NONE, DocumentUtils.getDocumentLevel(unreferenced));
		// Once the unreferenced child gets a reference signer, even an erroring one, the child
		// becomes ERROR and the container rises to SUCCESS. The container's warning therefore came
		// from the unreferenced child, not from the children's levels.
		unreferenced.getReferenceSigners().add(signer("B", SignatureFormat.XADES, ContainerFormat.ASIC, MessageLevel.ERROR));
		assertEquals(StatusLevel.ERROR, DocumentUtils.getDocumentLevel(unreferenced));
		assertEquals(StatusLevel.SUCCESS, DocumentUtils.getDocumentLevel(container));

		// The boolean picks the blue success icon only for SUCCESS; WARNING with true still gives
		// the plain warning class, and NONE gives an empty class.
		assertEquals("ver_success_blue_icon", DocumentUtils.getStatusIconClass(StatusLevel.SUCCESS, true));
		assertEquals("ver_success_icon", DocumentUtils.getStatusIconClass(StatusLevel.SUCCESS, false));
		assertEquals("ver_warning_icon", DocumentUtils.getStatusIconClass(StatusLevel.WARNING, true));
		assertEquals("ver_error_icon", DocumentUtils.getStatusIconClass(StatusLevel.ERROR, false));
		assertEquals("", DocumentUtils.getStatusIconClass(StatusLevel.NONE, false));
	}

	@Test
	void documentDescriptions() {
		// A document with a null name is described as ROOT; a top-level document without signers
		// gets " - not signed".
		assertEquals("ROOT", DocumentUtils.getDocumentDescription(new ValidatedDocument("d", null, null)));
		assertEquals("alone.pdf - not signed", DocumentUtils.getDocumentDescription(new ValidatedDocument("d", "alone.pdf", null)));
		final ValidatedDocument parent = signed(signer("A", SignatureFormat.CADES, ContainerFormat.NONE, MessageLevel.INFO));
		final ValidatedDocument child = new ValidatedDocument("c", "c.pdf", null);
		parent.addSubResult(child);
		assertEquals("doc.pdf", DocumentUtils.getDocumentDescription(parent));
		// A child is "not signed" until it has a reference signer; a grandchild with neither
		// signers nor reference signers still gets its bare name.
		assertEquals("c.pdf - not signed", DocumentUtils.getDocumentDescription(child));
		child.getReferenceSigners().add(parent.getSigners().getFirst());
		assertEquals("c.pdf", DocumentUtils.getDocumentDescription(child));
		final ValidatedDocument grandchild = new ValidatedDocument("g", "g.pdf", null);
		child.addSubResult(grandchild);
		assertEquals("g.pdf", DocumentUtils.getDocumentDescription(grandchild));
	}

	@Test
	void signerLevelsAndDescriptions() {
		// A null signer gives NONE, and a signer whose only message is at level NONE gives
		// SUCCESS. Certificate messages count too: a warning raises the level to WARNING, and
		// adding an error makes it ERROR.
		assertEquals(StatusLevel.NONE, SignerUtils.getSignerLevel(null));
		assertEquals(StatusLevel.SUCCESS, SignerUtils.getSignerLevel(signer("A", SignatureFormat.CADES, ContainerFormat.NONE, MessageLevel.NONE)));
		final ValidatedSigner warned = signer("A", SignatureFormat.CADES, ContainerFormat.NONE, MessageLevel.INFO);
		warned.getCert().getMessages().add(new ValidatorMessage("WS0001", "Expiring", MessageLevel.WARNING));
		assertEquals(StatusLevel.WARNING, SignerUtils.getSignerLevel(warned));
		warned.getCert().getMessages().add(new ValidatorMessage("ES0001", "Revoked", MessageLevel.ERROR));
		assertEquals(StatusLevel.ERROR, SignerUtils.getSignerLevel(warned));

		// The boolean together with TST gives the countersignature wording, and the
		// NO_CERT_FOUND_INSIDE_SIGNATURE name is replaced by readable text.
		assertEquals("ROOT", SignerUtils.getSignerDescription(null, false));
		assertEquals("Signature (PADES) Alice", SignerUtils.getSignerDescription(signer("Alice", SignatureFormat.PADES, ContainerFormat.NONE, MessageLevel.INFO), false));
		assertEquals("Time stamp (TST countersignature) TSA", SignerUtils.getSignerDescription(signer("TSA", SignatureFormat.TST, ContainerFormat.NONE, MessageLevel.INFO), true));
		assertEquals("Signature (CADES) no certificate in the signature",
				SignerUtils.getSignerDescription(signer("NO_CERT_FOUND_INSIDE_SIGNATURE", SignatureFormat.CADES, ContainerFormat.NONE, MessageLevel.INFO), false));
	}

	@Test
	void treeItemKeysAreTreeItemContents() {
		assertInstanceOf(TreeItemContentInterface.class, SignatureTreeItemContent.DETAILS_BUTTON);
		assertInstanceOf(TreeItemContentInterface.class, SignatureDetailsTreeItemContent.DETAILS_ROW_TEXT);
		// The counts pin the enums, so adding or removing a tree-item key means updating these
		// numbers.
		assertEquals(14, SignatureTreeItemContent.values().length);
		assertEquals(3, SignatureDetailsTreeItemContent.values().length);
	}
}

/*
 * Builds a fixed validation result with signers, a countersigner and sub-documents, draws it as a
 * document tree beside a date picker in one View, feeds the command-line events to that view and
 * writes the rendered page. Every tree row goes into rows. Selecting a row deselects all
 * registered rows, selects that row and swaps the single modal held in details for one about the
 * row's document. main runs buildResult, drawTree, the event loop and page in that order, so the
 * written page shows the state after the last event.
 */
package zalmeno.crypto.gui.validation.example;

import zalmeno.crypto.gui.facade.StatusLevel;
import zalmeno.crypto.gui.validation.panels.DatePickerPanel;
import zalmeno.crypto.gui.validation.panels.DocumentTree;
import zalmeno.crypto.gui.validation.panels.DocumentTreeElement;
import zalmeno.crypto.gui.validation.panels.ValidationDetailsModal;
import zalmeno.crypto.gui.validation.utils.LockValidator;
import zalmeno.crypto.gui.validation.utils.SignerUtils;
import zalmeno.desktop.View;
import zalmeno.desktop.dom.DOMElement;
import zalmeno.validator.bean.ReferenceDoc;
import zalmeno.validator.bean.SignatureInformation;
import zalmeno.validator.bean.ValidatedDocument;
import zalmeno.validator.bean.ValidatedSigner;
import zalmeno.validator.constants.ContainerFormat;
import zalmeno.validator.constants.SignatureFormat;

import it.actalis.ellips.capi.core.msg.MessageLevel;
import it.actalis.ellips.capi.core.msg.ValidatorMessage;
import it.actalis.ellips.capi.core.msg.ValidatorMessageEnum;
import it.actalis.ellips.capi.datahandlers.inputs.FileInputHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Draws the validation panels for one validation result, as the signing application does, delivers
 * the events given on the command line as a user's clicks and keys, and writes the page.
 * Arguments: the page file, then events as elementId:type or elementId:keypress:keyCode.
 */
public class ValidationExample {

	private final View							view;

	/**
	 * Filled by addRow with each parent ahead of its descendants; every selection first deselects
	 * all of them, so at most one row shows as selected.
	 */
	private final List<DocumentTreeElement>		rows	= new ArrayList<>();

	/**
	 * Null until a row with signers is first selected; openDetails removes the current one before
	 * anything else.
	 */
	private ValidationDetailsModal				details;

	public ValidationExample(final View view) {
		this.view = view;
	}

	public static void main(final String[] args) throws IOException {
		// With no page file given, the run exits with status 2 before the lock or any file is
		// touched.
		if (args.length == 0) {
			System.err.println("Usage: ValidationExample page.html [elementId:type | elementId:keypress:keyCode ...]");
			System.exit(2);
		}
		final File tmp = new File(System.getProperty("java.io.tmpdir"));
		// When LockValidator.lockInstance refuses the lock file in the temporary directory, the
		// run ends with status 1 before any file is written.
		if (!LockValidator.lockInstance(new File(tmp, "zalmeno-validation.lock").getPath())) {
			System.out.println("Another instance is running; exiting.");
			System.exit(1);
		}
		final File signedFile = new File(tmp, "zalmeno-example/report.pdf.p7m");
		signedFile.getParentFile().mkdirs();
		// Files.write does not create directories, hence the mkdirs above; ISO-8859-1 maps each
		// character to exactly one byte.
		Files.write(signedFile.toPath(), "0\u0080 signed report".getBytes(StandardCharsets.ISO_8859_1));

		final View view = new View();
		new ValidationExample(view).drawTree(view.getBody(), buildResult(signedFile));
		// This GregorianCalendar constructor uses the default time zone, the same zone the picker
		// receives, so the picker opens on that wall-clock time.
		final DatePickerPanel picker = new DatePickerPanel(new GregorianCalendar(2026, Calendar.DECEMBER, 17, 9, 5).getTime(), TimeZone.getDefault(), view);
		picker.onClose(() -> {
			System.out.println("Date picker closed: " + picker.getExitState());
			if (picker.getExitState() == DatePickerPanel.ExitState.APPLY) {
				System.out.printf("Chosen date and time: %1$tA %1$te %1$tB %1$tY %1$tR%n", picker.getCalendar());
			}
		});
		picker.draw(420, 20, view.getBody());

		for (int i = 1; i < args.length; i++) {
			// Limit 3 keeps any later colons in the third part: "doc_0:click" gives two parts and
			// a null detail, "body:keypress:27" gives three.
			final String[] event = args[i].split(":", 3);
			// An argument without a colon yields one part and short-circuits before deliver is
			// called; any false result is reported as not delivered.
			final boolean delivered = event.length > 1 && view.deliver(event[0], event[1], event.length > 2 ? event[2] : null);
			System.out.println((delivered ? "Delivered " : "Not delivered (no such element shown): ") + args[i]);
		}
		final File page = new File(args[0]);
		// Written only after every event has been delivered; writeString encodes UTF-8, matching
		// the page's meta charset.
		Files.writeString(page.toPath(), page(view));
		System.out.println("Wrote " + page.getAbsolutePath());
	}

	/**
	 * A signed document with two signers, one of them countersigned, and two sub-documents, one
	 * referenced by a signature and one not.
	 */
	public static ValidatedDocument buildResult(final File signedFile) {
		final ValidatedDocument root = new ValidatedDocument("doc_0", signedFile.getName(), new FileInputHandler(signedFile));
		final ValidatedSigner alice = new ValidatedSigner("Alice Rossi", SignatureFormat.CADES, ContainerFormat.NONE);
		alice.getMessages().add(new ValidatorMessage("IS0001", "The signature is intact.", MessageLevel.INFO));
		alice.getCert().getMessages().add(new ValidatorMessage("WS0010", "The certificate expires within 30 days.", MessageLevel.WARNING));
		final ValidatedSigner bob = new ValidatedSigner("Bob Bianchi", SignatureFormat.XADES, ContainerFormat.NONE);
		bob.getMessages().add(new ValidatorMessage("NS0001", "The signing time is declared by the signer.", MessageLevel.NONE));
		final ValidatedSigner carol = new ValidatedSigner("Carol Verdi", SignatureFormat.CADES, ContainerFormat.NONE);
		carol.getCert().getMessages().add(new ValidatorMessage("ES0100", "The certificate was revoked.", MessageLevel.ERROR));
		// The third signer hangs under the second as a countersigner rather than among the root's
		// signers, so the root lists two signers while its tree row reports three.
		bob.getCounterSigners().add(carol);
		root.getSigners().add(alice);
		root.getSigners().add(bob);

		final ValidatorMessage noTimestamp = new ValidatorMessage("WS0030", "No time stamp attests when the document was signed.", MessageLevel.WARNING);
		// These notes nest under the document-level warning instead of standing as messages of
		// their own.
		noTimestamp.getNotes().add(new ValidatorMessage(ValidatorMessageEnum.ES0025_NOTIMESTAMPRELATED.getCode(), "No time stamp is related to the signatures.", MessageLevel.ERROR));
		noTimestamp.getNotes().add(new ValidatorMessage(ValidatorMessageEnum.IS0017_ADDITIONAL_INFORMATION.getCode(), "See the policy.", MessageLevel.INFO));
		root.getMessages().add(noTimestamp);

		final ValidatedDocument contract = new ValidatedDocument("doc_1", "contract.xml", null);
		contract.getReferenceSigners().add(bob);
		root.addSubResult(contract);
		// The annex is referenced by no signer and no signature entry; its row shows "Level 1"
		// instead of its name.
		root.addSubResult(new ValidatedDocument("doc_2", "annex.txt", null));
		final SignatureInformation information = new SignatureInformation(SignatureFormat.XADES, ContainerFormat.NONE);
		information.getRefDocs().add(new ReferenceDoc(contract.getId()));
		root.getInternalDocument().getSignerInfo().add(information);
		return root;
	}

	/**
	 * One row a document, each child added to its parent's row and the root row to the tree.
	 */
	public DocumentTree drawTree(final DOMElement parent, final ValidatedDocument result) {
		final DocumentTree tree = new DocumentTree("documentTree", parent, view);
		final DocumentTreeElement root = addRow(tree, null, result, 0, 0);
		tree.addChild(root);
		// Only the root gets a trash handler, and removing it takes its whole subtree off the
		// tree.
		root.onTrashSelected(() -> tree.removeChild(root));
		return tree;
	}

	private DocumentTreeElement addRow(final DocumentTree tree, final DocumentTreeElement parent, final ValidatedDocument document, final int level, final int position) {
		final DocumentTreeElement row = new DocumentTreeElement(document.getId(), tree.getId(), view, parent, level, position, document, false, false, false);
		rows.add(row);
		row.onArrowClick(row::toggleExpansion);
		row.onDoubleClick(row::toggleExpansion);
		row.onSelect(() -> {
			rows.forEach(DocumentTreeElement::deselect);
			row.select();
			openDetails(document);
		});
		// Positions count siblings from 0, and each step down adds one level: the contract gets
		// level 1, position 0, and the annex gets level 1, position 1.
		int childPosition = 0;
		for (final ValidatedDocument subResult : document.getSubResults()) {
			row.addChild(addRow(tree, row, subResult, level + 1, childPosition++));
		}
		return row;
	}

	private void openDetails(final ValidatedDocument document) {
		// The earlier modal is removed even when the new document has no signer and no modal
		// replaces it; the default branch below gives NONE and SUCCESS the success header.
		if (details != null) {
			details.remove();
		}
		if (document.getSigners().isEmpty()) {
			return;
		}
		final ValidatedSigner signer = document.getSigners().getFirst();
		final StatusLevel level = SignerUtils.getSignerLevel(signer);
		final String headerImage = switch (level) {
			case ERROR -> "error.svg";
			case WARNING -> "warning.svg";
			default -> "success.svg";
		};
		final ValidationDetailsModal modal = new ValidationDetailsModal(view.getBody(), signer, headerImage, document, false, level, view, true);
		modal.onClose(modal::remove);
		details = modal;
	}

	/**
	 * The view's markup with the project's stylesheet and tooltip script.
	 */
	public static String page(final View view) throws IOException {
		// The stylesheet and the tooltip script are read from the classpath as UTF-8 and inlined,
		// so the written page needs no other file.
		return "<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n<style>\n" + resource("/zalmeno/crypto/gui/validation/css/validation.css") + "</style>\n<script>\n"
				+ resource("/zalmeno/crypto/gui/utils/guielements/cgtooltip.js") + "</script>\n</head>\n" + view.render() + "</html>\n";
	}

	private static String resource(final String name) throws IOException {
		try (InputStream in = ValidationExample.class.getResourceAsStream(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}

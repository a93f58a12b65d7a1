package zalmeno.validator.bean;

import it.actalis.ellips.capi.core.msg.MessageLevel;
import it.actalis.ellips.capi.core.msg.ValidatorMessage;
import it.actalis.ellips.capi.core.msg.ValidatorMessageEnum;
import it.actalis.ellips.capi.datahandlers.inputs.InputHandler;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Stand-in of the validator library's result for one document, which cannot be had. Its flags are
 * worked out from what it holds: it is signed when it has signers, overall OK when it holds no
 * ERROR message and all its signers are valid.
 */
public class ValidatedDocument {

	private final String						id;

	private final String						shortName;

	private final InputHandler					handler;

	private ValidatedDocument					parent;

	private final List<ValidatedDocument>		subResults			= new ArrayList<>();

	private final LinkedList<ValidatedSigner>	signers				= new LinkedList<>();

	private final LinkedList<ValidatorMessage>	messages			= new LinkedList<>();

	private final List<ValidatedSigner>			referenceSigners	= new ArrayList<>();

	private final InternalDocument				internalDocument	= new InternalDocument();

	public ValidatedDocument(final String id, final String shortName, final InputHandler handler) {
		this.id = id;
		this.shortName = shortName;
		this.handler = handler;
	}

	public void addSubResult(final ValidatedDocument subResult) {
		subResult.parent = this;
		subResults.add(subResult);
	}

	public String getId() {
		return id;
	}

	public String getShortName() {
		return shortName;
	}

	public InputHandler getHandler() {
		return handler;
	}

	public ValidatedDocument getParent() {
		return parent;
	}

	public List<ValidatedDocument> getSubResults() {
		return subResults;
	}

	public LinkedList<ValidatedSigner> getSigners() {
		return signers;
	}

	public LinkedList<ValidatorMessage> getMessages() {
		return messages;
	}

	/**
	 * The signers of the parent whose signatures reference this document.
	 */
	public List<ValidatedSigner> getReferenceSigners() {
		return referenceSigners;
	}

	public InternalDocument getInternalDocument() {
		return internalDocument;
	}

	public boolean isSigned() {
		return !signers.isEmpty();
	}

	public boolean isOverAllOk() {
		return messages.stream().noneMatch(message -> message.getLevel() == MessageLevel.ERROR) && signers.stream().allMatch(ValidatedSigner::isValid);
	}

	public boolean isReferenceSignersAllOK() {
		return referenceSigners.stream().allMatch(ValidatedSigner::isValid);
	}

	public boolean isAllSubDocumentHaveReferenceSigner() {
		return subResults.stream().noneMatch(subResult -> subResult.getReferenceSigners().isEmpty());
	}

	public boolean hasBeanWarnings() {
		return messages.stream().anyMatch(message -> message.getLevel() == MessageLevel.WARNING) || signers.stream().anyMatch(ValidatedSigner::hasBeanWarnings);
	}

	public boolean hasMessage(final ValidatorMessageEnum code) {
		return getMessageByCode(code) != null;
	}

	/**
	 * The text of the first message with that code, or null.
	 */
	public String getMessageByCode(final ValidatorMessageEnum code) {
		return messages.stream().filter(message -> message.getMessageCode().equals(code.getCode())).map(ValidatorMessage::getMessage).findFirst().orElse(null);
	}
}

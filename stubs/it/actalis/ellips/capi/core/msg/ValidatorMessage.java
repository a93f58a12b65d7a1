package it.actalis.ellips.capi.core.msg;

import java.util.LinkedList;

/**
 * Stand-in of the crypto API's validation message, which cannot be had: a code, a text, a level
 * and notes, which are messages too (never null).
 */
public class ValidatorMessage {

	private final String						messageCode;

	private final String						message;

	private final MessageLevel					level;

	private final LinkedList<ValidatorMessage>	notes	= new LinkedList<>();

	public ValidatorMessage(final String messageCode, final String message, final MessageLevel level) {
		this.messageCode = messageCode;
		this.message = message;
		this.level = level;
	}

	public String getMessageCode() {
		return messageCode;
	}

	public String getMessage() {
		return message;
	}

	public MessageLevel getLevel() {
		return level;
	}

	public LinkedList<ValidatorMessage> getNotes() {
		return notes;
	}
}

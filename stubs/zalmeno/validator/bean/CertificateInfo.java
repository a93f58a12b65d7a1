package zalmeno.validator.bean;

import it.actalis.ellips.capi.core.msg.ValidatorMessage;

import java.util.LinkedList;

/**
 * Stand-in of the validator library's result for a signer's certificate, which cannot be had: its
 * messages.
 */
public class CertificateInfo {

	private final LinkedList<ValidatorMessage>	messages	= new LinkedList<>();

	public LinkedList<ValidatorMessage> getMessages() {
		return messages;
	}
}

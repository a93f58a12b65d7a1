package zalmeno.validator.bean;

import zalmeno.validator.constants.ContainerFormat;
import zalmeno.validator.constants.SignatureFormat;

import it.actalis.ellips.capi.core.msg.MessageLevel;
import it.actalis.ellips.capi.core.msg.ValidatorMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.Stream;

/**
 * Stand-in of the validator library's result for one signer, which cannot be had. A signer is
 * valid when neither its messages nor its certificate's hold an ERROR; WARNING messages there are
 * its warnings.
 */
public class ValidatedSigner {

	private final String						signerName;

	private final SignatureFormat				format;

	private final ContainerFormat				containerFormat;

	private final LinkedList<ValidatorMessage>	messages		= new LinkedList<>();

	private final LinkedList<ValidatedSigner>	counterSigners	= new LinkedList<>();

	private final List<ValidatedSigner>			timeStamps		= new ArrayList<>();

	private final CertificateInfo				cert			= new CertificateInfo();

	public ValidatedSigner(final String signerName, final SignatureFormat format, final ContainerFormat containerFormat) {
		this.signerName = signerName;
		this.format = format;
		this.containerFormat = containerFormat;
	}

	public String getSignerName() {
		return signerName;
	}

	public SignatureFormat getFormat() {
		return format;
	}

	public ContainerFormat getContainerFormat() {
		return containerFormat;
	}

	public LinkedList<ValidatorMessage> getMessages() {
		return messages;
	}

	public LinkedList<ValidatedSigner> getCounterSigners() {
		return counterSigners;
	}

	public List<ValidatedSigner> getTimeStamps() {
		return timeStamps;
	}

	public CertificateInfo getCert() {
		return cert;
	}

	public boolean isValid() {
		return !holds(MessageLevel.ERROR);
	}

	public boolean hasBeanWarnings() {
		return holds(MessageLevel.WARNING);
	}

	private boolean holds(final MessageLevel level) {
		return Stream.concat(messages.stream(), cert.getMessages().stream()).anyMatch(message -> message.getLevel() == level);
	}
}

package zalmeno.validator.bean;

import zalmeno.validator.constants.ContainerFormat;
import zalmeno.validator.constants.SignatureFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the validator library's information on one signature of a document, which cannot be
 * had: its formats and the documents it references.
 */
public class SignatureInformation {

	private final SignatureFormat		format;

	private final ContainerFormat		containerFormat;

	private final List<ReferenceDoc>	refDocs	= new ArrayList<>();

	public SignatureInformation(final SignatureFormat format, final ContainerFormat containerFormat) {
		this.format = format;
		this.containerFormat = containerFormat;
	}

	public SignatureFormat getFormat() {
		return format;
	}

	public ContainerFormat getContainerFormat() {
		return containerFormat;
	}

	public List<ReferenceDoc> getRefDocs() {
		return refDocs;
	}
}

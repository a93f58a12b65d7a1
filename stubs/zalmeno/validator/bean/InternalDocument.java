package zalmeno.validator.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the validator library's parsed document, which cannot be had: the information on
 * its signatures.
 */
public class InternalDocument {

	private final List<SignatureInformation>	signerInfo	= new ArrayList<>();

	public List<SignatureInformation> getSignerInfo() {
		return signerInfo;
	}
}

package zalmeno.validator.constants;

/**
 * Stand-in of the validator library's signature formats, which cannot be had. TST is a time-stamp
 * token.
 */
public enum SignatureFormat {
	CADES, XADES, PADES, TST
}

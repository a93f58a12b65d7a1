package it.actalis.ellips.capi.core.msg;

/**
 * Stand-in of the crypto API's message codes, which cannot be had: only the codes the panels name.
 */
public enum ValidatorMessageEnum {
	EA0003_INVALID_DATA("EA0003"), ES0025_NOTIMESTAMPRELATED("ES0025"), IS0017_ADDITIONAL_INFORMATION("IS0017");

	private final String	code;

	ValidatorMessageEnum(final String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}

package it.actalis.ellips.capi.core.msg;

/**
 * Stand-in of the crypto API's message levels, which cannot be had.
 */
public enum MessageLevel {
	NONE, INFO, WARNING, ERROR
}

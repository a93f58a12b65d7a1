package it.actalis.ellips.capi.logging;

import org.slf4j.LoggerFactory;

/**
 * Stand-in of the crypto API's logger factory, which cannot be had.
 */
public class EllipsLoggerFactory {

	public static EllipsLogger getLogger(final String name) {
		return new EllipsLogger(LoggerFactory.getLogger(name));
	}
}

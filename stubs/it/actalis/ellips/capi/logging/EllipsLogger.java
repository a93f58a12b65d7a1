package it.actalis.ellips.capi.logging;

import org.slf4j.Logger;
import org.slf4j.ext.LoggerWrapper;

/**
 * Stand-in of the crypto API's logger, which cannot be had: an slf4j logger handing on to slf4j.
 */
public class EllipsLogger extends LoggerWrapper {

	public EllipsLogger(final Logger logger) {
		super(logger, EllipsLogger.class.getName());
	}
}

package it.actalis.vol.utils;

/**
 * Stand-in of the crypto API's constants, which cannot be had: the name of its logger.
 */
public class Constants {

	public static final String	CAPI_LOGGER_NAME	= "CAPI";
}

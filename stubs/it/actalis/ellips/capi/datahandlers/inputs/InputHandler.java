package it.actalis.ellips.capi.datahandlers.inputs;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in of the crypto API's input, which cannot be had: content read as a stream.
 */
public interface InputHandler {

	InputStream getInputStream() throws IOException;
}

package it.actalis.ellips.capi.datahandlers.builders;

import it.actalis.ellips.capi.datahandlers.inputs.FileInputHandler;
import it.actalis.ellips.capi.datahandlers.inputs.InputHandler;

import java.io.File;

/**
 * Stand-in of the crypto API's input builder, which cannot be had: builds an input on a file.
 */
public class DataHandlerBuilder {

	private File	file;

	public static DataHandlerBuilder get() {
		return new DataHandlerBuilder();
	}

	public DataHandlerBuilder setFile(final File file) {
		this.file = file;
		return this;
	}

	public InputHandler buildInput() {
		return new FileInputHandler(file);
	}
}

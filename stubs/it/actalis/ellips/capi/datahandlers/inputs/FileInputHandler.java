package it.actalis.ellips.capi.datahandlers.inputs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in of the crypto API's input of a file's content, which cannot be had.
 */
public class FileInputHandler implements InputHandler {

	private final File	file;

	public FileInputHandler(final File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return new FileInputStream(file);
	}
}

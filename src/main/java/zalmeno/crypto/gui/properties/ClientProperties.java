/*
 * The first getInstance call loads the settings and all later calls return the same object;
 * synchronization makes concurrent first calls build only one instance. A read failure surfaces
 * from that first call as UncheckedIOException. get returns the given default for any key the file
 * lacks.
 */
package zalmeno.crypto.gui.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The user's settings, read once from ~/.zalmeno/client.properties. A missing file leaves every
 * default in place.
 */
public class ClientProperties {

	private static ClientProperties	instance;

	private final Properties		properties	= new Properties();

	private ClientProperties() {
		final File file = new File(System.getProperty("user.home"), ".zalmeno/client.properties");
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			}
			catch (final IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}

	public static synchronized ClientProperties getInstance() {
		if (instance == null) {
			instance = new ClientProperties();
		}
		return instance;
	}

	public String get(final String key, final String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}
}

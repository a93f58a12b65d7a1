/*
 * Caches one instance per bundle base name; computeIfAbsent loads each bundle once, even under
 * concurrent calls, and get throws MissingResourceException for an unknown key.
 */
package zalmeno.crypto.gui.service.i18n;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Messages of one resource bundle; one instance per bundle.
 */
public class I18N {

	private static final Map<String, I18N>	instances	= new ConcurrentHashMap<>();

	private final ResourceBundle			bundle;

	private I18N(final String baseName) {
		bundle = ResourceBundle.getBundle(baseName);
	}

	public static I18N getInstance(final String baseName) {
		return instances.computeIfAbsent(baseName, I18N::new);
	}

	public String get(final String key) {
		return bundle.getString(key);
	}
}

package zalmeno.crypto.gui.properties;

/**
 * Keys of the user's settings.
 */
public class UserProperties {

	public static final String	SHOW_COMPRESSED_INTERMEDIATE	= "show_compressed_intermediate";
}

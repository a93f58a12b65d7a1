package zalmeno.crypto.gui.utils.swt;

import it.actalis.ellips.capi.datahandlers.inputs.InputHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

/**
 * Images as data: URIs for the page: the application's own images and the desktop's file type
 * icons.
 */
public class ImageHandler {

	private static final String	IMAGES	= "/zalmeno/crypto/gui/images/";

	public static String retrieveBase64Image(final String imageName) {
		try (InputStream in = ImageHandler.class.getResourceAsStream(IMAGES + imageName)) {
			if (in == null) {
				throw new IllegalArgumentException("No image " + imageName);
			}
			final String type = imageName.endsWith(".svg") ? "image/svg+xml" : "image/" + imageName.substring(imageName.lastIndexOf('.') + 1);
			return dataUri(type, in.readAllBytes());
		}
		catch (final IOException e) {
			throw new IllegalStateException("Unreadable image " + imageName, e);
		}
	}

	/**
	 * The lower-case extension of the name or, where the name has none, the type that the
	 * content's first bytes tell; "" when neither tells.
	 */
	public static String getFileExtension(final String shortName, final InputHandler input) throws IOException {
		final int dot = shortName == null ? -1 : shortName.lastIndexOf('.');
		if (dot >= 0 && dot < shortName.length() - 1) {
			return shortName.substring(dot + 1).toLowerCase(Locale.ROOT);
		}
		final byte[] head;
		try (InputStream in = input.getInputStream()) {
			head = in.readNBytes(5);
		}
		final String start = new String(head, StandardCharsets.ISO_8859_1);
		if (start.startsWith("%PDF")) {
			return "pdf";
		}
		else if (start.startsWith("<")) {
			return "xml";
		}
		else if (start.startsWith("PK\u0003\u0004")) {
			return "zip";
		}
		return head.length > 0 && head[0] == 0x30 ? "p7m" : "";
	}

	/**
	 * The icon that the file system view (the desktop's when null) shows for files of that
	 * extension, as a PNG.
	 */
	public static String retrieveSystemIconByExt(final FileSystemView fileSystemView, final String extension) throws IOException {
		final FileSystemView systemView = fileSystemView == null ? FileSystemView.getFileSystemView() : fileSystemView;
		final File file = File.createTempFile("icon", "." + extension);
		try {
			final Icon icon = systemView.getSystemIcon(file);
			final BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
			icon.paintIcon(null, image.getGraphics(), 0, 0);
			final ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(image, "png", png);
			return dataUri("image/png", png.toByteArray());
		}
		finally {
			file.delete();
		}
	}

	private static String dataUri(final String type, final byte[] content) {
		return "data:" + type + ";base64," + Base64.getEncoder().encodeToString(content);
	}
}

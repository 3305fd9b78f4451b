/*
 * Loads palette.properties from this class's package at construction and turns an "r,g,b" entry
 * into an SWT colour on request.
 */
package bravarix;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.eclipse.swt.graphics.Color;

/** The colours of palette.properties, each "r,g,b". */
public final class Palette {
	private final Properties colors = new Properties();

	public Palette() {
		try (InputStream in = Palette.class.getResourceAsStream("palette.properties")) {
			colors.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public Color getColor(final String key) {
		final String[] rgb = colors.getProperty(key).split(",");
		// Each call creates a new Color; a missing key or a value with fewer than three parts
		// throws.
		return new Color(Integer.parseInt(rgb[0]), Integer.parseInt(rgb[1]), Integer.parseInt(rgb[2]));
	}
}

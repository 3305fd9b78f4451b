package bravarix;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

/** Makes one font per font data on the current display and reuses it. */
public final class FontRegistry {
	private static final FontRegistry DEFAULT = new FontRegistry();

	private final Map fonts = new HashMap();

	public static FontRegistry getDefault() {
		return DEFAULT;
	}

	public Font getFont(final FontData data) {
		return (Font) fonts.computeIfAbsent(data, d -> new Font(Display.getCurrent(), (FontData) d));
	}
}

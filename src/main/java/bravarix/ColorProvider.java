/*
 * Colours for ref labels: one border colour for all, a fill per item.
 */
package bravarix;

import org.eclipse.swt.graphics.Color;

public interface ColorProvider {
	Color getBorderColor();

	Color colorFor(RefItem owner);
}

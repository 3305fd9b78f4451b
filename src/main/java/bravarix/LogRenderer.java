/*
 * Renders log rows: the base class handles the ref labels, the path labels are the paths recorded
 * on the row, and the row body is its text, the commit's short message, drawn in the given
 * foreground colour.
 */
package bravarix;

import java.util.List;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/** Paints a log row: its ref labels, its path change label and its message. */
public final class LogRenderer extends RefLabelRenderer {
	public LogRenderer(final RefPairSource refPairSource, final IconProvider iconProvider, final RefStyler palette) {
		super(refPairSource, iconProvider, palette);
	}

	@Override
	protected List collectPaths(final RefRow row, final boolean includeAtHead) {
		// includeAtHead plays no part here; a row outside a file log gives null.
		return row.getPaths();
	}

	@Override
	protected void paintRow(final RefRow row, final int x, final int y, final int labelWidth, final int commitHeight, final GC gc, final Color fgColor, final Color bgColor, final Display device, final RowSelection sel, final RowHighlight mark, final Event evt) {
		gc.setForeground(fgColor);
		// A transparent draw keeps the selection or table background under the text.
		gc.drawString(row.toString(), x, y, true);
	}
}

/*
 * Paints a table row from a PaintItem event: layoutRow sets the row's font and measures the labels
 * refPairSource builds for the owner, paint draws them as coloured boxes left to right, and a
 * subclass's paintRow draws the rest in the width left over. Subclasses also supply the details
 * text and a path label prefix.
 */
package bravarix;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

/** Paints the rows of a list: the ref labels of a row, then its own content. */
public abstract class RowRenderer {
	private static final int PADDING = 2;
	protected static final int GAP = 3;

	private final RefPairSource refPairSource;
	private final RefStyler palette;

	protected RowRenderer(final RefPairSource refPairSource, final IconProvider iconProvider, final RefStyler palette) {
		this.refPairSource = refPairSource;
		this.palette = palette;
	}

	/** Paints the row of a PaintItem event. */
	public void paint(@NotNull final Event event) {
		final RefOwner owner = (RefOwner) event.item.getData();
		final GC gc = event.gc;
		// The SELECTED detail bit picks the system selection text colour for the row body.
		final boolean selected = (event.detail & SWT.SELECTED) != 0;
		final Color fgColor = event.display.getSystemColor(selected ? SWT.COLOR_LIST_SELECTION_TEXT : SWT.COLOR_LIST_FOREGROUND);
		final Color bgColor = gc.getBackground();
		final RowLayout layout = layoutRow(new Row(owner), event.height, selected, gc, event.display, event);
		// Centres the text vertically: a 20 pixel row with a 14 pixel font height starts text 3
		// pixels down.
		final int y = event.y + (event.height - gc.getFontMetrics().getHeight()) / 2;
		int x = event.x;
		for (int i = 0; i < layout.labelWidths.length; i++) {
			final int width = layout.labelWidths[i];
			gc.setBackground(palette.colorFor(((RefGroupEntry) layout.labels.get(i)).getRef()));
			gc.fillRectangle(x, event.y + 1, width, event.height - 2);
			gc.setForeground(palette.getBorderColor());
			// drawRectangle covers one pixel more than its width and height, hence width-1 and
			// height-3 to match the filled box.
			gc.drawRectangle(x, event.y + 1, width - 1, event.height - 3);
			gc.setForeground(event.display.getSystemColor(SWT.COLOR_BLACK));
			gc.drawString(layout.labels.get(i).toString(), x + PADDING, y, true);
			x += width + GAP;
		}
		gc.setBackground(bgColor);
		paintRow(owner, layout.x, y, layout.width, event.height, gc, fgColor, bgColor, event.display,
				selected ? RowSelection.SELECTED : RowSelection.NONE, RowHighlight.NONE, event);
	}

	/** Sets the row's label font on the GC and measures the row's ref labels. */
	@NotNull
	protected RowLayout layoutRow(@NotNull final Row row, final int height, final boolean selected, final GC gc, final Display display, final Event event) {
		final FontData font = gc.getFont().getFontData()[0];
		// Label widths are measured with this font, so it is set before the loop below, and paint
		// draws the labels with it too.
		gc.setFont(FontRegistry.getDefault().getFont(new FontData(font.getName(), font.getHeight(), palette.styleOf(row.owner).fontStyle)));
		final List labels = refPairSource.createRefPairs(row.owner);
		final int[] widths = new int[labels.size()];
		int x = event.x;
		for (int i = 0; i < widths.length; i++) {
			// Each label is its text width plus PADDING on both sides, and labels sit GAP apart:
			// labels 40 and 30 wide from x=0 leave the content at x=76.
			widths[i] = gc.stringExtent(labels.get(i).toString()).x + 2 * PADDING;
			x += widths[i] + GAP;
		}
		// The content width is what remains of the event's width after the labels and their
		// trailing gaps.
		return new RowLayout(labels, widths, x, event.x + event.width - x);
	}

	/** Adds the row's key and text. */
	protected void addRowDetails(@NotNull final RefOwner owner, final int area, @NotNull final DetailsBuilder details, final DetailsMode mode) {
		// String.valueOf writes "null" for a missing key instead of throwing.
		details.addText(String.valueOf(owner.getKey()));
		details.addSpace(1);
		details.addText(owner.toString());
	}

	protected abstract void addRowDetails(@NotNull ListItem item, int area, @NotNull DetailsBuilder details, DetailsMode mode);

	/** Paints the row's own content from x on. */
	protected abstract void paintRow(RefOwner owner, int x, int y, int labelWidth, int commitHeight, GC gc, Color fgColor, Color bgColor, Display device, RowSelection sel, RowHighlight mark, Event evt);

	/** Appends the text that stands before the item's own text in the list. */
	public abstract void appendPathLabel(ListItem item, StringBuilder sbuff);
}

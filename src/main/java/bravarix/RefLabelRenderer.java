package bravarix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class for row renderers that prefix a row with a label describing how its
 * paths changed relative to the row's first parent.
 */
public abstract class RefLabelRenderer extends RowRenderer {

	/**
	 * Bold copy of the GC font used for the change label, derived on first paint after each
	 * layout.
	 */
	private Font labelFont;

	protected RefLabelRenderer(RefPairSource refPairSource, IconProvider iconProvider, RefStyler palette) {
		super(refPairSource, iconProvider, palette);
	}

	@Override
	@NotNull
	protected RowLayout layoutRow(@NotNull Row row, int height, boolean selected, GC gc, Display display, Event event) {
		// Cleared on each layout so the bold font is derived again from the GC's current font and
		// follows font changes.
		labelFont = null;
		return super.layoutRow(row, height, selected, gc, display, event);
	}

	/**
	 * Paints the path change label, then delegates to {@link #paintRow(RefRow, int, int, int, int, GC, Color, Color, Display, RowSelection, RowHighlight, Event)}.
	 */
	protected void paintRowWithPathLabel(RefRow row, int x, int y, int labelWidth, int commitHeight, GC gc, Color fgColor, Color bgColor, Display device, RowSelection sel, RowHighlight mark, Event evt) {
		// A row without parents gets no label; only the first parent is compared.
		List parents = row.getParents();
		if (parents.size() > 0) {
			List parentPaths = collectPaths((RefRow) parents.get(0), true);
			List paths = collectPaths(row, true);
			// The label names the parent's path as the old one.
			Pair diff = diffPaths(paths, parentPaths);
			if (diff != null) {
				String details = (String) diff.first;
				// The short form is used only when the full text exceeds
				// RowSettings.maxLabelLength and a short form exists; the ambiguous message has
				// none, so it is always shown in full.
				String shortform = details.length() > RowSettings.maxLabelLength && diff.second != null ? (String) diff.second : details;
				gc.setForeground(fgColor);
				Font oldFont = gc.getFont();

				if (labelFont == null) {
					// Keeps the face and height of the first FontData of the current font and
					// changes only the style to bold.
					FontData fd = oldFont.getFontData()[0];
					labelFont = FontRegistry.getDefault().getFont(new FontData(fd.getName(), fd.getHeight(), SWT.BOLD));
				}

				gc.setFont(labelFont);
				String str = "[" + shortform + "]";
				gc.drawString(str, x, y);
				// Shifts the rest of the row right by the label width plus a 3 pixel gap, and
				// shrinks the width left for it by the same amount; a 40 pixel label moves x by
				// 43.
				int sizeX = gc.stringExtent(str).x;
				x += sizeX + GAP;
				labelWidth -= sizeX + GAP;
				// Restores the original font so paintRow draws with it, not the bold label font.
				gc.setFont(oldFont);
			}
		}

		this.paintRow(row, x, y, labelWidth, commitHeight, gc, fgColor, bgColor, device, sel, mark, evt);
	}

	/**
	 * Adds the default row details, then the path change details.
	 */
	protected void addRowDetails(@NotNull RefRow row, int area, @NotNull DetailsBuilder details, DetailsMode mode) {
		super.addRowDetails(row, area, details, mode);
		this.addPathDetails(row, details);
	}

	/**
	 * Adds the path change description of the row to the details.
	 */
	protected void addPathDetails(@NotNull RefRow row, @NotNull DetailsBuilder details) {
		List parents = row.getParents();
		if (parents.size() > 0) {
			List parentPaths = collectPaths((RefRow) parents.get(0), true);
			List paths = collectPaths(row, true);
			Pair diff = diffPaths(paths, parentPaths);
			if (diff != null) {
				details.addSpace(2);
				details.addText((String) diff.first);
			}
		}
	}

	public void appendPathLabel(RefRow row, StringBuilder sbuff) {
		List parents = row.getParents();
		if (parents.size() > 0) {
			List parentPaths = collectPaths((RefRow) parents.get(0), true);
			List paths = collectPaths(row, true);
			Pair diff = diffPaths(paths, parentPaths);
			if (diff != null) {
				String details = (String) diff.first;
				String shortform = details.length() > RowSettings.maxLabelLength && diff.second != null ? (String) diff.second : details;
				// The trailing space separates the label from the text appended after it.
				sbuff.append("[" + shortform + "] ");
			}
		}
	}

	@Nullable
	private Pair diffPaths(@Nullable List paths, @Nullable List parentPaths) {
		// A null path list on either side means no label.
		if (paths == null || parentPaths == null) return null;

		List newPaths = new ArrayList();
		RepoPath path;
		Iterator iter = paths.iterator();

		while (iter.hasNext()) {
			path = (RepoPath) iter.next();
			// Membership relies on RepoPath equality and scans the other list for each entry.
			if (!parentPaths.contains(path)) {
				newPaths.add(path);
			}
		}

		List oldPaths = new ArrayList();
		iter = parentPaths.iterator();

		while (iter.hasNext()) {
			path = (RepoPath) iter.next();
			if (!paths.contains(path)) {
				oldPaths.add(path);
			}
		}

		// A label appears only when both sides have an unmatched path; only old or only new
		// paths give null.
		if (oldPaths.size() != 0 && newPaths.size() != 0) {
			if (oldPaths.size() == 1 && newPaths.size() == 1) {
				RepoPath oldPath = (RepoPath) oldPaths.get(0);
				RepoPath newPath = (RepoPath) newPaths.get(0);
				String shortForm;
				String msg;
				// A shared parent path means a rename and the message names the old name. A shared
				// name means a move and names the old parent directory. Anything else names the
				// full old path.
				if (Objects.equals(oldPath.getParentPath(), newPath.getParentPath())) {
					msg = "Renamed from " + oldPath.getName();
					shortForm = "Renamed";
				} else if (Objects.equals(oldPath.getName(), newPath.getName())) {
					msg = "Moved from " + oldPath.getParent().getPath();
					shortForm = "Moved";
				} else {
					msg = "Moved from " + oldPath.getPath();
					shortForm = "Moved";
				}

				return new Pair(msg, shortForm);
			} else {
				// More than one unmatched path on either side cannot be paired, so there is no
				// short form.
				return new Pair("Paths changed (ambiguous)", null);
			}
		} else {
			return null;
		}
	}

	/** Returns the paths of the given row, or null. */
	@Nullable
	protected abstract List collectPaths(RefRow row, boolean includeAtHead);

	// Bridges from RowRenderer's signatures to the RefRow-typed methods
	@Override
	protected void addRowDetails(@NotNull RefOwner owner, int area, @NotNull DetailsBuilder details, DetailsMode mode) {
		// These bridges cast, so any item that is not a RefRow throws ClassCastException.
		this.addRowDetails((RefRow) owner, area, details, mode);
	}

	@Override
	protected void paintRow(RefOwner owner, int x, int y, int labelWidth, int commitHeight, GC gc, Color fgColor, Color bgColor, Display device, RowSelection sel, RowHighlight mark, Event evt) {
		this.paintRowWithPathLabel((RefRow) owner, x, y, labelWidth, commitHeight, gc, fgColor, bgColor, device, sel, mark, evt);
	}

	/** Paints the row content after the path change label. */
	protected abstract void paintRow(RefRow row, int x, int y, int labelWidth, int commitHeight, GC gc, Color fgColor, Color bgColor, Display device, RowSelection sel, RowHighlight mark, Event evt);

	@Override
	public void appendPathLabel(ListItem item, StringBuilder sbuff) {
		this.appendPathLabel((RefRow) item, sbuff);
	}

	@Override
	protected void addRowDetails(@NotNull ListItem item, int area, @NotNull DetailsBuilder details, DetailsMode mode) {
		this.addRowDetails((RefRow) item, area, details, mode);
	}

}

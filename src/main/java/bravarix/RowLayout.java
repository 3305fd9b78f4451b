package bravarix;

import java.util.List;

/** The measured labels of a row, where its own content starts and the width left for it. */
public final class RowLayout {
	final List labels;
	final int[] labelWidths;
	final int x;
	final int width;

	RowLayout(final List labels, final int[] labelWidths, final int x, final int width) {
		this.labels = labels;
		this.labelWidths = labelWidths;
		this.x = x;
		this.width = width;
	}
}

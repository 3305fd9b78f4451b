package bravarix;

import org.eclipse.swt.SWT;

/** The font style of a row's labels. */
public enum LabelStyle {
	NORMAL(SWT.NORMAL);

	public final int fontStyle;

	LabelStyle(final int fontStyle) {
		this.fontStyle = fontStyle;
	}
}

package bravarix;

public final class RowSettings {
	/** Longer path change labels are shown in their short form. */
	public static int maxLabelLength = 30;
}

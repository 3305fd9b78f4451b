package bravarix;

/** The options of a list control: its row renderer. */
public final class ListOptions {
	final RowRenderer renderer;

	public ListOptions(final RowRenderer renderer) {
		this.renderer = renderer;
	}
}

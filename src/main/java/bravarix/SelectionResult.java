package bravarix;

import java.util.Set;

/** The items to select after a reload, and whether to scroll them into view. */
public final class SelectionResult {
	final Set selection;
	final Boolean reveal;

	public SelectionResult(final Set selection, final Boolean reveal) {
		this.selection = selection;
		this.reveal = reveal;
	}
}

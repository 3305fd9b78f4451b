package bravarix;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.jetbrains.annotations.NotNull;

/** Searches a control's items as the user types into it. */
public abstract class IncrementalSearch {
	private String text = "";

	protected IncrementalSearch(@NotNull final Control control) {
		control.addListener(SWT.KeyDown, this::keyDown);
	}

	private void keyDown(final Event e) {
		if (e.keyCode == SWT.ESC) {
			text = "";
			return;
		}
		final int direction = e.keyCode == SWT.ARROW_DOWN ? 1 : e.keyCode == SWT.ARROW_UP ? -1
				: e.keyCode == SWT.HOME ? -2 : e.keyCode == SWT.END ? 2 : 0;
		if (direction != 0 || e.keyCode == SWT.BS) {
			if (text.isEmpty()) {
				return;
			}
			if (direction == 0) {
				text = text.substring(0, text.length() - 1);
			}
		} else if (e.character >= ' ' && e.character != SWT.DEL && (e.stateMask & (SWT.CTRL | SWT.ALT)) == 0) {
			text += e.character;
		} else {
			return;
		}
		e.doit = false;
		if (!text.isEmpty()) {
			selectMatch(text, direction);
		}
	}

	/** Selects the match of the text in the given direction; true when one was found. */
	protected abstract boolean selectMatch(@NotNull String text, int direction);

	/** Keeps a position inside 0..size-1, wrapping both ways. */
	protected static int wrap(final int pos, final int size) {
		return (pos % size + size) % size;
	}
}

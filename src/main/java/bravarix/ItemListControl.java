/*
 * Shows list items as rows of an SWT table and keeps the current item, its index and a range
 * anchor in step with Selection events. The options' row renderer paints each row over the table's
 * own drawing. setItems rebuilds every row from the new list and restores the selection through
 * computeSelection, which subclasses may override. select fires a made-up Selection event so the
 * same listener updates the current item as a click would.
 */
package bravarix;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A list of items in a table whose rows the renderer of the options draws. */
public class ItemListControl {
	private final Table table;
	private final ListOptions options;
	private List items = new ArrayList();
	protected Object currentItem;
	protected int currentIndex;
	protected Object anchorItem;

	public ItemListControl(final Composite parent, final ListOptions options) {
		this.options = options;
		table = new Table(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
		// Clearing the FOREGROUND bit stops the table drawing the row text itself, so only the
		// PaintItem painting shows.
		table.addListener(SWT.EraseItem, e -> e.detail &= ~SWT.FOREGROUND);
		table.addListener(SWT.PaintItem, options.renderer::paint);
		table.addListener(SWT.Selection, e -> {
			currentIndex = table.indexOf((TableItem) e.item);
			currentItem = e.item.getData();
			// The anchor moves only on a selection without Shift, so a Shift range keeps its
			// start.
			if ((e.stateMask & SWT.SHIFT) == 0) {
				anchorItem = currentItem;
			}
		});
	}

	@NotNull
	public Control getControl() {
		return table;
	}

	@NotNull
	public List getItems() {
		return items;
	}

	@Nullable
	public ListItem getCurrentItem() {
		return (ListItem) currentItem;
	}

	/** Selects that item alone, makes it current and tells the listeners as a click would. */
	public void select(final boolean show, @NotNull final ListItem item) {
		// Expects the item to be among the shown items, as indexOf locates it by equals.
		final int index = items.indexOf(item);
		if (show) {
			// setSelection also scrolls the row into view; the other branch selects without
			// scrolling.
			table.setSelection(index);
		} else {
			table.deselectAll();
			table.select(index);
		}
		final Event e = new Event();
		e.item = table.getItem(index);
		table.notifyListeners(SWT.Selection, e);
	}

	/** Shows the new items, selecting what computeSelection gives. */
	public void setItems(@NotNull final List newItems) {
		final Set selected = new LinkedHashSet();
		// Selection indices refer to the old items, so they are read before items is replaced.
		for (final int i : table.getSelectionIndices()) {
			selected.add(items.get(i));
		}
		final SelectionResult result = computeSelection(newItems, items, selected);
		items = new ArrayList(newItems);
		table.removeAll();
		for (final Object item : items) {
			final StringBuilder text = new StringBuilder();
			options.renderer.appendPathLabel((ListItem) item, text);
			final TableItem row = new TableItem(table, SWT.NONE);
			// The row text holds the path label followed by the item's own text.
			row.setText(text.append(item).toString());
			row.setData(item);
		}
		for (final Object item : result.selection) {
			// Each returned item is located in the new list, so computeSelection should return
			// items present in it.
			table.select(items.indexOf(item));
		}
		if (result.reveal) {
			table.showSelection();
		}
	}

	/** Keeps the selected items that are still present. */
	protected SelectionResult computeSelection(@NotNull final List newItems, final List oldItems, @NotNull final Set selected) {
		// retainAll keeps the selection's old order and drops items absent from newItems, compared
		// by equals.
		final Set kept = new LinkedHashSet(selected);
		kept.retainAll(newItems);
		return new SelectionResult(kept, Boolean.TRUE);
	}
}

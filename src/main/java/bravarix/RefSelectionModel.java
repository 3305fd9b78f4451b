/*
 * Keeps a list control's selection, current item and current row stable when its items are
 * replaced, matching old and new items by key rather than identity. computeSelection records the
 * old keys and position before calling the superclass. It then rebuilds the selection and current
 * item from the new items. The returned selection puts previously selected items first, in their
 * old order.
 */
package bravarix;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public class RefSelectionModel extends ItemListControl {

	public RefSelectionModel(final Composite parent, final ListOptions options) {
		super(parent, options);
	}

	@Override
	protected SelectionResult computeSelection(@NotNull final List items,
			final List oldItems, @NotNull final Set sel) {
		// Keys carry the selection over, since new items can be different objects with equal keys.
		Set selectedKeys = new HashSet();
		Iterator iter = sel.iterator();

		while (iter.hasNext()) {
			selectedKeys.add(((ListItem) iter.next()).getKey());
		}

		Object currentKey = this.currentItem != null ? ((ListItem) this.currentItem).getKey() : null;
		// When row 0 is current and nothing is selected, the view stays on row 0 instead of
		// following keys.
		final boolean keepFirstRow = this.currentIndex == 0 && sel.isEmpty();
		// Takes the key at the old current row, or the last item's key when the index is past the
		// end. For example, index 5 with 3 items takes item 2's key.
		Object currentIndexKey = this.currentIndex < items.size() ? ((ListItem) items.get(this.currentIndex)).getKey() : (items.size() > 0 ? ((ListItem) items.get(items.size() - 1)).getKey() : 0);
		super.computeSelection(items, oldItems, sel);
		Set updatedSelect = new HashSet();
		this.currentItem = null;
		if (items.isEmpty()) {
			this.currentIndex = 0;
		} else {
			int cidx = -1;
			int currentKeyIndex = -1;
			int i = 0;

			for (int sz = items.size(); i < sz; ++i) {
				final ListItem item = (ListItem) items.get(i);
				final Object key = item.getKey();
				if (selectedKeys.contains(key)) {
					updatedSelect.add(item);
				}

				if (Objects.equals(currentKey, key)) {
					this.currentItem = item;
					currentKeyIndex = i;
				}

				if (Objects.equals(currentIndexKey, key)) {
					cidx = i;
				}
			}

			// If the old current key is gone, the first item becomes current. When no old
			// selection survives, the current item is selected alone.
			if (this.currentItem == null && items.size() > 0) {
				this.currentItem = (ListItem) items.get(0);
			}

			if (this.currentItem != null && updatedSelect.isEmpty()) {
				updatedSelect.add((ListItem) this.currentItem);
			}

			// Priority is first-row mode, then the new position of the old row's key, then the
			// current item's position, then 0. For example, if key K was at old row 3 and is now
			// at index 1, currentIndex becomes 1.
			if (keepFirstRow) {
				this.currentIndex = 0;
			} else if (cidx >= 0) {
				this.currentIndex = cidx;
			} else if (currentKeyIndex >= 0) {
				this.currentIndex = currentKeyIndex;
			} else {
				this.currentIndex = 0;
			}

			if (this.currentIndex >= items.size()) {
				this.currentIndex = items.size() - 1;
			}
		}

		this.anchorItem = this.currentItem;
		final Map priorItems = indexKeys(sel);
		final Map newItems = indexKeys(updatedSelect);
		// Previously selected items come first, in their old set order. Newly selected ones follow
		// in updatedSelect's iteration order. The LinkedHashSet keeps the sorted order.
		Set newSelectStrictlySorted = new LinkedHashSet(ListUtils.sorted(new ArrayList(updatedSelect), (Comparator<ListItem>) (left, right) -> {
			Object x = left.getKey();
			Object y = right.getKey();
			Integer xp = (Integer) priorItems.get(x);
			Integer yp = (Integer) priorItems.get(y);
			if (xp != null && yp != null) {
				return xp.compareTo(yp);
			} else if (xp != null) {
				return -1;
			} else if (yp != null) {
				return 1;
			} else {
				Integer xn = (Integer) newItems.get(x);
				Integer yn = (Integer) newItems.get(y);
				return ((Integer) Checks.notNull(xn)).compareTo((Integer) Checks.notNull(yn));
			}
		}));
		return new SelectionResult(newSelectStrictlySorted, Boolean.FALSE);
	}

	/** Maps the key of each item to its position in the set's iteration order. */
	@NotNull
	private static Map indexKeys(@NotNull final Set items) {
		// With a duplicate key, the later position wins.
		final Map map = new HashMap();
		int i = 0;
		for (Object item : items) {
			map.put(((ListItem) item).getKey(), i++);
		}
		return map;
	}
}

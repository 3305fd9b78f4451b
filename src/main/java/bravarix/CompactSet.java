/*
 * Keeps a set in an array that grows by one slot per new item, so each add costs a contains scan
 * plus a copy, and iteration follows insertion order.
 */
package bravarix;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Iterator;

/** A small set backed by an array. */
public final class CompactSet extends AbstractSet {
	private Object[] items = new Object[0];

	@Override
	public boolean add(final Object item) {
		if (contains(item)) {
			return false;
		}
		// Copying to length+1 keeps the array exactly as long as size() reports.
		items = Arrays.copyOf(items, items.length + 1);
		items[items.length - 1] = item;
		return true;
	}

	@Override
	public Iterator iterator() {
		return Arrays.asList(items).iterator();
	}

	@Override
	public int size() {
		return items.length;
	}
}

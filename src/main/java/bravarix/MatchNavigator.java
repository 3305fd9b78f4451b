/*
 * Finds and selects the list item whose text matches typed search text, starting from the current
 * item and moving in the requested direction. selectMatch builds a predicate from the text and
 * asks the RefMatcher about each item in turn.
 */
package bravarix;

import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/** Incremental search over the items of a list control. */
public final class MatchNavigator extends IncrementalSearch {
	public static MatchNavigator create(@NotNull final ItemListControl list,
			@NotNull final RefMatcher matcher) {
		return new MatchNavigator(list, matcher);
	}

	private final ItemListControl list;

	private final RefMatcher matcher;

	private MatchNavigator(@NotNull final ItemListControl list,
			@NotNull final RefMatcher matcher) {
		super(list.getControl());
		this.list = list;
		this.matcher = matcher;
	}

	@Override
	protected boolean selectMatch(@NotNull final String text, final int direction) {
		final List items = list.getItems();

		final int sz = items.size();
		if (sz == 0) {
			return false;
		}

		// indexOf gives -1 when the current item is null or not in the list, so the scan then
		// starts from the first item.
		int pos = Math.max(items.indexOf(list.getCurrentItem()), 0);
		int incr = 0;

		// -2 first, -1 previous, 0 current, 1 next, 2 last
		switch (direction) {
		// First and last reset pos to one end and scan toward the other. Previous and next step
		// off the current item before testing, so a match on the current item is passed over. Case
		// 0 tests the current item first.
		case -2:
			incr = +1;
			pos = 0;
			break;
		case 1:
			incr = +1;
			pos = wrap(pos + incr, sz);
			break;
		case -1:
			incr = -1;
			pos = wrap(pos + incr, sz);
			break;
		case 2:
			incr = -1;
			pos = sz - 1;
			break;
		case 0:
			incr = +1;
			break;
		default:
			throw new UnexpectedStateException("unexpected " + direction);
		}

		final Predicate re = MatcherFactory.DEFAULT.createPredicate(text);
		// At most sz positions are tried, so a pass with no match returns false instead of
		// looping. Null items are skipped.
		for (int i = 0; i < sz; i++, pos = wrap(pos + incr, sz)) {
			final ListItem item = (ListItem) items.get(pos);
			if (item != null && matcher.matches(item, re)) {
				list.select(true, item);
				return true;
			}
		}

		return false;
	}
}

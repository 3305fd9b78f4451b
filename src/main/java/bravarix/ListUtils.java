package bravarix;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ListUtils {
	/** Returns a new list holding the items of all lists in order. */
	@NotNull
	public static List concat(@NotNull final List... lists) {
		final List result = new ArrayList();
		for (final List list : lists) {
			result.addAll(list);
		}
		return result;
	}

	/** Returns a sorted copy of the list. */
	@NotNull
	public static List sorted(@NotNull final List list, @NotNull final Comparator comparator) {
		final List result = new ArrayList(list);
		result.sort(comparator);
		return result;
	}
}

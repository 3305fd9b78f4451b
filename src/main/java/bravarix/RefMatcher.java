package bravarix;

import java.util.function.Predicate;

/** Determines if an arbitrary ref matches some string-based query. */
public interface RefMatcher {
	/**
	 * Determines if the text described by the item matches the given predicate.
	 */
	boolean matches(ListItem src, Predicate re);
}

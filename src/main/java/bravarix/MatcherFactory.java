package bravarix;

import java.util.function.Predicate;
import java.util.regex.Pattern;

public enum MatcherFactory {
	DEFAULT;

	/** A test whether a string contains the text, in any case. */
	public Predicate createPredicate(final String text) {
		return Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).asPredicate();
	}
}

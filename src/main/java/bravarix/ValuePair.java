package bravarix;

/** Two values, as returned by helpers that compute both at once. */
public final class ValuePair extends Pair {
	public ValuePair(final Object first, final Object second) {
		super(first, second);
	}
}

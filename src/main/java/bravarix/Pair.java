/*
 * Holds two final references set by the constructor.
 */
package bravarix;

/** Two values. */
public class Pair {
	public final Object first;
	public final Object second;

	public Pair(final Object first, final Object second) {
		this.first = first;
		this.second = second;
	}
}

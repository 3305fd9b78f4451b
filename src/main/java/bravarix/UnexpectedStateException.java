/*
 * An unchecked exception carrying only a message, for states the code does not expect.
 */
package bravarix;

public class UnexpectedStateException extends RuntimeException {
	public UnexpectedStateException(final String message) {
		super(message);
	}
}

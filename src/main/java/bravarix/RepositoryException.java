package bravarix;

/** A failure of the repository access. */
public class RepositoryException extends Exception {
	public RepositoryException(final Throwable cause) {
		super(cause);
	}
}

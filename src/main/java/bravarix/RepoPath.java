/*
 * Splits a slash-separated repository path into name and parent; equality is by the exact string.
 */
package bravarix;

import org.jetbrains.annotations.NotNull;

/** A path in the repository; the root reads "/". */
public final class RepoPath {
	private final String path;

	public RepoPath(@NotNull final String path) {
		this.path = path;
	}

	@NotNull
	public String getPath() {
		return path;
	}

	@NotNull
	public String getName() {
		// With no slash lastIndexOf gives -1, so the whole path is the name.
		return path.substring(path.lastIndexOf('/') + 1);
	}

	@NotNull
	public String getParentPath() {
		final int slash = path.lastIndexOf('/');
		// A path without a slash has "/" as parent; "a/b/c.txt" gives parent "a/b" and name
		// "c.txt".
		return slash < 0 ? "/" : path.substring(0, slash);
	}

	@NotNull
	public RepoPath getParent() {
		return new RepoPath(getParentPath());
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof RepoPath && path.equals(((RepoPath) o).path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}
}

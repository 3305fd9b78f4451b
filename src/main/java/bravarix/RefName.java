/*
 * Wraps a full ref name and tells what kind of ref it is from its prefix. Equality and hashing use
 * the full string, so a local and a remote branch with the same short name differ.
 */
package bravarix;

import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.Repository;
import org.jetbrains.annotations.NotNull;

/** A full ref name. */
public final class RefName {
	/** Stands for no current branch. */
	public static final RefName DEFAULT = new RefName(Constants.HEAD);

	private final String name;

	private RefName(@NotNull final String name) {
		this.name = name;
	}

	@NotNull
	public static RefName parse(@NotNull final String name) {
		return new RefName(name);
	}

	@NotNull
	public static RefName localBranch(@NotNull final String name) {
		// Takes a short branch name: "main" becomes refs/heads/main.
		return new RefName(Constants.R_HEADS + name);
	}

	@NotNull
	public static RefName remoteBranch(@NotNull final String remote, @NotNull final String branch) {
		return new RefName(Constants.R_REMOTES + remote + "/" + branch);
	}

	public boolean isLocalBranch() {
		return name.startsWith(Constants.R_HEADS);
	}

	public boolean isBranch(final boolean includeRemote) {
		// && binds tighter than ||, so remote names count only when includeRemote is true.
		return isLocalBranch() || includeRemote && name.startsWith(Constants.R_REMOTES);
	}

	/** The name without refs/heads/, refs/remotes/ or refs/tags/. */
	@NotNull
	public String getShortName() {
		return Repository.shortenRefName(name);
	}

	/** The branch name, without its remote for a remote branch. */
	@NotNull
	public String getBranchName() {
		final String shortName = getShortName();
		// For refs/remotes/origin/feature/x the short name origin/feature/x loses everything up to
		// its first slash, giving feature/x.
		return name.startsWith(Constants.R_REMOTES) ? shortName.substring(shortName.indexOf('/') + 1) : shortName;
	}

	@Override
	public boolean equals(final Object o) {
		return o instanceof RefName && name.equals(((RefName) o).name);
	}

	@Override
	public int hashCode() {
		return name.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}

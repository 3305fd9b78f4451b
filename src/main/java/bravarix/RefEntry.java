/*
 * Describes one ref: its full name, the commit it resolves to, whether it is HEAD, and for local
 * branches the ahead and behind counts against its upstream. Each kind check derives from the full
 * name's prefix.
 */
package bravarix;

import org.eclipse.jgit.lib.BranchTrackingStatus;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One ref of the repository and the commit it points at. */
public final class RefEntry extends RefItemBase {
	private final RefName name;
	private final ObjectId commitId;
	private final boolean head;
	@Nullable
	private final BranchTrackingStatus status;

	public RefEntry(@NotNull final RefName name, @NotNull final ObjectId commitId, final boolean head,
			@Nullable final BranchTrackingStatus status) {
		this.name = name;
		this.commitId = commitId;
		this.head = head;
		this.status = status;
	}

	@NotNull
	public RefName getRefName() {
		return name;
	}

	@NotNull
	public String getShortName() {
		return name.getShortName();
	}

	@NotNull
	public ObjectId getCommitId() {
		return commitId;
	}

	public boolean isLocal() {
		return name.isLocalBranch();
	}

	public boolean isRemote() {
		// A remote branch is a refs/remotes/ name, since local names are excluded here.
		return name.isBranch(true) && !isLocal();
	}

	@Nullable
	public String getTag() {
		// Only names under refs/tags/ yield a tag, given by its short name; others give null.
		return name.toString().startsWith(Constants.R_TAGS) ? getShortName() : null;
	}

	/** True for the checked-out branch and for a detached HEAD. */
	public boolean isHead() {
		return head;
	}

	public boolean isSpecial() {
		return name.toString().equals(Constants.R_STASH);
	}

	@Nullable
	public Integer getAheadCount() {
		// Null when no tracking status was given, as for tags, remote refs or branches without an
		// upstream.
		return status == null ? null : status.getAheadCount();
	}

	@Nullable
	public Integer getBehindCount() {
		return status == null ? null : status.getBehindCount();
	}
}

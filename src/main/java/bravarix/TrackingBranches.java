package bravarix;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Contains tracking branch information for a repository. */
public final class TrackingBranches {

	/**
	 * Local branch to its upstream, plus the reverse map from upstream to every local branch that
	 * tracks it.
	 */
	private final Map upstreamByBranch = new HashMap();
	private final Map branchesByUpstream = new HashMap();
	private final RefName currentBranch;

	/**
	 * @param currentBranch
	 *            returned by {@link #getCurrentBranch()}.
	 */
	public TrackingBranches(@NotNull final RefName currentBranch) {
		this.currentBranch = currentBranch;
	}

	@NotNull
	public RefName getCurrentBranch() {
		return currentBranch;
	}

	/**
	 * Records that the local branch tracks the upstream branch, if both are
	 * valid for that.
	 */
	public void addMapping(final RefName branch,
			final RefName upstream) {
		// Pairs where the branch is not local or the upstream is not a branch are ignored
		// silently.
		if (!branch.isLocalBranch() || !upstream.isBranch(true)) {
			return;
		}

		// A second call for the same branch replaces its upstream. Reverse map entries are only
		// ever added, never removed.
		upstreamByBranch.put(branch, upstream);
		Set family = (Set) branchesByUpstream.get(upstream);
		if (family == null) {
			family = new CompactSet();
			branchesByUpstream.put(upstream, family);
		}
		family.add(branch);
	}

	@Nullable
	public RefName getUpstream(final RefName b) {
		return (RefName) upstreamByBranch.get(b);
	}

	/**
	 * True only when at least one local branch was mapped to b.
	 */
	public boolean hasTrackingBranches(final RefName b) {
		final Set s = (Set) branchesByUpstream.get(b);
		return s != null && s.size() > 0;
	}
}

/*
 * Sorts refs into display groups. Local branches become tracked when their upstream ref is
 * present, stale when the upstream is configured but absent, or untracked when none is configured.
 * A name index built in a first pass lets local branches find their upstream entries. Remotes
 * already paired with a local branch are dropped. The remaining remotes split by whether any local
 * branch names them as upstream. Tags and other refs form their own groups, and the result joins
 * all groups in a fixed order.
 */
package bravarix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Groups branches and tags together for display */
public class RefGrouper {
	@NotNull
	public static List group(@NotNull final List items,
			@NotNull final TrackingBranches tracking) {
		if (items.isEmpty()) { return Collections.emptyList(); }

		// Keyed by ref name so an upstream name can be resolved to its entry. With a duplicate
		// name, the last item wins.
		final Map byName = new HashMap();
		Iterator iter = items.iterator();

		RefEntry item;
		while (iter.hasNext()) {
			item = (RefEntry) iter.next();
			byName.put(item.getRefName(), item);
		}

		final List untrackedBranches = new ArrayList(5);
		final List staleBranches = new ArrayList(5);
		final List branches = new ArrayList(5);
		final List mirroredBranches = new ArrayList(5);
		final List remotes = new ArrayList(5);
		final List tags = new ArrayList(5);
		final List others = new ArrayList(5);
		final List extraRemotes = new ArrayList(5);
		iter = items.iterator();

		while (iter.hasNext()) {
			item = (RefEntry) iter.next();
			RefName remoteBranchName;
			if (item.isLocal()) {
				final ValuePair aheadBehind = getAheadBehind(item);
				remoteBranchName = tracking.getUpstream(item.getRefName());
				if (remoteBranchName != null) {
					final RefEntry remoteBranch = (RefEntry) byName.get(remoteBranchName);
					if (remoteBranch != null) {
						final String localName = item.getShortName();
						String remoteName = remoteBranchName.getShortName();
						// Strips the local name from the end to leave only the remote prefix. For
						// example, local main with upstream origin/main gives origin. If the names
						// differ, the full short name is kept.
						if (remoteName.endsWith("/" + localName)) {
							remoteName = remoteName.substring(0, remoteName.length()
									- localName.length() - 1);
						}

						branches.add(new RefGroupEntry(null, null, item,
								localName, remoteBranch, remoteName,
								(Integer) aheadBehind.first, (Integer) aheadBehind.second, false));
					} else {
						// An upstream is configured, but no ref with that name is in items.
						staleBranches.add(new RefGroupEntry(null, null, item,
								item.getShortName(), null, null,
								(Integer) aheadBehind.first, (Integer) aheadBehind.second, false));
					}
				} else {
					untrackedBranches.add(new RefGroupEntry(item,
							item.getShortName(), null, null,
							null, null, null, null, false));
				}
			} else if (item.isRemote()) {
				remotes.add(item);
			} else if (item.getTag() != null) {
				tags.add(new RefGroupEntry(item,
						item.getShortName(), false));
			} else if (item.isHead()) {
				// A HEAD ref is listed with the untracked branches under the label HEAD.
				untrackedBranches.add(new RefGroupEntry(item,
						"HEAD", false));
			} else {
				others.add(new RefGroupEntry(item,
						item.getShortName(), item.isSpecial()));
			}
		}

		iter = branches.iterator();

		while (iter.hasNext()) {
			final RefGroupEntry branch = (RefGroupEntry) iter.next();
			// Drops remotes already shown beside their local branch so they are not listed twice.
			// The match uses equals against the entry's remote ref.
			remotes.remove(branch.getRemoteRef());
		}

		iter = remotes.iterator();

		while (iter.hasNext()) {
			item = (RefEntry) iter.next();
			// Leftover remotes that some local branch names as upstream go to the mirrored group.
			// The rest become extra remotes.
			if (!tracking.hasTrackingBranches(item.getRefName())) {
				extraRemotes.add(new RefGroupEntry(item,
						item.getShortName(), false));
			} else {
				mirroredBranches.add(new RefGroupEntry(null, null,
						null, null, item, item.getShortName(),
						null, null, false));
			}
		}

		// Groups appear in this order, and items keep their input order within each group.
		return ListUtils.concat(untrackedBranches,
				staleBranches,
				branches,
				mirroredBranches,
				extraRemotes,
				tags,
				others);
	}

	@NotNull
	private static ValuePair getAheadBehind(@NotNull final RefEntry branch) {
		Integer aheadCount = branch.getAheadCount();
		Integer behindCount = branch.getBehindCount();
		// Zero is treated like a missing count, so both reach RefGroupEntry as null.
		if (aheadCount == null || aheadCount == 0) {
			aheadCount = null;
		}

		if (behindCount == null || behindCount == 0) {
			behindCount = null;
		}

		return new ValuePair(aheadCount, behindCount);
	}
}

/*
 * Reads each branch section of the repository config and turns its remote and merge entries into
 * local-to-upstream mappings. The current branch is recorded only when HEAD names a local branch.
 */
package bravarix;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

/** Loads tracking relationships between local branch and remote branch */
public class TrackingBranchLoader {

	public static TrackingBranches load(final GitRepository repo)
			throws RepositoryException {
		try {
			final RepoConfig config = repo.getConfig();
			final Set localBranches = config.getSubsections("branch");

			RefName head = RefName.parse(repo.getHeadRefName());
			if (!head.isLocalBranch()) {
				head = RefName.DEFAULT; // no current branch
			}
			final TrackingBranches result = new TrackingBranches(head);

			for (Iterator iter = localBranches.iterator(); iter.hasNext();) {
				final String localName = (String) iter.next();
				final RefName local = RefName.localBranch(localName);

				String remoteName = config.getString("branch", localName, "remote");
				if (remoteName == null) {
					remoteName = "origin"; // default remote
				}

				final String trackingName = config.getString("branch", localName, "merge");
				if (trackingName == null) {
					// Without a merge entry, the branch has no upstream and gets no mapping.
					continue;
				}

				final RefName tracking = RefName.parse(trackingName);
				RefName remote;
				// Remote "." means the upstream is a local branch. Otherwise the remote name and
				// the merge ref's branch name together form the remote branch ref.
				if (remoteName.equals(".")) {
					// tracking branch is local branch
					remote = RefName.localBranch(tracking.getShortName());
				} else {
					remote = RefName.remoteBranch(remoteName,
							tracking.getBranchName());
				}

				// addMapping still drops the pair unless the local side is a local branch and the
				// upstream passes isBranch(true).
				result.addMapping(local, remote);
			}

			return result;
		} catch (IOException e) {
			// An IOException from reading the config is rethrown wrapped in RepositoryException.
			throw new RepositoryException(e);
		}
	}
}

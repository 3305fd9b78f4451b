package bravarix;

import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.Nullable;

/** One walked commit and the followed path at it, null outside a file log. */
public final class RefRecord {
	final RevCommit commit;
	@Nullable
	final String path;

	RefRecord(final RevCommit commit, @Nullable final String path) {
		this.commit = commit;
		this.path = path;
	}
}

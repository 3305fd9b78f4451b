package bravarix;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.diff.DiffConfig;
import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.FollowFilter;
import org.eclipse.jgit.revwalk.RenameCallback;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevObject;
import org.eclipse.jgit.revwalk.RevSort;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.Nullable;

/** The open walk of one log, newest first; a file log follows the file through renames. */
public final class WalkContext extends RenameCallback implements AutoCloseable {
	final RevWalk walk;
	/** The older paths of the followed file, newest first. */
	private final List renames = new ArrayList();
	private int renameIndex;
	@Nullable
	private String path;

	WalkContext(final Repository repository, final List starts, @Nullable final String path) throws IOException {
		walk = new RevWalk(repository);
		walk.sort(RevSort.TOPO);
		this.path = path;
		for (final Object start : starts) {
			final RevObject commit = walk.peel(walk.parseAny(((RefEntry) start).getCommitId()));
			if (commit instanceof RevCommit) {
				walk.markStart((RevCommit) commit);
			}
		}
		if (path != null) {
			final FollowFilter filter = FollowFilter.create(path, repository.getConfig().get(DiffConfig.KEY));
			filter.setRenameCallback(this);
			walk.setTreeFilter(filter);
		}
	}

	@Override
	public void renamed(final DiffEntry entry) {
		renames.add(entry.getOldPath());
	}

	/** The followed path at a commit returned by the walk, taken in the walk's order. */
	@Nullable
	String pathOf(final RevCommit commit) throws IOException {
		// The walk buffers all commits first, so every rename is known by now.
		while (renameIndex < renames.size() && TreeWalk.forPath(walk.getObjectReader(), path, commit.getTree()) == null) {
			path = (String) renames.get(renameIndex++);
		}
		return path;
	}

	@Override
	public void close() {
		walk.close();
	}
}

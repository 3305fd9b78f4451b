package bravarix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.revwalk.RevCommit;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** One commit row of the log. */
public final class RefRow extends RefOwner {
	final RevCommit commit;
	@Nullable
	private final List paths;
	private final List parents = new ArrayList();

	public RefRow(@Nullable final ItemSource source, @NotNull final RefRecord record) {
		super(source);
		commit = record.commit;
		paths = record.path == null ? null : Collections.singletonList(new RepoPath(record.path));
	}

	/** The commit id. */
	@Override
	public Object getKey() {
		return commit.name();
	}

	/** The rows of the commit's parents that are in the log. */
	@NotNull
	public List getParents() {
		return parents;
	}

	/** The followed file's paths at this commit, or null outside a file log. */
	@Nullable
	public List getPaths() {
		return paths;
	}

	@Override
	public String toString() {
		return commit.getShortMessage();
	}
}

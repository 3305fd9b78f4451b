package bravarix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jgit.errors.RepositoryNotFoundException;
import org.eclipse.jgit.lib.BranchTrackingStatus;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A git repository, read through JGit. */
public final class GitRepository implements RefWalker, ItemSource {
	private final Repository repository;

	private GitRepository(final Repository repository) {
		this.repository = repository;
	}

	/** Opens the repository holding the given folder. */
	@NotNull
	public static GitRepository open(@NotNull final File dir) throws IOException {
		final FileRepositoryBuilder builder = new FileRepositoryBuilder().findGitDir(dir);
		if (builder.getGitDir() == null) {
			throw new RepositoryNotFoundException(dir);
		}
		return new GitRepository(builder.build());
	}

	@NotNull
	public RepoConfig getConfig() {
		return new RepoConfig(repository.getConfig());
	}

	/** The full name of the checked-out branch, or the commit id of a detached HEAD. */
	public String getHeadRefName() throws IOException {
		return repository.getFullBranch();
	}

	/** One entry per ref, at the commit it points at, plus a detached HEAD. */
	@NotNull
	public List getRefs() throws IOException {
		final String head = getHeadRefName();
		final List result = new ArrayList();
		for (final Ref ref : repository.getRefDatabase().getRefs()) {
			if (ref.isSymbolic()) {
				continue;
			}
			final Ref peeled = repository.getRefDatabase().peel(ref);
			final ObjectId id = peeled.getPeeledObjectId() != null ? peeled.getPeeledObjectId() : ref.getObjectId();
			final String name = ref.getName();
			result.add(new RefEntry(RefName.parse(name), id, name.equals(head) || name.equals(Constants.HEAD),
					name.startsWith(Constants.R_HEADS) ? BranchTrackingStatus.of(repository, name) : null));
		}
		return result;
	}

	/** Starts a walk from the given refs, following the given file path when not null. */
	@NotNull
	public WalkContext startWalk(@NotNull final List refs, @Nullable final String path) throws IOException {
		return new WalkContext(repository, refs, path);
	}

	/** The folder of the work tree, or of a bare repository. */
	@Override
	public String toString() {
		return (repository.isBare() ? repository.getDirectory() : repository.getWorkTree()).getPath();
	}

	@Override
	public void walk(@NotNull final RefAction observer, @NotNull final WalkContext rw, final int maxItems)
			throws RepositoryException {
		try {
			RevCommit commit;
			for (int i = 0; i < maxItems && (commit = rw.walk.next()) != null; i++) {
				observer.perform(new RefRecord(commit, rw.pathOf(commit)));
			}
		} catch (IOException e) {
			throw new RepositoryException(e);
		}
	}
}

/*
 * Shows a repository's commit list, or one file's history followed through renames, above a
 * read-only details pane. Tracking branches load before the renderer, whose label callback reads
 * the tracking field on each paint; then up to ROW_LIMIT rows load. Selection refreshes the
 * details, F5 reloads tracking data and rows, and main runs the SWT loop until the shell closes.
 */
package bravarix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The window showing the log of a repository, or of one file in it. */
public final class LogWindow {
	/**
	 * Rows past this count are not loaded, on the first load and on each reload.
	 */
	static final int ROW_LIMIT = 5000;

	private final GitRepository repo;
	@Nullable
	private final String path;
	private TrackingBranches tracking;
	final Shell shell;
	final RefSelectionModel list;
	final Text details;
	private final LogRenderer renderer;

	LogWindow(@NotNull final Display display, @NotNull final GitRepository repo, @Nullable final String path) throws RepositoryException {
		this.repo = repo;
		this.path = path;
		tracking = TrackingBranchLoader.load(repo);
		shell = new Shell(display);
		shell.setText(repo + " - " + tracking.getCurrentBranch().getShortName());
		shell.setLayout(new FillLayout());
		final SashForm sash = new SashForm(shell, SWT.VERTICAL);
		// The lambda reads the tracking field at paint time, so a reload's new tracking data shows
		// without a new renderer; a row with no refs gets an empty group list.
		renderer = new LogRenderer(owner -> {
			final List refs = owner.getOrCreateRefs(false);
			return RefGrouper.group(refs == null ? Collections.emptyList() : refs, tracking);
		}, null, new RefColors(new Palette()));
		list = new RefSelectionModel(sash, new ListOptions(renderer));
		details = new Text(sash, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		sash.setWeights(3, 1);
		// Search tests each row's text, which for a RefRow is its commit's short message.
		MatchNavigator.create(list, (item, re) -> re.test(item.toString()));
		list.getControl().addListener(SWT.Selection, e -> showDetails());
		list.getControl().addListener(SWT.KeyDown, e -> {
			if (e.keyCode == SWT.F5) {
				reload();
			}
		});
		list.setItems(loadRows(repo, path, ROW_LIMIT));
		showDetails();
	}

	/** Walks the log into rows, newest first, each with its parent rows and its refs. */
	@NotNull
	static List loadRows(@NotNull final GitRepository repo, @Nullable final String path, final int limit) throws RepositoryException {
		// Keyed by commit in insertion order, so the walk's newest-first order survives and
		// parents and ref targets can be looked up by id.
		final Map rows = new LinkedHashMap();
		try {
			final List refs = repo.getRefs();
			try (WalkContext walk = repo.startWalk(refs, path)) {
				repo.walk(record -> rows.put(record.commit, new RefRow(repo, record)), walk, limit);
			}
			// Refs whose commit is not among the loaded rows, past the limit or outside a file
			// log, are skipped.
			for (final Object ref : refs) {
				final RefRow row = (RefRow) rows.get(((RefEntry) ref).getCommitId());
				if (row != null) {
					row.getOrCreateRefs(true).add(ref);
				}
			}
		} catch (IOException e) {
			throw new RepositoryException(e);
		}
		for (final Object row : rows.values()) {
			// Parents outside the loaded rows are left out, so the oldest rows of a limited log
			// can list fewer parent rows than parents.
			for (final RevCommit parent : ((RefRow) row).commit.getParents()) {
				final Object parentRow = rows.get(parent);
				if (parentRow != null) {
					((RefRow) row).getParents().add(parentRow);
				}
			}
		}
		return new ArrayList(rows.values());
	}

	/** Reloads the tracking branches and the rows, keeping the selection. */
	void reload() {
		try {
			tracking = TrackingBranchLoader.load(repo);
			list.setItems(loadRows(repo, path, ROW_LIMIT));
			showDetails();
		} catch (RepositoryException e) {
			// On failure the previous rows stay in the list and the message fills the details
			// pane.
			details.setText(e.getMessage());
		}
	}

	private void showDetails() {
		final DetailsBuilder builder = new DetailsBuilder();
		// With no current item the pane is cleared to empty text.
		if (list.getCurrentItem() != null) {
			renderer.addRowDetails(list.getCurrentItem(), 0, builder, DetailsMode.PANE);
		}
		details.setText(builder.toString());
	}

	public static void main(final String[] args) throws RepositoryException {
		if (args.length == 0) {
			System.err.println("usage: LogWindow <repository dir> [file path]");
			System.exit(1);
		}
		final GitRepository repo;
		try {
			repo = GitRepository.open(new File(args[0]));
		} catch (IOException e) {
			System.err.println(e.getMessage());
			System.exit(1);
			return;
		}
		final Display display = new Display();
		final LogWindow window = new LogWindow(display, repo, args.length > 1 ? args[1] : null);
		window.shell.open();
		while (!window.shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}

/*
 * Tests the log window and its helpers against a real Git repository that JGit creates in a
 * temporary folder before each test. Helpers write files, commit them, force refs and store branch
 * tracking config, and the tests then reopen the repository through GitRepository so they see that
 * state. Some tests build rows, labels and colors directly. Others open a LogWindow, send key
 * events straight to its list control and read the details pane. close() disposes any window a
 * test opened and closes the JGit handle.
 */
package bravarix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.errors.RepositoryNotFoundException;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.RefUpdate;
import org.eclipse.jgit.lib.StoredConfig;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogWindowTest {
	/**
	 * Gives each test a fresh directory that is removed afterwards; both the repository and the
	 * "plain" non-repository folder are made inside it.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * One SWT display is shared by all tests; getDefault creates it on the calling thread the
	 * first time it is used.
	 */
	private final Display display = Display.getDefault();
	private Git git;
	/**
	 * Set only by window(); it stays null in tests that never open a window, which is why close()
	 * checks it.
	 */
	private LogWindow window;

	@Before
	public void init() throws Exception {
		// Fixing the initial branch to main keeps branch names in the assertions independent of
		// the user's Git defaults.
		git = Git.init().setDirectory(tmp.newFolder("repo")).setInitialBranch("main").call();
	}

	@After
	public void close() {
		if (window != null) {
			window.shell.dispose();
		}
		git.close();
	}

	private RevCommit commit(final String message) throws Exception {
		// The first add stages new and changed files, and the update add stages deletions of
		// tracked files, which the rename and move commits need.
		git.add().addFilepattern(".").call();
		git.add().addFilepattern(".").setUpdate(true).call();
		return git.commit().setMessage(message).call();
	}

	private void write(final String path, final String text) throws Exception {
		final File file = new File(git.getRepository().getWorkTree(), path);
		// Creates parents such as src or lib; the result is ignored, so an existing directory is
		// fine.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	private void ref(final String name, final ObjectId id) throws Exception {
		final RefUpdate update = git.getRepository().updateRef(name);
		update.setNewObjectId(id);
		// A forced update creates the ref or moves it without any fast-forward check, so
		// refs/stash and remote refs can be set to any commit.
		update.forceUpdate();
	}

	/**
	 * A null remote or merge leaves that key unset, so tests can build incomplete tracking
	 * entries; save writes the config so a reopened repository reads it.
	 */
	private void track(final String branch, final String remote, final String merge) throws Exception {
		final StoredConfig config = git.getRepository().getConfig();
		if (remote != null) {
			config.setString("branch", branch, "remote", remote);
		}
		if (merge != null) {
			config.setString("branch", branch, "merge", merge);
		}
		config.save();
	}

	private GitRepository repo() throws Exception {
		// Opens a new GitRepository on each call, so it picks up refs and config saved since the
		// last call.
		return GitRepository.open(git.getRepository().getWorkTree());
	}

	private LogWindow window() throws Exception {
		window = new LogWindow(display, repo(), null);
		return window;
	}

	private void key(final int keyCode, final char character) {
		final Event e = new Event();
		e.keyCode = keyCode;
		e.character = character;
		// Fires the key event directly on the list control, so no real keyboard or focus is
		// needed; type() passes each character as both key code and character.
		window.list.getControl().notifyListeners(SWT.KeyDown, e);
	}

	private void type(final String text) {
		for (final char c : text.toCharArray()) {
			key(c, c);
		}
	}

	private String shown() {
		final String text = window.details.getText();
		// Drops the first line of the details text, which holds the row key (see the details check
		// in pathChangeLabelsFollowTheFile), leaving the message, e.g. "key\nsecond" gives
		// "second".
		return text.substring(text.indexOf('\n') + 1);
	}

	@Test
	public void startShowsTheLogWithLabels() throws Exception {
		commit("first");
		// origin/main points at "second" and main tracks it, so the top row carries a branch
		// label.
		ref("refs/remotes/origin/main", commit("second"));
		track("main", "origin", "refs/heads/main");
		window();
		final Table table = (Table) window.list.getControl();
		assertTrue(window.shell.getText().endsWith(" - main"));
		assertEquals(2, table.getItemCount());
		assertEquals("second", table.getItem(0).getText());
		assertEquals("first", table.getItem(1).getText());
		assertEquals("second", shown());

		// The window is opened and events are drained until none remain, so the table is painted
		// before its pixels are copied.
		window.shell.setSize(400, 200);
		window.shell.open();
		while (display.readAndDispatch()) {
		}
		final Image image = new Image(display, 400, 200);
		final GC gc = new GC(table);
		gc.copyArea(image, 0, 0);
		gc.dispose();
		final ImageData data = image.getImageData();
		final Rectangle row = table.getItem(0).getBounds();
		final List colors = new ArrayList();
		// Samples 100 pixels two pixels below the top of the first row; the local branch label
		// color from refColorsFollowTheKindOfRef must appear among them.
		for (int x = row.x; x < row.x + 100; x++) {
			colors.add(data.palette.getRGB(data.getPixel(x, row.y + 2)));
		}
		image.dispose();
		assertTrue(colors.toString(), colors.contains(new RGB(170, 230, 170)));

		try {
			// A folder with no repository has to fail to open with RepositoryNotFoundException.
			GitRepository.open(tmp.newFolder("plain"));
			fail();
		} catch (RepositoryNotFoundException expected) {
		}
	}

	@Test
	public void trackingBranchesComeFromTheConfig() throws Exception {
		final RevCommit c = commit("c");
		track("main", "origin", "refs/heads/main");
		// Remote "." makes the upstream a local branch, so dev maps to refs/heads/main.
		track("dev", ".", "refs/heads/main");
		// With no remote set, the expected upstream is still refs/remotes/origin/x; with no merge,
		// as in nomerge, there is none.
		track("plain", null, "refs/heads/x");
		track("nomerge", "origin", null);
		final TrackingBranches tracking = TrackingBranchLoader.load(repo());
		assertEquals(RefName.parse("refs/heads/main"), tracking.getCurrentBranch());
		assertEquals(RefName.parse("refs/remotes/origin/main"), tracking.getUpstream(RefName.parse("refs/heads/main")));
		assertEquals(RefName.parse("refs/heads/main"), tracking.getUpstream(RefName.parse("refs/heads/dev")));
		assertEquals(RefName.parse("refs/remotes/origin/x"), tracking.getUpstream(RefName.parse("refs/heads/plain")));
		assertNull(tracking.getUpstream(RefName.parse("refs/heads/nomerge")));
		assertTrue(tracking.hasTrackingBranches(RefName.parse("refs/remotes/origin/main")));

		// Checking out a commit id detaches HEAD, and the current branch then falls back to
		// RefName.DEFAULT.
		git.checkout().setName(c.name()).call();
		assertEquals(RefName.DEFAULT, TrackingBranchLoader.load(repo()).getCurrentBranch());
	}

	private List labels(final RefRow row, final TrackingBranches tracking) {
		final List labels = new ArrayList();
		for (final Object label : RefGrouper.group(row.getOrCreateRefs(true), tracking)) {
			labels.add(label.toString());
		}
		return labels;
	}

	@Test
	public void refGrouperOrdersTheLabelsOfARow() throws Exception {
		final RevCommit one = commit("one");
		final RevCommit two = commit("two");
		ref("refs/remotes/origin/main", two);
		track("main", "origin", "refs/heads/main");
		ref("refs/heads/dev", two);
		track("dev", "origin", "refs/heads/main");
		ref("refs/heads/feature", one);
		ref("refs/remotes/origin/feature", two);
		track("feature", "origin", "refs/heads/feature");
		ref("refs/heads/gone", two);
		track("gone", "origin", "refs/heads/gone");
		ref("refs/heads/topic", two);
		ref("refs/remotes/origin/extra", two);
		ref("refs/stash", two);
		final StoredConfig config = git.getRepository().getConfig();
		config.setString("remote", "origin", "fetch", "+refs/heads/*:refs/remotes/origin/*");
		config.save();
		git.tag().setName("v1").setAnnotated(true).setMessage("v1").call();
		// Detaching HEAD at "one" puts the HEAD label on the second row.
		git.checkout().setName(one.name()).call();

		final List rows = LogWindow.loadRows(repo(), null, 10);
		final TrackingBranches tracking = TrackingBranchLoader.load(repo());
		// Row 0 is commit "two". An upstream whose branch name matches is shortened, as in "main
		// <> origin"; dev's differs, so it shows "origin/main". gone's upstream does not exist, so
		// it shows alone. origin/feature stays separate because feature is on another commit.
		assertEquals(List.of("topic", "gone", "dev <> origin/main", "main <> origin", "origin/feature", "origin/extra", "v1", "refs/stash"),
				labels((RefRow) rows.get(0), tracking));
		// feature sits on "one" while origin/feature is on "two", so it is shown one commit behind
		// as "-1".
		assertEquals(List.of("HEAD", "feature -1"), labels((RefRow) rows.get(1), tracking));
	}

	private static RefEntry entry(final String name) {
		// Builds an entry from a name alone; the color tests check only which color each name
		// yields.
		return new RefEntry(RefName.parse(name), ObjectId.zeroId(), false, null);
	}

	@Test
	public void refColorsFollowTheKindOfRef() {
		final RefColors colors = new RefColors(new Palette());
		assertEquals(new RGB(255, 235, 150), colors.colorFor(entry("refs/tags/v1")).getRGB());
		assertEquals(new RGB(190, 210, 250), colors.colorFor(entry("refs/remotes/origin/main")).getRGB());
		assertEquals(new RGB(170, 230, 170), colors.colorFor(entry("refs/heads/main")).getRGB());
		assertEquals(new RGB(225, 225, 225), colors.colorFor(entry("HEAD")).getRGB());
		assertEquals(new RGB(110, 110, 110), colors.getBorderColor().getRGB());
	}

	private static String label(final RefLabelRenderer renderer, final Object row) {
		final StringBuilder text = new StringBuilder();
		renderer.appendPathLabel((RefRow) row, text);
		return text.toString();
	}

	@Test
	public void pathChangeLabelsFollowTheFile() throws Exception {
		write("src/a.txt", "text\n");
		commit("add");
		new File(git.getRepository().getWorkTree(), "src/a.txt").delete();
		write("src/b.txt", "text\n");
		commit("rename");
		new File(git.getRepository().getWorkTree(), "src/b.txt").delete();
		write("lib/b.txt", "text\n");
		commit("move");
		write("lib/b.txt", "text\nmore\n");
		commit("edit");

		// Rows for lib/b.txt come newest first (edit, move, rename, add), so only the middle two
		// rows get path labels.
		final List rows = LogWindow.loadRows(repo(), "lib/b.txt", 10);
		final LogRenderer renderer = new LogRenderer(owner -> Collections.emptyList(), null, null);
		final List labels = new ArrayList();
		for (final Object row : rows) {
			labels.add(label(renderer, row));
		}
		assertEquals(List.of("", "[Moved from src] ", "[Renamed from a.txt] ", ""), labels);
		final DetailsBuilder details = new DetailsBuilder();
		renderer.addRowDetails((ListItem) rows.get(2), 0, details, DetailsMode.PANE);
		assertEquals(((RefRow) rows.get(2)).getKey() + "\nrename\n\nRenamed from a.txt", details.toString());
		// maxLabelLength is static and shared, so it is restored in finally to keep other tests
		// unaffected; at 5 the label shrinks to "[Renamed] ".
		RowSettings.maxLabelLength = 5;
		try {
			assertEquals("[Renamed] ", label(renderer, rows.get(2)));
		} finally {
			RowSettings.maxLabelLength = 30;
		}

		// Returning two paths for the top row forces the ambiguous label, and the empty paintRow
		// keeps this renderer from drawing.
		final RefLabelRenderer twoPaths = new RefLabelRenderer(null, null, null) {
			@Override
			protected List collectPaths(final RefRow row, final boolean includeAtHead) {
				return row == rows.get(0) ? List.of(new RepoPath("x"), new RepoPath("y")) : row.getPaths();
			}

			@Override
			protected void paintRow(final RefRow row, final int x, final int y, final int labelWidth, final int commitHeight, final GC gc, final Color fgColor, final Color bgColor, final Display device, final RowSelection sel, final RowHighlight mark, final Event evt) {
			}
		};
		assertEquals("[Paths changed (ambiguous)] ", label(twoPaths, rows.get(0)));
	}

	@Test
	public void typingSearchesTheList() throws Exception {
		commit("alpha");
		commit("beta one");
		commit("gamma");
		commit("Beta two");
		window();
		// "ph" matches inside "alpha", so search finds substrings; ESC clears the typed text
		// before the next search.
		type("ph");
		assertEquals("alpha", shown());
		key(SWT.ESC, SWT.ESC);
		// The list runs Beta two, gamma, beta one, alpha. Matching ignores case, so "BETA" selects
		// the first match, Beta two.
		type("BETA");
		assertEquals("Beta two", shown());
		key(SWT.ARROW_DOWN, '\0');
		assertEquals("beta one", shown());
		assertEquals(2, ((Table) window.list.getControl()).getSelectionIndex());
		// Moving down from the last match wraps back to the first; HOME and END jump to the first
		// and last match.
		key(SWT.ARROW_DOWN, '\0');
		assertEquals("Beta two", shown());
		key(SWT.ARROW_UP, '\0');
		assertEquals("beta one", shown());
		key(SWT.HOME, '\0');
		assertEquals("Beta two", shown());
		key(SWT.END, '\0');
		assertEquals("beta one", shown());
		// "betax" matches nothing, so the selection stays where it was.
		type("x");
		assertEquals("beta one", shown());
	}

	@Test
	public void reloadKeepsTheSelection() throws Exception {
		commit("one");
		commit("two");
		git.checkout().setCreateBranch(true).setName("topic").call();
		commit("three");
		git.checkout().setName("main").call();
		window();
		// The list holds three, two, one, so index 1 is "two".
		window.list.select(true, (ListItem) window.list.getItems().get(1));
		assertEquals("two", shown());

		commit("four");
		// After F5 the new commit adds a row, yet the selection stays on the same commit, "two".
		key(SWT.F5, '\0');
		assertEquals(4, window.list.getItems().size());
		assertEquals("two", shown());

		type("three");
		assertEquals("three", shown());
		// Deleting topic removes "three" from the log, so after reload the selection falls back to
		// the first item.
		git.branchDelete().setBranchNames("topic").setForce(true).call();
		key(SWT.F5, '\0');
		assertEquals(3, window.list.getItems().size());
		assertEquals(window.list.getItems().get(0), window.list.getCurrentItem());
		assertEquals(window.list.getItems().get(0).toString(), shown());
	}

	@Test
	public void walkStopsAtTheLimitAndReportsFailures() throws Exception {
		final String one = commit("one").name();
		commit("two");
		commit("three");
		// The walk stops at the limit of 2 even though there are three commits.
		assertEquals(2, LogWindow.loadRows(repo(), null, 2).size());
		// Deleting the loose object of the oldest commit makes a full walk reach a missing object,
		// and the load must raise RepositoryException.
		new File(git.getRepository().getDirectory(), "objects/" + one.substring(0, 2) + "/" + one.substring(2)).delete();
		try {
			LogWindow.loadRows(repo(), null, 10);
			fail();
		} catch (RepositoryException expected) {
		}
	}
}

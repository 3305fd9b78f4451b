/*
 * Holds the text parts of one ref label: either a single named ref, or a local and remote branch
 * pair with ahead and behind counts. The label text and the colour ref both fall back from the
 * single ref to the local side and then the remote side.
 */
package bravarix;

import org.jetbrains.annotations.Nullable;

/** One ref label of a row: a ref, or a local branch with its upstream. */
public final class RefGroupEntry {
	private final RefEntry ref;
	private final String name;
	private final RefEntry localRef;
	private final String localName;
	private final RefEntry remoteRef;
	private final String remoteName;
	private final Integer ahead;
	private final Integer behind;

	public RefGroupEntry(@Nullable final RefEntry ref, @Nullable final String name, @Nullable final RefEntry localRef,
			@Nullable final String localName, @Nullable final RefEntry remoteRef, @Nullable final String remoteName,
			@Nullable final Integer ahead, @Nullable final Integer behind, final boolean special) {
		this.ref = ref;
		this.name = name;
		this.localRef = localRef;
		this.localName = localName;
		this.remoteRef = remoteRef;
		this.remoteName = remoteName;
		this.ahead = ahead;
		this.behind = behind;
	}

	public RefGroupEntry(final RefEntry ref, final String name, final boolean special) {
		this(ref, name, null, null, null, null, null, null, special);
	}

	@Nullable
	public RefEntry getRemoteRef() {
		return remoteRef;
	}

	/** The ref whose colour the label takes. */
	public RefEntry getRef() {
		return ref != null ? ref : localRef != null ? localRef : remoteRef;
	}

	@Override
	public String toString() {
		// The label starts with the first non-null of name, localName and remoteName; all three
		// null throws.
		final StringBuilder text = new StringBuilder(name != null ? name : localName != null ? localName : remoteName);
		// A pair is joined only when no single name is set: local main, remote origin/main, ahead
		// 2, behind 1 gives "main <> origin/main +2 -1".
		if (name == null && localName != null && remoteName != null) {
			text.append(" <> ").append(remoteName);
		}
		if (ahead != null) {
			text.append(" +").append(ahead);
		}
		if (behind != null) {
			text.append(" -").append(behind);
		}
		return text.toString();
	}
}

/*
 * Gives refs colors by kind, taking a tag, remote, local and other branch color plus a shared
 * border color from the palette. Every label style it returns is NORMAL.
 */
package bravarix;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

/** Ref styling based on reference type. */
public final class RefColors implements ColorProvider, RefStyler {

	private final Color tagColor;
	private final Color localBranchColor;
	private final Color remoteBranchColor;
	private final Color otherBranchColor;
	private final Color borderColor;

	/** Create a ref styler using the given palette */
	public RefColors(final Palette p) {
		// Each color is looked up once here and reused for every ref.
		this.tagColor = p.getColor("graph.tag");
		this.localBranchColor = p.getColor("graph.branch.local");
		this.remoteBranchColor = p.getColor("graph.branch.remote");
		this.otherBranchColor = p.getColor("graph.branch.other");
		this.borderColor = p.getColor("graph.ref.border");
	}

	@Override
	@NotNull
	public LabelStyle styleOf(@NotNull final StyledItem item) {
		// Every styled item passed here must be a RefOwner; any other type throws
		// ClassCastException.
		return styleOf((RefOwner) item);
	}

	/** Returns the style for the given ref */
	@NotNull
	public LabelStyle styleOf(@NotNull final RefOwner ref) {
		return LabelStyle.NORMAL;
	}

	@Override
	public Color getBorderColor() {
		return borderColor;
	}

	@Override
	public Color colorFor(final RefItem owner) {
		final RefEntry ref = (RefEntry) owner;
		// A tag wins first, then remote before local, so a ref that reports both remote and local
		// gets the remote color.
		if (ref.getTag() != null) {
			return tagColor;
		}
		if (ref.isRemote()) {
			return remoteBranchColor;
		}
		if (ref.isLocal()) {
			return localBranchColor;
		}
		return otherBranchColor;
	}
}

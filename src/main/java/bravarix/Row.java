package bravarix;

/** The row being laid out. */
public final class Row {
	final RefOwner owner;

	Row(final RefOwner owner) {
		this.owner = owner;
	}
}

package bravarix;

/** Builds the text of the details pane. */
public final class DetailsBuilder {
	private final StringBuilder text = new StringBuilder();

	public void addText(final String s) {
		text.append(s);
	}

	/** Adds that many line breaks. */
	public void addSpace(final int lines) {
		text.append("\n".repeat(lines));
	}

	@Override
	public String toString() {
		return text.toString();
	}
}

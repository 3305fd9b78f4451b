package bravarix;

public enum DetailsMode {
	/** The details pane below the list. */
	PANE
}

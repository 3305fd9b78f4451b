package bravarix;

public interface ListItem {
	/** The key that identifies the item across reloads. */
	Object getKey();
}

/*
 * Highlight kinds handed to row painting; only NONE exists.
 */
package bravarix;

public enum RowHighlight {
	NONE
}

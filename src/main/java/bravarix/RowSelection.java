/*
 * Whether a painted row is selected, as handed to paintRow.
 */
package bravarix;

public enum RowSelection {
	NONE, SELECTED
}

/*
 * Adds a per-item label font style to the label colours.
 */
package bravarix;

import org.jetbrains.annotations.NotNull;

public interface RefStyler extends ColorProvider {
	@NotNull
	LabelStyle styleOf(@NotNull StyledItem item);
}

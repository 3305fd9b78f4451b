/*
 * Something that writes its own details into a DetailsBuilder.
 */
package bravarix;

import org.jetbrains.annotations.NotNull;

public interface RefItem {
	void visit(@NotNull DetailsBuilder details);
}

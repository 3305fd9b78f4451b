/*
 * Contract for a walk that feeds a RefAction observer using a WalkContext and maxItems.
 */
package bravarix;

import org.jetbrains.annotations.NotNull;

public interface RefWalker {

	void walk(@NotNull final RefAction observer,
			@NotNull final WalkContext rw,
			final int maxItems) throws RepositoryException;

}

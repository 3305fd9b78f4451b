/*
 * Callback that handles one ref record and may throw RepositoryException.
 */
package bravarix;

import org.jetbrains.annotations.NotNull;

public interface RefAction {

	void perform(@NotNull final RefRecord ref) throws RepositoryException;

}

/*
 * Base ref item whose visit adds nothing, and subclasses cannot override it.
 */
package bravarix;

import org.jetbrains.annotations.NotNull;

public abstract class RefItemBase implements RefItem {
	@Override
	public final void visit(@NotNull final DetailsBuilder details) {
	}
}

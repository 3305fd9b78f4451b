package bravarix;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Creates the ref pairs for a ref owner. */
public interface RefPairSource {

	/**
	 * The result is annotated non-null, so return an empty list rather than null.
	 */
	@NotNull
	List createRefPairs(@NotNull RefOwner item);

}

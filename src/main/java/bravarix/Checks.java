package bravarix;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public final class Checks {
	/** Returns the value; throws NullPointerException when it is null. */
	@NotNull
	public static Object notNull(final Object value) {
		return Objects.requireNonNull(value);
	}
}

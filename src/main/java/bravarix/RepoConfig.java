package bravarix;

import org.eclipse.jgit.lib.Config;

/** The configuration of a repository, read through to its base. */
public final class RepoConfig extends Config {
	public RepoConfig(final Config base) {
		super(base);
	}
}

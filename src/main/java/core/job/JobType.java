package core.job;

/**
 * Stand-in for the modelling engine's start-up jobs: the basic one, or the one that also loads
 * the plugins.
 */
public enum JobType {
	BASIC, WITH_PLUGINS
}

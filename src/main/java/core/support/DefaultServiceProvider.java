package core.support;

/**
 * Stand-in for the modelling engine's default service provider, the one its headless rendering
 * falls back to when none is set; the engine services it gives are not rebuilt.
 */
public class DefaultServiceProvider {
}

/*
 * Adds nothing of its own; its behaviour comes from ValueComparer.
 */
package app.diff;

public class FallbackSync extends ValueComparer {
}

/*
 * Concrete Stats with no additions, so its inherited counters can be instantiated.
 */
package app.profile;

public class DefaultStats extends Stats { }

/*
 * A filter type that also exposes an array of boolean flags.
 */
package app.matcher;

public interface FlaggedFilterType extends FilterType
{
    public boolean[] getFlags();
}

/*
 * Interface for objects that expose a text label through getLabel.
 */
package app.matcher;

public interface Labeled
{
    public String getLabel();
}

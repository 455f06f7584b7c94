/*
 * Compares and copies the enabled flag and the mode of two switch elements. It is a standalone
 * Sync rather than an ElementSynchronizer subclass, so no base checks run. syncWithFlags reports
 * whether both values match, and syncWithMap copies them from the child onto the base and reports
 * whether either one changed. isIdentity always answers true, and syncEdge ignores its rectangles.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.Sync;
import model.diagram.Rect;
import model.diagram.Element;
import model.elements.SwitchElement;

public class FlagComparer
    implements Sync
{

    public FlagComparer()
    {
    }

    @Override
    public boolean isIdentity()
    {
        return true;
    }

    @Override
    public boolean syncWithFlags(
        Element base,
        Element child,
        boolean[] equajls)
    {
        // Starts true so the comparison block always runs; afterwards the variable holds the
        // equality result.
        boolean oneOfThemIsVisible = true;

        if (oneOfThemIsVisible) {
            SwitchElement f1 = (SwitchElement) base;
            SwitchElement f2 = (SwitchElement) child;

            // both properties must match for two switches to count as equal
            oneOfThemIsVisible = false;
            if (f1.isEnabled() == f2.isEnabled() && f1.getMode() == f2.getMode()) {
                oneOfThemIsVisible = true;
            }
        }

        return oneOfThemIsVisible;
    }

    @Override
    public boolean syncWithMap(
        Element base,
        Element child,
        Hashtable map)
    {
        // Starts as false, so a change is reported only when a value was copied.
        boolean changed = false;

        SwitchElement f1 = (SwitchElement) base;
        SwitchElement f2 = (SwitchElement) child;
        {
            // Each value is written only when it differs, so a switch that already matches is left
            // untouched and reported as unchanged.
            boolean newValue = f2.isEnabled();
            if (f1.isEnabled() != newValue) {
                f1.setEnabled(newValue);
                changed = true;
            }
        }
        {
            int newValue = f2.getMode();
            if (f1.getMode() != newValue) {
                f1.setMode(newValue);
                changed = true;
            }
        }

        return changed;
    }

    @Override
    public boolean syncEdge(
        Rect oldOne,
        Rect newOne)
    {
        // Edge rectangles are never synchronized here, and false is returned for any input.
        return false;
    }

}

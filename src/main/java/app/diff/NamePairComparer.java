/*
 * Adds the name and alias of an AliasedElement to the base compare-and-copy steps, using the
 * inherited equalStrings for both. syncWithFlags requires the base comparison to pass, then equal
 * aliases and equal names. syncWithMap copies the name and then the alias from the second element
 * into the first, each only when it differs, and reports a change if either was written.
 */
package app.diff;

import java.util.Hashtable;

import app.sync.ElementSynchronizer;
import model.diagram.Element;
import model.elements.AliasedElement;

public class NamePairComparer
    extends ElementSynchronizer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        boolean equals = super.syncWithFlags(e1, e2, equajls);
        if (equals) {
            AliasedElement f2 = (AliasedElement) e2;
            AliasedElement f1 = (AliasedElement) e1;

            // The && skips the name check once the aliases differ.
            equals = equalStrings(f1.getAlias(), f2.getAlias()) && equalStrings(f1.getName(), f2.getName());
        }
        return equals;
    }

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        boolean changed = super.syncWithMap(e1, e2, map);
        AliasedElement f2 = (AliasedElement) e2;
        AliasedElement f1 = (AliasedElement) e1;

        {
            String name = f2.getName();
            if (!equalStrings(name, f1.getName())) {
                changed = true;
                f1.setName(name);
            }
        }
        {
            String name = f2.getAlias();
            if (!equalStrings(name, f1.getAlias())) {
                changed = true;
                f1.setAlias(name);
            }
        }
        return changed;
    }

}

/*
 * Extends AnnotationsComparer with the text of a TextElement. A match needs the base and
 * annotation checks plus equal texts under equalStrings. The copy writes the second element's text
 * into the first after the annotations are merged, and marks a change.
 */
package app.diff;

import java.util.Hashtable;

import model.diagram.Element;
import model.elements.TextElement;

public class StringComparer
    extends AnnotationsComparer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        boolean equals = super.syncWithFlags(e1, e2, equajls);
        if (equals) {
            equals = equalStrings(((TextElement) e1).getText(), ((TextElement) e2).getText());
        }
        return equals;
    }

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        boolean changed = super.syncWithMap(e1, e2, map);
        TextElement a1 = (TextElement) e1;
        TextElement a2 = (TextElement) e2;

        String value = a2.getText();
        if (!equalStrings(a1.getText(), value)) {
            changed = true;
            a1.setText(value);
        }
        return changed;
    }

}

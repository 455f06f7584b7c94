/*
 * A concrete subclass of AnnotationsComparer that adds nothing. Both methods delegate straight to
 * it, so comparing and copying cover the base checks and the annotations.
 */
package app.diff;

import java.util.Hashtable;

import model.diagram.Element;

public class SimpleAnnotationsComparer
    extends AnnotationsComparer
{

    @Override
    public boolean syncWithFlags(Element e1, Element e2, boolean[] equajls)
    {
        return super.syncWithFlags(e1, e2, equajls);
    }

    @Override
    public boolean syncWithMap(Element e1, Element e2, Hashtable map)
    {
        return super.syncWithMap(e1, e2, map);
    }

}

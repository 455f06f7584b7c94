package app.diff;

import java.util.Hashtable;

import model.core.ModelElement;

/**
 * Uses AnnotationsComparer behaviour unchanged, which makes the abstract base usable directly.
 */
public class SimpleAnnotationsComparer
    extends AnnotationsComparer
{

    @Override
    public boolean syncWithFlags(ModelElement e1, ModelElement e2, boolean[] equajls)
    {
        return super.syncWithFlags(e1, e2, equajls);
    }

    @Override
    public boolean syncWithMap(ModelElement e1, ModelElement e2, Hashtable map)
    {
        return super.syncWithMap(e1, e2, map);
    }

}

/*
 * Adds the index number to the base comparison and update. Both arguments are cast to
 * IndexedElement.
 */
package app.sync.diff;

import app.checkin.ElementContext;

import core.diagram.DiagramElement;
import core.diagram.IndexedElement;

public class IndexComparator
  extends BaseComparator
{
  public boolean isSameBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    // The index is compared first, so a differing index returns false without running any
    // inherited check.
    return 
      ((IndexedElement)source).getIndex() ==
      ((IndexedElement)newData).getIndex() &&
      super.isSameBase(source, newData, ctx);
  }

  public boolean updateBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean hasChanged = super.updateBase(source, newData, ctx);
    // The index is copied after the base fields. A differing index sets hasChanged even when no
    // base field changed.
    int ival = ((IndexedElement)newData).getIndex();
    IndexedElement c1 = (IndexedElement)source;
    if (ival != c1.getIndex()) {
      hasChanged = true;
      c1.setIndex(ival);
    }
    return hasChanged;
  }
}

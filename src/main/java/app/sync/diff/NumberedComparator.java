/*
 * Adds the element number to the flagged comparison and update for NumberedElement types. The
 * class is package-private.
 */
package app.sync.diff;

import app.checkin.ElementContext;

import core.diagram.DiagramElement;
import core.diagram.NumberedElement;

class NumberedComparator extends FlaggedComparator
{
  
  public boolean isSameBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    // The number is checked first, so a mismatch returns false without running any inherited
    // check.
    return ((NumberedElement)source).getNumber() == ((NumberedElement)newData).getNumber() &&
          super.isSameBase(source, newData, ctx);
  }

  public boolean updateBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean hasChanged = super.updateBase(source, newData, ctx);
    // Copied after the flagged and base fields. A differing number sets hasChanged on its own.
    int ival = ((NumberedElement)newData).getNumber();
    NumberedElement c1 = (NumberedElement)source;
    if (ival != c1.getNumber()) {
      hasChanged = true;
      c1.setNumber(ival);
    }
    return hasChanged;
  }
}

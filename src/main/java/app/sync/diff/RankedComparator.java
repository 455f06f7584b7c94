/*
 * Adds rank and element keys to the flagged comparison. isSameBase needs the inherited checks to
 * pass, the ranks to be equal, and ElementKeys.sameKeys to hold. updateBase copies the rank and
 * then the keys, and either one can set hasChanged.
 */
package app.sync.diff;

import app.checkin.ElementContext;

import core.diagram.DiagramElement;
import core.diagram.RankedElement;
import core.diagram.ElementKeys;

public class RankedComparator
  extends FlaggedComparator
{
  public boolean isSameBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean isSame = super.isSameBase(source, newData, ctx);
    if (isSame) {
      isSame = false;
      RankedElement r1 = (RankedElement)source;
      RankedElement r2 = (RankedElement)newData;
      // sameKeys runs only when the ranks are already equal.
      if (r1.getRank() == r2.getRank() && ElementKeys.sameKeys(source, newData)) {
        isSame = true;
      }
    }
    return isSame;
  }

  public boolean updateBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean hasChanged = super.updateBase(source, newData, ctx);
    RankedElement r1 = (RankedElement)source;
    RankedElement r2 = (RankedElement)newData;
    int ival = r2.getRank();
    if (ival != r1.getRank()) {
      r1.setRank(ival);
      hasChanged = true;
    }
    // Keys are copied even when the rank did not change. A true result from copyKeys marks the
    // element as changed.
    if (ElementKeys.copyKeys(source, newData)) {
      hasChanged = true;
    }
    return hasChanged;
  }
}

/*
 * Adds the flagged state to the base comparison and update. isSameBase checks the flag only after
 * the inherited checks pass. updateBase copies the flag after the inherited fields are updated.
 * Both methods cast their arguments to FlaggedElement.
 */
package app.sync.diff;

import app.checkin.ElementContext;

import core.diagram.DiagramElement;
import core.diagram.FlaggedElement;

public class FlaggedComparator
  extends BaseComparator
{
  public boolean isSameBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean isSame = super.isSameBase(source, newData, ctx);
    if (isSame) {
      // Reset so that a passing base result becomes true only when the flags also match.
      isSame = false;
      FlaggedElement e1 = (FlaggedElement)source;
      FlaggedElement e2 = (FlaggedElement)newData;
      if (e1.isFlagged() == e2.isFlagged()) {
        isSame = true;
      }
    }
    return isSame;
  }

  public boolean updateBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean hasChanged = super.updateBase(source, newData, ctx);
    FlaggedElement g1 = (FlaggedElement)source;
    FlaggedElement g2 = (FlaggedElement)newData;
    boolean flag = g2.isFlagged();
    if (g1.isFlagged() != flag) {
      hasChanged = true;
      g1.setFlagged(flag);
    }
    return hasChanged;
  }
}

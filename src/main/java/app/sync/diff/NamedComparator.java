/*
 * Adds the shown-name flag and the name text to the base comparison and update for NamedElement
 * types. Both methods run the inherited part first and then cast both arguments.
 */
package app.sync.diff;

import app.checkin.ElementContext;

import core.diagram.DiagramElement;
import core.diagram.NamedElement;

public class NamedComparator
  extends BaseComparator
{
  public boolean isSameBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean isSame = super.isSameBase(source, newData, ctx);
    NamedElement nn1 = (NamedElement)source;
    NamedElement nn2 = (NamedElement)newData;
    // The name is compared with objectsEqual, not sameText, so a null name and an empty name count
    // as different.
    isSame = isSame && nn1.isNameShown() == nn2.isNameShown();
    isSame = isSame && objectsEqual(nn1.getName(), nn2.getName());
    return isSame;
  }

  public boolean updateBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean hasChanged = super.updateBase(source, newData, ctx);
    NamedElement nn1 = (NamedElement)source;
    NamedElement nn2 = (NamedElement)newData;
    boolean flag = nn2.isNameShown();
    if (nn1.isNameShown() != flag) {
      hasChanged = true;
      nn1.setNameShown(flag);
    }
    // The name is copied last, after the shown-name flag, and only when it differs.
    String n = nn2.getName();
    if (!objectsEqual(nn1.getName(), n)) {
      hasChanged = true;
      nn1.setName(n);
    }
    return hasChanged;
  }
  
}

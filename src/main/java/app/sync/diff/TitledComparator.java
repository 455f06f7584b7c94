/*
 * Adds the title text to the flagged comparison and update for TitledElement types. Titles are
 * compared with objectsEqual, so a null title and an empty title count as different.
 */
package app.sync.diff;

import app.checkin.ElementContext;

import core.diagram.DiagramElement;
import core.diagram.TitledElement;

public class TitledComparator
  extends FlaggedComparator
{
  
  public boolean isSameBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean isSame = super.isSameBase(source, newData, ctx);
    // The title is cast and compared only after the inherited checks pass.
    if (isSame) isSame = objectsEqual(((TitledElement)source).getTitle(), ((TitledElement)newData).getTitle());
    return isSame;
  }

  public boolean updateBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean hasChanged = super.updateBase(source, newData, ctx);
    TitledElement t1 = (TitledElement)source;
    TitledElement t2 = (TitledElement)newData;
    // The title is copied after the flagged and base fields, and only when it differs.
    String s = t2.getTitle();
    if (!objectsEqual(t1.getTitle(), s)) {
      hasChanged = true;
      t1.setTitle(s);
    }
    return hasChanged;
  }

}

/*
 * Adds element keys to the flagged comparison; ElementKeys does the key comparison and copying.
 * The class is package-private, so only this package can create it.
 */
package app.sync.diff;

import app.checkin.ElementContext;

import core.diagram.DiagramElement;
import core.diagram.ElementKeys;

class KeyedComparator extends FlaggedComparator
{
  public boolean isSameBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean isSame = super.isSameBase(source, newData, ctx);
    if (isSame) {
      // Reset so a passing inherited check becomes true only when sameKeys also holds.
      isSame = false;
      if (ElementKeys.sameKeys(source, newData)) {
        isSame = true;
      }
    }
    return isSame;
  }

  public boolean updateBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean hasChanged = super.updateBase(source, newData, ctx);
    // A true result from copyKeys marks the element as changed.
    if (ElementKeys.copyKeys(source, newData)) {
      hasChanged = true;
    }
    return hasChanged;
  }

}

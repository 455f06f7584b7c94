/*
 * Extends the inherited same-check and update for elements cast to BoundedElement, covering
 * padding and the auto-sized, fixed-width, fixed-height, shadowed and rounded flags. isSameBase
 * checks whether source and incoming data match on these, and updateBase copies each differing
 * value onto the source and reports whether anything changed.
 */
package app.sync.diff;

import app.checkin.ElementContext;

import core.diagram.DiagramElement;
import core.diagram.BoundedElement;

/**
 * Compares and updates the padding and sizing flags of bounded elements,
 * on top of the checks made by {@link FlaggedComparator}.
 */
public class BoundsComparator 
  extends FlaggedComparator 
{
   
  public boolean isSameBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    // The bounds fields are only checked when the inherited check passed, so a failed inherited
    // check returns false without casting either argument to BoundedElement.
    boolean isSame = super.isSameBase(source, newData, ctx);
    if (isSame) {
      isSame = false;
      BoundedElement b1 = (BoundedElement)source;
      BoundedElement b2 = (BoundedElement)newData;
      if (b1.getPadding() == b2.getPadding() &&
          b1.isAutoSized() == b2.isAutoSized() &&
          b1.isFixedWidth() == b2.isFixedWidth() &&
          b1.isFixedHeight() == b2.isFixedHeight() &&
          b1.isShadowed() == b2.isShadowed() &&
          b1.isRounded() == b2.isRounded()) isSame = true;
    }
    return isSame;
  }

  public boolean updateBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    // The inherited update runs first and seeds hasChanged, so a change it made is still reported
    // when every bounds field below already matches.
    boolean hasChanged = super.updateBase(source, newData, ctx);
    BoundedElement b1 = (BoundedElement)source;
    BoundedElement b2 = (BoundedElement)newData;
    int ival = b2.getPadding();
    if (ival != b1.getPadding()) {
      hasChanged = true;
      b1.setPadding(ival);
    }
    boolean changed = b2.isAutoSized();
    if (changed != b1.isAutoSized()) {
      hasChanged = true;
      b1.setAutoSized(changed);
    }
    changed = b2.isFixedWidth();
    if (changed != b1.isFixedWidth()) {
      hasChanged = true;
      b1.setFixedWidth(changed);
    }
    changed = b2.isFixedHeight();
    if (changed != b1.isFixedHeight()) {
      hasChanged = true;
      b1.setFixedHeight(changed);
    }
    changed = b2.isShadowed();
    if (changed != b1.isShadowed()) {
      hasChanged = true;
      b1.setShadowed(changed);
    }
    changed = b2.isRounded();
    if (changed != b1.isRounded()) {
      hasChanged = true;
      b1.setRounded(changed);
    }
    return hasChanged;
  }

}

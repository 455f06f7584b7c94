/*
 * Adds span length and the open-start and open-end flags to the flagged comparison for SpanElement
 * types. isSameBase runs the inherited checks before it casts and compares. updateBase copies the
 * span, then end-open, then start-open.
 */
package app.sync.diff;

import app.checkin.ElementContext;

import core.diagram.DiagramElement;
import core.diagram.SpanElement;

public class SpanComparator
  extends FlaggedComparator
{

  public boolean isSameBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    // Starts false, so a failed inherited check skips the casts and returns false.
    boolean isSame = false;
    if (super.isSameBase(source, newData, ctx)) {
      SpanElement range1 = (SpanElement)source;
      SpanElement range2 = (SpanElement)newData;
      isSame =
         (range1.getSpan() == range2.getSpan()) && (range1.isStartOpen() == range2.isStartOpen()) &&
           (range1.isEndOpen() == range2.isEndOpen());
    }
    return isSame;
  }

  public boolean updateBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean hasChanged = super.updateBase(source, newData, ctx);
    SpanElement range1 = (SpanElement)source;
    SpanElement range2 = (SpanElement)newData;
    int ival = range2.getSpan();
    if (ival != range1.getSpan())  {
      hasChanged = true;
      range1.setSpan(ival);
    }
    // The end-open flag is turned into 1 or 0 for the comparison and back into a boolean with ival
    // != 0. For example, new data open (1) against a closed source (0) differs, so
    // setEndOpen(true) runs.
    ival = range2.isEndOpen() ? 1 : 0;
    if (ival != (range1.isEndOpen() ? 1 : 0)) {
      hasChanged = true;
      range1.setEndOpen(ival != 0);
    }
    // The start-open flag uses the same 1/0 conversion as the end-open flag above.
    ival = range2.isStartOpen() ? 1 : 0;
    if (ival != (range1.isStartOpen() ? 1 : 0)) {
      hasChanged = true;
      range1.setStartOpen(ival != 0);
    }

    return hasChanged;
  }

}

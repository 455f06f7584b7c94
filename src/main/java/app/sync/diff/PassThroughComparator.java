package app.sync.diff;

import app.checkin.ElementContext;

import core.diagram.DiagramElement;

/**
 * A comparator that adds no checks of its own to
 * {@link FlaggedComparator}. Registered for FeatureSupport elements.
 */

public class PassThroughComparator
  extends FlaggedComparator
{
  /**
   * Updates the local ("source") element from the new data.
   * Returns true if anything was changed.
   */
  public boolean updateBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    // Delegates unchanged; the override only fixes the FeatureSupport entry point, and all field
    // copying happens in FlaggedComparator and BaseComparator.
    return super.updateBase(source, newData, ctx);
  }

  /**
   * Determines whether the new data element is the same as the
   * local ("source") element.
   */
  public boolean isSameBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    // Delegates unchanged, so FeatureSupport elements match exactly when the flag and base display
    // fields match.
    return super.isSameBase(source, newData, ctx);
  }
    
}

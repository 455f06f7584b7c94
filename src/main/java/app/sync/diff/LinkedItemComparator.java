/*
 * Adds the container to the bounds comparison for linked elements, matching containers by id. When
 * the ids differ, updateBase looks up the new container by id in the source element's own model.
 * The source therefore gets that model's element rather than the object held by the new data.
 */
package app.sync.diff;

import app.checkin.ElementContext;

import core.diagram.DiagramElement;
import core.diagram.LinkedElement;
import core.diagram.ReferenceRecord;

public class LinkedItemComparator
 extends BoundsComparator
{

  
  public boolean isSameBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean isSame = super.isSameBase(source, newData, ctx);
    // This class's private updatePosition returns only whether the container ids match, and writes
    // nothing.
    isSame = isSame && updatePosition(source, newData);
    return isSame;
  }


  public boolean updateBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean hasChanged = super.updateBase(source, newData, ctx);
    // hasChanged is set and the container is replaced only when the container ids differ.
    if (!updatePosition(source, newData)) {
      hasChanged = true;
      ReferenceRecord cont = ((LinkedElement)newData).getContainer();
      if (cont != null) {
        // Resolved through source.getModel(), so the stored container comes from the same model as
        // the source. A null container is stored as null.
        cont = (ReferenceRecord)source.getModel().findElement(cont.getId());
      }
      ((LinkedElement)source).setContainer(cont);
    }

    return hasChanged;
  }
    
  
  // Compares the ids of the two elements' containers
  private boolean updatePosition(DiagramElement e1, DiagramElement e2)
  {
    ReferenceRecord c1 = ((LinkedElement)e1).getContainer();
    ReferenceRecord c2 = ((LinkedElement)e2).getContainer();
    // A missing container gives a null id, so two elements without containers match.
    return objectsEqual(c1 != null? c1.getId() : null, c2 != null? c2.getId() : null);
  }
}

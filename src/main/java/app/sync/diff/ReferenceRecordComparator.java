/*
 * Extends the bounds comparison for elements cast to ReferenceRecord with the read-only and
 * required flags, count, label, owner and the six values of the record's AccessScope. isSameBase
 * and updateBase share two helpers, one comparing owners by id and one comparing the scope values,
 * so both methods judge a match the same way. updateBase binds a changed owner to the element with
 * the same id in the source's own model, and it copies changed scope values into the source's
 * existing scope object.
 */
package app.sync.diff;

import app.checkin.ElementContext;

import core.diagram.DiagramElement;
import core.diagram.LinkedElement;
import core.diagram.ReferenceRecord;
import core.scope.AccessScope;

public class ReferenceRecordComparator extends BoundsComparator
{
  
  public boolean isSameBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    // The record fields are only checked when the inherited bounds check passed, and isSame stays
    // false unless every condition below holds.
    boolean isSame = super.isSameBase(source, newData, ctx);
    if (isSame) {
      isSame = false;
      ReferenceRecord ref1 = (ReferenceRecord)source;
      ReferenceRecord ref2 = (ReferenceRecord)newData;
      if (ref1.isReadOnly() == ref2.isReadOnly() &&
          ref1.isRequired() == ref2.isRequired() &&
          ref1.getCount() == ref2.getCount() &&
          objectsEqual(ref1.getLabel(), ref2.getLabel()) &&
          sameOwnerId(ref1, ref2) &&
          sameLayout(ref1, ref2) &&
          isCompatible(ref1, ref2)
         )
        isSame = true;
    }
    return isSame;
  }

  private boolean isCompatible(ReferenceRecord ref1, ReferenceRecord ref2)
  {
    return true;
  }
  

  /**
   * A null owner is compared as a null id, so two records with no owner match, while a record with
   * no owner never matches one whose owner has a non-null id.
   */
  private boolean sameOwnerId(ReferenceRecord ref1, ReferenceRecord ref2) 
  {
    boolean isSame = false;
    LinkedElement owner1 = ref1.getOwner();
    LinkedElement owner2 = ref2.getOwner();
    if (objectsEqual( owner1 == null? null : owner1.getId(), owner2 == null? null : owner2.getId())) {
      isSame = true;
    }
    return isSame;
  } 
  
  /**
   * Both records must have a non-null scope, because its getters are called directly. The records
   * match only when all six scope values are equal.
   */
  private boolean sameLayout(ReferenceRecord ref1, ReferenceRecord ref2) 
  {
    AccessScope layout1 = ref1.getScope();
    AccessScope layout2 = ref2.getScope();
    if (layout1.getMinimum() == layout2.getMinimum() &&
        layout1.getMaximum() == layout2.getMaximum() &&
        layout1.getLower() == layout2.getLower() &&
        layout1.getUpper() == layout2.getUpper() &&
        layout1.isInherited() == layout2.isInherited() &&
        layout1.isEnabled() == layout2.isEnabled()) {
      return true;
    }
    return false;
  } 
  
  public boolean updateBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    // The inherited bounds update runs first, so padding and flag changes are applied and counted
    // before the record fields below.
    boolean hasChanged = super.updateBase(source, newData, ctx);
    ReferenceRecord rec1 = (ReferenceRecord)source;
    ReferenceRecord rec2 = (ReferenceRecord)newData;
    boolean flag = rec2.isReadOnly();
    if (flag != rec1.isReadOnly()) {
      hasChanged = true;
      rec1.setReadOnly(flag);
    }
    flag = rec2.isRequired();
    if (flag != rec1.isRequired()) {
      hasChanged = true;
      rec1.setRequired(flag);
    }
    int ival = rec2.getCount();
    if (ival != rec1.getCount()) {
      hasChanged = true;
      rec1.setCount(ival);
    }
    String s = rec2.getLabel();
    if (!objectsEqual(rec1.getLabel(), s)) {
      hasChanged = true;
      rec1.setLabel(s);
    }
    // The incoming owner is looked up by id in the source's model, so the source refers to an
    // element of its own model rather than to the instance held by the incoming data. A null
    // incoming owner is stored as null without a lookup.
    if (!sameOwnerId(rec1, rec2)) {
      hasChanged = true;
      LinkedElement e = rec2.getOwner();
      if (e != null)  e = (LinkedElement)source.getModel().findElement(e.getId());
      rec1.setOwner(e);
    }
    // Scope fields are copied in place on the source's AccessScope, and these changes are
    // counted in hasChanged.
    if (!sameLayout(rec1, rec2)) {
      hasChanged = true;
      // hasChanged is already true here, so these inner checks only avoid calling setters for
      // scope values that already match.
      AccessScope l1 = rec1.getScope();
      AccessScope l2 = rec2.getScope();
      ival = l2.getMinimum();
      if (l1.getMinimum() != ival) {
        l1.setMinimum(ival);
      }
      ival = l2.getMaximum();
      if (l1.getMaximum() != ival) {
        l1.setMaximum(ival);
      }
      ival = l2.getLower();
      if (l1.getLower() != ival) {
        l1.setLower(ival);
      } 
      ival = l2.getUpper();
      if (l1.getUpper() != ival) {
        l1.setUpper(ival);
      } 
      flag = l2.isInherited();
      if (l1.isInherited() != flag) {
        l1.setInherited(flag);
      }
      flag = l2.isEnabled();
      if (l1.isEnabled() != flag) {
        l1.setEnabled(flag);
      }
    }
    return hasChanged;
  }
  

}

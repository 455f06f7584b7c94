/*
 * Adds ActiveOrg-specific fields to the inherited named comparison: an active flag, level,
 * priority, project and six string fields. isSameBase compares them with the inherited check, and
 * updateBase writes each differing incoming value onto the source and returns true if any value
 * was written. Both methods use sameProject, so the project counts as equal when both are absent
 * or when their ids are equal.
 */
package app.sync.diff;

import app.checkin.ElementContext;

import core.model.ProjectEntry;
import core.diagram.ActiveOrg;
import core.diagram.DiagramElement;

public class ItemComparator
 extends NamedComparator
{

  
  public boolean isSameBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    boolean isSame = super.isSameBase(source, newData, ctx);
    // These casts run before the inherited result is tested, so both arguments must be ActiveOrg
    // even when the inherited check already failed.
    ActiveOrg org1 = (ActiveOrg)source;
    ActiveOrg org2 = (ActiveOrg)newData;
    if (isSame) {
      isSame = 
        (org1.isActive() == org2.isActive()) &&
        (org1.getLevel() == org2.getLevel()) &&
        (org1.getPriority() == org2.getPriority()) &&
        sameProject(org1.getProject(), org2.getProject());
    }
    // This chain starts from the result above, so a false from the inherited check or the
    // primitive fields short-circuits it and skips every string comparison.
    isSame = isSame && objectsEqual(org1.getCode(), org2.getCode()) &&
                       objectsEqual(org1.getDescription(), org2.getDescription()) &&
                       objectsEqual(org1.getCategory(), org2.getCategory()) &&
                       objectsEqual(org1.getReference(), org2.getReference()) &&
                       objectsEqual(org1.getLocation(), org2.getLocation()) &&
                       objectsEqual(org1.getStatus(), org2.getStatus());
      
    return isSame;
  }

  public boolean updateBase(DiagramElement source, DiagramElement newData, ElementContext ctx)
  {
    // Unlike isSameBase, every field is checked whatever the inherited result, and each setter
    // runs only when its value differs, so an already-equal field is never rewritten.
    boolean hasChanged = super.updateBase(source, newData, ctx);
    ActiveOrg org1 = (ActiveOrg)source;
    ActiveOrg org2 = (ActiveOrg)newData;
    String value = org2.getCode();
    if (!objectsEqual(value, org1.getCode())) {
      hasChanged = true;
      org1.setCode(value);
    }
    value = org2.getDescription();
    if (!objectsEqual(value, org1.getDescription())) {
      hasChanged = true;
      org1.setDescription(value);
    }
    value = org2.getStatus();
    if (!objectsEqual(value, org1.getStatus())) {
      hasChanged = true;
      org1.setStatus(value);
    }
    value = org2.getCategory();
    if (!objectsEqual(value, org1.getCategory())) {
      hasChanged = true;
      org1.setCategory(value);
    }
    value = org2.getLocation();
    if (!objectsEqual(value, org1.getLocation())) {
      hasChanged = true;
      org1.setLocation(value);
    }
    value = org2.getReference();
    if (!objectsEqual(value, org1.getReference())) {
      hasChanged = true;
      org1.setReference(value);
    }
    boolean flag = org2.isActive();
    if (org1.isActive() != flag) {
      org1.setActive(flag);
      hasChanged = true;
    }
    int ival = org2.getLevel();
    if (org1.getLevel() != ival) {
      org1.setLevel(ival);
      hasChanged = true;
    }
    ival = org2.getPriority();
    if (org1.getPriority() != ival) {
      hasChanged = true;
      org1.setPriority(ival);
    }
    // The project is compared by id, as in isSameBase, so an equal-id but distinct instance is
    // kept and does not count as a change.
    ProjectEntry pe12 = org2.getProject();
    if (!sameProject(org1.getProject(), pe12)) {
      hasChanged = true;
      org1.setProject(pe12);
    }
    return hasChanged;
  }

  /**
   * Both null gives true and exactly one null gives false. Two non-null projects match when their
   * ids are equal; for example, two entries whose ids are equal match even if they are distinct
   * instances. pe1's id must be non-null, because equals is called on it.
   */
  private boolean sameProject(ProjectEntry pe1, ProjectEntry pe2)
  {
    return (pe1 == null && pe2 == null) ||
        (pe1 != null && pe2 != null && pe1.getId().equals(pe2.getId()));
  }

}

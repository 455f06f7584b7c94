/*
 * Renames eight WebDiagram Type values through plain UPDATE data scripts. It has no schema
 * statements and no entity work.
 */
package db.patch;

import java.util.ArrayList;
import java.util.List;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class PatchDiagramTypeNames extends DbPatch {

  @Override
  public String getVersion() {
    return "20200107";
  }

  @Override
  protected PatchStatement[] getScripts() {
    return null;
  }

  @Override
  protected String[] getDataScripts() {
    String[] renamedDiagramTypes = new String[] {
        "AIDA Funnel",
        "Brand Essence Wheel",
        "Dichotomous Key",
        "Disney's Creative Strategy",
        "KWL Chart",
        "Pedigree Chart",
        "Perceptual Map",
        "Topic Map"
    };
    List<String> scripts = new ArrayList<>();
    for(String diagramType: renamedDiagramTypes) {
      // The new name keeps only ASCII letters and digits, so it needs no quoting. The old name has
      // each single quote doubled to form a valid SQL literal. For example, "Disney's Creative
      // Strategy" becomes set Type = 'DisneysCreativeStrategy' where Type = 'Disney''s Creative
      // Strategy'.
      String newTypeName = diagramType.replaceAll("[^a-zA-Z0-9]", "");
      String oldTypeName = diagramType.replaceAll("'", "''");
      String sql = "update WebDiagram set Type = '" + newTypeName + "' where Type = '" + oldTypeName + "'";
      scripts.add(sql);
    }
    return scripts.toArray(new String[scripts.size()]);
  }

  @Override
  protected boolean apply(PersistentSession session) throws PersistentException {
    return true;
  }

}

/*
 * Gathers the text of one process map, looked up by id and skipped if its status is 2, as a
 * keyword list. It takes column names and descriptions, row names, and cell names along with their
 * items' titles and descriptions. These go into an insertion-ordered set, so each duplicate
 * appears once, at its first position. Persistence failures are logged and rethrown unchecked.
 */
package app.publish;

import com.vp.vpserver.server.model.PmCell;
import com.vp.vpserver.server.model.PmCellItem;
import com.vp.vpserver.server.model.PmColumn;
import com.vp.vpserver.server.model.PmMap;
import com.vp.vpserver.server.model.PmMapCriteria;
import com.vp.vpserver.server.model.PmRow;

import java.util.LinkedHashSet;
import java.util.Set;

import org.orm.PersistentException;

import v.AppLog.ErrorLogger;

public class ProcessMapKeywordSource implements KeywordSource {

  private int mapId;

  public void addNonEmpty(Set<String> p, String v) {
    // Skips null and empty strings; strings that are only whitespace are still added.
    if (v != null && v.length() > 0) {
      p.add(v);
    }
  }
  
  public ProcessMapKeywordSource(int mapId) {
    this.mapId = mapId;
  }
  
  @Override
  public String[] getKeywords() {
    Set<String> strings = new LinkedHashSet<String>();

    try {
      PmMapCriteria criteria = new PmMapCriteria();
      criteria.status.ne((short) 2);
      criteria.mapId.eq(mapId);
      PmMap map = criteria.uniquePmMap();
      // If no map matches, the set stays empty and an empty array is returned.
      if (map != null) {

        for (PmColumn v : map.columns.toArray()) {
          if (v != null) {
            addNonEmpty(strings, v.getName());
            addNonEmpty(strings, v.getDescription());
          }
        }

        for (PmRow v : map.rows.toArray()) {
          if (v != null) {
            addNonEmpty(strings, v.getName());
          }
        }

        for (PmCell v : map.cells.toArray()) {
          if (v != null) {
            addNonEmpty(strings, v.getName());
            for (PmCellItem item : v.items.toArray()) {
              if (item != null) {
                addNonEmpty(strings, item.getTitle());
                addNonEmpty(strings, item.getDescription());
              }
            }
          }
        }
      }
    } catch (PersistentException e) {
      ErrorLogger.log(e);
      // Wrapped because getKeywords cannot declare the checked PersistentException.
      throw new RuntimeException(e);
    }
    
    return strings.toArray(new String[strings.size()]);
  }

}

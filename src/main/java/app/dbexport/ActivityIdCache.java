/*
 * Loads the Id and ActivityId of every PmActivity row with OrgId 1 once, at construction, into two
 * maps, so either value can be translated to the other without more queries. Looking up an unknown
 * key returns null.
 */
package app.dbexport;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class ActivityIdCache {
  
  private Map<Integer, String> idToActivityId = new HashMap<Integer, String>();
  private Map<String, Integer> activityIdToId = new HashMap<String, Integer>();
  
  public ActivityIdCache(Connection connection) throws SQLException {
    Statement st = connection.createStatement();
    ResultSet rs = st.executeQuery("select Id, ActivityId from PmActivity where OrgId = 1");
    while (rs.next()) {
      int id = rs.getInt(1);
      String activityId = rs.getString(2);
      idToActivityId.put(id, activityId);
      // When two rows share an ActivityId, the row read later wins in activityIdToId.
      activityIdToId.put(activityId, id);
    }
    rs.close();
    st.close();
  }
  
  public String getActivityId(int id) {
    return idToActivityId.get(id);
  }
  public Integer getId(String activityId) {
    return activityIdToId.get(activityId);
  }
}

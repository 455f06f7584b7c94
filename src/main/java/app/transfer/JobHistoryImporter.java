/*
 * Reads each JobHistory child element into a new persisted job history record and copies the
 * scalar fields as they were exported. Each new record is registered in the shared cache under its
 * exported Id before its fields are set. The submitting user is the only field that gets
 * translated. It goes through VPUserInfo entries that a user import placed in the same cache.
 */
package app.transfer;

import com.vp.vpserver.server.model.JobHistory;
import com.vp.vpserver.server.model.JobHistoryDAO;
import com.vp.vpserver.server.model.VPUserInfo;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class JobHistoryImporter extends XmlModelReader {
  @Override
  protected void parse(XmlElement parent) throws PersistentException {
    Iterator iterator = parent.getChildren("JobHistory");
    while (iterator.hasNext()) {
      XmlElement element = (XmlElement) iterator.next();
      JobHistory o = JobHistoryDAO.createJobHistory();
      int ref = readInt("Id", element);
      // Registered under the exported Id so that other importers sharing this cache can find the
      // record by its old key.
      cache.putObject("JobHistory", o, ref);
      o.setHistoryId(readInt("historyId", element));
      o.setType(readString("type", element));
      o.setStatus(readShort("status", element));
      o.setSubmitAt(readLong("submitAt", element));

      // submitBy holds a user id; map it to the imported user's id when that user is known
      int refSubmitBy = readInt("submitBy", element);
      VPUserInfo submitByRef = (VPUserInfo) cache.getObject("VPUserInfo", refSubmitBy);
      if (submitByRef != null) {
        // For example, an exported submitBy of 7 whose cached user now reports id 12 is stored as
        // 12; if no user is cached for 7, the 7 is kept unchanged.
        refSubmitBy = submitByRef.getId();
      }
      o.setSubmitBy(refSubmitBy);

      o.setStartAt(readLong("startAt", element));
      o.setCompleteAt(readLong("completeAt", element));
      o.setData(readString("data", element));
      JobHistoryDAO.save( o );
    }
  }
}

/*
 * Creates a VPServerSession for each VPServerSession child of parent, restores its session string,
 * user id and login time, and saves it with VPServerSessionDAO.
 */
package app.transfer;

import com.vp.vpserver.server.model.VPServerSession;
import com.vp.vpserver.server.model.VPServerSessionDAO;

import java.sql.Timestamp;
import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

/**
 * Import VPServerSession data from XML.
 *
 */
public class ServerSessionImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement parent) throws PersistentException 
	{
		for(Iterator iter = parent.elementIterator("VPServerSession"); iter.hasNext(); ){
			XmlElement element = (XmlElement)iter.next();
			VPServerSession model = VPServerSessionDAO.createVPServerSession();
			// The key here is ID in all capitals, matching ServerSessionExporter; it only pairs
			// the new session with its exported id in the cache.
			int vpexId = super.readInt("ID", element);
			cache.putObject("VPServerSession", model, vpexId);
			model.setSessionId(super.readString("SessionId", element));
			model.setUserId(super.readInt("UserId", element));
			// LoginTime is read as a long and wrapped with new Timestamp(long), which treats the
			// value as milliseconds since the epoch. For example, a value of 0 gives the epoch
			// instant itself.
			long time=super.readLong("LoginTime", element);
			Timestamp ts=new Timestamp(time);
			model.setLoginTime(ts);
			VPServerSessionDAO.save(model);
		}
	}
}

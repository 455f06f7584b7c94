/*
 * Creates one UxFollower per "UxFollower" element under root, caches it under its exported Id,
 * sets userInfoId and saves it.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.UxFollower;
import com.vp.vpserver.server.model.UxFollowerDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UxFollowerImporter extends XmlModelReader
{
    @Override
    protected void parse(XmlElement root) throws PersistentException
    {
        for (Iterator<XmlElement> iterator = root.getChildren("UxFollower"); iterator.hasNext();)
        {
            XmlElement element = iterator.next();
            UxFollower follower = UxFollowerDAO.createUxFollower();
            int id = readInt("Id", element);
            cache.putObject("UxFollower", follower, id);
            // userInfoId is set straight from the XML number. It is not resolved through the
            // cache, so it keeps the exported value.
            follower.setUserInfoId(readInt("userInfoId", element));
            UxFollowerDAO.save(follower);
        }
    }
}

/*
 * Exports the UxFollower rows as "UxFollower" children carrying each row's Id and userInfoId.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.UxFollower;
import com.vp.vpserver.server.model.UxFollowerCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UxFollowerExporter extends XmlModelWriter
{
    @Override
    protected void writeModel(XmlElement parent) throws PersistentException
    {
        List<UxFollower> followers = new UxFollowerCriteria().list();
        for (UxFollower follower : followers)
        {
            XmlElement child = parent.addChild("UxFollower");
            writeUxFollower(child, follower);
        }
    }

    protected void writeUxFollower(XmlElement element, UxFollower follower)
    {
        writeInt(element, "Id", follower.getId());
        // userInfoId is written as a plain int under its own key, and UxFollowerImporter reads it
        // back under the same key with readInt.
        writeInt(element, "userInfoId", follower.getUserInfoId());
    }
}

/*
 * Rebuilds UxReference objects from "UxReference" elements. Each element gets a new object that is
 * cached under its exported Id, filled from nine further keys and saved through UxReferenceDAO.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.UxReference;
import com.vp.vpserver.server.model.UxReferenceDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UxReferenceImporter extends XmlModelReader
{
    @Override
    protected void parse(XmlElement root) throws PersistentException
    {
        for (Iterator<XmlElement> iterator = root.getChildren("UxReference"); iterator.hasNext();)
        {
            XmlElement element = iterator.next();
            UxReference reference = UxReferenceDAO.createUxReference();
            int id = readInt("Id", element);
            cache.putObject("UxReference", reference, id);
            reference.setName(readString("name", element));
            reference.setPath(readString("path", element));
            reference.setDescription(readString("description", element));
            // readShort pairs with the exporter's writeShort for refType; reading it with another
            // width would not match what was written.
            reference.setRefType(readShort("refType", element));
            reference.setContentType(readString("contentType", element));
            reference.setListIndex(readInt("listIndex", element));
            reference.setModifiedAt(readLong("modifiedAt", element));
            // referenceId and modelId are plain values copied across rather than cache lookups, so
            // they are carried over unchanged.
            reference.setReferenceId(readInt("referenceId", element));
            reference.setModelId(readString("modelId", element));
            UxReferenceDAO.save(reference);
        }
    }
}

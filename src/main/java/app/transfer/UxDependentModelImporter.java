/*
 * Creates a UxDependentModel for each "UxDependentModel" element under root, stores it in the
 * cache under its exported Id, copies modelId and saves it.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.UxDependentModel;
import com.vp.vpserver.server.model.UxDependentModelDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UxDependentModelImporter extends XmlModelReader
{
    @Override
    protected void parse(XmlElement root) throws PersistentException
    {
        for (Iterator<XmlElement> iterator = root.getChildren("UxDependentModel"); iterator.hasNext();)
        {
            XmlElement element = iterator.next();
            UxDependentModel model = UxDependentModelDAO.createUxDependentModel();
            // Id is used only as the cache key, so other importers can find this object by the
            // type name "UxDependentModel" and that number.
            int id = readInt("Id", element);
            cache.putObject("UxDependentModel", model, id);
            model.setModelId(readString("modelId", element));
            UxDependentModelDAO.save(model);
        }
    }
}

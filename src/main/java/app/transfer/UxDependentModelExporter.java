/*
 * Exports the UxDependentModel rows as "UxDependentModel" child elements, each holding only its Id
 * and modelId string.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.UxDependentModel;
import com.vp.vpserver.server.model.UxDependentModelCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UxDependentModelExporter extends XmlModelWriter
{
    @Override
    protected void writeModel(XmlElement parent) throws PersistentException
    {
        List<UxDependentModel> models = new UxDependentModelCriteria().list();
        for (UxDependentModel model : models)
        {
            XmlElement child = parent.addChild("UxDependentModel");
            writeUxDependentModel(child, model);
        }
    }

    /**
     * Only two keys are written, Id and modelId, and UxDependentModelImporter reads exactly those.
     * A field added to the model has to be added on both sides to survive a transfer.
     */
    protected void writeUxDependentModel(XmlElement element, UxDependentModel model)
    {
        writeInt(element, "Id", model.getId());
        writeString(element, "modelId", model.getModelId());
    }
}

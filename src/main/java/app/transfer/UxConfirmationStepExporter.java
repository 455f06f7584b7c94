/*
 * Exports the UxConfirmationStep rows as "UxConfirmationStep" children. writeUxConfirmationStep
 * writes each one's step text, expected result and two integer fields.
 */
package app.transfer;

import app.migration2.XmlModelWriter;
import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxConfirmationStepCriteria;

import java.util.List;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UxConfirmationStepExporter extends XmlModelWriter
{
    @Override
    protected void writeModel(XmlElement parent) throws PersistentException
    {
        List<UxConfirmationStep> steps = new UxConfirmationStepCriteria().list();
        for (UxConfirmationStep step : steps)
        {
            XmlElement child = parent.addChild("UxConfirmationStep");
            writeUxConfirmationStep(child, step);
        }
    }

    protected void writeUxConfirmationStep(XmlElement element, UxConfirmationStep step)
    {
        writeInt(element, "Id", step.getId());
        writeString(element, "step", step.getStep());
        writeString(element, "expectedResult", step.getExpectedResult());
        // stepId and confirmationListIndex use writeInt rather than the nullable integer writer,
        // and the importer reads them with readInt into the same setters.
        writeInt(element, "stepId", step.getStepId());
        writeInt(element, "confirmationListIndex", step.getConfirmationListIndex());
    }
}

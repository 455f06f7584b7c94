/*
 * Turns each "UxConfirmationStep" element under root into a new UxConfirmationStep, registered in
 * the cache under its exported Id, filled with the step text, expected result and integers, and
 * saved.
 */
package app.transfer;

import app.migration2.XmlModelReader;
import com.vp.vpserver.server.model.UxConfirmationStep;
import com.vp.vpserver.server.model.UxConfirmationStepDAO;

import java.util.Iterator;

import org.orm.PersistentException;
import util.xml.XmlElement;

public class UxConfirmationStepImporter extends XmlModelReader
{
    @Override
    protected void parse(XmlElement root) throws PersistentException
    {
        for (Iterator<XmlElement> iterator = root.getChildren("UxConfirmationStep"); iterator.hasNext();)
        {
            XmlElement element = iterator.next();
            UxConfirmationStep step = UxConfirmationStepDAO.createUxConfirmationStep();
            int id = readInt("Id", element);
            cache.putObject("UxConfirmationStep", step, id);
            step.setStep(readString("step", element));
            step.setExpectedResult(readString("expectedResult", element));
            // stepId is copied as the raw exported number and is not looked up in the cache,
            // unlike the references that UxSprintMemberUserStoryImporter resolves.
            step.setStepId(readInt("stepId", element));
            step.setConfirmationListIndex(readInt("confirmationListIndex", element));
            UxConfirmationStepDAO.save(step);
        }
    }
}

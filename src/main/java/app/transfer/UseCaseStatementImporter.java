/*
 * Recreates use-case statements from UxUseCaseStatement elements, saving each one after reading
 * its fields under the keys UseCaseStatementExporter writes. No cache lookups are made, so
 * statements can be imported without other importers having run first.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUseCaseStatementDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class UseCaseStatementImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator itUxUseCaseStatement = root.getChildren("UxUseCaseStatement");
		while (itUxUseCaseStatement.hasNext()) {
			XmlElement element = (XmlElement)itUxUseCaseStatement.next();
			UxUseCaseStatement obj = UxUseCaseStatementDAO.createUxUseCaseStatement();
			int id = super.readInt("Id", element);
			// Each statement is cached under its exported Id for other importers to find; the Id
			// itself is never set on the new object.
			cache.putObject("UxUseCaseStatement", obj, id);
			obj.setActor(super.readString("actor", element));
			obj.setFunction(super.readString("function", element));
			obj.setBusinessValue(super.readString("businessValue", element));
			// useCaseId is restored as a raw number, so it is not checked against any imported use
			// case.
			obj.setUseCaseId(super.readIntegerOrNull("useCaseId", element));
			obj.setUexcelerListIndex(super.readInt("uexcelerListIndex", element));
			obj.setModifiedAt(super.readLong("modifiedAt", element));
			obj.setUseCaseStatementId(super.readInt("useCaseStatementId", element));
			obj.setTwProjectId(super.readString("twProjectId", element));
			obj.setModelId(super.readString("modelId", element));
			obj.setCardId(super.readInt("cardId", element));
			UxUseCaseStatementDAO.save(obj);
		}
	}

}

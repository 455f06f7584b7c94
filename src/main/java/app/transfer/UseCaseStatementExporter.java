/*
 * Writes every use-case statement to XML as a UxUseCaseStatement child, taken from an unfiltered
 * UxUseCaseStatementCriteria query. writeUseCaseStatement stores each field under the key
 * UseCaseStatementImporter reads, and each writer type matches the reader used there.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUseCaseStatement;
import com.vp.vpserver.server.model.UxUseCaseStatementCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class UseCaseStatementExporter extends XmlModelWriter {

	/**
	 * @see app.migration2.XmlModelWriter#writeModel(util.xml.XmlElement)
	 */
	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		List<UxUseCaseStatement> list =  new UxUseCaseStatementCriteria().list();
		for (UxUseCaseStatement obj : list) 
			writeUseCaseStatement(root.addChild("UxUseCaseStatement"), obj);
	}
	
	protected void writeUseCaseStatement(XmlElement xel, UxUseCaseStatement entity) {
		super.writeInt(xel, "Id", entity.getId());
		super.writeString(xel, "actor", entity.getActor());
		super.writeString(xel, "function", entity.getFunction());
		super.writeString(xel, "businessValue", entity.getBusinessValue());
		// useCaseId may be null, so it uses the nullable writer. It is written as a plain number
		// rather than an object reference, and the importer copies it back without a cache lookup.
		super.writeIntegerOrNull(xel, "useCaseId", entity.getUseCaseId());
		super.writeInt(xel, "uexcelerListIndex", entity.getUexcelerListIndex());
		super.writeLong(xel, "modifiedAt", entity.getModifiedAt());
		super.writeInt(xel, "useCaseStatementId", entity.getUseCaseStatementId());
		super.writeString(xel, "twProjectId", entity.getTwProjectId());
		super.writeString(xel, "modelId", entity.getModelId());
		super.writeInt(xel, "cardId", entity.getCardId());
	}

}

/*
 * Writes every use-case context to XML as a UxUseCaseContext child holding its Id, use-case model
 * id and use-case name. UseCaseContextImporter caches contexts under this Id, and UseCaseImporter
 * looks them up there.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUseCaseContext;
import com.vp.vpserver.server.model.UxUseCaseContextCriteria;

import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class UseCaseContextExporter extends XmlModelWriter {

	/**
	 * @see app.migration2.XmlModelWriter#writeModel(util.xml.XmlElement)
	 */
	@Override
	protected void writeModel(XmlElement root) throws PersistentException {
		List<UxUseCaseContext> list = new UxUseCaseContextCriteria().list();
		for (UxUseCaseContext obj : list) 
			writeUseCaseContext(root.addChild("UxUseCaseContext"), obj);
	}

	protected void writeUseCaseContext(XmlElement xel, UxUseCaseContext entity) {
		super.writeInt(xel, "Id", entity.getId());
		super.writeString(xel, "useCaseModelId", entity.getUseCaseModelId());
		super.writeString(xel, "useCaseName", entity.getUseCaseName());
		
	}

}

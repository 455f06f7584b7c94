/*
 * Recreates use-case contexts from UxUseCaseContext elements, saving each one and caching it under
 * its exported Id. UseCaseImporter attaches contexts to use cases by looking them up in that
 * cache, so this importer has to parse first or those links are dropped.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxUseCaseContext;
import com.vp.vpserver.server.model.UxUseCaseContextDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class UseCaseContextImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator itUxUseCaseContext = root.getChildren("UxUseCaseContext");
		while (itUxUseCaseContext.hasNext()) {
			XmlElement element = (XmlElement)itUxUseCaseContext.next();
			UxUseCaseContext obj = UxUseCaseContextDAO.createUxUseCaseContext();
			int id = super.readInt("Id", element);
			cache.putObject("UxUseCaseContext", obj, id);
			obj.setUseCaseModelId(super.readString("useCaseModelId", element));
			obj.setUseCaseName(super.readString("useCaseName", element));
			UxUseCaseContextDAO.save(obj);
		}
	}

}

/*
 * Recreates use cases from UxUseCase elements. Each new UxUseCase is cached under its exported Id
 * and filled from the element's scalar values. It is then linked to the dependent models and
 * use-case contexts listed in its relationship entries, and saved. Both kinds of link come from
 * the shared cache, so the importers for UxDependentModel and UxUseCaseContext must run first.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxDependentModel;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseContext;
import com.vp.vpserver.server.model.UxUseCaseDAO;

import java.util.Iterator;

import org.orm.PersistentException;

import app.migration2.XmlModelReader;
import util.xml.XmlElement;

public class UseCaseImporter extends XmlModelReader {

	@Override
	protected void parse(XmlElement root) throws PersistentException {
		Iterator itUxUseCase = root.getChildren("UxUseCase");
		while (itUxUseCase.hasNext()) {
			XmlElement element = (XmlElement)itUxUseCase.next();
			UxUseCase obj = UxUseCaseDAO.createUxUseCase();
			int id = super.readInt("Id", element);
			cache.putObject("UxUseCase", obj, id);
			obj.setName(super.readString("name", element));
			obj.setDescription(super.readString("description", element));
			obj.setTwProjectId(super.readString("twProjectId", element));
			obj.setModelId(super.readString("modelId", element));
			obj.setUseCaseId(super.readInt("useCaseId", element));
			// syncWithVPP is read as a single character and authorUserInfoId through the nullable
			// reader, matching the types of their setters.
			obj.setSyncWithVPP(super.readChar("syncWithVPP", element));
			obj.setAuthorUserInfoId(super.readIntegerOrNull("authorUserInfoId", element));
			obj.setModifiedAt(super.readLong("modifiedAt", element));
			obj.setPrimaryActors(super.readString("primaryActors", element));
			obj.setDesignPropertyOutdated(super.readBoolean("designPropertyOutdated", element));
			obj.setDeleted(super.readBoolean("deleted", element));
			obj.setTwBranchId(super.readString("twBranchId", element));
			obj.setIsContext(super.readBoolean("isContext", element));
			obj.setContextName(super.readString("contextName", element));
			
			// Dependent-model entries fill primaryActorModels, which is separate from the
			// primaryActors string set above; Ids not found in the cache are skipped.
			String[] ux_DependentModel_primaryActor_ids = super.readEntryValues(element, "UxDependentModel");
			if (ux_DependentModel_primaryActor_ids != null) {
				for (String value : ux_DependentModel_primaryActor_ids) {
					UxDependentModel o = (UxDependentModel)cache.getObject("UxDependentModel", value);
					if (o != null) 
						obj.primaryActorModels.add(o);
				}
			}
			
			// Context entries are handled the same way: a missing list adds nothing and an
			// unresolved Id is dropped, so the use case is saved with only the contexts that
			// resolved.
			String[] ux_UseCaseContext_ids = super.readEntryValues(element, "UxUseCaseContext");
			if (ux_UseCaseContext_ids != null) {
				for (String value : ux_UseCaseContext_ids) {
					UxUseCaseContext o = (UxUseCaseContext)cache.getObject("UxUseCaseContext", value);
					if (o != null) 
						obj.contexts.add(o);
				}
			}
			
			UxUseCaseDAO.save(obj);
			
		}
	}

}

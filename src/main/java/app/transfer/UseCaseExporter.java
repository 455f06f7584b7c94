/*
 * Writes every use case row as a "UxUseCase" XML element through the write helpers inherited from
 * XmlModelWriter. Scalar columns become named fields. The primary actor and context collections
 * become relationship elements that hold only the ids of the linked rows. An importer can then
 * rebuild the links from those ids after the linked rows exist.
 */
package app.transfer;

import com.vp.vpserver.server.model.UxDependentModel;
import com.vp.vpserver.server.model.UxUseCase;
import com.vp.vpserver.server.model.UxUseCaseContext;
import com.vp.vpserver.server.model.UxUseCaseCriteria;

import java.util.Iterator;
import java.util.List;

import org.orm.PersistentException;

import app.migration2.XmlModelWriter;
import util.xml.XmlElement;

public class UseCaseExporter extends XmlModelWriter {

	@Override
	protected void writeModel(XmlElement model) throws PersistentException {
		// No restriction is added to the criteria, so rows flagged as deleted are exported too,
		// with their "deleted" flag written as a field.
		List<UxUseCase> useCases = new UxUseCaseCriteria().list();
		for (UxUseCase useCase : useCases) {
			XmlElement xmlElement = model.addElement("UxUseCase");
			exportUseCase(xmlElement, useCase);
		}
	}
	
	/**
	 * Field names here are the keys a matching reader must use, so renaming one breaks
	 * round-tripping of previously exported files.
	 */
	protected void exportUseCase(XmlElement xmlElement, UxUseCase useCase) {
		super.writeInt(xmlElement, "Id", useCase.getId()); 
		super.writeString(xmlElement, "name", useCase.getName()); 
		super.writeString(xmlElement, "description", useCase.getDescription());
		super.writeString(xmlElement, "twProjectId", useCase.getTwProjectId());
		super.writeString(xmlElement, "modelId", useCase.getModelId());
		// These ids are Integer rather than int, so the OrNull variant is used to carry an absent
		// reference instead of failing on unboxing.
		super.writeIntegerOrNull(xmlElement, "useCaseId", useCase.getUseCaseId());
		super.writeChar(xmlElement, "syncWithVPP", useCase.getSyncWithVPP());
		super.writeIntegerOrNull(xmlElement, "authorUserInfoId", useCase.getAuthorUserInfoId());
		super.writeLong(xmlElement, "modifiedAt", useCase.getModifiedAt());
		super.writeString(xmlElement, "primaryActors", useCase.getPrimaryActors());
		super.writeBoolean(xmlElement, "designPropertyOutdated", useCase.getDesignPropertyOutdated());
		super.writeBoolean(xmlElement, "deleted", useCase.getDeleted());
		super.writeString(xmlElement, "twBranchId", useCase.getTwBranchId());
		super.writeBoolean(xmlElement, "isContext", useCase.getIsContext());
		super.writeString(xmlElement, "contextName", useCase.getContextName());
		
		// The relationship element is added only when the collection has items, so an empty
		// collection leaves no empty "UxDependentModel" element in the output.
		if(!useCase.primaryActorModels.isEmpty()){
			XmlElement relationXML = super.addRelationship(xmlElement, "UxDependentModel");
			Iterator<UxDependentModel> itemsIterator = useCase.primaryActorModels.getIterator();
			while(itemsIterator.hasNext()){
				UxDependentModel model = itemsIterator.next();
				// Only the id is written, not the linked row itself, so those rows must be
				// exported separately for the reference to resolve.
				super.writeEntry(relationXML, model.getId()); 
			}
		}
		
		if(!useCase.contexts.isEmpty()){
			XmlElement relationXML = super.addRelationship(xmlElement, "UxUseCaseContext");
			Iterator<UxUseCaseContext> itemsIterator = useCase.contexts.getIterator();
			while(itemsIterator.hasNext()){
				UxUseCaseContext context = itemsIterator.next();
				super.writeEntry(relationXML, context.getId()); 
			}
		}
	}
}

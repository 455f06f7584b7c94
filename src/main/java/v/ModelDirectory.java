package v;

import java.util.ArrayList;
import java.util.List;

import core.model.ModelRepository;
import core.model.ModelTypeInfo;
import core.model.RelationshipModelType;

/**
 * Stand-in for the modelling engine's directory of model and shape types (the engine's metamodel
 * is not rebuilt). It answers from the types registered in {@link ModelRepository}: the
 * relationship types are those registered as {@link RelationshipModelType}, and a shape type is a
 * connector when it draws such a relationship (shape and model types share their names).
 */
public class ModelDirectory {

	public static final ModelDirectory instance = new ModelDirectory();

	/** Whether shapes of that type are connectors. */
	public boolean isConnector(String shapeType) {
		return ModelRepository.getInstance().getModelType(shapeType) instanceof RelationshipModelType;
	}

	/** The names of the registered relationship model types. */
	public String[] getAllRelationshipModelTypes() {
		List<String> names = new ArrayList<String>();
		ModelRepository repository = ModelRepository.getInstance();
		for (String name : repository.getModelTypes()) {
			ModelTypeInfo type = repository.getModelType(name);
			if (type instanceof RelationshipModelType) {
				names.add(name);
			}
		}
		return names.toArray(new String[0]);
	}
}

package core.model;

/**
 * Stand-in for a meta class of the modelling engine's type table (see
 * ModelRepository.getMetaModelElementByName): one instance per name.
 */
public class MetaClass extends ProjectEntry {

	public MetaClass(String name) {
		super(name, name, "MetaClass");
	}
}

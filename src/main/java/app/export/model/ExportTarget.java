package app.export.model;

/**
 * Where an exported element's value goes: the property key (tab) and the id that ends its path.
 */
public interface ExportTarget {

	String getKey();

	String getId();
}

/*
 * Supplies facts about the file being parsed that palette parsing needs; the shown implementation
 * may return null for each of them.
 */
package app.publish;

public interface LibraryContext {
    String getSpecificationDirectoryName();

    String getLibraryId();

    String getDiagramType();
}

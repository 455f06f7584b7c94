/*
 * Supplies the text strings to index as an entity's keywords.
 */
package app.publish;

public interface KeywordSource {
  String[] getKeywords();
}

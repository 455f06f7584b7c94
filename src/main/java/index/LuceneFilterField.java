package index;

import javax.swing.JTextField;

/**
 * The text field contract for filters that build Lucene queries.
 */
interface LuceneFilterField {

    void setFilterText(String text);

    JTextField getTextField();

    boolean isCaseSensitive();

    void setCaseSensitive(boolean flag);

    String normalize(String text);

    /** Filters with the text again (after an option of the query changed). */
    void applyFilter(String text);

    boolean isLuceneInputMode();

    void setLuceneInputMode(boolean luceneInputMode);

    /** The field's own text for a menu key, or null (or empty) to take the query syntax texts. */
    String getMenuString(String key);
}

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
}

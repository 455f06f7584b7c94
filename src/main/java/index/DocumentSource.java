/*
 * Supplies Lucene Documents per row, and their count, for indexing.
 */
package index;

import org.apache.lucene.document.Document;

interface DocumentSource {
    Document getDocument(int row);

    int getDocumentCount();

    void getRoot();
}

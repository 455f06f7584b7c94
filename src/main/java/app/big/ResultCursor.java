/*
 * A closeable cursor whose fetch size can be adjusted after opening.
 */
package app.big;

public interface ResultCursor extends AutoCloseable {


    void setFetchSize(int fetchSize);

}

/*
 * Wraps a stream so that close() does nothing, leaving the underlying stream open; owner is only
 * stored.
 */
package app.org;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

class NonClosingInputStream extends FilterInputStream {
    final ApiServlet owner;
    NonClosingInputStream(ApiServlet owner, InputStream in) {
        super(in);
        this.owner = owner;
    }
    @Override
    public void close() throws IOException {
    }
}

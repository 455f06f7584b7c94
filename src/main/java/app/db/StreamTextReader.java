/*
 * Reads a whole input stream as text and closes it. Each line is ended with "\n", so "a\r\nb"
 * gives "a\nb\n". Bytes are decoded with the platform default charset.
 */
package app.db;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StreamTextReader {
    private final InputStream stream;
    /**
     * Appends across calls, so a second readAll returns the earlier text as well.
     */
    private final StringBuilder buffer = new StringBuilder();

    public StreamTextReader(InputStream stream) {
        this.stream = stream;
    }

    public String readAll() throws IOException {
        try (var reader = new BufferedReader(new InputStreamReader(this.stream))) {
            String line = null;
            while ((line = reader.readLine()) != null) {
                append(line);
                append("\n");
            }
        }
        return buffer.toString();
    }

    private void append(String t) {
        this.buffer.append(t);
    }
}

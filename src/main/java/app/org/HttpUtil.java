/*
 * Blocking HTTP helpers built on HttpURLConnection. postForm URL-encodes a map through
 * encodeParams and sends it with sendRequest, which returns the trimmed UTF-8 body or throws an
 * IOException carrying the server's error body. postAndDownload and postAndReadString post a raw
 * string with caller-supplied headers, treat 200 and 204 as success, and copy the body into a file
 * or a string; fetchString does the same for a plain GET. Each call opens its own connection, no
 * state is shared between calls, and bodies are copied with FileUtils2.copy.
 */
package app.org;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import v.AppLog.ErrorLogger;
import app.org.FileUtils2;

public class HttpUtil {

    public static String postForm(String url, Map<String, String> params) throws IOException {
        String query = encodeParams(params);
        return sendRequest(url, "POST", query);
    }

    /**
     * Pairs are joined with & in the map's iteration order, with key and value each URL-encoded as
     * UTF-8; for example, {"a b": "1"} gives "a+b=1", and an empty map gives "".
     */
    public static String encodeParams(Map<String, String> params) throws UnsupportedEncodingException {
        final StringBuffer query = new StringBuffer();
        for (Map.Entry<String, String> e: params.entrySet()) {
            if (query.length() > 0) {
                query.append("&");
            }
            String key = URLEncoder.encode(e.getKey(), "UTF-8");
            query.append(key).append("=");
            String value = URLEncoder.encode(e.getValue(), "UTF-8");
            query.append(value);
        }
        return query.toString();
    }

    public static String sendRequest(String urlPath, String method, String queryString) throws IOException {
        try {
            final byte[] bytes = queryString.getBytes("UTF-8");
            
            final URL url = new URL(urlPath);
            final HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            // HttpURLConnection's setRequestMethod rejects PATCH, so it is sent as POST with an
            // X-HTTP-Method-Override header naming the real method.
            if ("PATCH".equals(method)) {
                con.setRequestProperty("X-HTTP-Method-Override", method);
                method = "POST";
            }
            con.setRequestMethod(method);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            con.setRequestProperty("charset", "utf-8");
    
            // The query string is always written as the request body, whatever the method.
            final OutputStream output = con.getOutputStream();
            output.write(bytes);
            output.flush();
            output.close();
            
            final StringBuffer resp = new StringBuffer();
            try {
                // For error status codes getInputStream throws an IOException, which sends control
                // to the catch that reads the error stream.
                final InputStream in = con.getInputStream();
                final ByteArrayOutputStream baout = new ByteArrayOutputStream();
                try {
                    FileUtils2.copy(in, baout);
                } finally {
                    in.close();
                }
                // The success body is trimmed of surrounding whitespace before it is returned.
                return new String(baout.toByteArray(), "UTF-8").trim();
            } catch (IOException e) {
                final InputStream error = con.getErrorStream();
                if (error != null) {
                    try {
                        int r = error.read();
                        while (r >= 0) {
                            // Each byte is cast to a char on its own, so only single-byte
                            // characters come through unchanged.
                            resp.append((char) r);
                            r = error.read();
                        }
                    } finally {
                        error.close();
                    }
                    // The original exception is logged only when an error body exists; otherwise
                    // its text becomes the thrown message.
                    ErrorLogger.logDebug("--- the IOException --- (DEBUG)");
                    ErrorLogger.logException(e);
                    ErrorLogger.logDebug("----------------------- (DEBUG - end)");
                } else {
                    resp.append(e.toString());
                }
            }
            // Reached only through the catch above; the new exception's message is the error body
            // or the original exception's text.
            throw new IOException(resp.toString());
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logSevere(e);
            return null;
        }
    }

    /**
     * No Content-Type is set unless headers supplies one. Returns true on 200, after writing the
     * body to outputFile if one is given, or on 204. Other statuses are logged and return false,
     * while connection failures propagate as IOException.
     */
    public static boolean postAndDownload(String urlPath, Map<String, String> headers, String postString, File outputFile) throws IOException {
        try {
            final byte[] bytes = postString.getBytes("UTF-8");
            
            final URL url = new URL(urlPath);
            final HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setRequestMethod("POST");

            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    con.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            
            con.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            con.setRequestProperty("charset", "utf-8");
    
            final OutputStream output = con.getOutputStream();
            output.write(bytes);
            output.flush();
            output.close();
            
            if (con.getResponseCode() == 200) {
                if (outputFile != null) {
                    // The file is created or truncated only on a 200 response; on any other status
                    // an existing file is left untouched.
                    FileOutputStream fileOutput = new FileOutputStream(outputFile);
                    InputStream in =  con.getInputStream();
                    try {
                        FileUtils2.copy(in, fileOutput);
                    } finally {
                        fileOutput.close();
                        in.close();
                    }    
                }
                return true;
            } else if (con.getResponseCode() == 204) {
                // no content
                return true;
            }
            
            // The warning wording is the same in all three status-checking helpers.
            ErrorLogger.logWarning("Content repository status: " + con.getResponseCode());
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logSevere(e);
            return false;
        }
        return false;
    }

    /**
     * Sends the same kind of request as postAndDownload, but returns the body as an untrimmed
     * UTF-8 string. The result is null for 204, for any other status and for the encoding error,
     * so callers cannot tell these cases apart.
     */
    public static String postAndReadString(String urlPath, Map<String, String> headers, String postString) throws IOException {
        try {
            final byte[] bytes = postString.getBytes("UTF-8");
            
            final URL url = new URL(urlPath);
            final HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setRequestMethod("POST");

            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    con.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            
            con.setRequestProperty("Content-Length", String.valueOf(bytes.length));
            con.setRequestProperty("charset", "utf-8");
    
            final OutputStream output = con.getOutputStream();
            output.write(bytes);
            output.flush();
            output.close();
            
            if (con.getResponseCode() == 200) {
                ByteArrayOutputStream baout = new ByteArrayOutputStream();
                InputStream in =  con.getInputStream();
                try {
                    FileUtils2.copy(in, baout);
                } finally {
                    in.close();
                }    
                return new String(baout.toByteArray(), "UTF-8");
            } else if (con.getResponseCode() == 204) {
                // no content
                return null;
            }
            
            ErrorLogger.logWarning("Content repository status: " + con.getResponseCode());
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logSevere(e);
            return null;
        }
        return null;
    }

    /**
     * Uses the connection's default GET with no headers or body; calling getResponseCode is what
     * opens the connection.
     */
    public static String fetchString(String urlPath) throws IOException {
        try {
            final URL url = new URL(urlPath);
            final HttpURLConnection con = (HttpURLConnection) url.openConnection();
            
            if (con.getResponseCode() == 200) {
                ByteArrayOutputStream baout = new ByteArrayOutputStream();
                InputStream in =  con.getInputStream();
                try {
                    FileUtils2.copy(in, baout);
                } finally {
                    in.close();
                }    
                return new String(baout.toByteArray(), "UTF-8");
            } else if (con.getResponseCode() == 204) {
                // no content
                return null;
            }
            
            ErrorLogger.logWarning("Content repository status: " + con.getResponseCode());
        } catch (UnsupportedEncodingException e) {
            ErrorLogger.logSevere(e);
            return null;
        }
        return null;
    }
}

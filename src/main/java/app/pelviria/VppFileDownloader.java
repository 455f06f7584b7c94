/*
 * Downloads a project file from a remote REST endpoint into a temporary file. The constructor
 * fixes the request fields. Each downloadVppFile call posts those fields as JSON over HTTPS, then
 * returns the saved file or throws with the server's error text.
 */
package app.pelviria;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;

import org.json.JSONObject;

import app.db.Settings;
import v.AppLog.ErrorLogger;

public class VppFileDownloader {
    
    private final String host;
    private final String projectDirectory;
    private final String projectName;
    private final int projectVppRevision;
    private final long dateTime;
    
    public VppFileDownloader(
            String host, 
            String projectDirectory, 
            String projectName, 
            int projectVppRevision, 
            long dateTime){
        
        this.host = host;
        this.projectDirectory = projectDirectory;
        this.projectName = projectName;
        this.projectVppRevision = projectVppRevision;
        this.dateTime = dateTime;
    
    }

    public File downloadVppFile() 
            throws MalformedURLException, ProtocolException, IOException {

        File lVppFile = null;

        // Only the host varies; the scheme and path are fixed.
        URL url = new URL("https://" + host + "/rest/diagrams/projects/getVppFileContent");
        ErrorLogger.logInfo("[GetVppFileHandler] handle: " + url);

        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/json");
        con.setDoOutput(true);

        try (OutputStream os = con.getOutputStream()) {
            JSONObject json = new JSONObject();
            json.put("projectDirectory", projectDirectory);
            json.put("dateTime", dateTime);
            json.put("projectName", projectName);
            json.put("projectVppRevision", projectVppRevision);

            // The processor key is read from application settings and sent in the JSON body along
            // with the project fields.
            json.put("vppJobProcessorKey", Settings.getSetting("vpp-job-processor.key"));

            os.write(json.toString().getBytes());
        }

        if (con.getResponseCode() == 200) {
            try (InputStream is = con.getInputStream()) {
                // The temp file is deleted when the JVM exits, so callers must copy it elsewhere
                // if it has to last longer.
                Path tmpFile = Files.createTempFile("update-postgresql", ".vpp");
                lVppFile = tmpFile.toFile();
                Files.copy(is, tmpFile, StandardCopyOption.REPLACE_EXISTING);
                lVppFile.deleteOnExit();
            }
        
        } else {
            try (InputStream is = con.getErrorStream()) {
                // The \A delimiter makes the scanner return the whole error body as one token;
                // with no error stream or an empty body, the exception message is empty.
                Scanner s = is != null ? new Scanner(is).useDelimiter("\\A") : null;
                String errorMessage = s != null && s.hasNext() ? s.next() : "";
                throw new RuntimeException(errorMessage);
            }
        }
        ErrorLogger.logInfo("[GetVppFileHandler] lVppFile: " + lVppFile);

        // Non-200 responses throw before this point, so the returned file is never null.
        return lVppFile;
    }
}

/*
 * Uploads one local file to a storage object with a single HTTP POST. Both the object URL and the
 * bearer key come from a SupabaseConfig that each uploader creates, and the stored path is
 * resolved through getObjectUrl. A failure to connect or send raises IOException to the caller,
 * while a non-2xx reply is only printed to standard error together with its body and does not
 * throw.
 */
package app.pelviria;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

import db.storage.SupabaseConfig;

public class FileUploader {

    private final String path;
    private final File file;
    private final String contentType;
    private final SupabaseConfig tokenProvider = new SupabaseConfig();

    public FileUploader(String path, File file, String contentType) {
        this.path = path;
        this.file = file;
        this.contentType = contentType;
    }

    public void upload() throws IOException {
        String url = getUploadUrl();

        // try-with-resources closes the client and its connections when upload returns or throws.
        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
            HttpPost post = new HttpPost(url);
            post.addHeader("Authorization", "Bearer " + getToken());
            post.addHeader("Content-Type", contentType);
            // x-upsert is set to true on every request, which asks the storage service to
            // overwrite any object already stored at the path.
            post.addHeader("x-upsert", "true");

            FileEntity entity = new FileEntity(file, ContentType.create(contentType));
            post.setEntity(entity);

            HttpResponse response = httpClient.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode < 200 || statusCode >= 300) {
                System.err.println("Upload failed with status: " + response.getStatusLine());
                String responseBody = EntityUtils.toString(response.getEntity());
                System.err.println("Response: " + responseBody);
            }
        }
    }

    private String getToken() {
        return tokenProvider.getServiceRoleKey();
    }

    private String getUploadUrl() {
        return resolveUrl(path);
    }

    private String resolveUrl(String url) {
        return tokenProvider.getObjectUrl(url);
    }

}

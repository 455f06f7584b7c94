/*
 * Deletes one object from a storage bucket with a single authenticated HTTP DELETE, building the
 * object URL from configuration before the client is opened. A non-2xx status is printed with its
 * response body to standard error and the method returns normally. Exceptions from the request or
 * from closing the client propagate.
 */
package db.storage;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class StorageObjectDeleter {
   private final SupabaseConfig config = new SupabaseConfig();
   private final String objectPath;

   public StorageObjectDeleter(String objectPath) {
      this.objectPath = objectPath;
   }

   public void deleteObject() throws IOException {
      // Built before the client exists, so a failure here needs no cleanup.
      String url = this.getObjectUrl();
      CloseableHttpClient client = HttpClients.createDefault();
      // Holds the request's failure so a close error is added as suppressed rather than masking
      // it.
      Throwable primary = null;

      try {
         HttpDelete request = new HttpDelete(url);
         // Sends the service role key as a bearer token in the Authorization header.
         request.addHeader("Authorization", "Bearer " + this.getServiceKey());
         HttpResponse response = client.execute(request);
         int statusCode = response.getStatusLine().getStatusCode();
         if(statusCode < 200 || statusCode >= 300) {
            System.err.println("Delete failed with status: " + response.getStatusLine());
            String body = EntityUtils.toString(response.getEntity());
            System.err.println("Response: " + body);
         }
      } catch (Throwable e) {
         primary = e;
         throw e;
      } finally {
         if(client != null) {
            if(primary != null) {
               try {
                  client.close();
               } catch (Throwable closeError) {
                  primary.addSuppressed(closeError);
               }
            } else {
               client.close();
            }
         }

      }

   }

   private String getServiceKey() {
      return this.config.getServiceRoleKey();
   }

   private String getObjectUrl() {
      return this.buildObjectUrl(this.objectPath);
   }

   private String buildObjectUrl(String path) {
      return this.config.getObjectUrl(path);
   }
}

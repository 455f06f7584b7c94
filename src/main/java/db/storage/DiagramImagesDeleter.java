/*
 * Deletes the stored diagram images for one organization, project and branch by sending an HTTP
 * DELETE to a Supabase function endpoint. The three identifiers go in as query parameters and the
 * service role key as the "dbApiKey" header, both read from a per-instance SupabaseConfig. Each
 * call to deleteImages opens its own client and closes it on every path. Any non-2xx status is
 * printed to stderr with its body and then raised as an IOException.
 */
package db.storage;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

public class DiagramImagesDeleter {
   private final SupabaseConfig config = new SupabaseConfig();
   private final int orgId;
   private final String projectId;
   private final String branchId;

   public DiagramImagesDeleter(int orgId, String projectId, String branchId) {
      this.orgId = orgId;
      this.projectId = projectId;
      this.branchId = branchId;
   }

   public void deleteImages() throws IOException {
      CloseableHttpClient client = HttpClients.createDefault();
      // Holds whatever the request throws, so a failure in close() is added to it as suppressed
      // instead of replacing it, as try-with-resources would do.
      Throwable primary = null;

      try {
         String url = this.buildDeleteUrl();
         HttpDelete request = new HttpDelete(url);
         request.addHeader("dbApiKey", this.getServiceKey());
         HttpResponse response = client.execute(request);
         int statusCode = response.getStatusLine().getStatusCode();
         // Failed statuses are printed and then thrown, so callers can tell success from
         // failure.
         if(statusCode < 200 || statusCode >= 300) {
            System.err.println("Delete failed with status: " + response.getStatusLine());
            // The body is read only on failure, to show the server's error text before throwing.
            String body = EntityUtils.toString(response.getEntity());
            System.err.println("Response: " + body);
            throw new IOException("Delete failed with status: " + response.getStatusLine());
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

   private String formatParam(String name, String value) {
      return name + "=" + value;
   }

   private String buildDeleteUrl() {
      String baseUrl = this.getBaseUrl() + "/functions/v1/project-query/delete-diagram-images-for-project?";
      String orgParam = this.formatParam("orgId", String.valueOf(this.orgId));
      String projectParam = this.formatParam("projectId", this.projectId);
      String branchParam = this.formatParam("branchId", this.branchId);
      // For example, orgId 7, projectId "p1" and branchId "main" produce a URL ending in
      // "?orgId=7&projectId=p1&branchId=main".
      return baseUrl + orgParam + "&" + projectParam + "&" + branchParam;
   }

   private String getServiceKey() {
      return this.config.getServiceRoleKey();
   }

   private String getBaseUrl() {
      return this.config.getUrl();
   }
}

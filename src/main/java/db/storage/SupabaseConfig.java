/*
 * Reads the storage base URL and service role key from application settings on every call and
 * builds object URLs from them.
 */
package db.storage;

import app.db.Settings;

public final class SupabaseConfig {
   private static final String bucketName = "diagram-images";

   public String getUrl() {
      return Settings.getSetting("supabase.url");
   }

   public String getServiceRoleKey() {
      return Settings.getSetting("supabase.service.role.key");
   }

   public String getObjectUrl(String path) {
      StringBuilder builder = new StringBuilder();
      String baseUrl = this.getUrl();
      StringBuilder withPrefix = builder.append(baseUrl).append("/storage/v1/object/");
      String bucket = "diagram-images";
      // For path a/b.png this yields the base URL followed by
      // /storage/v1/object/diagram-images/a/b.png.
      StringBuilder withBucket = withPrefix.append(bucket).append("/").append(path);
      String url = withBucket.toString();
      return url;
   }
}

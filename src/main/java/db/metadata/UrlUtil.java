package db.metadata;

/**
 * A resource name split at "$": the base name and the suffix after it (null when there is none).
 */
class UrlUtil {
   final String base;
   final String suffix;

   UrlUtil(String base, String suffix) {
      this.base = base;
      this.suffix = suffix;
   }
}

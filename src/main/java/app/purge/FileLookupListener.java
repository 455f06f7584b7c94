/*
 * Callback for a file lookup: found receives the file and the month timestamp it was found under,
 * otherwise notFound is called.
 */
package app.purge;

import java.io.File;

public interface FileLookupListener {
  void found(File entry, long monthTs);
  void notFound();
}

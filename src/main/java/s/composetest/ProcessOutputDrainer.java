/*
 * Reads and discards a child process's standard output until end of stream, then closes the reader
 * and stream. RepoTestBase.runCommand runs it on its own thread so the child does not block on a
 * full output pipe while the caller waits; read and close errors are only logged.
 */
package s.composetest;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import v.AppLog.ErrorLogger;

class ProcessOutputDrainer implements Runnable {
  final RepoTestBase owner;
  final Process process;

  ProcessOutputDrainer(final RepoTestBase owner, final Process process) {
    this.owner = owner;
    this.process = process;
  }

  public void run() {
    final InputStream is = process.getInputStream();
    final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    try {
      // readLine returns null once the process closes its output, which ends the loop.
      String next = reader.readLine();
      while (next != null) {
        next = reader.readLine();
      }
    } catch (IOException e) {
      ErrorLogger.logException(e);
    }
    try {
      reader.close();
      is.close();
    } catch (IOException e1) {
      ErrorLogger.logException(e1);
    }
  }
}

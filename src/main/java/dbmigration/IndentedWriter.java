/*
 * Wraps a PrintWriter and prefixes each written line with one tab per indent level; indent and
 * unindent calls must pair up to return to the margin.
 */
package dbmigration;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintWriter;

import v.AppLog.ErrorLogger;

class IndentedWriter {
  
  private PrintWriter writer;
  private int indentLevel;
  
  /**
   * A failure to open the file is only logged, which leaves writer null.
   */
  public IndentedWriter(DbMigrationGenerator owner, File file) {
    try {
      writer = new PrintWriter(file);
    }
    catch (Exception e) {
      ErrorLogger.logException(e);
    }
  }
  
  public IndentedWriter(DbMigrationGenerator owner, OutputStream os) {
    try {
      writer = new PrintWriter(os);
    }
    catch (Exception e) {
      ErrorLogger.logException(e);
    }
  }

  public void indent() {
    indentLevel++;
  }
  
  public void unindent() {
    indentLevel--;
  }
  
  public void newLine() {
    writer.println();
  }

  public void writeLine(String line) {
    writeIndent();
    writer.println(line);
  }

  /**
   * A level of zero or below writes no tabs.
   */
  private void writeIndent() {
    if (indentLevel > 0) {
      for (int i = 0; i < indentLevel; i++)
        writer.print("\t");
    }
  }
  
  public void close() {
    writer.flush();
    writer.close();
  }
}

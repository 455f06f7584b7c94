/*
 * Command-line entry that runs a database import or export through DatabaseMigrator. Its arguments
 * are the operation, the folder that holds WEB-INF and an optional "debug". An import first asks
 * an arithmetic question, because it deletes all data. Logging is set up only after that check;
 * then settings are applied and the chosen operation runs.
 */
package dbmigration;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Random;

import app.migration2.DatabaseMigrator;
import v.AppLog.ErrorLogger;

public class DBMigrationMain {

  public static void main(String[] args) {
    try {
      if (args.length < 2) {
        printUsage();
        return;
      }
      
      String operation = args[0];
      String webinfParent = args[1];
      
      boolean debug = false;
      if (args.length > 2)
        debug = "debug".equalsIgnoreCase(args[2]);
      
      // Normalises the path, so "C:\app" becomes "C:/app/".
      webinfParent = webinfParent.replaceAll("\\\\", "/");
      if (!webinfParent.endsWith("/"))
        webinfParent = webinfParent + "/";
      
      boolean doImport = "import".equalsIgnoreCase(operation);
      if (doImport) {
        if (!askConfirmation()) {
          System.out.println("Wrong answer. Please try again.");
          return;
        }
      }
      
      ErrorLogger.setDebug(debug);
      ErrorLogger.logInfo("DBMigrationMain START");
      
      DatabaseMigrator migrator = new DatabaseMigrator(webinfParent);
      migrator.applySettings();
      
      // An unknown operation is only logged, after the settings have already been applied.
      if (doImport)
        migrator.importRecords();
      else if ("export".equalsIgnoreCase(operation))
        migrator.exportRecords();
      else
        ErrorLogger.logError("Unknow action : " + operation);
    }
    catch (Throwable ex) {
      // Any failure, even an Error, is logged rather than thrown, so the END line still prints;
      // the early returns above skip it.
      ErrorLogger.logException(ex);
    }
    
    ErrorLogger.logInfo("DBMigrationMain END");
  }

  private static boolean askConfirmation() {
    try {
      // Two random numbers in 0..99; the answer must equal their sum, and blank, non-numeric or
      // closed input returns false.
      Random r = new Random(System.currentTimeMillis());
      int val1 = r.nextInt(100);
      int val2 = r.nextInt(100);

      System.out.println("All data within your database will be deleted, please answer below question to continue.");
      System.out.print(val1 + " + " + val2 + " = ");
      
      String answer = new BufferedReader(new InputStreamReader(System.in)).readLine();
      if (answer == null)
        return false;
      
      int ans = Integer.parseInt(answer.trim());
        
      return ans == (val1 + val2);  
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return false;
  }

  private static void printUsage() {
    System.out.println("please specify (1) \"import\" or \"export\" (2)parent folder of WEB-INF");
  }

}

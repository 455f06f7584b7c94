/*
 * Exports an existing server installation into a migration package from the command line. The
 * constructor parses the arguments and works out whether the path is a server root or a WAR
 * folder. When a vpserver.properties file is found it checks the database settings, then asks the
 * user to confirm unless the backup or skip flags apply, and hands off to ServerExporter2 or
 * WebAppExporter. The run ends in System.exit with 1 for usage, 2 for a missing path, 3 for bad
 * database settings, 4 for a cancel, 5 for a failed export, 6 when the output file already exists,
 * or 0 on success.
 */
package migration;

import com.vp.vpserver.server.model.VPOrganization;
import com.vp.vpserver.server.model.VPOrganizationDAO;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.shared.admin.AdDatabaseSettingDTO;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.export2.ExportOptions;
import app.export2.ExportStatus;
import app.export2.ServerExporter;
import app.export2.ServerExporter2;
import app.export2.WebAppExporter;
import app.org.DatabaseSettings;
import app.org.DatabaseSettingsStore;
import app.org.InstanceConfig;
import app.upgrade.DbPatcher;

import v.AppLog.ErrorLogger;
import core.util.FileLocator;

public class ExportVPServerMain {

  /**
   * One buffered reader serves every console prompt, because a second BufferedReader over
   * System.in could swallow lines the first had already buffered.
   */
  private final BufferedReader stdinReader = new BufferedReader(new InputStreamReader(System.in));

  public static void main(String[] args) {
    // A headless value already given with -D is left as it is.
    if (System.getProperty("java.awt.headless") == null)
      System.setProperty("java.awt.headless", "true");
    
    ErrorLogger.setConsoleMode(true);
    // The constructor performs the whole export and finishes with System.exit, so control does not
    // come back here after a normal run.
    new ExportVPServerMain(args);
  }
  
  ExportVPServerMain(String[] args) {
    String serverFolder = null;
    String destFile = null;
    boolean debug = false;
    boolean force = false;
    boolean usage = false;
    boolean skipTWRepository = false;
    boolean moveProjectsDir = false;
    boolean skipQuestion = false;
    boolean backup = false;
    String organizationDomain = null;
    
    if (args != null && args.length > 0) {
      int argsLen = args.length;
      // Matching is case-insensitive and unknown tokens are ignored; debug, force and backup take
      // no leading dash, and -path, -output and -domain take a value only when another argument
      // follows.
      for (int i = 0; i < argsLen; i++) {
        String arg = args[i]; 
        if ("-path".equalsIgnoreCase(arg) && i + 1 < argsLen) {
          serverFolder = args[++i];
          // A quoted path split by the shell is rejoined, e.g. tokens "C:\My and Server" give
          // C:\My Server. With no closing quote, or only "" as the value, the raw first token is
          // kept, quote included. The joined tokens are not skipped by i and are later checked
          // again as flags.
          if (args[i].startsWith("\"")) {
            String tmpServerFolder = "";
            for (int k = i; k < args.length; k++) {
              if (k > i) tmpServerFolder += " ";
              tmpServerFolder += args[k];
              if (tmpServerFolder.endsWith("\"")) {
                break;
              }
            }
            if (tmpServerFolder.startsWith("\"") && tmpServerFolder.endsWith("\"") && tmpServerFolder.length() > 2) {
              serverFolder = tmpServerFolder.substring(1, tmpServerFolder.length() - 1);
            }
          }
        }
        else if ("-output".equalsIgnoreCase(arg) && i + 1 < argsLen) {
          destFile = args[++i];
          // Same quote rejoining as for -path, applied to the output file name.
          if (args[i].startsWith("\"")) {
            String tmpDestFile = "";
            for (int k = i; k < args.length; k++) {
              if (k > i) tmpDestFile += " ";
              tmpDestFile += args[k];
              if (tmpDestFile.endsWith("\"")) {
                break;
              }
            }
            if (tmpDestFile.startsWith("\"") && tmpDestFile.endsWith("\"") && tmpDestFile.length() > 2) {
              destFile = tmpDestFile.substring(1, tmpDestFile.length() - 1);
            }
          }
        }
        else if ("-domain".equalsIgnoreCase(arg) && i + 1 < argsLen) {
          // The domain is taken as a single token, with no quote rejoining.
          organizationDomain = args[++i];
        }
        else if ("debug".equalsIgnoreCase(arg)) {
          debug = true;
        }
        else if ("force".equalsIgnoreCase(arg)) {
          force = true;
        }
        else if ("-help".equalsIgnoreCase(arg)) {
          usage = true;
        }
        else if ("-skipTWRepository".equalsIgnoreCase(arg)) {
          skipTWRepository = true;
        }
        else if ("-moveProjectsDir".equalsIgnoreCase(arg)) {
          moveProjectsDir = true;
        }
        else if ("-skipQuestion".equalsIgnoreCase(arg)) {
          skipQuestion = true;
        }
        else if ("backup".equalsIgnoreCase(arg)) {
          backup = true;
        }
      }
    }
    
    // Backup mode replaces any -path with the canonical parent of the working directory; if that
    // lookup fails, the -path value, or null, remains.
    if (backup){
    	try {
			serverFolder = new File("..").getCanonicalPath();
		} catch (IOException e) {
			ErrorLogger.logException(e);
		}
    }
    
    int status = 0;
    
    // A blank or missing path, or -help, prints usage and leaves status 1 for the final exit.
    if (usage || serverFolder == null || serverFolder.trim().equals("")) {
      printUsage();
      status = 1;
    }
    else {
        File sf = new File(serverFolder);
        if (!sf.exists()) {
          System.out.println("Path does not exist: " + serverFolder);
          status = 2;
          System.exit(status);
        }
        
        // Instance configuration is set up from serverFolder/WEB-INF before the layout below is
        // worked out.
        InstanceConfig.initialize(new File(serverFolder, "WEB-INF").getAbsolutePath());
        
        boolean hasServerWithTW = false;

        // Check if specified folder is server root folder or WAR folder
        String dbConfigFolder = serverFolder;
        // The server root layout is tried first; otherwise a WEB-INF child marks serverFolder
        // itself as a WAR folder. If neither exists, dbConfigFolder stays serverFolder and
        // hasServerWithTW stays false, which leads to the WebAppExporter branch.
        sf = new File (serverFolder, "webserver/webapps/ROOT"); //server root
        if (!sf.exists()) {
          sf = new File(serverFolder, "WEB-INF");
          if (sf.exists())
            sf = sf.getParentFile();  // WAR folder
        }

        if (sf.exists()) {
          hasServerWithTW = new File(sf, "/WEB-INF/vpserver.properties").exists();
          dbConfigFolder = sf.getAbsolutePath();
        }
        
        if (hasServerWithTW) {
          // Database settings are checked only in the layout that has vpserver.properties.
          if (!checkDatabaseSettings(dbConfigFolder)) {
            status = 3;
            // Status 3 is passed on as the exit code.
            System.exit(status);
          }
        }
        // The warning and the ElaborView prompt are skipped in backup mode.
        if (!backup){
            System.out.println("We are now going to generate the migration package from your specified server. All data from your specified server will be exported, and some files in your specified server will be deleted. The specified server WILL NOT WORK once you start to generate the migration package. Please make sure you have full backup to your specified server and repository before proceed.");
            System.out.println();
        
        	if (hasServerWithTW) { //check if elaborview is enabled
      		  	boolean elaborViewEnabled = false;
      		  	try {
                    // The session is closed in finally. If opening it fails, elaborViewEnabled
                    // stays false and the run goes on without the ElaborView prompt.
                    PersistentSession session = VPServerDesignPersistentManager.instance().getSession();
                    try {
                      elaborViewEnabled = session.doReturningWork(new ElaborViewCheck(this));  
                    }
                    finally {
                      session.close();
                    }
                  }
                  catch (PersistentException e) {
                    ErrorLogger.logException(e);
                  }
                  
      		  	if(elaborViewEnabled){
      		  		System.out.println("ElaborView is no longer supported in the new version. If you want to keep ElaborView's data for your own purpose, you need to backup yourself. Are you sure you want to continue the migration? (Y/N)");
      		  		boolean migrationProceed = false;
      		  		try {
      		  			// Only "y" in any case continues; an empty answer, end of input or a read
      		  			// error exits with 4.
      		  			String input = stdinReader.readLine();
      		  	        if (input != null)
      		  	        	migrationProceed = input.toLowerCase().equals("y");
      		  	        
      		  	      } catch (Exception e) {
      		  	        ErrorLogger.logException(e);
      		  	      }
      		  	      
      		  	      if (!migrationProceed) {
      		  	        status = 4;
      		  	        System.exit(status);
      		  	    }
      		  	}
              }
        }
          
        // The arithmetic question is skipped in backup mode, with -skipQuestion, or when debug and
        // force are both given.
        if ((!debug || !force) && !backup) {
          if (!skipQuestion && !confirmMigrationQuestion()) {
            System.out.println("Wrong answer, operation canceled.");
            status = 4;
            System.exit(status);
          }
        }
        
        // The Y/N confirmation is skipped only in backup mode or with -skipQuestion; debug
        // together with force does not skip it.
        if (!backup && !skipQuestion) {
          if (!confirmProceed()) {
            System.out.println("User withdraw migration.");
            status = 4;
            System.exit(status);
          }
        }
        
        System.out.println("Export in progress, please be patient...");
        
        // The first organization listed for the domain becomes the default. No match or a lookup
        // error leaves the default unchanged, and the export still runs.
        if (organizationDomain != null) {
          try {
            VPOrganization[] orgs = VPOrganizationDAO.listByDomain(organizationDomain);
            if (orgs != null && orgs.length > 0)
              InstanceConfig.setDefaultOrganizationId(orgs[0].getId());
          }
          catch (PersistentException e) {
            ErrorLogger.logException(e);
          }
        }
        
        if (hasServerWithTW) {
          ServerExporter2 serverExporter = new ServerExporter2();
          serverExporter.setSkipTeamwork(skipTWRepository);
          serverExporter.setExportDisabled(moveProjectsDir);
          
          // Logging goes to vpserver.log in the working directory, which is created if missing; if
          // it still does not exist, FileLocator supplies the path.
          File log = new File("vpserver.log");
          if (!log.exists()) {
            try { log.createNewFile(); } catch (IOException e) { ErrorLogger.logException(e); }
          }
          if (!log.exists()) {
            log = FileLocator.locate("vpserver.log");
          }
  
          ErrorLogger.setLogFile(log.getAbsolutePath());
          ErrorLogger.setDebug(debug);
          
          serverExporter.printBuildInfo();

          //export it
          if (!serverExporter.export(new ExportOptions(dbConfigFolder, backup, destFile, false, true))){
            if (serverExporter.getStatus() == ExportStatus.OutputFileAlreadyExists)
              status = 6;
            else
              status = 5;
          }
        }
        else {
          WebAppExporter waExporter = new WebAppExporter();
          waExporter.setSkipTeamwork(skipTWRepository);
          
          // This branch uses serverFolder rather than dbConfigFolder, and does not use destFile,
          // moveProjectsDir or backup.
          if (!waExporter.exportWebApp(serverFolder, debug)) {
            status = 5;
          }
        }
    }
    
    System.exit(status);
  }

  private boolean checkDatabaseSettings(String webAppFolder) {
    // The trailing slash matters because the error message below appends
    // WEB-INF/vpserver.properties directly to the folder.
    webAppFolder = ServerExporter.withTrailingSlash(webAppFolder);  //make sure ends with /
    //check if database setting is ok
    AdDatabaseSettingDTO settings = DatabaseSettingsStore.loadSettingsFromPath(webAppFolder);
    if (settings == null) {
      System.out.println("Cannot load db setting from " + webAppFolder + "WEB-INF/vpserver.properties");
      return false;
    }

    DatabaseSettings.configure(settings);
    String serverDbVersion = DbPatcher.getDbVersion(false);
    // A missing version is reported as a database missing at dbName only for database type 5; for
    // other types it is reported as an unreadable version.
    if (serverDbVersion == null && settings.getDbType() == 5) {
      String dbName = settings.getDbName();
      System.out.println("Server Database is not found at " + dbName + ". Please make sure you haven't moved the server before doing migration.");
      return false;
    }
    if (serverDbVersion == null) {
      System.out.println("Cannot read the server database version.");
      return false;
    }
    
    DbPatcher newDbPatcher = new DbPatcher();
    // Versions are compared as strings with String.compareTo. A server newer than the latest patch
    // level is rejected, and an equal or older one is accepted.
    int comparedVersion = serverDbVersion.compareTo(newDbPatcher.getLatestVersion());
    if (comparedVersion > 0) {
      System.out.println("Cannot migrate from the existing server since it is more updated than the new server.");
      return false;
    }
    else if (comparedVersion < 0) {
      return true;
    }
    
    return true;
  }

  private void printUsage() {
    System.out.println("Export usage: -path VPSERVER_FOLDER_PATH_OR_WEB_APP_FOLDER_PATH [-skipTWRepository]");
  }

  private boolean confirmMigrationQuestion() {
    try {
      // Each value is 0 to 99, so the sum is 0 to 198. For example, 37 + 45 expects 82;
      // surrounding whitespace is trimmed.
      Random r = new Random(System.currentTimeMillis());
      int val1 = r.nextInt(100);
      int val2 = r.nextInt(100);

      System.out.println("Please answer the question below to proceed. You can enter a wrong value if you want to withdraw the operation.");
      System.out.println();
      System.out.print(val1 + " + " + val2 + " = ");
      
      String answer = stdinReader.readLine();
      if (answer == null)
        return false;
      
      // Non-numeric input ends up in the silent NumberFormatException catch and counts as a wrong
      // answer; other exceptions print a stack trace and also return false.
      int ans = Integer.parseInt(answer.trim());
        
      return ans == (val1 + val2);  
    }
    catch (NumberFormatException e) {
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  private boolean confirmProceed() {
    try {
      System.out.println("This is an irreversible process and the specified server WILL NOT WORK once you start to generate the migration package.");
      System.out.println();

      System.out.print("Are you sure to proceed? Y/N");
      
      // End of input counts as No, as does any answer other than "y" in any case.
      String input = stdinReader.readLine();
      if (input == null)
        return false;
      else
        return input.toLowerCase().equals("y");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return false;
  }
}

/*
 * Schedules and runs the synchronization of product updates and installers for the update server,
 * and reports its progress and the installers found on disk. startUpdate reads each product's
 * configured versions from the database, sizes the progress count and hands the lists to an
 * InstallerUpdateTask on a new thread. runUpdate handles one product version: it runs
 * UpdateExecuteNext for the update files, records the new build number, then has
 * InstallerDownloader fetch the installers, with progress fed back through onProgress.
 * scheduleNext turns the module's start date and recurrence into a one-shot Swing Timer whose
 * firing calls startUpdate. The downloading flag, cancel control, current installer downloader and
 * user download control are shared across threads, and cancelDownload reaches the running work
 * through them.
 */
package app.update;

import com.vp.vpserver.server.jsp.UpdateExecuteNext;
import com.vp.vpserver.server.jsp.UpdateExecuteNext.UpdateExecuteNextCancelControl;
import com.vp.vpserver.server.jsp.UpdateExecuteNext.UpdateExecuteNextResult;
import com.vp.vpserver.server.model.UPModule;
import com.vp.vpserver.server.model.UPVersion;
import com.vp.vpserver.server.model.UPVersionCriteria;
import com.vp.vpserver.server.model.UPVersionDAO;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.swing.Timer;

import org.orm.PersistentException;

import app.bootstrap.UpdateServerSetup;
import app.bootstrap.VPServerManager;
import app.org.FileUtils2;
import app.org.ServerDirectories;
import app.org.VersionComparator;
import app.org.VersionStringComparator;

import v.AppLog.ErrorLogger;
import core.xml.XmlParser;

/**
 * The main logic of the update server - download the latest builds and generates
 * the installers.
 *
 */
public class UpdateManager implements ActionListener, ProgressListener {

  /**
   * Product names.
   */
  public static final String PRODUCT_BPVA = "bpva";
  public static final String PRODUCT_LZ = "lz";
  public static final String PRODUCT_VPSUITE = "vpsuite";
  public static final String PRODUCT_VPUML = "vpuml";
  public static final String PRODUCT_AG = "ag";

  /**
   * These two values form the middle segment of the <product>/<type>/<version> folders that
   * runUpdate and getInstallerRelativePath build.
   */
  public static final String UPDATE_TYPE = "update";
  public static final String INSTALLER_TYPE = "installer";
  

  public static final String DIR_BPVA = "bpva";
  public static final String DIR_VPSUITE = "vpsuite";
  public static final String DIR_VPUML = "vpuml";
  public static final String DIR_AG = "ag";
  

  public static final String PLATFORM_WINDOWS = "windows";
  public static final String PLATFORM_WINDOWS_NOINSTALL = "windows-noinstall";
  public static final String PLATFORM_WINDOWS_64 = "windows-64bit";
  public static final String PLATFORM_WINDOWS_64_NOINSTALL = "windows-64bit-noinstall";
  public static final String PLATFORM_LINUX = "linux";
  public static final String PLATFORM_LINUX_NOINSTALL = "linux-noinstall";
  public static final String PLATFORM_LINUX_64 = "linux-64bit";
  public static final String PLATFORM_LINUX_64_NOINSTALL = "linux-64bit-noinstall";
  public static final String PLATFORM_MAC = "mac";
  public static final String PLATFORM_MAC_NOINSTALL = "mac-noinstall";
  public static final String MAC_DIR = "mac";
  public static final String MAC_NOINSTALL_DIR = "mac-noinstall";
  public static final String PLATFORM_UNIX = "unix";
  public static final String PLATFORM_UNIX_NOINSTALL = "unix-noinstall";

  /**
   * Lazily created under the class lock; the first caller's ServletContext fixes webInfDir for
   * the life of the process.
   */
  private static UpdateManager instance;
  public static synchronized UpdateManager getInstance(ServletContext context) {
    if (instance == null) {
      instance = new UpdateManager(context);
    }
    return instance;
  }

  /**
   * Real filesystem path of WEB-INF; its parent is the web application root, where the per-product
   * installer folders are scanned, and it also holds the platforminstaller jars.
   */
  final String webInfDir;
  protected UpdateManager(ServletContext servletContext) {
    this.servletContext = servletContext;
    this.webInfDir = servletContext.getRealPath("/WEB-INF/");
    // Picks up the persisted downloading flag, so a run marked as in progress before a restart is
    // still seen as downloading.
    downloading = UpdateServerSetup.getModule().getDownloading();
  }

  /**
   * Instance initializers run before the constructor body, so this false is overwritten by the
   * persisted value read in the constructor.
   */
  volatile boolean downloading = false;
  /**
   * totalSteps is sized by startUpdate; progress is advanced by runUpdate and onProgress, and the
   * two give the percentage in getStatusMessage.
   */
  private int totalSteps = 0;
  private volatile int progress = 0;

  private Timer recurrenceTimer;
  /**
   * True while the timer was armed with a delay clipped to Integer.MAX_VALUE, telling
   * actionPerformed to re-arm instead of starting an update.
   */
  private boolean timerCapped;
  private Date nextRunDate;

  /**
   * Restart the update and download
   */
  public void restartUpdate(){
    // Clearing the flag first makes startUpdate skip cancelling and waiting for the previous run,
    // so a new task is launched at once.
    downloading = false;
    startUpdate();
  }
  /**
   * Starts the update.
   */
  public synchronized void startUpdate() {
  	
  	// A run already in progress is asked to cancel, and the worker is expected to clear
  	// downloading when it stops.
  	if(downloading) {
  		cancelDownload();
  		
  		// Polls up to 60 times at 500 ms, giving the 30 seconds the comment below mentions.
  		int cc=0;
		//Lets try for 30 sec, otherwise go for the next call.
		while(cc<60 && downloading ){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				ErrorLogger.logException(e);
			}
			cc++;
		}
	}
  	//If still download is in progress return, dont spawn a new task.
	if (downloading) {
		ErrorLogger
				.logError("Failed to cancel previous download, current download cancelled");
		return;
	}

    UPModule model = UpdateServerSetup.getModule();

    progress = 0;
    totalSteps = 0;

    if (model.getConfigured() && model.getEnabled() && !downloading) {
      // A reinstall run does not write the persisted downloading flag; only the in-memory flag is
      // set.
      if (!reinstallPending) {
        // persist the downloading state
        UpdateServerSetup.getModule().setDownloading(true);
        UpdateServerSetup.saveModule();
      }
      downloading = true;

      // Collect the configured versions of each product; a failed query leaves that product's list empty.
      String[] vpsuiteVersions = new String[0];
      try {
        UPVersionCriteria specifiedVersionCriteria = new UPVersionCriteria();
        specifiedVersionCriteria.Vpsuite.eq(true);
        UPVersion[] versions = specifiedVersionCriteria.listUPVersion();

        Arrays.sort(versions, VersionComparator.REVERSED);

        // Only version strings are passed on, in the order left by the sort above.
        vpsuiteVersions = new String[versions.length];
        for (int i = 0; i < versions.length; i++) {
          vpsuiteVersions[i] = versions[i].getVersion();

        }
      } catch (PersistentException pe) {
    	  ErrorLogger.logException(pe);
      }

      String[]  bpvaVersions = new String[0];
      try {
        UPVersionCriteria specifiedVersionCriteria = new UPVersionCriteria();
        specifiedVersionCriteria.Bpva.eq(true);
        UPVersion[] versions = specifiedVersionCriteria.listUPVersion();

        Arrays.sort(versions, VersionComparator.REVERSED);

        bpvaVersions = new String[versions.length];
        for (int i = 0; i < versions.length; i++) {
          bpvaVersions[i] = versions[i].getVersion();

        }
      } catch (PersistentException pe) {
    	  ErrorLogger.logException(pe);
      }

      String[] vpumlVersions = new String[0];
      try {
        UPVersionCriteria specifiedVersionCriteria = new UPVersionCriteria();
        specifiedVersionCriteria.Vpuml.eq(true);
        UPVersion[] versions = specifiedVersionCriteria.listUPVersion();

        Arrays.sort(versions, VersionComparator.REVERSED);

        vpumlVersions = new String[versions.length];
        for (int i = 0; i < versions.length; i++) {
          vpumlVersions[i] = versions[i].getVersion();

        }
      } catch (PersistentException pe) {
        ErrorLogger.logException(pe);
      }
      
      String[] agVersions = new String[0];
      try {
        UPVersionCriteria specifiedVersionCriteria = new UPVersionCriteria();
        specifiedVersionCriteria.Ag.eq(true);
        UPVersion[] versions = specifiedVersionCriteria.listUPVersion();

        Arrays.sort(versions, VersionComparator.REVERSED);

        agVersions = new String[versions.length];
        for (int i = 0; i < versions.length; i++) {
          agVersions[i] = versions[i].getVersion();

        }
      } catch (PersistentException pe) {
        ErrorLogger.logException(pe);
      }
      
      // The pending request is consumed here, so one requestReinstall affects a single run.
      final boolean reinstall = reinstallPending;
      reinstallPending = false;

      // total steps: per version, one for the update plus the installer downloads per platform
      if (model.getConfigured() && model.getEnabled()) {
        // Example: update and internet access on, Windows and Mac installer settings at 2, and
        // three enabled versions give (1 + 4 + 2) × 3 = 21 steps.
        int versionCount = 0;
        if (model.getVpsuite() != null && model.getVpsuite()) {
          versionCount += vpsuiteVersions.length;
        }
        if (model.getBpva() != null && model.getBpva()) {
          versionCount += bpvaVersions.length;
        }
        if (model.getVpuml() != null && model.getVpuml()) {
          versionCount += vpumlVersions.length;
        }
        if (model.getAg() != null && model.getAg()) {
          versionCount += agVersions.length;
        }
        if (model.getUpdate() != null && model.getUpdate() && model.getAccessInternet()) {
          totalSteps++;
        }
        if (model.getInstallerWindows() != null && model.getInstallerWindows() == 2) {
          totalSteps += 4;
        }
        if (model.getInstallerLinux() != null && model.getInstallerLinux() == 2) {
          totalSteps += 4;
        }
        if (model.getInstallerMac() != null && model.getInstallerMac() == 2) {
          totalSteps += 2;
        }
        if (model.getInstallerUnix() != null && model.getInstallerUnix() == 2) {
          totalSteps += 2;
        }
        // Per-version steps are multiplied by the version count of the enabled products only, so
        // zero enabled versions give totalSteps 0 and an idle status.
        totalSteps *= versionCount;
      }

      // The work runs on its own thread, so this synchronized method returns right after launching
      // it.
      new Thread(new InstallerUpdateTask(this, model, vpsuiteVersions, bpvaVersions, vpumlVersions, agVersions, reinstall)).start();
    }
  }

  /**
   * Delete files that no longer exist in the activeVersions list.
   *
   * @param targetDir :
   * the directory to search for files
   * @param activeVersions :
   * the list of active versions
   */
  protected void deleteStaleFiles(File targetDir, String[] activeVersions) {
    // Each entry of targetDir whose name is not exactly one of activeVersions is deleted
    // recursively; a null array deletes every entry, and a missing or unreadable directory leaves
    // listFiles null and nothing is done.
    File[] versionFolders = targetDir.listFiles();

    if (versionFolders != null) {
      for (int i = 0; i < versionFolders.length; i++) {
        boolean delete = true;

        if (activeVersions != null) {
          for (int j = 0; j < activeVersions.length; j++) {
            if (activeVersions[j].equals(versionFolders[i].getName())) {
              delete = false;
              break;
            }
          }
        }

        if (delete) {
          FileUtils2.deleteRecursively(versionFolders[i]);
        }
      }
    }
  }

  /**
   * To cancel the download and installation.
   */
  public void cancelDownload() {
    // Read into a local once because runUpdate sets the field to null when the downloads end,
    // possibly between the null check and the cancel call.
    InstallerDownloader currentInstaller = installer;
    if (currentInstaller != null) {
      currentInstaller.cancel();
    }
    if (cancelControl != null) {
      cancelControl.requestCancel();
    }
  }

  /**
   * Replaced by runUpdate for each version run; cancelDownload calls requestCancel on whichever
   * instance is current.
   */
  UpdateExecuteNextCancelControl cancelControl;
  private InstallerDownloader installer;
  /**
   * Set by requestReinstall and read and cleared by startUpdate.
   */
  private boolean reinstallPending;
  /**
   * Maps the numeric type to a product folder, runs the update download when update and internet
   * access are both enabled, saves the resulting build number and then downloads installers unless
   * this is a reinstall. It returns true on every path; failures are logged rather than reported.
   */
  final boolean runUpdate(int type, UPModule model, File targetDir, String version, boolean reinstall) {

    String product;
    switch (type) {
      case 1:
        product = PRODUCT_VPSUITE;
        break;
      case 4:
        // Example: version 10.1 compares below 10.2 and uses the bpva folder, while 10.2 and later
        // use lz; a null version also uses lz.
        if (version != null && VersionStringComparator.compareVersions(version, "10.2") < 0) {
          product = PRODUCT_BPVA;
        } else {
          product = PRODUCT_LZ;
        }
        break;
      case 3:
        product = PRODUCT_AG;
        break;
      default:
        product = PRODUCT_VPUML;
        break;
    }


    if (model.getUpdate() && model.getAccessInternet()) {
      // download update
      String siteName;
      String siteUrl;
      // A reinstall passes no site name or URL to UpdateExecuteNext.
      if (reinstall) {
        siteName = null;
        siteUrl = null;
      } else {
        siteName = model.getUpdateSiteName();
        switch (type) {
          case 1:
            siteUrl = model.getUpdateSiteUrl();
            break;
          case 3:
            siteUrl = model.getUpdateSiteUrlAg();
            break;
          case 4:
            siteUrl = model.getUpdateSiteUrlBpva();
            break;
          default:
            siteUrl = model.getUpdateSiteUrlVpuml();
            break;
        }
      }

      String[] jars = new File(webInfDir, "platforminstaller").list();
      Arrays.sort(jars);
      // Created before execute so that a cancelDownload during this run reaches it.
      cancelControl = new UpdateExecuteNextCancelControl();
      File targetDirJar = new File(targetDir, product + "/" + UPDATE_TYPE + "/" + version);
      File jarFile = new File(new File(targetDirJar, "lib"), "platforminstaller.jar");

      // Jar choice: the version's own lib/platforminstaller.jar, else 0.jar in
      // WEB-INF/platforminstaller, else the file name that sorts last in that folder.
      if (!jarFile.exists()) {
        jarFile = new File(new File(webInfDir, "platforminstaller"), "0.jar");
        if (!jarFile.exists()) {
          jarFile = new File(new File(webInfDir,"platforminstaller"), jars[jars.length - 1]);
        }
      }
      // downloadTask is replaced by every execute call, so isDownloadActive, getDownloadLogPath
      // and finishDownload see the control of the latest call.
      UpdateExecuteNextResult result = UpdateExecuteNext.execute(type, version, targetDirJar, jarFile, siteName, siteUrl, false, reinstall, new File(ServerDirectories.getInstance().getLogDir(servletContext), "vpupdate.log").getAbsolutePath(), VPServerManager.getServer(), cancelControl, downloadTask=new UserDownloadControl());
      cancelControl.release();


      // While the result asks for a newer updater, its jar is moved into WEB-INF/platforminstaller
      // and the update is run again with it.
      while (result.isUpdateTheUpdate()) {
        // A millisecond-timestamp name keeps each moved jar distinct from earlier ones.
        String fileName = System.currentTimeMillis() + ".jar";
        jarFile = new File(new File(webInfDir,"platforminstaller"), fileName);
        FileUtils2.moveFile(result.getUpdateJar(), jarFile);
        result = UpdateExecuteNext.execute(type, version, targetDirJar, jarFile, siteName, siteUrl, false, reinstall, new File(ServerDirectories.getInstance().getLogDir(servletContext), "vpupdate.log").getAbsolutePath(), VPServerManager.getServer(), cancelControl, downloadTask=new UserDownloadControl());
      }


      // update versioning info

      try
      {
        UPVersionCriteria criteria = new UPVersionCriteria();

        // Narrows the query to the product of this type, so the version string is matched within
        // that product only.
        UpdateServerServiceImpl.filterCriteriaByType(criteria, type);

        criteria.Version.eq(version);

        UPVersion foundVersion = criteria.uniqueUPVersion();

        File buildFile = new File(targetDir, product + "/" + UPDATE_TYPE + "/" + version +"/resources/vpproductinstallation.xml");

        XmlParser parser = new XmlParser();

        // The build number comes from the build attribute of the productinfo element under the
        // first child of resources/vpproductinstallation.xml in the version's update folder.
        String newBuild = parser.load(buildFile).
          getChild(0).getChild("productinfo", 0).getAttribute("build");

        parser.release();

        foundVersion.setBuild(newBuild);
        foundVersion.setLastUpdate(new Date());

        UPVersionDAO.save(foundVersion);
      }
      catch (PersistentException e)
      {
        ErrorLogger.logException(e);
      }
      catch (RuntimeException e)
      {
        ErrorLogger.logException(e);
      }

      // Counts the single update step whether or not the build info was saved.
      progress++;
    }

    // download installers
    if (!reinstall) {
      // Kept in a field only while downloading, so cancelDownload can cancel it; progress reaches
      // this manager through onProgress.
      installer = new InstallerDownloader();
      File targetDirInstaller = new File(targetDir, product + "/" + INSTALLER_TYPE + "/" + version);

      installer.downloadInstallers(type, version, targetDirInstaller,
              model.getInstallerWindows() != null && model.getInstallerWindows() == 2,
              model.getInstallerLinux() != null && model.getInstallerLinux() == 2,
              model.getInstallerMac() != null && model.getInstallerMac() == 2,
              model.getInstallerUnix() != null && model.getInstallerUnix() == 2,
              this);
      installer = null;
    }
    return true;
  }

  /**
   * Check if the update is currently running.
   *
   * @return true if the update is currently running, false otherwise.
   */
  public boolean isDownloading() {
    return downloading;
  }

  /**
   * Return a status message that is related to the update only.
   *
   * @return a status message.
   */
  public String getStatusMessage() {
    // Once UpdateServerSetup reports initialized, the restart message takes priority over any
    // progress.
    if (UpdateServerSetup.isInitialized()) {
      return "Please restart server to continue update";
    } else if (totalSteps > 0 && downloading) {
      // Integer division; 7 of 21 steps gives 700 / 21 = 33%.
      return "Synchronizing file (" + (progress * 100 / totalSteps) + "%)";
    } else {
      return "Idle";
    }
  }

  /**
   * Get the string representation of the date when the next update will run.
   *
   * @return the text form of the date.
   */
  public String getNextRunText() {
    if (nextRunDate == null) {
      return "N/A";
    } else {
      // Uses a 12-hour clock with an AM/PM marker, in the default locale and time zone.
      SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy, hh:mm aa");
      return format.format(nextRunDate);
    }
  }

  /**
   * Calculate and set the date of the next scheduled update.
   */
  public void scheduleNext() {
    // Any previous timer is stopped first, so at most one scheduled run is pending.
    if (recurrenceTimer != null) {
      recurrenceTimer.stop();
      recurrenceTimer = null;
    }
    nextRunDate = null;

    UPModule model = UpdateServerSetup.getModule();
    Date startDate = model.getStartdate();
    Integer recurrence = model.getRecurrence();
    // A null or 0 recurrence or a missing start date leaves nextRunDate null and no timer armed.
    if (recurrence != null && recurrence != 0 && startDate != null) {
      Date now = new Date();
      if (now.after(startDate)) {
        // cal is today at the start date's hour and minute, in local time through the Date
        // accessors.
        Date cal = new Date(now.getTime());
        cal.setHours(startDate.getHours());
        cal.setMinutes(startDate.getMinutes());
        cal.setSeconds(0);

        int millisInOneDay = 86400000;
        switch (recurrence) {
          case 2: // daily
            // Example: start time 09:30, now 10:00; today at 09:30 has passed, so the run is
            // tomorrow at 09:30.
            if (cal.after(now)) {
              nextRunDate = cal;
            } else {
              nextRunDate = new Date(cal.getTime() + millisInOneDay);
            }
            break;
          case 3: // weekly
            // Example: start date on a Monday (1), today Wednesday (3): diff is -2, plus 7 gives a
            // run in 5 days; the same weekday with the time already passed also moves a week.
            int weekDay = startDate.getDay();
            int calDay = cal.getDay();
            int diff = weekDay - calDay;
            if (diff < 0 || diff == 0 && cal.before(now)) {
              diff += 7;
            }
            nextRunDate = new Date(cal.getTime() + diff * millisInOneDay);
            break;
          case 4: // biweekly
            // Steps forward in 14-day blocks from today at the start time until reaching now, so
            // at most 14 days ahead.
            long time1 = now.getTime();
            long time2 = cal.getTime();
            int twoWeeks = 14 * millisInOneDay;
            while (time2 < time1) {
              time2 += twoWeeks;
            }
            nextRunDate = new Date(time2);
            break;
          case 5: { // monthly
            // Example: start day 15 and today the 10th gives 5 days ahead at the start time; today
            // the 20th moves to the 15th of next month.
            int setDate = startDate.getDate();
            if (cal.getDate() < setDate) {
              nextRunDate = new Date(cal.getTime() + (long) (setDate - cal.getDate()) * millisInOneDay);
            } else {
              int year = cal.getYear() + 1900;
              int month = cal.getMonth();
              // December rolls over to January of the next year.
              if (month >= 11) {
                month = 0;
                year++;
              } else {
                month++;
              }
              cal.setMonth(month);
              cal.setYear(year - 1900);
              GregorianCalendar inst = new GregorianCalendar(year, month, 1);
              int max = inst.getActualMaximum(Calendar.DAY_OF_MONTH);
              // Days beyond the month's length are clamped to its last day, so a start on the 31st
              // runs on the 30th of a 30-day month.
              if (max >= setDate) {
                cal.setDate(setDate);
              } else {
                cal.setDate(max);
              }
              nextRunDate = new Date(cal.getTime());
            }
            break;
          }
          case 6: { // quarterly
            // Quarterly months keep the start month's position within its quarter. Example: a
            // February start (month 1) and July now (month 6) step 1, 4, 7, giving August; past
            // December the month wraps with a year increment.
            int month1 = startDate.getMonth();
            int year = cal.getYear() + 1900;
            month1 %= 3;
            while (month1 < cal.getMonth()) {
              month1 += 3;
            }
            if (month1 > 11) {
              year++;
              month1 %= 3;
            }
            cal.setMonth(month1);
            cal.setYear(year - 1900);
            cal.setDate(Math.min(startDate.getDate(), new GregorianCalendar(year, month1, 1).getActualMaximum(Calendar.DAY_OF_MONTH)));
            // If that date is already past, the run moves one more quarter ahead.
            if (cal.before(now)) {
              month1 += 3;
              if (month1 > 11) {
                year++;
                month1 %= 3;
              }
              cal.setMonth(month1);
              cal.setYear(year - 1900);
            }

            // The day of month is set again for the final month, clamped to that month's length.
            int setDate1 = startDate.getDate();
            GregorianCalendar inst1 = new GregorianCalendar(year, month1, 1);
            int max = inst1.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (max >= setDate1) {
              cal.setDate(setDate1);
            } else {
              cal.setDate(max);
            }
            nextRunDate = new Date(cal.getTime());
            break;
          }
        }
      }else{
    	  //If startdate is in future then keep it ready.
    	  nextRunDate = startDate;
      }

      if(nextRunDate!=null){
	      // Delays beyond the int millisecond range are covered in steps; actionPerformed re-arms
	      // the timer until the run date is reached.
	      long delay = nextRunDate.getTime() - now.getTime();
	      // Example: a 30-day delay of 2,592,000,000 ms exceeds Integer.MAX_VALUE, so the timer
	      // fires after about 24.8 days and actionPerformed re-arms it for the remaining time.
	      timerCapped = delay > Integer.MAX_VALUE;
	      recurrenceTimer =
	         new Timer(
	            (int) Math.min(delay, Integer.MAX_VALUE),
	            this);
	      // One-shot; re-armed only to cover a long delay, otherwise set again by scheduleNext.
	      recurrenceTimer.setRepeats(false);
	      recurrenceTimer.start();
      }
    }
  }

  /**
   * ActionListener implementation.
   * Response when the timer is activated.
   */
  @Override
  public void actionPerformed(ActionEvent arg0) {
    // While capped, each firing recomputes the remaining delay and restarts the timer; a negative
    // remainder becomes 0.
    if (timerCapped && recurrenceTimer != null && nextRunDate != null) {
      long delay = nextRunDate.getTime() - System.currentTimeMillis();
      timerCapped = delay > Integer.MAX_VALUE;
      recurrenceTimer.setInitialDelay((int) Math.max(0L, Math.min(delay, Integer.MAX_VALUE)));
      recurrenceTimer.restart();
      return;
    }
    // The run date has been reached, so an update starts.
    startUpdate();
  }

  /**
   * Get the list of currently available installers for version of VPSuite.
   *
   * @return an array of installer versions.
   */
  public String[] getVpsuiteInstallers() {
    // Lists folders under <webapp root>/vpsuite/installer that contain a build entry, each folder
    // name being a version.
    File parentDir = new File(webInfDir).getParentFile();
    File productDir = new File(parentDir, "vpsuite/installer/");
    File[] installers = productDir.listFiles();
    ArrayList list = new ArrayList();
    if (installers != null) {
      for (int i = 0; i < installers.length; i++) {
        File f = new File(installers[i], "build");
        if (f.exists()) {
          list.add(installers[i].getName());
        }
      }
    }

    UPModule model = UpdateServerSetup.getModule();
    // When any platform installer setting is 1, configured versions from the database are added as
    // well, even without a folder on disk.
    if (model.getInstallerWindows() != null && model.getInstallerWindows() == 1
            || model.getInstallerLinux() != null && model.getInstallerLinux() == 1
            || model.getInstallerMac() != null && model.getInstallerMac() == 1
            || model.getInstallerUnix() != null && model.getInstallerUnix() == 1) {
      try
      {
        UPVersionCriteria criteria = new UPVersionCriteria();
        criteria.Vpsuite.eq(true);
        UPVersion[] versions = criteria.listUPVersion();
        if (versions != null) {
          for (int i = 0; i < versions.length; i++) {
            // Skips versions already found on disk, so each version appears once.
            if (!list.contains(versions[i].getVersion())) {
              list.add(versions[i].getVersion());
            }
          }
        }
      }
      catch (PersistentException e)
      {
        ErrorLogger.logException(e);
      }
    }

    String[] result = (String[]) list.toArray(new String[list.size()]);

    // Sorted with VersionStringComparator.ORDER rather than by plain string order.
    Arrays.sort(result, VersionStringComparator.ORDER);

    return result;
  }

  /**
   * Get the list of currently available installers for version of Bpva.
   *
   * @return an array of installer versions.
   */
  public String[] getBpvaInstallers() {
    File parentDir = new File(webInfDir).getParentFile();
    File productDir = new File(parentDir, DIR_BPVA + "/installer/");
    File[] installers = productDir.listFiles();
    ArrayList list = new ArrayList();
    if (installers != null) {
      for (int i = 0; i < installers.length; i++) {
        File f = new File(installers[i], "build");
        if (f.exists()) {
          list.add(installers[i].getName());
        }
      }
    }

    // Folders under lz/installer are listed alongside the bpva ones.
    productDir = new File(parentDir, PRODUCT_LZ + "/installer/");
    installers = productDir.listFiles();
    if (installers != null) {
      for (int i = 0; i < installers.length; i++) {
        File f = new File(installers[i], "build");
        if (f.exists()) {
          list.add(installers[i].getName());
        }
      }
    }

    UPModule model = UpdateServerSetup.getModule();
    if (model.getInstallerWindows() != null && model.getInstallerWindows() == 1
            || model.getInstallerLinux() != null && model.getInstallerLinux() == 1
            || model.getInstallerMac() != null && model.getInstallerMac() == 1
            || model.getInstallerUnix() != null && model.getInstallerUnix() == 1) {
      try
      {
        UPVersionCriteria criteria = new UPVersionCriteria();
        criteria.Bpva.eq(true);
        UPVersion[] versions = criteria.listUPVersion();
        if (versions != null) {
          for (int i = 0; i < versions.length; i++) {
            if (!list.contains(versions[i].getVersion())) {
              list.add(versions[i].getVersion());
            }
          }
        }
      }
      catch (PersistentException e)
      {
        ErrorLogger.logException(e);
      }
    }

    String[] result = (String[]) list.toArray(new String[list.size()]);

    Arrays.sort(result, VersionStringComparator.ORDER);

    return result;
  }

  /**
   * Returns a single fixed version string.
   */
  public String[] getSupportedVersions() {
    String[] supported;
    supported = new String[1];
    supported[0] = "18.1";
    return supported;
  }

  /**
   * Get the list of currently available installers for version of AG.
   *
   * @return an array of installer versions.
   */
  public String[] getAgInstallers() {
    File parentDir = new File(webInfDir).getParentFile();
    File productDir = new File(parentDir, "ag/installer/");
    File[] installers = productDir.listFiles();
    ArrayList list = new ArrayList();
    if (installers != null) {
      for (int i = 0; i < installers.length; i++) {
        File f = new File(installers[i], "build");
        if (f.exists()) {
          list.add(installers[i].getName());
        }
      }
    }

    UPModule model = UpdateServerSetup.getModule();
    if (model.getInstallerWindows() != null && model.getInstallerWindows() == 1
            || model.getInstallerLinux() != null && model.getInstallerLinux() == 1
            || model.getInstallerMac() != null && model.getInstallerMac() == 1
            || model.getInstallerUnix() != null && model.getInstallerUnix() == 1) {
      try
      {
        UPVersionCriteria criteria = new UPVersionCriteria();
        criteria.Ag.eq(true);
        UPVersion[] versions = criteria.listUPVersion();
        if (versions != null) {
          for (int i = 0; i < versions.length; i++) {
            if (!list.contains(versions[i].getVersion())) {
              list.add(versions[i].getVersion());
            }
          }
        }
      }
      catch (PersistentException e)
      {
        ErrorLogger.logException(e);
      }
    }
    String[] result = (String[]) list.toArray(new String[list.size()]);

    Arrays.sort(result, VersionStringComparator.ORDER);

    return result;
  }

  /**
   * Gets the path to installer in the form of URL
   *
   * @param type :
   * the installer type
   * @param version :
   * the installer version
   * @param platform :
   * the installer platform
   * @return the path to installer
   */
  public static String getInstallerPath(String type, String version, String platform) {
    // Maps product names to the numeric types runUpdate uses; any other string, including lz, maps
    // to 2.
    int productId = 0;
    if (PRODUCT_VPSUITE.equals(type)) {
      productId = 1;
    } else if (PRODUCT_BPVA.equals(type)) {
      productId = 4;
    } else if (PRODUCT_AG.equals(type)) {
      productId = 3;
    } else {
      productId = 2;
    }

    InstallerDownloader downloader = new InstallerDownloader();

    // The URL comes from InstallerDownloader for that type, version and platform.
    return downloader.getDownloadUrl(productId, version, platform);
  }

  /**
   * Gets the path of installer
   *
   * @param type :
   * the installer type
   * @param version :
   * the installer version
   * @param platform :
   * the installer platform
   * @return the path of installer
   */
  public String getInstallerRelativePath(String type, String version, String platform) {
    File parentDir = new File(webInfDir).getParentFile();
    String productDir;
    //product type to product dir
    if (PRODUCT_VPSUITE.equals(type)) {
      productDir = DIR_VPSUITE;
    } else if (PRODUCT_BPVA.equals(type)) {
      // The bpva product name is split into the bpva or lz folder at version 10.2, matching
      // runUpdate.
      if (version != null && VersionStringComparator.compareVersions(version, "10.2") < 0) {
        productDir = DIR_BPVA;
      } else {
        productDir = PRODUCT_LZ;
      }
    } else if (PRODUCT_AG.equals(type)) {
      productDir = DIR_AG;
    } else {
      productDir = DIR_VPUML;
    }

    String subPath = productDir + "/" + INSTALLER_TYPE + "/" + version;
    File targetDir = new File(parentDir, subPath);

    InstallerDownloader downloader = new InstallerDownloader();
    String fileName = downloader.findInstallerName(targetDir, platform, version);

    // The result is relative to the web application root, or null when no installer file is found
    // for the platform.
    return fileName != null ? subPath + "/" + fileName : null;
  }

  @Override
  public void onProgress(int amount) {
    // Called by InstallerDownloader with step counts to add to the progress shown by
    // getStatusMessage.
    progress += amount;
  }

  private final ServletContext servletContext;

  /**
   * Takes effect on the next startUpdate, which passes it to the task and clears it.
   */
  public void requestReinstall() {
    reinstallPending = true;
  }

  private UserDownloadControl downloadTask;
  public boolean isDownloadActive() {
      // True only when the latest UpdateExecuteNext call's control reports failure.
      if(downloadTask!=null && downloadTask.isFailed()){ 
          return true;
      } 
      return false;
  }

  public String getDownloadLogPath() {
      if(downloadTask!=null){
          return downloadTask.getDownloadLogFile();
      }
      return null;
  }


  public void finishDownload(boolean isCancelled) {
      // Forwards the cancel flag only to a failed control; the reference is cleared in every case.
      if(downloadTask!=null && downloadTask.isFailed()){ 
          downloadTask.downloadByUserFinished(isCancelled);
      } 
      this.downloadTask = null;
  }
  
    public static String resolveVersionInfo(HttpServletRequest request,
			ServletContext context) {
		// Delegates to VersionUpgradeBuilder for the request and context.
		String version = new VersionUpgradeBuilder().buildVersionUpgrade(request,
				context);
		return version;
    }
}

/*
 * Downloads product installers for chosen platforms into a folder, using an XML descriptor fetched
 * from the update server for a product and version, from which one mirror site is picked at
 * random. Each installer goes to a temp file first. After the loop, files in the folder that match
 * no kept entry are deleted, the temp files are copied in, and a build file and filemap.xml record
 * the server build and the platform-to-filename map. readBuildVersion lets a later run skip
 * installers already at the server's build or newer, and findInstallerName reads filemap.xml back
 * using the labels from getPlatformLabel. cancel sets a volatile flag that is checked between
 * platforms and between buffer reads, so another thread can call it.
 */
package app.update;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.org.ServerDirectories;
import app.org.VersionStringComparator;

import v.AppLog.ErrorLogger;
import common.xml.XmlDocument;
import util.xml.XmlElement;
import core.xml.XmlParser;

/**
 * Use to download product installers from update server.
 */
public class InstallerDownloader {

  /**
   * Server address used to download installers
   */
  public static String baseUrl;

  static {
    // The relative path resolves against the process working directory, so the marker file's
    // presence there when the class loads selects the other server; the choice then holds unless
    // the public static field is reassigned.
    if (new File("cs.license.debug").exists()) {
      baseUrl = "https://dev-local.vendor.example";
    } else {
      baseUrl = "https://www.vendor.example";
    }
  }

  /**
   * Returns the static field, so every instance shares one server; downloadInstallersFrom takes
   * any base instead.
   */
  public String getBaseUrl() {
    return baseUrl;
  }

  /**
   * Each path is joined to a base URL with a version query parameter; the product code, and for
   * code 4 the version, picks which one.
   */
  public static final String vpsuiteLinksPath = "/service/vpsuitelinks.jsp";
  public static final String updateVpPath = "/service/updatevp.jsp";
  public static final String updateAgPath = "/service/updateag.jsp";
  public static final String updateLzPath = "/service/updatelz.jsp";
  public static final String updateBpvaPath = "/service/updatebpva.jsp";
  public static final String bpvaLinksPath = "/service/bpvalinks.jsp";
  /**
   * The stale-file sweep deletes these two files as well, since they are never in installerList;
   * they are written again at the end of a successful run.
   */
  public static final String buildFileName = "build";
  public static final String fileMapName = "filemap.xml";

  /**
   * Volatile so a cancel() from another thread is seen by the platform loop and by downloadFile's
   * read loop without locking.
   */
  private volatile boolean cancelled = false;

  public void downloadInstallers(int productCode, String productVersion, File destFolder, boolean windows, boolean linux, boolean mac, boolean unix, final ProgressListener progressListener) {
    downloadInstallersFrom(getBaseUrl(), productCode, productVersion, destFolder, windows, linux, mac, unix, progressListener);
  }

  /**
   * Errors are logged, not thrown. A failure fetching or parsing the descriptor returns early and
   * leaves the folder as it was.
   */
  public void downloadInstallersFrom(String baseUrl, int productCode, String productVersion, File destFolder, boolean windows, boolean linux, boolean mac, boolean unix, final ProgressListener progressListener) {
    destFolder.mkdirs();
    // Null when there is no build file, which forces every selected installer to be downloaded.
    String installedVersion = this.readBuildVersion(destFolder);
    String url = null;
    // product codes: 1 = vpsuite, 3 = ag, 4 = bpva, anything else = vp
    switch (productCode) {
      case 1:
        url = baseUrl + vpsuiteLinksPath + "?" + "version=" + productVersion;
        break;
      case 3:
        url = baseUrl + updateAgPath + "?" + "version=" + productVersion;
        break;
      case 4:
        // Thresholds are tested newest first: a version at or above 10.2 takes the first path, one
        // from 5.0 up to below 10.2 the second, and anything older the links path.
        if (VersionStringComparator.compare(productVersion, "10.2") >= 0)
          url = baseUrl + updateLzPath + "?" + "version=" + productVersion;
        else if (VersionStringComparator.compare(productVersion, "5.0") >= 0)
          url = baseUrl + updateBpvaPath + "?" + "version=" + productVersion;
        else
          url = baseUrl + bpvaLinksPath + "?" + "version=" + productVersion;
        break;
      default:
        url = baseUrl + updateVpPath + "?" + "version=" + productVersion;
        break;
    }

    // Declared outside the try so the finally block can close it on every exit path.
    XmlParser parser = null;
    try {
      XmlDocument doc = null;
      try {
        URL downloadUrl = new URL(url);
        URLConnection conn = downloadUrl.openConnection();
        // Proxy settings have to be applied before connect() for them to take effect.
        ServerProxyConfigurer.configureServerProxy(conn);
        conn.connect();
        InputStream stream = conn.getInputStream();
        try {
          parser = new XmlParser();
          doc = parser.parse(stream);
        } finally {
          stream.close();
        }
      } catch (Exception e) {
        // This also covers a malformed URL or network error. The method returns before any
        // existing installer is touched.
        ErrorLogger.logException(e);
        return;
      }

      // Only the first Version and the first Installer element are read; the build attribute is
      // the server build compared against the local build file.
      XmlElement versionEl = doc.getRootElement().getChild("Version", 0);
      String version = versionEl.getAttribute("build");
      XmlElement installerEl = versionEl.getChild("Installer", 0);
      int siteCount = installerEl.getChildCount("Site");
      // Math.random() is in [0,1), so the index runs from 0 to siteCount-1; with three sites, 0.7
      // * 3 = 2.1 truncates to 2, the third site.
      XmlElement siteEl = installerEl.getChild("Site", (int) (Math.random() * siteCount));

      ErrorLogger.info("Download installers from mirror: " + siteEl.getAttribute("name"));

      // Holds every platform that ends up in the folder, whether kept in place or newly
      // downloaded; it drives the sweep, the copy step and the file map.
      List installerList = new ArrayList();
      // Becomes false when a retry also fails or a copied length differs; it gates the sweep and
      // the writing of the build file and filemap.xml.
      boolean downloadOk = true;
      // Cancellation is checked before each platform, so platforms after a cancel are never
      // processed.
      for (Iterator it = siteEl.childIterator("Platform"); it.hasNext() && !cancelled; ) {
        XmlElement e = (XmlElement) it.next();
        String platformName = e.getAttribute("name");
        // Matching is by prefix, so a server name such as "Windows 64bit" is selected by the
        // windows flag.
        if ((platformName.startsWith("Windows") && windows) || (platformName.startsWith("Linux") && linux) || (platformName.startsWith("Mac OS X") && mac) || (platformName.startsWith("Unix") && unix)) {
          String downloadHref = e.getAttribute("url");
          // The file name is the last path segment of the URL, e.g. a URL ending in /dl/Setup.exe
          // gives Setup.exe.
          String installerFilename = downloadHref.substring(downloadHref.lastIndexOf('/') + 1);
          File destFileName = new File(destFolder, installerFilename);
          // Uses String.compareTo, so builds are ordered character by character: "1234" against
          // "1240" compares '3' with '4', which is negative, so the installer is downloaded.
          if (destFileName.exists() && installedVersion != null && installedVersion.compareTo(version) >= 0) {
            // skip downloading file
            installerList.add(new InstallerEntry(platformName, installerFilename, null));
            ErrorLogger.debug("Skip " + installerFilename);
          } else {
            // download new one
            File tmpFile = File.createTempFile("updateserver", ".installer", ServerDirectories.getInstance().getTmpDir(null));

            // Failed to download installer, retry once
            try {
              // On the retry, FileOutputStream reopens the same temp file and truncates the bytes
              // left by the first attempt.
              downloadFile(downloadHref, tmpFile);
              // A cancel during downloadFile leaves a partial file, so it is deleted rather than
              // listed.
              if (!cancelled) {
                installerList.add(new InstallerEntry(platformName, installerFilename, tmpFile));
              } else {
                tmpFile.delete();
              }
            } catch (Exception e1) {
              ErrorLogger.warn("Failed to download installer from " + downloadHref + ", retrying...");
              try {
                downloadFile(downloadHref, tmpFile);
                if (!cancelled) {
                  installerList.add(new InstallerEntry(platformName, installerFilename, tmpFile));
                } else {
                  tmpFile.delete();
                }
              } catch (Exception e2) {
                // After two failures the platform is dropped. downloadOk being false blocks the
                // sweep and the build update, so the previous build record is kept.
                tmpFile.delete();
                downloadOk = false;
                ErrorLogger.warn("Failed to download installer from " + downloadHref);
                ErrorLogger.logException(e1);
              }
            }
            // Progress
            progressListener.onProgress(1);
          }
        }
      }

      // Processing goes on after a cancel: the sweep below is skipped, but entries already listed
      // are still copied in.
      if (cancelled) {
        ErrorLogger.debug("Download cancelled");
      }

      // Clean stale installers
      File[] files = destFolder.listFiles();
      // The sweep runs only when every download succeeded and nothing was cancelled, so existing
      // installers survive a failed run. Any file whose name is in no entry is deleted.
      if (files != null && downloadOk && !cancelled) {
        for (int i = 0; i < files.length; i++) {
          boolean stale = true;
          for (Iterator it = installerList.iterator(); it.hasNext(); ) {
            InstallerEntry entry = (InstallerEntry) it.next();
            if (files[i].getName().equals(entry.fileName)) {
              stale = false;
              break;
            }
          }
          if (stale) {
            files[i].delete();
          }
        }
      }

      // Copy file from temp dir
      for (Iterator it = installerList.iterator(); it.hasNext(); ) {
        InstallerEntry entry = (InstallerEntry) it.next();
        if (entry.file != null) {
          File destFile = new File(destFolder, entry.fileName);
          // copyFile logs its own errors instead of throwing, so this length comparison is the
          // only sign that a copy went wrong.
          copyFile(entry.file, destFile);
          if (destFile.length() != entry.file.length()) {
            downloadOk = false;
          }
          // The temp file is deleted whether or not the lengths matched.
          entry.file.delete();
        }
      }

      // File.delete removes only an empty directory, so a folder that still holds files stays in
      // place.
      if (installerList.isEmpty()) {
        destFolder.delete();
      } else if (downloadOk) {
        // The build is recorded only on success, so the next run's skip check compares against a
        // complete set.
        writeBuildVersion(destFolder, version);
        writeFileMap(destFolder, installerList);
      }

      ErrorLogger.info("Download finished");
    } catch (MalformedURLException e) {
      ErrorLogger.logException(e);
    } catch (IOException e) {
      // Reached for example from File.createTempFile, which aborts the remaining platforms and
      // every later step.
      ErrorLogger.logException(e);
    } finally {
      if (parser != null) {
        parser.close();
      }
    }
  }

  /**
   * Writes a Files root with one Platform element per entry, holding its name and filename. Kept
   * and downloaded entries are both written; findInstallerName reads this back.
   */
  private void writeFileMap(File destFolder, List installerList) {
    File file = new File(destFolder, fileMapName);
    XmlParser parser = new XmlParser();
    XmlElement e = parser.createDocument().addChild("Files");
    for (Iterator it = installerList.iterator(); it.hasNext(); ) {
      InstallerEntry entry = (InstallerEntry) it.next();
      XmlElement p = e.addChild("Platform");
      p.setAttribute("name", entry.platformName); //$NON-NLS-1$ //$NON-NLS-2$
      p.setAttribute("filename", entry.fileName); //$NON-NLS-1$ //$NON-NLS-2$
    }
    parser.save(file);
  }

  /**
   * Copies in 8 KB chunks until read returns -1. If the output cannot be opened, the input is
   * closed and the exception is rethrown to the outer catch. No error reaches the caller.
   */
  private void copyFile(File fromFile, File toFile) {
    try {
      final FileInputStream input = new FileInputStream(fromFile);
      final FileOutputStream output;
      try {
        output = new FileOutputStream(toFile);
      } catch (IOException e) {
        input.close();
        throw e;
      }
      try {
        byte[] buf = new byte[8192];
        for (int read = input.read(buf); read > 0; read = input.read(buf)) {
          output.write(buf, 0, read);
        }
      } catch (IOException e) {
        ErrorLogger.logException(e);
      } finally {
        input.close();
        output.close();
      }
    } catch (IOException e) {
      ErrorLogger.logException(e);
    }
  }

  /**
   * getInputStream connects implicitly. Exceptions go to the caller's retry logic. A cancel stops
   * the loop between reads and leaves a partial file behind.
   */
  private void downloadFile(String fileUrl, File destFile) throws MalformedURLException, IOException {
    URLConnection conn = new URL(fileUrl).openConnection();
    ServerProxyConfigurer.configureServerProxy(conn);
    InputStream stream = conn.getInputStream();
    FileOutputStream fos = new FileOutputStream(destFile);
    try {
      byte[] buf = new byte[8192];
      for (int read = stream.read(buf); read > 0 && !cancelled; read = stream.read(buf)) {
        fos.write(buf, 0, read);
      }
    } finally {
      fos.close();
      stream.close();
    }
  }

  /**
   * Overwrites the file with a single line holding the build; a write failure is only logged.
   */
  private void writeBuildVersion(File destFolder, String version) {
    File fileBuild = new File(destFolder, buildFileName);
    try {
      PrintWriter pw = new PrintWriter(new FileWriter(fileBuild));
      pw.println(version);
      pw.close();
    } catch (IOException e) {
      ErrorLogger.logException(e);
    }
  }

  /**
   * Returns the first line of the build file, or null when the file is missing, empty or
   * unreadable. The literal name matches buildFileName.
   */
  private String readBuildVersion(File destFolder) {
    File buildFile = new File(destFolder, "build");
    if (buildFile.exists()) {
      BufferedReader reader = null;
      String installedVersion = null;
      try {
        reader = new BufferedReader(new FileReader(buildFile));
        installedVersion = reader.readLine();
      } catch (IOException e) {
        ErrorLogger.logException(e);
      } finally {
        if (reader != null) {
          try {
            reader.close();
          } catch (IOException e) {
            ErrorLogger.logException(e);
          }
        }
      }
      return installedVersion;
    }
    return null;
  }

  /**
   * The link uses a fixed host rather than baseUrl. The version follows the app path segment and
   * the suffix follows Product_, so windows-64bit gives a name ending in Product_Win64.exe. "mac"
   * matches the first mac branch and yields the with-JRE dmg, and an unknown key returns null.
   */
  public String getDownloadUrl(int productNo, String version, String platform) {
    String platformUrl = null;
    final String downloadLinkBase = "https://www.vendor.example/downloads/app" + version + "/Product_";
    if ("windows".equals(platform)) {
      platformUrl = downloadLinkBase + "Win32.exe";
    } else if ("windows-noinstall".equals(platform)) {
      platformUrl = downloadLinkBase + "Win32_InstallFree.zip";
    } else if ("windows-64bit".equals(platform)) {
      platformUrl = downloadLinkBase + "Win64.exe";
    } else if ("windows-64bit-noinstall".equals(platform)) {
      platformUrl = downloadLinkBase + "Win64_InstallFree.zip";
    } else if ("linux-64bit".equals(platform)) {
      platformUrl = downloadLinkBase + "Linux64.sh";
    } else if ("linux-64bit-noinstall".equals(platform)) {
      platformUrl = downloadLinkBase + "Linux64_InstallFree.tar.gz";
    } else if ("mac".equals(platform)) {
      // OSX with JRE
      platformUrl = downloadLinkBase + "OSX_WithJRE.dmg";
    } else if ("mac".equals(platform)) {
      // OSX without JRE
      platformUrl = downloadLinkBase + "OSX.dmg";
    } else if ("mac-noinstall".equals(platform)) {
      platformUrl = downloadLinkBase + "OSX_InstallFree.tgz";
    }
    return platformUrl;
  }

  /**
   * The labels must equal the Platform names stored in filemap.xml for a lookup to succeed. From
   * 11.2 on, labels carry bitness and "(InstallFree)", e.g. windows-noinstall gives "Windows 32bit
   * (InstallFree)"; an older version gives "Windows (No Install)". An unknown key gives null.
   */
  private String getPlatformLabel(String platform, String version) {
    String platformLabel = null;
    if (VersionStringComparator.compare(version, "11.2") >= 0) {
      if ("windows".equals(platform)) {
        platformLabel = "Windows 32bit";
      } else if ("windows-noinstall".equals(platform)) {
        platformLabel = "Windows 32bit (InstallFree)";
      } else if ("windows-64bit".equals(platform)) {
        platformLabel = "Windows 64bit";
      } else if ("windows-64bit-noinstall".equals(platform)) {
        platformLabel = "Windows 64bit (InstallFree)";
      } else if ("linux".equals(platform)) {
        platformLabel = "Linux 32bit";
      } else if ("linux-noinstall".equals(platform)) {
        platformLabel = "Linux 32bit (InstallFree)";
      } else if ("linux-64bit".equals(platform)) {
        platformLabel = "Linux 64bit";
      } else if ("linux-64bit-noinstall".equals(platform)) {
        platformLabel = "Linux 64bit (InstallFree)";
      } else if ("mac".equals(platform)) {
        platformLabel = "Mac OS X with JRE";
      } else if ("mac".equals(platform)) {
        platformLabel = "Mac OS X";
      } else if ("mac-noinstall".equals(platform)) {
        platformLabel = "Mac OS X (InstallFree)";
      } else if ("unix".equals(platform)) {
        platformLabel = "Unix";
      } else if ("unix-noinstall".equals(platform)) {
        platformLabel = "Unix (InstallFree)";
      }
    } else {
      if ("windows".equals(platform)) {
        platformLabel = "Windows";
      } else if ("windows-noinstall".equals(platform)) {
        platformLabel = "Windows (No Install)";
      } else if ("windows-64bit".equals(platform)) {
        platformLabel = "Windows 64bit";
      } else if ("windows-64bit-noinstall".equals(platform)) {
        platformLabel = "Windows 64bit (No Install)";
      } else if ("linux".equals(platform)) {
        platformLabel = "Linux";
      } else if ("linux-noinstall".equals(platform)) {
        platformLabel = "Linux (No Install)";
      } else if ("linux-64bit".equals(platform)) {
        platformLabel = "Linux 64bit";
      } else if ("linux-64bit-noinstall".equals(platform)) {
        platformLabel = "Linux 64bit (No Install)";
      } else if ("mac".equals(platform)) {
        platformLabel = "Mac OS X";
      } else if ("mac".equals(platform)) {
        platformLabel = "Mac OS X";
      } else if ("mac-noinstall".equals(platform)) {
        platformLabel = "Mac OS X (No Install)";
      } else if ("mac-noinstall".equals(platform)) {
        platformLabel = "Mac OS X (No Install)";
      } else if ("unix".equals(platform)) {
        platformLabel = "Unix";
      } else if ("unix-noinstall".equals(platform)) {
        platformLabel = "Unix (No Install)";
      }
    }
    return platformLabel;
  }

  /**
   * The map's first element is taken as the Files root, and the loop stops at the first Platform
   * whose name equals the label. Returns null when parseFile returns null or no entry matches.
   */
  public String findInstallerName(File folder, String platform, String version) {
    String platformName = getPlatformLabel(platform, version);
    XmlParser p = new XmlParser();
    XmlDocument file = p.parseFile(new File(folder, "filemap.xml"));
    String installerName = null;
    if (file != null) {
      XmlElement e = file.getElement(0);
      for (Iterator it = e.childIterator("Platform"); it.hasNext() && installerName == null; ) {
        XmlElement el = (XmlElement) it.next();
        if (platformName.equals(el.getAttribute("name"))) {
          installerName = el.getAttribute("filename");
        }
      }
    }
    return installerName;
  }

  /**
   * The flag takes effect at the next check in the platform loop or in downloadFile. Nothing sets
   * it back, so the instance stays cancelled.
   */
  public void cancel() {
    cancelled = true;
  }

}

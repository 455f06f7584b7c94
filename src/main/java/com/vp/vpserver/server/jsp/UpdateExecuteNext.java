/*
 * Runs a product update by loading an installer main class from an update jar directory in its own
 * class loader and calling its execute method with a command-line style argument array built from
 * the suite settings. buildCommandArgs turns a ReadyCommandsArgs holder plus extra flags into that
 * array, and execute maps the reflective result onto UpdateExecuteNextResult. The processor
 * classes drive a chain of child Java processes. Each one listens to its process's output,
 * collects arguments for a further update jar, starts that jar, and blocks until its own process
 * or a descendant signals completion. Cancel and download-by-user controls are handed the loaded
 * installer object so they can call back into it by reflection.
 */
package com.vp.vpserver.server.jsp;

import com.vp.vpserver.server.model.VPServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;

import app.org.VersionStringComparator;

import v.AppLog.ErrorLogger;
import util.xml.XmlElement;
import core.xml.XmlParser;
import java.io.PrintStream;
import core.process.OutputListener;
import core.process.RunningProcess;
import java.io.FileOutputStream;
import core.process.ProcessConfig;
import core.process.ProcessRunner;

public class UpdateExecuteNext {

    /**
     * Reads resources/vpproductinstallation.xml under suiteDir. A missing file surfaces as the
     * FileNotFoundException thrown by FileInputStream, and the stream is closed in finally even
     * when parsing throws.
     */
    public static UpdateExecuteNext.UpdateVersion getUpdateVersion(final File suiteDir) throws IOException {
        final File resources = new File(suiteDir, "resources");
        final File productInstallationFile = new File(resources, "vpproductinstallation.xml");
        final InputStream is = new FileInputStream(productInstallationFile);

        try {
            return readUpdateVersion(is);
        } finally {
            is.close();
        }
    }

    /**
     * Takes the first productinfo child of the root and returns null when there is none. Either
     * field of the result may be null when its attribute is absent.
     */
    private static UpdateExecuteNext.UpdateVersion readUpdateVersion(final InputStream is) {
        final XmlParser xp = new XmlParser();

        final XmlElement root = xp.parse(is).getRootElement();

        final XmlElement product = root.getChildElement("productinfo", 0);

        if (product != null) {
            final String buildNo = product.getAttribute("build", null);

            String version = product.getAttribute("version", null);
            // When the version attribute still holds this literal unexpanded build token, it is
            // reported as version 1.1.
            if ("${bpvadeploy-version}".equals(version)) {
                version = "1.1";
            }
            return new UpdateExecuteNext.UpdateVersion(version, buildNo);
        }

        return null;
    }

    /**
     * Same as the newer overload, with no download-by-user control.
     */
    @Deprecated
    public static UpdateExecuteNext.UpdateExecuteNextResult execute(final int type, final String suiteVersion, final File suiteDir, final File updateJarDir, final String serverName,
            final String serverUrl, final boolean serverAsLocalFile, final boolean patch, final String updateLogDestination, final VPServer proxyInfo,
            final UpdateExecuteNext.UpdateExecuteNextCancelControl cancelControl) {
        return execute(type, suiteVersion, suiteDir, updateJarDir, serverName, serverUrl, serverAsLocalFile, patch, updateLogDestination, proxyInfo, cancelControl, null);
    }

    /**
     * Any exception is logged and reported the same as NO_UPDATE, as is a non-Integer return from
     * the installer. For result 1 (UPDATE_THE_UPDATE), the jar from getUpdateJarForServer is
     * attached; other integers pass through unchanged.
     */
    public static UpdateExecuteNext.UpdateExecuteNextResult execute(final int type, final String suiteVersion, final File suiteDir, final File updateJarDir, final String serverName,
            final String serverUrl, final boolean serverAsLocalFile, final boolean patch, final String updateLogDestination, final VPServer proxyInfo,
            final UpdateExecuteNext.UpdateExecuteNextCancelControl cancelControl, final UpdateExecuteNext.DownloadByUserControl dlByUserControl) {
        try {
            final File resources = new File(suiteDir, "resources");
            final File productInstallationFile = new File(resources, "vpproductinstallation.xml");

            // A suite without the installation file is treated as a first install. That makes
            // buildCommandArgs emit -forceInitialization instead of -localserver.
            final boolean init = !productInstallationFile.exists();

            // process all updates
            final String automationSuiteSearchPath = updateJarDir.getCanonicalPath();
            // buildCommandArgs also adds -process, and its duplicate check keeps a single copy.
            final Collection other = new ArrayList();
            other.add("-process");
            // Each null proxy field yields a flag with an empty value, so a null port gives
            // "-proxyPort=". All five proxy flags are present whenever proxyInfo is given.
            if (proxyInfo != null) {
                other.add("-proxyEnabled=" + ((proxyInfo.getProxyEnabled() == null) ? "" : proxyInfo.getProxyEnabled().toString()));
                other.add("-proxyHost=" + ((proxyInfo.getProxyHost() == null) ? "" : proxyInfo.getProxyHost()));
                other.add("-proxyPort=" + ((proxyInfo.getProxyPort() == null) ? "" : Integer.valueOf(proxyInfo.getProxyPort().intValue())));
                other.add("-proxyUser=" + ((proxyInfo.getProxyUsername() == null) ? "" : proxyInfo.getProxyUsername()));
                other.add("-proxyPwd=" + ((proxyInfo.getProxyPassword() == null) ? "" : proxyInfo.getProxyPassword()));
            }
            final String[] otherArgs = new String[other.size()];
            other.toArray(otherArgs);
            String[] readyCommandsArgs = buildCommandArgs(new UpdateExecuteNext.ReadyCommandsArgs(type, suiteVersion, suiteDir.getAbsolutePath(), init, serverName, serverUrl,
                    serverAsLocalFile, patch, updateLogDestination), automationSuiteSearchPath, otherArgs);

            final String className = "com.vp.platform.installer.UpdateMain";

            // The loader is rebuilt only when the jar directory differs from the cached one, so
            // repeated runs against the same directory reuse the installer classes already loaded.
            // Its parent is the parent of this class's loader, so classes reachable only through
            // this class's loader, UpdateExecuteNext included, are not visible to the installer.
            if (classLoader == null || cachedJarDir == null || !cachedJarDir.equals(updateJarDir)) {
                classLoader = new URLClassLoader(new URL[] { updateJarDir.toURI().toURL() }, UpdateExecuteNext.class.getClassLoader().getParent());
            }

            cachedJarDir = updateJarDir;

            final Class updateMain = classLoader.loadClass(className);

            // Because the installer cannot see this class's nested types, its constructor takes
            // both controls as Object. They reach it back only through reflection.
            final Constructor constructor = updateMain.getConstructor(Object.class, Object.class);
            final Object updateMainObj = constructor.newInstance(cancelControl, dlByUserControl);
            // The controls need the installer object before execute starts, since requestCancel
            // and downloadByUserFinished invoke methods on it.
            if (cancelControl != null) {
                cancelControl.setUpdateManager(updateMainObj);
            }
            if (dlByUserControl != null) {
                dlByUserControl.setUpdateManager(updateMainObj);
            }

            Object result = null;

            final Method executeMethod = updateMain.getMethod("execute", new Class[] { String[].class });
            // Blocks until the installer's execute returns.
            result = executeMethod.invoke(updateMainObj, new Object[] { readyCommandsArgs });

            if (result instanceof Integer) {
                final int updateResult = (Integer) result;
                File updateTheUpdateUpdateJar = null;
                if (updateResult == UpdateExecuteNext.UpdateExecuteNextResult.UPDATE_THE_UPDATE) {
                    final Method getUpdateJarForServer = updateMain.getMethod("getUpdateJarForServer", new Class[] {});
                    updateTheUpdateUpdateJar = (File) getUpdateJarForServer.invoke(updateMainObj, new Object[] {});
                }
                return new UpdateExecuteNext.UpdateExecuteNextResult(updateResult, updateTheUpdateUpdateJar);
            } else {
                return new UpdateExecuteNext.UpdateExecuteNextResult(UpdateExecuteNext.UpdateExecuteNextResult.NO_UPDATE, null);
            }
        } catch (final Exception e) {
            ErrorLogger.logError(e);
            return new UpdateExecuteNext.UpdateExecuteNextResult(UpdateExecuteNext.UpdateExecuteNextResult.NO_UPDATE, null);
        }
    }

    /**
     * Shared across calls together with cachedJarDir; the check in execute decides when both are
     * replaced.
     */
    private static URLClassLoader classLoader;

    private static File cachedJarDir;

    /**
     * Builds the array in this order: product name and server paths chosen by type, then fixed
     * flags, then optional ones. Finally otherArgs are appended in order, skipping any argument
     * already present. Example: with otherArgs ["-process", "-proxyHost=h"], the result keeps the
     * single -process added here and ends with -proxyHost=h.
     */
    static String[] buildCommandArgs(final UpdateExecuteNext.ReadyCommandsArgs readyCommandsArgs, final String automationSuiteSearchPath, final String[] otherArgs) {
        Collection args = new ArrayList();
        // Types 1, 3 and 4 select specific products. Any other type, 0 or 2 for instance, falls to
        // the default product.
        switch (readyCommandsArgs.type) {
        case 1:
            args.add("-productName=vpsuite");
            args.add("-serversPath=https://www.visual-paradigm.com/download/productupdate/vpsuite.jsp");
            args.add("-patchServerPath=https://www.visual-paradigm.com/download/productpatch/vpsuite.jsp");
            break;
        case 3:
            args.add("-productName=ag");
            args.add("-serversPath=https://www.visual-paradigm.com/download/productupdate/ag.jsp");
            args.add("-patchServerPath=https://www.visual-paradigm.com/download/productpatch/ag.jsp");
            break;

        case 4:
            // Compares dotted version strings: suiteVersion 10.1 picks bpva, while 10.2 or later
            // picks lz.
            final boolean vp10 = VersionStringComparator.compare(readyCommandsArgs.suiteVersion, "10.2") < 0;
            if (vp10) {
                args.add("-productName=bpva");
                args.add("-serversPath=https://www.visual-paradigm.com/download/productupdate/bpva.jsp");
                args.add("-patchServerPath=https://www.visual-paradigm.com/download/productpatch/bpva.jsp");
            } else {
                args.add("-productName=lz");
                args.add("-serversPath=https://www.visual-paradigm.com/download/productupdate/lz.jsp");
                args.add("-patchServerPath=https://www.visual-paradigm.com/download/productpatch/lz.jsp");
            }
            break;
        default:
            args.add("-productName=vpuml");
            args.add("-serversPath=https://www.visual-paradigm.com/download/productupdate/vp.jsp");
            args.add("-patchServerPath=https://www.visual-paradigm.com/download/productpatch/vp.jsp");
        }
        args.add("-process");
        args.add("-platformUpdate=" + automationSuiteSearchPath);
        // Exactly one of these two flags is always emitted, depending on whether the suite is
        // being initialized.
        if (readyCommandsArgs.init) {
            args.add("-forceInitialization=" + readyCommandsArgs.suiteVersion);
        } else {
            args.add("-localserver");
        }

        if (readyCommandsArgs.patch) {
            args.add("-patch");
        }

        args.add("-directory=" + readyCommandsArgs.suiteDir);
        args.add("-customizedExecuteNext");

        // Empty strings are treated like null, so an empty serverUrl adds neither the URL flag nor
        // the local-file flag.
        if (readyCommandsArgs.serverUrl != null && readyCommandsArgs.serverUrl.length() > 0) {
            args.add("-customizedServerUrl=" + readyCommandsArgs.serverUrl);
            args.add("-customizedServerAsLocalFile=" + Boolean.toString(readyCommandsArgs.serverAsLocalFile));
        }

        if (readyCommandsArgs.serverName != null && readyCommandsArgs.serverName.length() > 0) {
            args.add("-customizedServerName=" + readyCommandsArgs.serverName);
        }

        final String updateLogDestination = readyCommandsArgs.updateLogDestination;
        if (updateLogDestination != null && updateLogDestination.length() > 0) {
            args.add("-updateLogDestination=" + updateLogDestination);
        }

        String[] buildCommandArgs = new String[args.size()];
        buildCommandArgs = (String[]) args.toArray(buildCommandArgs);

        // The list is rebuilt only when there are extra arguments. contains uses String equality,
        // so only exact duplicates are dropped, including repeats within otherArgs. For example,
        // -proxyHost=a and -proxyHost=b both remain.
        if (otherArgs != null && otherArgs.length > 0) {
            args = new ArrayList();
            for (final String arg : buildCommandArgs) {
                args.add(arg);
            }

            for (final String arg : otherArgs) {
                if (!args.contains(arg)) {
                    args.add(arg);
                }
            }

            buildCommandArgs = new String[args.size()];
            buildCommandArgs = (String[]) args.toArray(buildCommandArgs);
        }
        return buildCommandArgs;
    }

	/**
	 * Subclasses implement downloadFinished. downloadByUserFinished forwards to the installer's
	 * downloadByUserFinished(boolean) by reflection, so setUpdateManager must be called first,
	 * which execute does before starting the installer. Reflective failures are logged, not
	 * thrown.
	 */
	public abstract static class DownloadByUserControl {
	   private Object updateManager;
	   private String downloadLogFile;

	   public DownloadByUserControl(String downloadLogFile) {
	      this.downloadLogFile = downloadLogFile;
	   }

	   public void setUpdateManager(Object obj) {
	      this.updateManager = obj;
	   }

	   public String getDownloadLogFile() {
	      return this.downloadLogFile;
	   }

	   public abstract void downloadFinished(boolean forceFullUpdate);

	   public void downloadByUserFinished(boolean forceFullUpdate) {
	      try {
	         try {
	            Method method = this.updateManager.getClass().getMethod("downloadByUserFinished", new Class[]{Boolean.TYPE});
	            method.invoke(this.updateManager, new Object[]{Boolean.valueOf(forceFullUpdate)});
	         } catch (Exception e) {
	            ErrorLogger.logError(e);
	         }
	      } catch (Exception e) {
	         ErrorLogger.logError(e);
	      }

	   }
	}

	/**
	 * Immutable settings shared by buildCommandArgs and by every processor in a chain; suiteDir
	 * holds an absolute path string.
	 */
	static class ReadyCommandsArgs {
	   public final int type;
	   public final String suiteVersion;
	   public final String suiteDir;
	   public final boolean init;
	   public final String serverName;
	   public final String serverUrl;
	   public final boolean serverAsLocalFile;
	   public final boolean patch;
	   public final String updateLogDestination;

	   public ReadyCommandsArgs(int type, String suiteVersion, String suiteDir, boolean init, String serverName, String serverUrl, boolean serverAsLocalFile, boolean patch, String updateLogDestination) {
	      this.type = type;
	      this.suiteVersion = suiteVersion;
	      this.suiteDir = suiteDir;
	      this.init = init;
	      this.serverName = serverName;
	      this.serverUrl = serverUrl;
	      this.serverAsLocalFile = serverAsLocalFile;
	      this.patch = patch;
	      this.updateLogDestination = updateLogDestination;
	   }
	}

	/**
	 * Drives one installer process and reacts to its output lines. Processors form a chain through
	 * parentProcessor: a child is created when its parent's process announces another jar.
	 * Completion and shutdown travel upward through the chain.
	 */
	abstract static class AbstractUpdateProcessor implements OutputListener {
	   private UpdateExecuteNext.ReadyCommandsArgs readyCommandsArgs = null;
	   private boolean updatesFound = false;
	   /**
	    * Non-null only between an "execute next:" line and the matching "end args;" line. It is
	    * package-visible so ExecuteThread can check it.
	    */
	   UpdateExecuteNext.UpdateProcessorJava childProcessor = null;
	   private UpdateExecuteNext.AbstractUpdateProcessor parentProcessor = null;
	   private RunningProcess runner;
	   private boolean waiting = false;
	   private boolean requiredShutdown = false;
	   /**
	    * Set by notifyWaiters and never reset, so each processor completes run only once.
	    */
	   private boolean notified = false;

	   public AbstractUpdateProcessor(UpdateExecuteNext.ReadyCommandsArgs readyCommandsArgs) {
	      this.readyCommandsArgs = readyCommandsArgs;
	   }

	   protected final UpdateExecuteNext.ReadyCommandsArgs getReadyCommandsArgs() {
	      return this.readyCommandsArgs;
	   }

	   protected void setParent(UpdateExecuteNext.AbstractUpdateProcessor parent) {
	      this.parentProcessor = parent;
	   }

	   protected final boolean isWaiting() {
	      return this.waiting;
	   }

	   /**
	    * True if this processor, or its current child chain, saw "has update;".
	    */
	   public boolean hasUpdates() {
	      if(this.updatesFound) {
	         return true;
	      } else {
	         return this.childProcessor != null?this.childProcessor.hasUpdates():false;
	      }
	   }

	   /**
	    * Starts the process through runInternal, then blocks the calling thread until
	    * notifyWaiters is called on this processor. That happens when its process ends with no
	    * child pending, when a descendant finishes, on shutdown, or when startup fails.
	    */
	   public final void run() {
	      // prepare to run.
	      this.runner = this.runInternal();

	      // wait here until the related child java process has terminated or
	      // notified.
	      try {
	         synchronized(this) {
	            this.waiting = true;
	            // The flag loop covers spurious wakeups and a notify that happened before this
	            // thread began waiting.
	            while(!this.notified) {
	               this.wait();
	            }
	            this.waiting = false;
	         }
	      } catch (Exception e) {
	         ErrorLogger.logError(e);
	      }

	      this.waiting = false;
	   }

	   protected abstract RunningProcess runInternal();

	   /**
	    * Handles lines prefixed with [execute_next]. "has update;" sets the flag, and "execute
	    * next:<path>" creates a child for that jar. While that child is pending and not yet
	    * running, each further line is one of its arguments until "end args;". Example: execute
	    * next:/tmp/u.jar, then -a, then end args; starts a child for /tmp/u.jar with argument -a.
	    */
	   public final void onOutput(String newLine) {
	      ErrorLogger.log("[update execute next] " + newLine);
	      if(newLine != null && newLine.startsWith("[execute_next]")) {
	         String arg = newLine.substring("[execute_next]".length());
	         if(arg.equals("has update;")) {
	            this.updatesFound = true;
	         } else if(arg.startsWith("execute next:")) {
	            String path = arg.substring("execute next:".length());
	            File suiteFile = new File(path);
	            this.childProcessor = new UpdateExecuteNext.UpdateProcessorJava(this.readyCommandsArgs, suiteFile);
	         } else if(this.childProcessor != null && !this.childProcessor.isWaiting()) {
	            if(arg.equals("end args;")) {
	               this.childProcessor.setParent(this);
	               // Blocks the thread delivering this output until the child completes, so
	               // further lines from this process wait meanwhile.
	               this.childProcessor.run();
	               if(!this.updatesFound) {
	                  this.updatesFound = this.childProcessor.hasUpdates();
	               }

	               // Clearing the child lets ExecuteThread notify this processor when its own
	               // process ends.
	               this.childProcessor = null;
	            } else {
	               this.childProcessor.addArg(arg);
	            }
	         } else if(arg.equals("shutdown;")) {
	            // runner is null when runInternal failed. Otherwise the bare prefix is written to
	            // the process's standard input.
	            if(this.runner != null) {
	               (new PrintStream(this.runner.getProcess().getOutputStream(), true)).println("[execute_next]");
	            }

	            // Marks shutdown on this processor and every ancestor, then releases each of them
	            // from run.
	            this.propagateShutdown(true);
	            this.notifyWaiters();
	         }
	      }

	   }

	   public final void onError(String newLine) {
	      ErrorLogger.log("[update execute next] [error] " + newLine);
	   }

	   /**
	    * Wakes this processor's run and then each ancestor's in turn, so the waits along the whole
	    * chain end together.
	    */
	   void notifyWaiters() {
	      try {
	         synchronized(this) {
	            this.notified = true;
	            this.notifyAll();
	         }
	      } catch (Exception e) {
	         ErrorLogger.logError(e);
	      }

	      if(this.parentProcessor != null) {
	         this.parentProcessor.notifyWaiters();
	      }

	   }

	   private void propagateShutdown(boolean b) {
	      this.requiredShutdown = b;
	      if(this.parentProcessor != null) {
	         this.parentProcessor.propagateShutdown(b);
	      }

	   }

	   public boolean isRequiredShutdown() {
	      return this.requiredShutdown;
	   }

		/**
		 * Runs the process on its own thread so that run can wait on the owner meanwhile. Any
		 * throwable is logged rather than propagated.
		 */
		public static class ExecuteThread extends Thread {
		   private final UpdateExecuteNext.AbstractUpdateProcessor owner;
		   private final RunningProcess runner;

		   public ExecuteThread(UpdateExecuteNext.AbstractUpdateProcessor owner, RunningProcess runner) {
		      this.owner = owner;
		      this.runner = runner;
		   }

		   @Override
		   public void run() {
		      try {
		         this.runner.execute(true);
		      } catch (Throwable e) {
		         ErrorLogger.log(">>> Failed to execute update process: " + this.owner);
		         ErrorLogger.logError(e);
		      }

		      // If a child is still pending, completion is left to the child's notifyWaiters,
		      // which also reaches this owner.
		      if (this.owner.childProcessor == null) {
		         this.owner.notifyWaiters();
		      }

		   }
		}
	}

	/**
	 * Version and build number read from the installation file; either may be null.
	 */
	public static class UpdateVersion {
	   public final String version;
	   public final String buildNo;

	   public UpdateVersion(String version, String buildNo) {
	      this.version = version;
	      this.buildNo = buildNo;
	   }
	}

	/**
	 * Creates a Java processor for the given jar and settings without starting it.
	 */
	static class ExecuteUpdate {
	   private final UpdateExecuteNext.ReadyCommandsArgs readyArgs;
	   private final File suiteFile;

	   public ExecuteUpdate(UpdateExecuteNext.ReadyCommandsArgs readyArgs, File suiteFile) {
	      this.readyArgs = readyArgs;
	      this.suiteFile = suiteFile;
	   }

	   public UpdateExecuteNext.UpdateProcessorJava execute() {
	      return new UpdateExecuteNext.UpdateProcessorJava(this.readyArgs, this.suiteFile);
	   }

	}

	/**
	 * Carries a cancel request from another thread. It records the request, forwards it to the
	 * installer's requestCancel by reflection, and lets release end the wait.
	 */
	public static class UpdateExecuteNextCancelControl {
	   private boolean cancelRequested = false;
	   private boolean released = false;
	   private Object updateManager;

	   public void setUpdateManager(Object updateMain) {
	      this.updateManager = updateMain;
	   }

	   /**
	    * After release() this does nothing. Otherwise it waits up to 60 seconds or until release()
	    * is called.
	    */
	   public void requestCancel() {
	      if(!this.released) {
	         try {
	            // Set before the reflective call, so isRequestCancel reports true even if
	            // forwarding fails, for example when no installer has been set.
	            this.cancelRequested = true;

	            try {
	               Method method = this.updateManager.getClass().getMethod("requestCancel", new Class[0]);
	               method.invoke(this.updateManager, new Object[0]);
	            } catch (Exception e) {
	               ErrorLogger.logError(e);
	            }

	            synchronized(this) {
	               // Checked again under the lock, so a release that completed after the first
	               // check is not waited for.
	               if(!this.released) {
	                  this.wait(60000L);
	               }
	            }
	         } catch (Exception e) {
	            ErrorLogger.logError(e);
	         }
	      }

	   }

	   /**
	    * Marks the control released so later requestCancel calls return at once, and wakes any
	    * caller already waiting.
	    */
	   public void release() {
	      this.released = true;

	      try {
	         synchronized(this) {
	            this.notifyAll();
	         }
	      } catch (Exception e) {
	         ErrorLogger.logError(e);
	      }

	   }

	   public boolean isRequestCancel() {
	      return this.cancelRequested;
	   }
	}

	/**
	 * Runs an update jar in a separate JVM, using the arguments collected from the parent's
	 * output.
	 */
	static class UpdateProcessorJava extends UpdateExecuteNext.AbstractUpdateProcessor {
	   private final File updateJar;
	   private Collection pendingArgs = new ArrayList();

	   public UpdateProcessorJava(UpdateExecuteNext.ReadyCommandsArgs readyCommandsArgs, File updateJar) {
	      super(readyCommandsArgs);
	      this.updateJar = updateJar;
	   }

	   /**
	    * Called from the parent's onOutput for each line between "execute next:" and "end args;".
	    */
	   public void addArg(String newArg) {
	      this.pendingArgs.add(newArg);
	   }

	   private String[] toArgArray() {
	      String[] args = new String[this.pendingArgs.size()];
	      this.pendingArgs.toArray(args);
	      return args;
	   }

	   @Override
	   protected RunningProcess runInternal() {
	      File updateJar = this.updateJar;
	      String[] args = this.toArgArray();

	      try {
	         // createTempFile reserves a unique name, which is then replaced by a directory of
	         // that name.
	         File tmpLibrary = File.createTempFile("platformupdate", "_dir");
	         tmpLibrary.delete();
	         tmpLibrary.mkdir();
	         // deleteOnExit removes entries in reverse order of registration. Registering the
	         // directory, lib and jar in this order lets the jar go first and the then-empty
	         // directories after it.
	         tmpLibrary.deleteOnExit();
	         File lib = new File(tmpLibrary, "lib");
	         lib.mkdir();
	         lib.deleteOnExit();
	         File newJar = new File(lib, updateJar.getName());
	         newJar.deleteOnExit();
	         FileInputStream is = new FileInputStream(updateJar);

	         try {
	            FileOutputStream os = new FileOutputStream(newJar);

	            try {
	               byte[] buf = new byte[10240];

	               // Copy errors are logged and abort the run, so no partial jar is started.
	               for(int len = is.read(buf); len > 0; len = is.read(buf)) {
	                  os.write(buf, 0, len);
	               }
	            } catch (Exception e) {
	               ErrorLogger.logWarning(e);
	               os.close();
	               throw e;
	            }

	            os.close();
	         } catch (Exception e) {
	            ErrorLogger.logWarning(e);
	            is.close();
	            throw e;
	         }

	         is.close();
	         String javaHome = System.getProperty("java.home");
	         String tmpUpdateJarPath = newJar.getCanonicalPath();
	         // The copied jar path becomes the -platformUpdate value. The collected arguments are
	         // merged in as otherArgs, dropping exact duplicates of the built flags.
	         args = UpdateExecuteNext.buildCommandArgs(this.getReadyCommandsArgs(), tmpUpdateJarPath, args);
	         ProcessConfig pc = ProcessRunner.getInstance().createJavaProcess();
	         pc.setJavaHome(javaHome);
	         pc.setClasspath(new String[]{tmpUpdateJarPath});
	         pc.setMainClass("com.vp.platform.installer.UpdateMain");
	         pc.setArguments(args);
	         (new File(this.getReadyCommandsArgs().suiteDir + File.separator + "bin")).mkdirs();
	         // The bin folder under the suite directory is created first so that it exists as the
	         // working directory.
	         pc.setWorkingDirectory(this.getReadyCommandsArgs().suiteDir + File.separator + "bin");
	         // This processor receives the process's output through onOutput.
	         pc.setOutputListener(this);
	         // The process is shown only during a first install.
	         pc.setHidden(!this.getReadyCommandsArgs().init);
	         // pc is returned as the RunningProcess that onOutput writes to on shutdown, while the
	         // thread started here runs it.
	         UpdateExecuteNext.AbstractUpdateProcessor.ExecuteThread runner = new UpdateExecuteNext.AbstractUpdateProcessor.ExecuteThread(this, pc);
	         runner.start();
	         return pc;
	      } catch (Exception e) {
	         ErrorLogger.logError(e);
	         // Notifying on failure keeps run, and every ancestor waiting on this processor, from
	         // blocking forever. The null return makes onOutput skip writing to the process.
	         this.notifyWaiters();
	         return null;
	      }
	   }
	}

	/**
	 * Outcome of execute: a code of 1, 2 or 3, plus the jar returned by the installer for
	 * UPDATE_THE_UPDATE only.
	 */
	public static class UpdateExecuteNextResult {
	   public static final int UPDATE_THE_UPDATE = 1;
	   public static final int HAS_UPDATES = 2;
	   public static final int NO_UPDATE = 3;
	   private int result;
	   private File updateJar;

	   public UpdateExecuteNextResult(int result, File updateJar) {
	      this.result = result;
	      this.updateJar = updateJar;
	   }

	   public int getResult() {
	      return this.result;
	   }

	   public File getUpdateJar() {
	      return this.updateJar;
	   }

	   /**
	    * Literal 1 matches UPDATE_THE_UPDATE, as 2 below matches HAS_UPDATES.
	    */
	   public boolean isUpdateTheUpdate() {
	      return this.result == 1;
	   }

	   public boolean hasUpdates() {
	      return this.result == 2;
	   }
	}
}

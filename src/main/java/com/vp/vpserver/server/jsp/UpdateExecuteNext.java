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

import app.org.VersionComparator2;

import v.AppLog.ErrorLogger;
import util.xml.XmlElement;
import core.xml.XmlParser;

public class UpdateExecuteNext {

    /**
     * Reads the installed product's version and build from resources/vpproductinstallation.xml
     * under the suite directory. The stream is closed even when parsing throws.
     */
    public static UpdateExecuteNext$UpdateVersion getUpdateVersion(final File suiteDir) throws IOException {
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
     * Returns null when the root has no productinfo element; version or build may be null when the
     * attribute is absent.
     */
    private static UpdateExecuteNext$UpdateVersion readUpdateVersion(final InputStream is) {
        final XmlParser xp = new XmlParser();

        final XmlElement root = xp.parse(is).getRootElement();

        final XmlElement product = root.getChildElement("productinfo", 0);

        if (product != null) {
            final String buildNo = product.getAttribute("build", null);

            String version = product.getAttribute("version", null);
            // An unreplaced build placeholder is read as version 1.1, so callers never see the
            // literal token.
            if ("${bpvadeploy-version}".equals(version)) {
                version = "1.1";
            }
            return new UpdateExecuteNext$UpdateVersion(version, buildNo);
        }

        return null;
    }

    @Deprecated
    public static UpdateExecuteNext$UpdateExecuteNextResult execute(final int type, final String suiteVersion, final File suiteDir, final File updateJarDir, final String serverName,
            final String serverUrl, final boolean serverAsLocalFile, final boolean patch, final String updateLogDestination, final VPServer proxyInfo,
            final UpdateExecuteNext$UpdateExecuteNextCancelControl cancelControl) {
        return execute(type, suiteVersion, suiteDir, updateJarDir, serverName, serverUrl, serverAsLocalFile, patch, updateLogDestination, proxyInfo, cancelControl, null);
    }

    /**
     * Loads the updater from updateJarDir in its own class loader and runs it reflectively. Any
     * exception is logged and reported as NO_UPDATE, so callers cannot tell a failure from
     * "nothing to update".
     */
    public static UpdateExecuteNext$UpdateExecuteNextResult execute(final int type, final String suiteVersion, final File suiteDir, final File updateJarDir, final String serverName,
            final String serverUrl, final boolean serverAsLocalFile, final boolean patch, final String updateLogDestination, final VPServer proxyInfo,
            final UpdateExecuteNext$UpdateExecuteNextCancelControl cancelControl, final UpdateExecuteNext$DownloadByUserControl dlByUserControl) {
        try {
            final File resources = new File(suiteDir, "resources");
            final File productInstallationFile = new File(resources, "vpproductinstallation.xml");

            // A missing installation file means the suite was never installed; buildCommandArgs
            // then adds -forceInitialization instead of -localserver.
            final boolean init = !productInstallationFile.exists();

            // process all updates
            final String automationSuiteSearchPath = updateJarDir.getCanonicalPath();
            final Collection other = new ArrayList();
            other.add("-process");
            // Every proxy argument is always present when proxyInfo is given; a null field becomes
            // an empty value such as "-proxyHost=".
            if (proxyInfo != null) {
                other.add("-proxyEnabled=" + ((proxyInfo.getProxyEnabled() == null) ? "" : proxyInfo.getProxyEnabled().toString()));
                other.add("-proxyHost=" + ((proxyInfo.getProxyHost() == null) ? "" : proxyInfo.getProxyHost()));
                other.add("-proxyPort=" + ((proxyInfo.getProxyPort() == null) ? "" : Integer.valueOf(proxyInfo.getProxyPort().intValue())));
                other.add("-proxyUser=" + ((proxyInfo.getProxyUsername() == null) ? "" : proxyInfo.getProxyUsername()));
                other.add("-proxyPwd=" + ((proxyInfo.getProxyPassword() == null) ? "" : proxyInfo.getProxyPassword()));
            }
            final String[] otherArgs = new String[other.size()];
            other.toArray(otherArgs);
            String[] readyCommandsArgs = buildCommandArgs(new UpdateExecuteNext$ReadyCommandsArgs(type, suiteVersion, suiteDir.getAbsolutePath(), init, serverName, serverUrl,
                    serverAsLocalFile, patch, updateLogDestination), automationSuiteSearchPath, otherArgs);

            final String className = "com.vp.platform.installer.UpdateMain";

            // The loader is reused only while the jar directory is unchanged. Its parent is this
            // class's loader's parent, so classes on this class's own path are not visible to the
            // updater.
            if (classLoader == null || cachedJarDir == null || !cachedJarDir.equals(updateJarDir)) {
                classLoader = new URLClassLoader(new URL[] { updateJarDir.toURI().toURL() }, UpdateExecuteNext.class.getClassLoader().getParent());
            }

            // These statics are shared by all callers without synchronization.
            cachedJarDir = updateJarDir;

            final Class updateMain = classLoader.loadClass(className);

            // The updater must expose a public (Object, Object) constructor taking the cancel and
            // download controls, which may be null.
            final Constructor constructor = updateMain.getConstructor(Object.class, Object.class);
            final Object updateMainObj = constructor.newInstance(cancelControl, dlByUserControl);
            // The controls get the updater instance so their later reflective calls reach it.
            if (cancelControl != null) {
                cancelControl.setUpdateManager(updateMainObj);
            }
            if (dlByUserControl != null) {
                dlByUserControl.setUpdateManager(updateMainObj);
            }

            Object result = null;

            final Method executeMethod = updateMain.getMethod("execute", new Class[] { String[].class });
            result = executeMethod.invoke(updateMainObj, new Object[] { readyCommandsArgs });

            // Any non-Integer return, including null, is treated as NO_UPDATE.
            if (result instanceof Integer) {
                final int updateResult = (Integer) result;
                File updateTheUpdateUpdateJar = null;
                // Only for UPDATE_THE_UPDATE is the updater asked for the jar to use next; other
                // results carry a null jar.
                if (updateResult == UpdateExecuteNext$UpdateExecuteNextResult.UPDATE_THE_UPDATE) {
                    final Method getUpdateJarForServer = updateMain.getMethod("getUpdateJarForServer", new Class[] {});
                    updateTheUpdateUpdateJar = (File) getUpdateJarForServer.invoke(updateMainObj, new Object[] {});
                }
                return new UpdateExecuteNext$UpdateExecuteNextResult(updateResult, updateTheUpdateUpdateJar);
            } else {
                return new UpdateExecuteNext$UpdateExecuteNextResult(UpdateExecuteNext$UpdateExecuteNextResult.NO_UPDATE, null);
            }
        } catch (final Exception e) {
            ErrorLogger.logError(e);
            return new UpdateExecuteNext$UpdateExecuteNextResult(UpdateExecuteNext$UpdateExecuteNextResult.NO_UPDATE, null);
        }
    }

    private static URLClassLoader classLoader;

    private static File cachedJarDir;

    /**
     * Builds the updater command line. Type 1, 3 and 4 pick product name and server pages; any
     * other type falls back to vpuml.
     */
    static String[] buildCommandArgs(final UpdateExecuteNext$ReadyCommandsArgs readyCommandsArgs, final String automationSuiteSearchPath, final String[] otherArgs) {
        Collection args = new ArrayList();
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
            // Type 4 switches product names at suite version 10.2: below it uses bpva, from 10.2
            // on uses lz.
            final boolean vp10 = VersionComparator2.compare(readyCommandsArgs.suiteVersion, "10.2") < 0;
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

        // Empty strings count as absent, so an empty serverUrl also omits the local-file flag.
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

        // otherArgs are appended after the built ones, skipping exact duplicates; "-process",
        // already added above, is therefore not repeated.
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

}

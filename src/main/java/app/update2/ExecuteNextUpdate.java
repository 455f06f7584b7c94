/*
 * Copies an installer jar into a new temporary lib directory and launches it as a separate Java
 * process that runs the installer's update main class. The command line is built from the
 * inherited update settings. Extra arguments collected through addArgument are then added,
 * skipping any that are already present. The launched process reports back through the inherited
 * onOutput. A failure anywhere during preparation releases the waiting runAndWait instead of
 * leaving it blocked.
 */
package app.update2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;

import v.AppLog.ErrorLogger;
import core.process.RunningProcess;
import core.process.ProcessConfig;

class ExecuteNextUpdate extends UpdateProcess {

    private final File installerJar;
    /**
     * Extra arguments in the order they were received; createProcess adds them after the built-in
     * ones.
     */
    private Collection arguments = new ArrayList();

    public ExecuteNextUpdate(boolean bpva, String version, String directory, File installerJar, boolean forceInitialization, String updateLogDestination) {
        super(bpva, version, directory, forceInitialization, updateLogDestination);
        this.installerJar = installerJar;
    }

    public void addArgument(String argument) {
        arguments.add(argument);
    }

    private String[] toArguments() {
        String[] args = new String[arguments.size()];
        arguments.toArray(args);
        return args;
    }

    @Override
    protected RunningProcess createProcess() {
        final File jar = installerJar;
        final String[] args = toArguments();
        try {
            // createTempFile reserves a unique name as a file; deleting that file and calling
            // mkdir turns the same name into a directory.
            File tempDir = File.createTempFile("platformupdate", "_dir");
            tempDir.delete();
            tempDir.mkdir();
            // deleteOnExit removes entries in reverse order of registration. Registering the
            // directory, then lib, then the jar means the jar goes first and each directory is
            // empty when its turn comes.
            tempDir.deleteOnExit();
            File lib = new File(tempDir, "lib");
            lib.mkdir();
            lib.deleteOnExit();
            File target = new File(lib, jar.getName());
            target.deleteOnExit();
            InputStream input = new FileInputStream(jar);
            try {
                OutputStream output = new FileOutputStream(target);
                try {
                    byte[] buf = new byte[10 * 1024];
                    int len = input.read(buf);
                    // read returns -1 at end of stream, which ends the copy; each pass writes only
                    // the len bytes actually read.
                    while (len > 0) {
                        output.write(buf, 0, len);
                        len = input.read(buf);
                    }
                } catch (Exception e) {
                    ErrorLogger.error(e);
                    output.close();
                    throw e;
                }
                output.close();
            } catch (Exception e) {
                ErrorLogger.error(e);
                input.close();
                throw e;
            }
            input.close();
            String javaHome = System.getProperty("java.home");
            String classPath = target.getCanonicalPath();
            Collection argList = new ArrayList();
            if (isBpva()) {
                argList.add("-productName=bpva");
                argList.add("-serversPath=https://updates.example/download/productupdate/bpva.jsp");
                argList.add("-patchServerPath=https://updates.example/download/productpatch/bpva.jsp");
            }
            argList.add("-process");
            argList.add("-platformUpdate=" + classPath);
            // With force initialization the version and target directory are passed; otherwise
            // -localserver is passed instead.
            if (isForceInitialization()) {
                argList.add("-forceInitialization=" + getVersion());
                argList.add("-directory=" + getDirectory());
            } else {
                argList.add("-localserver");
            }
            argList.add("-customizedExecuteNext");
            String updateLogDestination = getUpdateLogDestination();
            if (updateLogDestination != null && updateLogDestination.length() > 0) {
                argList.add("-updateLogDestination=" + updateLogDestination);
            }
            if (ErrorLogger.isDebug()) {
                argList.add("-debug");
            }
            String[] arguments = new String[argList.size()];
            argList.toArray(arguments);
            // Adds extra arguments after the built-in ones, each only if the exact string is not
            // yet present. For example, if the built-ins include -process and the extras are
            // [-process, -x, -x], only one -x is appended.
            if (args != null && args.length > 0) {
                Collection uniques = new ArrayList();
                for (String a : arguments) {
                    uniques.add(a);
                }
                for (String b : args) {
                    if (false == uniques.contains(b)) {
                        uniques.add(b);
                    }
                }
                arguments = new String[uniques.size()];
                uniques.toArray(arguments);
            }
            ProcessConfig config = core.process.ProcessRunner.getInstance().createJavaProcess();
            config.setJavaHome(javaHome);
            config.setClasspath(new String[]{classPath});
            config.setMainClass("com.vp.platform.installer.UpdateMain");
            config.setArguments(arguments);
            // The bin folder under the update directory is created first so it exists when it
            // becomes the working directory.
            new File(getDirectory() + File.separator + "bin").mkdirs();
            config.setWorkingDirectory(getDirectory() + File.separator + "bin");
            // Process output is delivered to this object's onOutput, which handles the next-step
            // protocol.
            config.setOutputListener(this);
            // The process runs hidden unless force initialization is on.
            config.setHidden(!isForceInitialization());
            ProcessRunner runner = new ProcessRunner(this, config);
            runner.start();
            return config;
        } catch (Exception e) {
            ErrorLogger.info(e);
            notifyWaiters();
        }
        // Null when preparing or launching fails; the waiters are notified so runAndWait returns.
        return null;
    }

}

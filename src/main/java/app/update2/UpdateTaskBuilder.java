/*
 * Holds the settings for the first update step and turns them into an ExecuteNextUpdate; the only
 * conversion is that the target directory becomes its absolute path string.
 */
package app.update2;

import java.io.File;

class UpdateTaskBuilder {

    private boolean bpva;
    private String version;
    private File targetDir;
    private File installerJar;
    private final boolean forceInitialization;
    private final String updateLogPath;

    public UpdateTaskBuilder(boolean bpva, String version, File targetDir, File installerJar, boolean forceInitialization, String updateLogPath) {
        this.bpva = bpva;
        this.version = version;
        this.targetDir = targetDir;
        this.installerJar = installerJar;
        this.forceInitialization = forceInitialization;
        this.updateLogPath = updateLogPath;
    }

    /**
     * Each call creates a new step with no collected arguments and no parent.
     */
    public ExecuteNextUpdate build() {
        return new ExecuteNextUpdate(bpva, version, targetDir.getAbsolutePath(), installerJar, forceInitialization, updateLogPath);
    }

}

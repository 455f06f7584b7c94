package app.update2;

/**
 * What UpdateManager.update answers: whether the call succeeded (else its error), whether an
 * update of the type runs, the version, and, once the product is installed, its update folder and
 * build.
 */
public class UpdateInfo {

    private boolean success;
    private String error;
    private boolean updating;
    private String version;
    private String updateDir;
    private String build;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUpdateDir(String updateDir) {
        this.updateDir = updateDir;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public boolean isUpdating() {
        return updating;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdateDir() {
        return updateDir;
    }

    public String getBuild() {
        return build;
    }
}

/*
 * Maps job command strings to job types. fromCommand scans every constant and returns the one
 * whose command equals the argument exactly, or null when none match.
 */
package app.big;

public enum JobType {

    ConvertProject("convert-project"),
    ProjectCommitted("project-committed"),
    IsProjectExists("is-project-exists"),
    PrepareSchema("prepare-schema");
    private final String command;

    private JobType(String command) {
        this.command = command;
    }

    public static JobType fromCommand(String command) {
        for (JobType type : values()) {
            if (type.command.equals(command)) {
                return type;
            }
        }
        return null;
    }
}

/*
 * Holds a table, indexed by JobType ordinal, that gives each of the four listed job types a number
 * from 1 to 4. Each entry is set in its own try block, so a NoSuchFieldError for one constant
 * still lets the others be filled in. Any entry left unset stays 0.
 */
package app.big;

public class JobTypeSwitchMap {

    public static final int[] $SwitchMap$v$big$JobType = new int[JobType.values().length];

    static {
        try {
            $SwitchMap$v$big$JobType[JobType.ConvertProject.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$v$big$JobType[JobType.ProjectCommitted.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$v$big$JobType[JobType.IsProjectExists.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$v$big$JobType[JobType.PrepareSchema.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}

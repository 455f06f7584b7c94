/*
 * Maps each JobType constant's ordinal to a case number from 1 to 4 so code can switch on an int,
 * and constants not listed here keep the default 0.
 */
package app.big;

public class JobTypeSwitchMap {

    public static final int[] CASE_BY_ORDINAL = new int[JobType.values().length];

    static {
        // If a listed constant is missing from JobType at run time, the NoSuchFieldError is
        // swallowed and that entry is skipped.
        try {
            CASE_BY_ORDINAL[JobType.ConvertProject.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[JobType.ProjectCommitted.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[JobType.IsProjectExists.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            CASE_BY_ORDINAL[JobType.PrepareSchema.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}

/*
 * Loads two project files one after the other and logs the four parts of the CaptureSnapshot found
 * for the same pair of ids in each, so the old and new values sit next to each other in the log.
 * All work runs in the constructor; main only creates the object, and any Throwable is logged
 * rather than passed on.
 */
package app.capture;

import java.io.File;

import v.AppLog.ErrorLogger;
import core.project.ImportTask;
import core.project.ProjectDocument;
import core.model.CaptureSnapshot;

public class CaptureComparer {

    public static void main(String[] args) {
        new CaptureComparer();
    }

    public CaptureComparer() {
        try {
            ProjectDocument doc = new ProjectDocument();
            new ImportTask(doc, new File("C:/temp/c1.vpp"), null, null).run();
            CaptureSnapshot cap = doc.getQuery()
                    .whereId("bs6GBd8FYExC_AWF")
                    .andId("zMmGBd8FYExC_AXC")
                    .result();
            ErrorLogger.info("Cap old: " + cap.getFirst() + ", " + cap.getSecond() + ", " + cap.getThird() + ", " + cap.getFourth());

            // A fresh document is created for the second file, so the second query runs against a
            // document that held none of the first file's data.
            doc = new ProjectDocument();
            new ImportTask(doc, new File("C:/temp/c2.vpp"), null, null).run();
            doc.getQuery()
                    .whereId("bs6GBd8FYExC_AWF")
                    .andId("zMmGBd8FYExC_AXC");
            cap = doc.getQuery()
                    .whereId("bs6GBd8FYExC_AWF")
                    .andId("zMmGBd8FYExC_AXC")
                    .result();
            ErrorLogger.info("Cap new: " + cap.getFirst() + ", " + cap.getSecond() + ", " + cap.getThird() + ", " + cap.getFourth());

        } catch (Throwable t) {
            ErrorLogger.error(t);
        }
    }

}

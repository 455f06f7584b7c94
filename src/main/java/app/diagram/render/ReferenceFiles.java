/*
 * Keeps reference files under dataDir/scrum/reference: addReference copies a source file there
 * under a fresh unique name and returns the copy, and getReferenceFile resolves a name in that
 * directory without creating or checking anything.
 */
package app.diagram.render;

import java.io.File;
import java.io.IOException;

import app.org.FileUtils2;

public class ReferenceFiles {

    private static File scrumDirectory(File dataDir) {
        return new File(dataDir, "scrum");
    }

    public static File addReference(File dataDir, File sourceFile) throws IOException {
        File basePath = new File(scrumDirectory(dataDir), "reference");
        basePath.mkdirs();
        // Using the prefix ref with an empty suffix gives a name that is unique in the directory;
        // that name can be passed to getReferenceFile later.
        File targetFile = File.createTempFile("ref", "", basePath);
        FileUtils2.copyFile(sourceFile, targetFile);
        return targetFile;
    }

    public static File getReferenceFile(File dataDir, String fileName) {
        File basePath = new File(scrumDirectory(dataDir), "reference");
        return new File(basePath, fileName);
    }
}

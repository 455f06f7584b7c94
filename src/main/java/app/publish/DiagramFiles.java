/*
 * Maps a project, or no project for a draft, to locations under its repository folder's webdiagram
 * directory: per-diagram directories, versioned thumbnail and PNG files, and a per-version model
 * type cache. Every path starts from getRepositoryPath. getDiagramDir, the thumbnail and PNG file
 * getters and the model type lookup create directories as a side effect, so callers can write to
 * the result at once. The two listing methods match the getters' naming schemes through
 * ThumbnailFilter and PngFilter.
 */
package app.publish;

import com.vp.vpserver.server.model.TWProject;

import java.io.File;

import app.org.InstanceConfig;

import core.paths.ProjectPaths;
import app.org.FileUtils2;

public class DiagramFiles {

    public static File getDiagramDir(TWProject project, int id) {
        String repositoryDir = getRepositoryPath(project);
        File webDiagramDir = new File(repositoryDir, "webdiagram");
        File diagramDir = new File(webDiagramDir, String.valueOf(id));
        // A plain file at the diagram's path is moved aside to a .bak name, the directory is
        // created in its place, and the old content is copied in as entry "1". The backup is
        // deleted only when the copy succeeds, so a failed copy leaves the .bak file behind.
        if (diagramDir.exists() && diagramDir.isFile()) {
            File temp = new File(diagramDir.getParentFile(), diagramDir.getName() + ".bak");
            diagramDir.renameTo(temp);
            diagramDir.mkdirs();
            if (FileUtils2.copyFile(temp, new File(diagramDir, "1"))) {
                temp.delete();
            }
        } else {
            diagramDir.mkdirs();
        }
        return diagramDir;
    }

    public static File getWebDiagramDir(TWProject project) {
        String repositoryDir = getRepositoryPath(project);
        File webDiagramDir = new File(repositoryDir, "webdiagram");
        return webDiagramDir;
    }

    public static File getThumbnailFile(TWProject project, int id, int ver) {
        // Version 1 or lower gets no suffix, so id 7 at version 1 gives 7.thumbnail and at version
        // 3 gives 7-3.thumbnail, the two forms ThumbnailFilter accepts.
        File file = new File(getWebDiagramDir(project), String.valueOf(id) + (ver > 1 ? "-" + ver: "") + ".thumbnail");
        file.getParentFile().mkdirs();
        return file;
    }

    public static File getThumbnailDir(TWProject project) {
        String repositoryDir = getRepositoryPath(project);
        File dir = new File(repositoryDir, "webdiagram/thumbnails");
        return dir;
    }

    public static File getPngFile(TWProject project, int id, int ver) {
        // PNG names always carry the version, e.g. 7-1.png, and live in the thumbnails
        // subdirectory rather than beside the thumbnail files.
        File file = new File(getThumbnailDir(project), String.valueOf(id) + "-" + ver + ".png");
        file.getParentFile().mkdirs();
        return file;
    }

    public static File[] listThumbnails(TWProject project, int id) {
        // Thumbnails are searched in the webdiagram directory itself, where getThumbnailFile
        // places them; null is returned when that directory does not exist yet.
        File thumbnailDir = getWebDiagramDir(project);
        if (!thumbnailDir.exists()) {
            return null;
        }
        File[] thumbnails = thumbnailDir.listFiles(new ThumbnailFilter(id));
        return thumbnails;
    }

    public static File[] listPngs(TWProject project, int id) {
        File pngDir = getThumbnailDir(project);
        if (!pngDir.exists()) {
            return null;
        }
        File[] pngFiles = pngDir.listFiles(new PngFilter(id));
        return pngFiles;
    }

    /**
     * A null project means a draft, which shares one Draft folder under the organization
     * repository; otherwise the project's directory is resolved against that repository folder.
     */
    public static String getRepositoryPath(TWProject project) {
        String path;
        if (project == null) {
            // this is diagram in draft mode
            path = new File(InstanceConfig.getOrganization().getRepositoryFolder(), "webdiagram/" +
                    "Draft").getAbsolutePath();
        } else {
            String projectDir = project.getProjectDir();
            path = ProjectPaths.resolvePath(projectDir, InstanceConfig.getOrganization().getRepositoryFolder(), false);
        }
        return path;
    }

    /**
     * Keeps only the cache for the project's current version: every other entry under cache/rev is
     * deleted recursively before the current modeltype directory is made. The project must be
     * non-null here, because getVersion is called on it.
     */
    private static File getModelTypeDir(TWProject project) {
        String repositoryDir = getRepositoryPath(project);
        File modelTypeCacheRootDir = new File(repositoryDir, "webdiagram/cache/rev/");
        if (modelTypeCacheRootDir.exists()) {
            File[] files = modelTypeCacheRootDir.listFiles();
            if (files != null) {
                for (File file: files) {
                    if (!file.getName().equals(String.valueOf(project.getVersion()))) {
                        FileUtils2.deleteRecursively(file);
                    }
                }
            }
        }
        File modelTypeDir = new File(modelTypeCacheRootDir, String.valueOf(project.getVersion()) + "/modeltype");
        modelTypeDir.mkdirs();
        return modelTypeDir;
    }

    /**
     * The model type id is used directly as the file name inside the current version's modeltype
     * directory.
     */
    public static File getModelTypeFile(TWProject project, String modelTypeId) {
        File file = new File(getModelTypeDir(project), modelTypeId);
        return file;
    }

}

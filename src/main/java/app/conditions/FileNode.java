/*
 * Mutable tree node for one file. It is identified by a fixed numeric id and holds its twId, its
 * parent link and children, and its name, checksum, deleted flag, revision, server path and size.
 * setParent keeps both sides of the link consistent: it removes the node from the old parent's
 * children, adds it to the new parent's children and copies the new parent's twId.
 */
package app.conditions;

import java.util.ArrayList;
import java.util.List;

public class FileNode {
    private final int id;
    private String twId;
    /**
     * FileTree sets this from the file's directory flag.
     */
    private boolean marked;

    private FileNode parent;
    /**
     * Can be set apart from parent, so it may hold a twId whose node is not linked or not in the
     * tree.
     */
    private String parentTwId;
    /**
     * Created only when the first child is added, so it is null until then.
     */
    private List<FileNode> children;

    private String currentName;
    private String currentChecksum;
    private boolean deleted;
    private int revision;
    private String pathInServer;
    private long size;

    public FileNode(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTwId() {
        return twId;
    }

    public void setTwId(String twId) {
        this.twId = twId;
    }

    public boolean isMarked() {
        return marked;
    }

    public void setMarked(boolean marked) {
        this.marked = marked;
    }

    public FileNode getParent() {
        return parent;
    }

    /**
     * Even for the same parent, the node is removed and then added again, which moves it to the
     * end of that parent's children. Passing null detaches the node and leaves parentTwId null.
     */
    public void setParent(FileNode parent) {
        if (this.parent != null) {
            this.parent.removeChild(this);
            this.parentTwId = null;
        }
        this.parent = parent;

        if (this.parent != null) {
            this.parent.addChild(this);
            this.parentTwId = parent.getTwId();
        }
    }

    public String getParentTwId() {
        return parentTwId;
    }

    public void setParentTwId(String parentTwId) {
        this.parentTwId = parentTwId;
    }

    private void addChild(FileNode child) {
        if (this.children == null) {
            this.children = new ArrayList<>();
        }
        this.children.add(child);
    }

    private void removeChild(FileNode child) {
        if (this.children != null) {
            this.children.remove(child);
        }
    }

    /**
     * Returns a new array, or null when no child was ever added. Once every child has been
     * removed, it returns an empty array.
     */
    public FileNode[] getChildren() {
        if (this.children != null) {
            return this.children.toArray(new FileNode[this.children.size()]);
        } else {
            return null;
        }
    }

    public String getCurrentName() {
        return currentName;
    }

    public void setCurrentName(String currentName) {
        this.currentName = currentName;
    }

    public String getCurrentChecksum() {
        return currentChecksum;
    }

    public void setCurrentChecksum(String currentChecksum) {
        this.currentChecksum = currentChecksum;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public String getPathInServer() {
        return pathInServer;
    }

    public void setPathInServer(String pathInServer) {
        this.pathInServer = pathInServer;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}

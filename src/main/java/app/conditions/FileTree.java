/*
 * Builds an in-memory tree of file nodes keyed by twId from TWFileInfo records, then can rewind it
 * to an earlier revision by undoing stored TWFileRevision entries. build adds each file and,
 * recursively, its current parents first, so a parent node exists before a child links to it;
 * nodes without a parent become roots. rollbackTo and rollbackFile fetch revisions through
 * ProjectLookup and pass each one to applyRevision, which edits the nodes in place. When
 * setRecordChanges(true) is called before a rollback, each touched node is collected once and
 * returned by getChangedNodes.
 */
package app.conditions;

import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileRevision;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.orm.PersistentException;

import app.project.MergeSource;
import app.project.ProjectLookup;
import v.AppLog.ErrorLogger;

public class FileTree {
    private MergeSource project;
    private int currentRevision;

    public static FileTree build(TWFileInfo[] files, MergeSource project) throws PersistentException {
        FileTree tree = new FileTree(project);
        for (TWFileInfo file : files) {
            addNode(file, tree);
        }
        return tree;
    }

    /**
     * Returns the existing node when the twId is already mapped, so a parent shared by many files
     * is built only once; otherwise it recurses up the currentParent chain before registering the
     * new node.
     */
    private static FileNode addNode(TWFileInfo file, FileTree tree) throws PersistentException {
        FileNode node = tree.getNode(file.getTwId());
        if (node == null) {
            node = new FileNode(file.getId());

            String twId = file.getTwId();
            node.setTwId(file.getTwId());
            node.setMarked(file.getDirectory());

            FileNode parent = null;
            TWFileInfo currentParent = file.getCurrentParent();
            if (currentParent != null) {
                parent = addNode(currentParent, tree);
            }
            // A null currentParent puts the node in rootNodes, which keeps the order in which root
            // nodes were first created.
            if (parent == null) {
                tree.rootNodes.add(node);
            } else {
                node.setParent(parent);
            }

            node.setCurrentName(file.getCurrentName());
            node.setCurrentChecksum(file.getCurrentChecksum());
            // A null deleted flag is treated as not deleted.
            node.setDeleted(file.getDeleted() == null ? false : file.getDeleted());
            node.setRevision(file.getRevision());
            node.setPathInServer(file.getPathInServer());
            node.setSize(file.getCurrentSize());

            // The node is mapped only after its parents have been added, so a parent enters
            // nodesByTwId before its children.
            tree.nodesByTwId.put(twId, node);
        }

        return node;
    }

    private Map<String, FileNode> nodesByTwId = new HashMap<String, FileNode>();
    private List<FileNode> rootNodes;

    private FileTree(MergeSource project) {
        super();
        this.project = project;

        rootNodes = new ArrayList<FileNode>();
        // Rollbacks start from the project's version and only move this value downward.
        this.currentRevision = project.getVersion();
    }

    public boolean containsTwId(String twId) {
        return nodesByTwId.containsKey(twId);
    }

    public FileNode getNode(String twId) {
        return nodesByTwId.get(twId);
    }

    public FileNode[] getActiveRootNodes() {
        return getRootNodes(false);
    }

    /**
     * Filtering looks only at each root's own deleted flag; children of a kept root are not
     * checked here.
     */
    public FileNode[] getRootNodes(boolean includeDeleted) {
        if (includeDeleted) {
            return rootNodes.toArray(new FileNode[rootNodes.size()]);
        } else {
            List<FileNode> list = new ArrayList<FileNode>();
            for (int i = 0, size = rootNodes.size(); i < size; ++i) {
                FileNode node = rootNodes.get(i);
                if (!node.isDeleted()) {
                    list.add(node);
                }
            }
            return list.toArray(new FileNode[list.size()]);
        }
    }

    /**
     * The array follows HashMap iteration order, which is unspecified.
     */
    public FileNode[] getAllNodes(boolean includeDeleted) {
        if (includeDeleted) {
            return nodesByTwId.values().toArray(new FileNode[nodesByTwId.size()]);
        } else {
            ArrayList<FileNode> list = new ArrayList<FileNode>();
            for (FileNode node : nodesByTwId.values()) {
                if (!node.isDeleted()) {
                    list.add(node);
                }
            }
            return list.toArray(new FileNode[list.size()]);
        }
    }

    /**
     * Undoes revisions one at a time from currentRevision down to revisionNo + 1; for example,
     * current 5 and target 2 runs rollbackRevision for 5, 4 and 3 and leaves currentRevision at 2.
     * A target above the current revision is logged and ignored, and a target equal to it or not
     * positive does nothing.
     */
    public void rollbackTo(int revisionNo) throws PersistentException {
        if (currentRevision < revisionNo) {
            ErrorLogger.error("cannot roll back to newer revision. project id : " + project.getProject()
                    + ", currect revision : " + currentRevision + " , back to revision : " + revisionNo);
            return;
        }

        if (currentRevision == revisionNo || revisionNo <= 0) {
            return;
        }

        do {
            rollbackRevision(currentRevision);
            currentRevision--;
        } while (currentRevision > revisionNo);
    }

    private void rollbackRevision(int revisionNo) throws PersistentException {
        TWFileRevision[] revisions = ProjectLookup.listFileRevisionsAtRevision(this.project, revisionNo);
        if (revisions != null) {
            // Entries of one revision are undone in reverse list order, so the change at the end
            // of the list is undone first.
            for (int i = revisions.length - 1; i >= 0; --i) {
                applyRevision(revisions[i]);
            }
        }
    }

    /**
     * Throws if twId is not in the tree. Each loop pass undoes the file's changes made at one
     * revision, from the node's revision down to revisionNo + 1.
     */
    public void rollbackFile(String twId, int revisionNo) throws PersistentException {
        FileNode node = nodesByTwId.get(twId);
        int revNo = node.getRevision();

        if (revNo < revisionNo) {
            ErrorLogger.error("cannot roll back to newer revision.");
            return;
        }

        if (revNo == revisionNo || revisionNo <= 0) {
            return;
        }

        // Unlike rollbackTo, this leaves currentRevision unchanged, and it re-reads the file's
        // revision list on every pass.
        do {
            TWFileRevision[] revisions = ProjectLookup.fileRevisionsOf(twId, project);
            for (int i = revisions.length - 1; i >= 0; --i) {
                if (revisions[i].getRevision() == revNo) {
                    applyRevision(revisions[i]);
                }
            }

            revNo--;
        } while (revNo > revisionNo);
    }

    private void applyRevision(TWFileRevision revision) {
        String twId = revision.gettWFileInfo().getTwId();
        // Only the first character of the action string selects the undo step.
        char action = revision.getAction().charAt(0);
        FileNode node = nodesByTwId.get(twId);

        // Each node is recorded at most once, in the order it was first touched; the list is
        // created lazily and is not cleared when recording is switched off.
        if (recordChanges) {
            if (changedNodes == null || !changedNodes.contains(node)) {
                if (changedNodes == null) {
                    changedNodes = new ArrayList<FileNode>();
                }
                changedNodes.add(node);
            }
        }

        // The node is set to the revision just before this change; undoing a change made at
        // revision 7 leaves it at 6.
        node.setRevision(revision.getRevision() - 1);
        // R restores the old name, M restores the old parent, C marks the node deleted, and D
        // restores the old parent and clears the deleted flag; any other action only lowers the
        // revision.
        switch (action) {
        case 'R':
            node.setCurrentName(revision.getOldName());
            break;
        case 'M':
            applyParentChange(node, revision);
            break;
        case 'C':
            node.setDeleted(true);
            break;
        case 'D':
            applyParentChange(node, revision);
            node.setDeleted(false);
            break;
        }
    }

    /**
     * A missing old parent, or one not in the tree, leaves the node without a parent, and it is
     * added to the root list.
     */
    private void applyParentChange(FileNode node, TWFileRevision revision) {
        FileNode parent = null;
        String parentTwId = null;
        TWFileRevision oldParent = revision.getOldParent();
        if (oldParent != null) {
            parentTwId = oldParent.gettWFileInfo().getTwId();
        }
        if (parentTwId != null) {
            parent = nodesByTwId.get(parentTwId);
        }
        // parentTwId is stored even when no node for it exists in the tree.
        node.setParent(parent);
        node.setParentTwId(parentTwId);
        if (parent == null) {
            // The contains check keeps a node from being listed twice as a root, and a node given
            // a parent is taken off the root list.
            if (!rootNodes.contains(node)) {
                rootNodes.add(node);
            }
        } else {
            rootNodes.remove(node);
        }
    }

    private boolean recordChanges;
    private List<FileNode> changedNodes;

    public void setRecordChanges(boolean recordChanges) {
        this.recordChanges = recordChanges;
    }

    public FileNode[] getChangedNodes() {
        // Returns null rather than an empty array when nothing has been recorded.
        return changedNodes == null ? null : changedNodes.toArray(new FileNode[changedNodes.size()]);
    }
}

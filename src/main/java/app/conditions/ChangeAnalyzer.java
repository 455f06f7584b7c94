/*
 * Compares a local file's recorded actions with the server revisions made after the file's
 * revision, producing a ChangeResult that holds a conflict code, the newest revision number and
 * the folded server actions. detectChange fetches the revisions through ProjectLookup, and
 * collectActions folds them into an ActionSet. Each local ActionRecord is then checked against
 * that set to choose a code. getActionCodes uses the same folding for revisions gathered from
 * several revision numbers of one node.
 */
package app.conditions;

import com.vp.vpserver.server.model.TWFileInfo;
import com.vp.vpserver.server.model.TWFileRevision;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.orm.PersistentException;

import app.project.MergeSource;
import app.project.ProjectLookup;
import core.files.ActionRecord;
import core.files.TWFile;

class ChangeAnalyzer {

    private final MergeSource project;

    public ChangeAnalyzer(MergeSource project) {
        this.project = project;
    }

    /**
     * Returns code 0, revision 0 and null actions when the map has no entry for the file's twId or
     * that entry is not above the file's revision. Example: with a file at revision 4, a map value
     * of 4 returns early, while a value of 6 runs the lookup with fileRev 4.
     */
    public ChangeResult detectChange(TWFile file, Map<String, Integer> currentRevisions) throws PersistentException {
        int changeCode = 0;
        int maxRevision = 0;
        char[] actions = null;

        String twId = file.getTwId();
        int fileRev = file.getRevision();
        Integer currRev = currentRevisions.get(file.getTwId());
        if (currRev == null || currRev.intValue() <= fileRev) {
            return createResult(0, 0, null);
        }

        TWFileRevision[] revisions = ProjectLookup.listRevisionsSince(twId, this.project, fileRev);
        if (revisions == null || revisions.length <= 0) {
            return createResult(0, 0, null);
        }

        // The last array element is taken as the newest state, so this needs listRevisionsSince to
        // return revisions in ascending order.
        maxRevision = revisions[revisions.length - 1].getRevision();
        TWFileInfo currentState = revisions[revisions.length - 1].gettWFileInfo();
        ActionSet actionSet = collectActions(revisions);
        actions = actionSet.toCharArray();

        ActionRecord ar;
        // With no local records, changeCode stays 0, but the revision and the folded actions are
        // still reported.
        if (file.hasActionRecords()) {
            ActionRecord[] actionArray = file.getActionRecords();
            // Each matching record overwrites changeCode, so the last record whose branch sets a
            // value decides. A record whose branch sets nothing keeps the earlier code.
            for (int i = 0, size = actionArray.length; i < size; ++i) {
                ar = actionArray[i];

                switch (ar.getAction()) {
                // The server set is tested in the fixed order R, M, D, so an R on the server hides
                // the other two. Under M, only a parent twId that differs, compared null-safely,
                // gives 6.
                case 'M':
                    if (actionSet.hasAction('R')) {
                        changeCode = 5;
                    } else if (actionSet.hasAction('M')) {
                        String currentParent = null;
                        TWFileInfo currentParentInfo = currentState.getCurrentParent();
                        if (currentParentInfo != null) {
                            currentParent = currentParentInfo.getTwId();
                        }
                        if (!sameString(file.getParentTwId(), currentParent)) {
                            changeCode = 6;
                        }
                    } else if (actionSet.hasAction('D')) {
                        changeCode = 7;
                    }
                    break;
                case 'R':
                    if (actionSet.hasAction('R')) {
                        // Only a name that differs from the server's current name gives 2. An
                        // equal name leaves the code unchanged.
                        if (!file.getName().equals(currentState.getCurrentName())) {
                            changeCode = 2;
                        }
                    } else if (actionSet.hasAction('M')) {
                        changeCode = 3;
                    } else if (actionSet.hasAction('D')) {
                        changeCode = 4;
                    }
                    break;
                case 'U':
                    if (actionSet.hasAction('U')) {
                        // Code 8 needs the local checksum to differ from the server's current
                        // checksum. The local checksum must be non-null.
                        if (!file.getChecksum().equals(currentState.getCurrentChecksum())) {
                            changeCode = 8;
                        }
                    } else if (actionSet.hasAction('D')) {
                        changeCode = 9;
                    }
                    break;
                case 'D':
                    if (actionSet.hasAction('R')) {
                        changeCode = 10;
                    } else if (actionSet.hasAction('M')) {
                        changeCode = 11;
                    } else if (actionSet.hasAction('U')) {
                        changeCode = 12;
                    }
                    break;
                }
            }    
        }
        
        return createResult(changeCode, maxRevision, actions);
    }

    private ChangeResult createResult(int changeCode, int maxRevision, char[] actions) {
        ChangeResult result = new ChangeResult(this);
        result.setCode(changeCode);
        result.setRevision(maxRevision);
        result.setActions(actions);
        return result;
    }

    /**
     * Folds revisions in array order. U, R and M are each added once unless C is present, and
     * after a D they turn the set into C. A C after a D becomes U, plus M when the parent differs.
     * Any other C replaces the set with C. A D after a C empties the set; otherwise the set
     * becomes D. Examples: U, R, U gives [U, R]; C then U gives [C]; C then D gives an empty set.
     */
    private ActionSet collectActions(TWFileRevision[] revisions) {
        ActionSet actionSet = new ActionSet(this);

        TWFileRevision revision;
        char action;

            TWFileInfo parentInfo = null;
        for (int j = 0, len = revisions.length; j < len; ++j) {
            revision = revisions[j];

            action = revision.getAction().charAt(0);
            if (action == 'U' || action == 'R' || action == 'M') {
                    if (!actionSet.hasAction(action) && !actionSet.hasAction('C')) {
                    if (actionSet.hasAction('D')) {
                        actionSet.resetTo('C');
                    } else {
                        actionSet.addAction(action);
                    }
                }
            } else if (action == 'C') {
                if (actionSet.hasAction(new Character('D'))) {
                    actionSet.resetTo('U');
                    // parentInfo holds the old parent recorded by the preceding D. When it is a
                    // different object from this revision's current parent, M is added next to U.
                    if (parentInfo != revision.gettWFileInfo().getCurrentParent()) {
                        actionSet.addAction('M');
                    }
                    parentInfo = null;
                } else {
                    actionSet.resetTo(action);
                }
            } else if (action == 'D') {
                if (actionSet.hasAction(new Character('C'))) {
                        actionSet.clear();
                    } else {
                    actionSet.resetTo(action);
                    // The old parent is remembered here so that a later C can compare against it.
                    parentInfo = revision.getOldParent() == null ? null : revision.getOldParent().gettWFileInfo();
                    }
                }
            }
        return actionSet;
    }

    /**
     * Two nulls count as equal; one null against a non-null does not.
     */
    private boolean sameString(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * Collects the node's revisions for each number in otherRevs, in that order, and folds them
     * all together. Returns null when no lookup returned an array or when the folded set is empty,
     * for example when otherRevs is empty.
     */
    public char[] getActionCodes(FileNode node, int[] otherRevs) throws PersistentException {
        char[] actionCodes = null;
        int id = node.getId();
        List<TWFileRevision> revisions = null;
        for (int revNo : otherRevs) {
            TWFileRevision[] tmp = ProjectLookup.listFileRevisions(Integer.valueOf(id), revNo);
            if (tmp != null) {
                if (revisions == null) {
                    revisions = new ArrayList<TWFileRevision>();
                }
                revisions.addAll(Arrays.asList(tmp));
            }
        }

        if (revisions != null) {
            ActionSet actions = this.collectActions(revisions.toArray(new TWFileRevision[revisions.size()]));
            if (actions != null && !actions.isEmpty()) {
                actionCodes = actions.toCharArray();
            }
        }

        return actionCodes;
    }
}

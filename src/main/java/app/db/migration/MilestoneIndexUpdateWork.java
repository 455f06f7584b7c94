/*
 * Rewrites TmTask.MilestoneListIndex so that, within each milestone of each organization, tasks
 * are numbered 100, 200, 300 and so on in tree order, with each parent followed by its subtasks.
 * execute reads every organization id, then that organization's milestone ids, then loads each
 * milestone's tasks into a parent-to-children map. assignMilestoneListIndexes walks that map
 * recursively and issues one update per task it reaches. Sibling order comes from the select's
 * ORDER BY, so the existing SubTaskListIndex and MilestoneListIndex values decide the new
 * sequence.
 */
package app.db.migration;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.jdbc.Work;

class MilestoneIndexUpdateWork implements Work {
    final MilestoneIndexMigration migration;
    
    MilestoneIndexUpdateWork(MilestoneIndexMigration migration) {
        this.migration = migration;
    }

    @Override
    public void execute(Connection connection) throws SQLException {
        List<Integer> orgIds = new ArrayList();
        
        // Ids are read into a list and this statement is closed before the per-organization
        // queries start, so the later loop works from a fixed list.
        Statement orgSt = connection.createStatement();
        ResultSet rs = orgSt.executeQuery("select Id from VPOrganization");
        try {
            while (rs.next()) {
                Integer orgId = rs.getInt(1);
                orgIds.add(orgId);
            }
        } finally {
            rs.close();
            orgSt.close();
        }

        for (Integer orgId : orgIds) {
            List<Integer> milestoneIds = new ArrayList();
        
            Statement milestoneSt = connection.createStatement();
            rs = milestoneSt.executeQuery("select Id from TmMilestone where OrgId = " + orgId);
            try {
                while (rs.next()) {
                    Integer milestoneId = rs.getInt(1);
                    milestoneIds.add(milestoneId);
                }
            } finally {
                rs.close();
                milestoneSt.close();
            }
        
            // Both statements are prepared once per organization and reused for all its
            // milestones. The ORDER BY groups rows by parent and puts siblings in SubTaskListIndex
            // order, then MilestoneListIndex order.
            PreparedStatement selectSt = connection.prepareStatement("select TaskId, ParentTaskId from TmTask where MilestoneId = ? and OrgId = ? "
                    + "order by ParentTaskId, SubTaskListIndex, MilestoneListIndex");
            PreparedStatement updateSt = connection.prepareStatement("update TmTask set MilestoneListIndex = ? where TaskId = ? and OrgId = ?");
            try {
                for (Integer milestoneId : milestoneIds) {
                    selectSt.setInt(1, milestoneId);
                    selectSt.setInt(2, orgId);
                    rs = selectSt.executeQuery();
                    try {
                        List<Integer> topTaskIds = new ArrayList();
                        // Maps a parent task id to its children in query order. Top-level tasks
                        // are stored under the null key, which HashMap allows.
                        Map<Integer, List<Integer>> taskChildren = new HashMap();
                        while (rs.next()) {
                            Integer taskId = rs.getInt(1);
                            Integer parentTaskId = rs.getInt(2);
                            // getInt returns 0 for SQL NULL, so wasNull is needed to tell a
                            // top-level task from a child of task 0.
                            if (rs.wasNull()) {
                                parentTaskId = null;
                                topTaskIds.add(taskId);
                            }
                            
                            List<Integer> childIds = taskChildren.get(parentTaskId);
                            if (childIds == null) {
                                childIds = new ArrayList();
                                taskChildren.put(parentTaskId, childIds);
                            }
                            childIds.add(taskId);
                        }
                        
                        // A milestone with no top-level rows gets no updates. Tasks whose parent
                        // is not among this milestone's rows are never reached from the top list,
                        // so they keep their index.
                        if (!topTaskIds.isEmpty()) {
                            // Numbering restarts at 100 for every milestone, and the returned next
                            // index is not needed here.
                            assignMilestoneListIndexes(topTaskIds, taskChildren, updateSt, orgId, 100);
                        }
                    } finally {
                        rs.close();
                    }
                }
            } finally {
                selectSt.close();
                updateSt.close();
            }
        }
    }
    
    // Numbers the tasks depth-first in steps of 100, each task's children right after it; returns the next free index.
    private int assignMilestoneListIndexes(List<Integer> taskIds, Map<Integer, List<Integer>> children, PreparedStatement updateSt, int orgId,
            int indexBase) throws SQLException {
        for (Integer taskId : taskIds) {
            updateSt.setInt(1, indexBase);
            updateSt.setInt(2, taskId);
            updateSt.setInt(3, orgId);
            updateSt.executeUpdate();
            
            // Example: top tasks A and B, with A having child C. A gets 100, C gets 200, B gets
            // 300, and 400 is returned.
            indexBase += 100;
            
            List<Integer> childIds = children.get(taskId);
            if (childIds != null && !childIds.isEmpty()) {
                // Recursion continues from the advanced index, so a whole subtree is numbered
                // before the next sibling. Recursion depth equals the nesting depth of the task
                // tree.
                indexBase = assignMilestoneListIndexes(childIds, children, updateSt, orgId, indexBase);
            }
        }
        
        return indexBase;
    }
}

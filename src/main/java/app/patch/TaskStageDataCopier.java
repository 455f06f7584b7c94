/*
 * Copies every row of TmTask into TmTaskStage through a Hibernate Work callback that runs on the
 * JDBC connection it is handed. Each task becomes one stage row keyed by the task's own Id, with a
 * stage number counted per OrgId in read order. The owner's step value chooses the extra SQL
 * issued around the copy. One value enables explicit identity inserts before the loop and disables
 * them afterwards, while others move the table's id generator past the highest stage id once all
 * rows are in.
 */
package app.patch;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.jdbc.Work;

class TaskStageDataCopier implements Work {
    /**
     * Supplies the step value and the max-stage-id query, both read during execute.
     */
    final TaskStagePatch owner;

    TaskStageDataCopier(TaskStagePatch owner) {
        this.owner = owner;
    }

    @Override
    public void execute(Connection conn) throws SQLException {
        String sql = "select Id, Subject, Description, DueDate, UserInfoId, ModifiedAt, Status, OrgId from TmTask";
        String insertSql = "insert into TmTaskStage(Id, TmTaskId, StageId, Subject, Description, DueDate, UserInfoId, Completed, ModifiedAt, TaskListIndex, OrgId) values (?,?,?,?,?,?,?,?,?,?,?)";
        // Explicit Id values are written below, so in this branch identity insert must be enabled
        // before the first insert.
        if (owner.getStep() == 3) {
            Statement identityStmt = conn.createStatement();
            try {
                identityStmt.execute("SET IDENTITY_INSERT [TmTaskStage] on");
            } finally {
                identityStmt.close();
            }
        }
        Statement stmt = conn.createStatement();
        ResultSet rs = stmt.executeQuery(sql);
        // Running stage counter per OrgId, kept across the whole result set.
        Map<Integer, Integer> orgStage = new HashMap<Integer, Integer>();
        try {
            while (rs.next()) {
                int id = rs.getInt("Id");
                String subject = rs.getString("Subject");
                String description = rs.getString("Description");
                // getLong and getInt return 0 for SQL NULL, so wasNull is what keeps a missing due
                // date or user as NULL rather than 0.
                Long dueDate = rs.getLong("DueDate");
                if (rs.wasNull()) {
                    dueDate = null;
                }
                Integer userInfoId = rs.getInt("UserInfoId");
                if (rs.wasNull()) {
                    userInfoId = null;
                }
                long modifiedAt = rs.getLong("ModifiedAt");
                int status = rs.getInt("Status");
                int org = rs.getInt("OrgId");
                PreparedStatement insertStmt = conn.prepareStatement(insertSql);
                try {
                    insertStmt.setInt(1, id);
                    // The task Id is used both as the new row's Id and as its TmTaskId link.
                    insertStmt.setInt(2, id);
                    // The first row of an org gets stage 1 and each later one gets the previous
                    // value plus one, so OrgIds 7, 7, 9 read in that order give stages 1, 2, 1.
                    Integer stageId = orgStage.get(org);
                    if (stageId == null) {
                        stageId = 1;
                    } else {
                        stageId += 1;
                    }
                    orgStage.put(org, stageId);
                    insertStmt.setInt(3, stageId);
                    insertStmt.setString(4, subject);
                    insertStmt.setString(5, description);
                    if (dueDate == null) {
                        insertStmt.setNull(6, Types.BIGINT);
                    } else {
                        insertStmt.setLong(6, dueDate);
                    }
                    if (userInfoId == null) {
                        insertStmt.setNull(7, Types.INTEGER);
                    } else {
                        insertStmt.setInt(7, userInfoId);
                    }
                    // Statuses 2, 3 and 4 mark the stage completed, and any other status stores
                    // false.
                    insertStmt.setBoolean(8, (status == 2 || status == 3 || status == 4));
                    insertStmt.setLong(9, modifiedAt);
                    insertStmt.setInt(10, 100);
                    insertStmt.setInt(11, org);
                    // -3 is the JDBC EXECUTE_FAILED constant, and matching it aborts the copy with
                    // the row's id in the message.
                    if (insertStmt.executeUpdate() == -3) {
                        throw new RuntimeException("Fail to execute> " + insertSql + "; ID='" + id + "'");
                    }
                } finally {
                    insertStmt.close();
                }
            }
        } finally {
            rs.close();
            stmt.close();
        }
        String[] stmts = null;
        switch (owner.getStep()) {
            case 1:
                // With a highest id of 40, the increment becomes 40, one NEXTVAL advances the
                // sequence by 40, and the increment then returns to 1 for normal use.
                int maxId = owner.queryMaxStageId(conn);
                if (maxId > 0) {
                    stmts = new String[] { "ALTER SEQUENCE seq_TmTaskStage increment by " + maxId, "select seq_TmTaskStage.NEXTVAL from dual",
                        "ALTER SEQUENCE seq_TmTaskStage increment by 1" };
                }
                break;
            case 3:
                stmts = new String[] { "SET IDENTITY_INSERT [TmTaskStage] off" };
                break;
            case 4:
                // Sets the serial sequence behind TmTaskStage.id to the highest copied id.
                if ((maxId = owner.queryMaxStageId(conn)) > 0) {
                    stmts = new String[] { "SELECT SETVAL((SELECT pg_get_serial_sequence('TmTaskStage', 'id')), " + maxId + ")" };
                }
                break;
            case 5:
                if ((maxId = owner.queryMaxStageId(conn)) > 0) {
                    // Restarts the identity column one past the highest id, for example 41 when it
                    // is 40.
                    stmts = new String[] { "ALTER TABLE TmTaskStage ALTER COLUMN Id RESTART WITH " + (maxId + 1) };
                }
                break;
        }
        // Steps without a case, or a highest id of zero or less, leave stmts null, so nothing
        // further runs.
        if (stmts != null) {
            stmt = conn.createStatement();
            try {
                for (String s : stmts) {
                    stmt.execute(s);
                }
            } finally {
                stmt.close();
            }
        }
    }
}

/*
 * Splits a task's subject, description, due date and assignee out of TmTask into a new TmTaskStage
 * table. It does this in three phases. getScripts creates the table, its indexes and foreign keys,
 * and new TaskStageId/StageId columns in one dialect-specific variant per step. runPostWork copies
 * the existing task data into TmTaskStage through TaskStageDataCopier. getDataScripts links each
 * task to its copied stage and drops the old TmTask columns and their indexes. The copier reads
 * the very columns the data scripts drop, so it has to run before those drops.
 */
package app.patch;

import com.vp.vpserver.server.model.VPServerDesignPersistentManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.dialect.Dialect;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;

public class TaskStagePatch extends DbPatch {
    @Override
    public String getVersion() {
        return "20150724";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // The five variants build the same schema: TmTaskStage with Id, TmTaskId and StageId, plus
        // the moved fields, an OrgId defaulting to 1, and two OrgId indexes. They also add foreign
        // keys from TmTaskStage to TmTask and VPUserInfo, and from TmTask and TmAttachment to
        // TmTaskStage. They differ in how Id is generated, which is why the copier's cleanup
        // differs per step.
        switch (getStep()) {
            case 1:
                return PatchStatement.createStatements(
                    "ALTER TABLE TmTask ADD TaskStageId number(11)",
                    "ALTER TABLE TmStory ADD StageId number(11)",
                    "ALTER TABLE TmAttachment ADD TaskStageId number(11)",
                    "CREATE SEQUENCE seq_TmTaskStage",
                    "CREATE TABLE TmTaskStage (Id number(11) NOT NULL, TmTaskId number(11) NOT NULL, UserInfoId number(11), StageId number(11) NOT NULL, Subject nvarchar2(255), Description clob, DueDate number(20), OrgId number(11) DEFAULT 1 NOT NULL, Completed number(1) NOT NULL, ModifiedAt number(20) NOT NULL, TaskListIndex number(11), PRIMARY KEY (Id))",
                    "CREATE INDEX TmTaskStage_OrgId_StageId ON TmTaskStage (OrgId, StageId)",
                    "ALTER TABLE TmTaskStage ADD CONSTRAINT FKTmTaskStag120391 FOREIGN KEY (UserInfoId) REFERENCES VPUserInfo (Id)",
                    "ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme190832 FOREIGN KEY (TaskStageId) REFERENCES TmTaskStage (Id)",
                    "ALTER TABLE TmTask ADD CONSTRAINT FKTmTask116213 FOREIGN KEY (TaskStageId) REFERENCES TmTaskStage (Id)",
                    "ALTER TABLE TmTaskStage ADD CONSTRAINT FKTmTaskStag538322 FOREIGN KEY (TmTaskId) REFERENCES TmTask (Id)",
                    "CREATE INDEX TmTaskStage_OrgId ON TmTaskStage (OrgId)"
                );
            case 2:
                // Id is AUTO_INCREMENT here, the OrgId index is declared inside CREATE TABLE, and
                // each foreign key is added together with a named index.
                return PatchStatement.createStatements(
                    "ALTER TABLE TmTask ADD COLUMN TaskStageId int(11)",
                    "ALTER TABLE TmStory ADD COLUMN StageId int(11)",
                    "ALTER TABLE TmAttachment ADD COLUMN TaskStageId int(11)",
                    "CREATE TABLE TmTaskStage (Id int(11) NOT NULL AUTO_INCREMENT, TmTaskId int(11) NOT NULL, UserInfoId int(11), StageId int(11) NOT NULL, Subject varchar(255), Description text, DueDate bigint(20), OrgId int(11) DEFAULT 1 NOT NULL, Completed tinyint(1) NOT NULL, ModifiedAt bigint(20) NOT NULL, TaskListIndex int(11), PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB",
                    "CREATE INDEX TmTaskStage_OrgId_StageId ON TmTaskStage (OrgId, StageId)",
                    "ALTER TABLE TmTaskStage ADD INDEX FKTmTaskStag120391 (UserInfoId), ADD CONSTRAINT FKTmTaskStag120391 FOREIGN KEY (UserInfoId) REFERENCES VPUserInfo (Id)",
                    "ALTER TABLE TmAttachment ADD INDEX FKTmAttachme190832 (TaskStageId), ADD CONSTRAINT FKTmAttachme190832 FOREIGN KEY (TaskStageId) REFERENCES TmTaskStage (Id)",
                    "ALTER TABLE TmTask ADD INDEX FKTmTask116213 (TaskStageId), ADD CONSTRAINT FKTmTask116213 FOREIGN KEY (TaskStageId) REFERENCES TmTaskStage (Id)",
                    "ALTER TABLE TmTaskStage ADD INDEX FKTmTaskStag538322 (TmTaskId), ADD CONSTRAINT FKTmTaskStag538322 FOREIGN KEY (TmTaskId) REFERENCES TmTask (Id)"
                );
            case 3:
                // Id is an IDENTITY column in this variant. Because of that, TaskStageDataCopier
                // wraps its explicit-id inserts in SET IDENTITY_INSERT on and off.
                return PatchStatement.createStatements(
                    "ALTER TABLE TmTask ADD TaskStageId int NULL",
                    "ALTER TABLE TmStory ADD StageId int NULL",
                    "ALTER TABLE TmAttachment ADD TaskStageId int NULL",
                    "CREATE TABLE TmTaskStage (Id int IDENTITY NOT NULL, TmTaskId int NOT NULL, UserInfoId int NULL, StageId int NOT NULL, Subject nvarchar(255) NULL, Description ntext NULL, DueDate bigint NULL, OrgId int DEFAULT 1 NOT NULL, Completed bit NOT NULL, ModifiedAt bigint NOT NULL, TaskListIndex int NULL, PRIMARY KEY (Id))",
                    "CREATE INDEX TmTaskStage_OrgId_StageId ON TmTaskStage (OrgId, StageId)",
                    "ALTER TABLE TmTaskStage ADD CONSTRAINT FKTmTaskStag120391 FOREIGN KEY (UserInfoId) REFERENCES VPUserInfo (Id)",
                    "ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme190832 FOREIGN KEY (TaskStageId) REFERENCES TmTaskStage (Id)",
                    "ALTER TABLE TmTask ADD CONSTRAINT FKTmTask116213 FOREIGN KEY (TaskStageId) REFERENCES TmTaskStage (Id)",
                    "ALTER TABLE TmTaskStage ADD CONSTRAINT FKTmTaskStag538322 FOREIGN KEY (TmTaskId) REFERENCES TmTask (Id)",
                    "CREATE INDEX TmTaskStage_OrgId ON TmTaskStage (OrgId)"
                );
            case 4:
                // SERIAL backs Id with a sequence. The copier resets that sequence by name through
                // pg_get_serial_sequence.
                return PatchStatement.createStatements(
                    "ALTER TABLE TmTask ADD COLUMN TaskStageId int4",
                    "ALTER TABLE TmStory ADD COLUMN StageId int4",
                    "ALTER TABLE TmAttachment ADD COLUMN TaskStageId int4",
                    "CREATE TABLE TmTaskStage (Id  SERIAL NOT NULL, TmTaskId int4 NOT NULL, UserInfoId int4, StageId int4 NOT NULL, Subject varchar(255), Description text, DueDate int8, OrgId int4 DEFAULT 1 NOT NULL, Completed bool NOT NULL, ModifiedAt int8 NOT NULL, TaskListIndex int4, PRIMARY KEY (Id))",
                    "CREATE INDEX TmTaskStage_OrgId_StageId ON TmTaskStage (OrgId, StageId)",
                    "ALTER TABLE TmTaskStage ADD CONSTRAINT FKTmTaskStag120391 FOREIGN KEY (UserInfoId) REFERENCES VPUserInfo (Id)",
                    "ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme190832 FOREIGN KEY (TaskStageId) REFERENCES TmTaskStage (Id)",
                    "ALTER TABLE TmTask ADD CONSTRAINT FKTmTask116213 FOREIGN KEY (TaskStageId) REFERENCES TmTaskStage (Id)",
                    "ALTER TABLE TmTaskStage ADD CONSTRAINT FKTmTaskStag538322 FOREIGN KEY (TmTaskId) REFERENCES TmTask (Id)",
                    "CREATE INDEX TmTaskStage_OrgId ON TmTaskStage (OrgId)"
                );
            case 5:
                // GENERATED BY DEFAULT lets the copier insert explicit Ids. The copier then
                // restarts the identity at maxId+1.
                return PatchStatement.createStatements(
                    "ALTER TABLE TmTask ADD COLUMN TaskStageId integer",
                    "ALTER TABLE TmStory ADD COLUMN StageId integer",
                    "ALTER TABLE TmAttachment ADD COLUMN TaskStageId integer",
                    "CREATE TABLE TmTaskStage (Id integer GENERATED BY DEFAULT AS IDENTITY, TmTaskId integer NOT NULL, UserInfoId integer, StageId integer NOT NULL, Subject varchar(255), Description clob, DueDate bigint, OrgId integer DEFAULT 1 NOT NULL, Completed smallint NOT NULL, ModifiedAt bigint NOT NULL, TaskListIndex integer, PRIMARY KEY (Id))",
                    "CREATE INDEX TmTaskStage_OrgId_StageId ON TmTaskStage (OrgId, StageId)",
                    "ALTER TABLE TmTaskStage ADD CONSTRAINT FKTmTaskStag120391 FOREIGN KEY (UserInfoId) REFERENCES VPUserInfo (Id)",
                    "ALTER TABLE TmAttachment ADD CONSTRAINT FKTmAttachme190832 FOREIGN KEY (TaskStageId) REFERENCES TmTaskStage (Id)",
                    "ALTER TABLE TmTask ADD CONSTRAINT FKTmTask116213 FOREIGN KEY (TaskStageId) REFERENCES TmTaskStage (Id)",
                    "ALTER TABLE TmTaskStage ADD CONSTRAINT FKTmTaskStag538322 FOREIGN KEY (TmTaskId) REFERENCES TmTask (Id)",
                    "CREATE INDEX TmTaskStage_OrgId ON TmTaskStage (OrgId)"
                );
            default:
                return null;
        }
    }

    @Override
    protected String[] getDataScripts() {
        Dialect dialect = null;
        try {
            dialect = Dialect.getDialect(VPServerDesignPersistentManager.instance().getProperties());
        } catch (PersistentException ex) {
            throw new RuntimeException("Fail to get dialect from configuration");
        }
        List<String> ss = new ArrayList<String>();
        // Each task is pointed at the stage carrying its own Id, because the copier inserted stage
        // Id = task Id. With the new TmTask to TmTaskStage foreign key in place, this needs those
        // stage rows to exist already.
        ss.add("update TmTask set TaskStageId=Id");
        // Step 2's syntax drops a foreign key and its backing key in two statements. Every other
        // step removes the constraint with one DROP CONSTRAINT.
        if (getStep() == 2) {
            ss.add("alter table TmTask drop foreign key FKTmTask334430");
            ss.add("alter table TmTask drop key FKTmTask334430");
        } else {
            ss.add("alter table TmTask drop constraint FKTmTask334430");
        }
        // The Subject and DueDate indexes are removed before their columns are dropped. Step 2
        // refers to them by column name, and step 4 uses IF EXISTS so a missing index does not
        // fail. Any other step adds no index drops.
        switch (getStep()) {
            case 1:
                ss.add("drop index TmTask_Subject");
                ss.add("drop index TmTask_DueDate");
                break;
            case 2:
                ss.add("alter table TmTask drop index Subject");
                ss.add("alter table TmTask drop index DueDate");
                break;
            case 3:
                ss.add("drop index TmTask_Subject on TmTask");
                ss.add("drop index TmTask_DueDate on TmTask");
                break;
            case 4:
                ss.add("drop index if exists TmTask_Subject");
                ss.add("drop index if exists TmTask_DueDate");
                break;
            case 5:
                ss.add("drop index TmTask_Subject");
                ss.add("drop index TmTask_DueDate");
                break;
        }
        // These are the four fields now held per stage in TmTaskStage, and they disappear from
        // TmTask here.
        ss.add("alter table TmTask drop column Subject");
        ss.add("alter table TmTask drop column Description");
        ss.add("alter table TmTask drop column DueDate");
        ss.add("alter table TmTask drop column UserInfoId");
        return ss.toArray(new String[ss.size()]);
    }

    @Override
    protected boolean runPostWork(PersistentSession session) throws PersistentException {
        Dialect dialect = Dialect.getDialect(VPServerDesignPersistentManager.instance().getProperties());
        // The copier runs inside the Hibernate session's own JDBC connection via doWork, so its
        // inserts and generator changes share that session's connection. The base class's
        // post-work result is returned afterwards.
        session.doWork(new TaskStageDataCopier(this));
        return super.runPostWork(session);
    }

    /**
     * The copier uses this to find the highest stage Id before moving the id generator.
     */
    int queryMaxStageId(Connection conn) throws SQLException {
        Statement stmt = conn.createStatement();
        ResultSet rs = null;
        try {
            rs = stmt.executeQuery("select max(Id) from TmTaskStage");
            // max(Id) over an empty table yields one row holding NULL, which getInt reads as 0.
            // The -1 return is only reached when no row comes back at all. Callers adjust the
            // generator only for values above 0.
            if (rs.next()) {
                return rs.getInt(1);
            }
            return -1;
        } finally {
            if (rs != null) {
                rs.close();
            }
            stmt.close();
        }
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException {
        return true;
    }
}

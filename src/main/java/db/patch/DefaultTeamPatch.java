/*
 * Adds team tables and a team column on user stories, then fills them with a default team for each
 * existing scrum project. getScripts supplies the schema change as one of five SQL variants chosen
 * by getStep(). apply then walks every organization, scoping InstanceConfig to it, and calls
 * createDefaultTeam for each scrum project. createDefaultTeam makes one team holding the project's
 * members, gives every sprint a sprint team with those same members, points the sprint's user
 * stories at the team and, on cloud or embedded instances, adds an estimated disk usage. The
 * session is flushed after each organization and cleared afterwards, whether or not that
 * organization succeeded.
 */
package db.patch;

import com.vp.vpserver.server.model.ScSprintTeam;
import com.vp.vpserver.server.model.ScSprintTeamDAO;
import com.vp.vpserver.server.model.ScSprintTeamMember;
import com.vp.vpserver.server.model.ScSprintTeamMemberDAO;
import com.vp.vpserver.server.model.ScTeam;
import com.vp.vpserver.server.model.ScTeamDAO;
import com.vp.vpserver.server.model.ScTeamMember;
import com.vp.vpserver.server.model.ScTeamMemberDAO;
import com.vp.vpserver.server.model.TWProject;
import com.vp.vpserver.server.model.TWProjectCriteria;
import com.vp.vpserver.server.model.UxSprint;
import com.vp.vpserver.server.model.UxSprintCriteria;
import com.vp.vpserver.server.model.UxSprintDAO;
import com.vp.vpserver.server.model.UxUserStory;
import com.vp.vpserver.server.model.UxUserStoryCriteria;
import com.vp.vpserver.server.model.VPOrganizationCriteria;
import com.vp.vpserver.server.model.VPServerDesignPersistentManager;
import com.vp.vpserver.server.model.VPUserInfo;
import com.vp.vpserver.server.model.VPUser_TWProject;
import com.vp.vpserver.server.model.VPUser_TWProjectCriteria;
import com.vp.vpserver.server.scrum.rest.ScUserStoryResource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.hibernate.criterion.Projections;
import org.orm.PersistentException;
import org.orm.PersistentSession;

import app.org.InstanceConfig;
import app.upgrade.DbPatch;
import app.upgrade.PatchStatement;
import util.size.SizeFormatter;
import v.AppLog.ErrorLogger;
import v.AppLog.IdGenerator;

/**
 * Extends DbPatch, overriding its version, schema-script, data-script and apply hooks; the schema
 * and data work are split between getScripts and apply.
 */
public class DefaultTeamPatch extends DbPatch{
    
    @Override
    public String getVersion() {
        // Constant version key for this patch, not derived from anything else in the class.
        return "20190301";
    }

    @Override
    protected PatchStatement[] getScripts() {
        // Each case creates the same schema in a different SQL syntax, so any change to a table,
        // index or constraint has to be repeated in all five cases to keep them matching.
        switch(getStep()){
            // Within every case the order is the same: add the UxUserStory column, create the
            // tables, create the indexes, then add foreign keys, because each constraint needs
            // both its tables and the new ScTeamId column to exist first; UxSprint must already
            // exist, since ScSprintTeam references it.
            case 1:
                // This variant uses number, varchar2, nvarchar2 and clob types and creates one
                // sequence per new table, because its Id columns have no auto-increment clause of
                // their own, unlike the other four cases.
                return PatchStatement.createStatements(new String[]{
                    "ALTER TABLE UxUserStory ADD ScTeamId number(10)"
                    ,"CREATE SEQUENCE seq_ScSprintTeam"
                    ,"CREATE SEQUENCE seq_ScSprintTeamMember"
                    ,"CREATE SEQUENCE seq_ScTeam"
                    ,"CREATE SEQUENCE seq_ScTeamMember"
                    ,"CREATE TABLE ScSprintTeam (Id number(10) NOT NULL, ScTeamId number(10), UxSprintId number(11), OrgId number(10) DEFAULT 1 NOT NULL, ProcessTwProjectId varchar2(255), SprintTeamId number(10) NOT NULL, ProcessProcessId varchar2(255), VpId varchar2(16), BaggageId varchar2(16), ModifiedAt number(20) NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE TABLE ScSprintTeamMember (Id number(10) NOT NULL, ScSprintTeamId number(10), UserInfoId number(10) NOT NULL, Role number(10) NOT NULL, OrgId number(10) DEFAULT 1 NOT NULL, SprintTeamMemberId number(10) NOT NULL, VpId varchar2(16), BaggageId varchar2(16), ModifiedAt number(20) NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE TABLE ScTeam (Id number(10) NOT NULL, OrgId number(10) DEFAULT 1 NOT NULL, Name nvarchar2(255), Description clob, ProjectId number(11), TeamId number(10) NOT NULL, Status number(6) DEFAULT 1 NOT NULL, VpId varchar2(16), BaggageId varchar2(16), ModifiedAt number(20) NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE TABLE ScTeamMember (Id number(10) NOT NULL, ScTeamId number(10) NOT NULL, UserInfoId number(10) NOT NULL, Role number(10) NOT NULL, OrgId number(10) DEFAULT 1 NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE INDEX ScSprintTeam_OrgId ON ScSprintTeam (OrgId)"
                    ,"CREATE INDEX ScSprintTeamMember_OrgId ON ScSprintTeamMember (OrgId)"
                    ,"CREATE UNIQUE INDEX ScST_OrgId_SprintTeamId ON ScSprintTeam (OrgId, SprintTeamId)"
                    ,"CREATE UNIQUE INDEX ScTeam_OrgId_TeamId ON ScTeam (OrgId, TeamId)"
                    ,"CREATE UNIQUE INDEX ScSTM_OrgId_STMId ON ScSprintTeamMember (OrgId, SprintTeamMemberId)"
                    ,"CREATE INDEX ScTeamMember_OrgId ON ScTeamMember (OrgId)"
                    ,"ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor81000 FOREIGN KEY (ScTeamId) REFERENCES ScTeam (Id)"
                    ,"ALTER TABLE ScTeamMember ADD CONSTRAINT FKScTeamMemb759454 FOREIGN KEY (ScTeamId) REFERENCES ScTeam (Id)"
                    ,"ALTER TABLE ScSprintTeamMember ADD CONSTRAINT FKScSprintTe917922 FOREIGN KEY (ScSprintTeamId) REFERENCES ScSprintTeam (Id)"
                    ,"ALTER TABLE ScSprintTeam ADD CONSTRAINT FKScSprintTe971782 FOREIGN KEY (ScTeamId) REFERENCES ScTeam (Id)"
                    ,"ALTER TABLE ScSprintTeam ADD CONSTRAINT FKScSprintTe216546 FOREIGN KEY (UxSprintId) REFERENCES UxSprint (Id)"
                });
            // This variant uses AUTO_INCREMENT ids and InnoDB tables; ScTeamMember's OrgId index
            // is declared inline in its CREATE TABLE, and no standalone OrgId indexes are created
            // for ScSprintTeam or ScSprintTeamMember in this case.
            case 2:
                return PatchStatement.createStatements(new String[]{
                     "ALTER TABLE UxUserStory ADD COLUMN ScTeamId int(10)"
                    ,"CREATE TABLE ScSprintTeam (Id int(10) NOT NULL AUTO_INCREMENT, ScTeamId int(10), UxSprintId int(11), OrgId int(10) DEFAULT 1 NOT NULL, ProcessTwProjectId varchar(255), SprintTeamId int(10) NOT NULL, ProcessProcessId varchar(255), VpId varchar(16), BaggageId varchar(16), ModifiedAt bigint(20) NOT NULL, PRIMARY KEY (Id)) ENGINE=InnoDB"
                    ,"CREATE TABLE ScSprintTeamMember (Id int(10) NOT NULL AUTO_INCREMENT, ScSprintTeamId int(10), UserInfoId int(10) NOT NULL, Role int(10) NOT NULL, OrgId int(10) DEFAULT 1 NOT NULL, SprintTeamMemberId int(10) NOT NULL, VpId varchar(16), BaggageId varchar(16), ModifiedAt bigint(20) NOT NULL, PRIMARY KEY (Id)) ENGINE=InnoDB"
                    ,"CREATE TABLE ScTeam (Id int(10) NOT NULL AUTO_INCREMENT, OrgId int(10) DEFAULT 1 NOT NULL, Name varchar(255), Description text, ProjectId int(11), TeamId int(10) NOT NULL, Status smallint(6) DEFAULT 1 NOT NULL, VpId varchar(16), BaggageId varchar(16), ModifiedAt bigint(20) NOT NULL, PRIMARY KEY (Id)) ENGINE=InnoDB"
                    ,"CREATE TABLE ScTeamMember (Id int(10) NOT NULL AUTO_INCREMENT, ScTeamId int(10) NOT NULL, UserInfoId int(10) NOT NULL, Role int(10) NOT NULL, OrgId int(10) DEFAULT 1 NOT NULL, PRIMARY KEY (Id), INDEX (OrgId)) ENGINE=InnoDB"
                    ,"CREATE UNIQUE INDEX ScST_OrgId_SprintTeamId ON ScSprintTeam (OrgId, SprintTeamId)"
                    ,"CREATE UNIQUE INDEX ScTeam_OrgId_TeamId ON ScTeam (OrgId, TeamId)"
                    ,"CREATE UNIQUE INDEX ScSTM_OrgId_STMId ON ScSprintTeamMember (OrgId, SprintTeamMemberId)"
                    ,"ALTER TABLE ScTeamMember ADD CONSTRAINT FKScTeamMemb759454 FOREIGN KEY (ScTeamId) REFERENCES ScTeam (Id)"
                    ,"ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor81000 FOREIGN KEY (ScTeamId) REFERENCES ScTeam (Id)"
                    ,"ALTER TABLE ScSprintTeamMember ADD CONSTRAINT FKScSprintTe917922 FOREIGN KEY (ScSprintTeamId) REFERENCES ScSprintTeam (Id)"
                    ,"ALTER TABLE ScSprintTeam ADD CONSTRAINT FKScSprintTe971782 FOREIGN KEY (ScTeamId) REFERENCES ScTeam (Id)"
                    ,"ALTER TABLE ScSprintTeam ADD CONSTRAINT FKScSprintTe216546 FOREIGN KEY (UxSprintId) REFERENCES UxSprint (Id)"
                });
            // This variant uses IDENTITY ids, marks optional columns NULL explicitly, and uses
            // nvarchar and ntext for the team name and description.
            case 3:
                return PatchStatement.createStatements(new String[]{
                     "ALTER TABLE UxUserStory ADD ScTeamId int NULL"
                    ,"CREATE TABLE ScSprintTeam (Id int IDENTITY NOT NULL, ScTeamId int NULL, UxSprintId int NULL, OrgId int DEFAULT 1 NOT NULL, ProcessTwProjectId varchar(255) NULL, SprintTeamId int NOT NULL, ProcessProcessId varchar(255) NULL, VpId varchar(16) NULL, BaggageId varchar(16) NULL, ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE TABLE ScSprintTeamMember (Id int IDENTITY NOT NULL, ScSprintTeamId int NULL, UserInfoId int NOT NULL, Role int NOT NULL, OrgId int DEFAULT 1 NOT NULL, SprintTeamMemberId int NOT NULL, VpId varchar(16) NULL, BaggageId varchar(16) NULL, ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE TABLE ScTeam (Id int IDENTITY NOT NULL, OrgId int DEFAULT 1 NOT NULL, Name nvarchar(255) NULL, Description ntext NULL, ProjectId int NULL, TeamId int NOT NULL, Status smallint DEFAULT 1 NOT NULL, VpId varchar(16) NULL, BaggageId varchar(16) NULL, ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE TABLE ScTeamMember (Id int IDENTITY NOT NULL, ScTeamId int NOT NULL, UserInfoId int NOT NULL, Role int NOT NULL, OrgId int DEFAULT 1 NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE INDEX ScSprintTeam_OrgId ON ScSprintTeam (OrgId)"
                    ,"CREATE INDEX ScSprintTeamMember_OrgId ON ScSprintTeamMember (OrgId)"
                    ,"CREATE UNIQUE INDEX ScST_OrgId_SprintTeamId ON ScSprintTeam (OrgId, SprintTeamId)"
                    ,"CREATE UNIQUE INDEX ScTeam_OrgId_TeamId ON ScTeam (OrgId, TeamId)"
                    ,"CREATE UNIQUE INDEX ScSTM_OrgId_STMId ON ScSprintTeamMember (OrgId, SprintTeamMemberId)"
                    ,"CREATE INDEX ScTeamMember_OrgId ON ScTeamMember (OrgId)"
                    ,"ALTER TABLE ScTeamMember ADD CONSTRAINT FKScTeamMemb759454 FOREIGN KEY (ScTeamId) REFERENCES ScTeam (Id)"
                    ,"ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor81000 FOREIGN KEY (ScTeamId) REFERENCES ScTeam (Id)"
                    ,"ALTER TABLE ScSprintTeamMember ADD CONSTRAINT FKScSprintTe917922 FOREIGN KEY (ScSprintTeamId) REFERENCES ScSprintTeam (Id)"
                    ,"ALTER TABLE ScSprintTeam ADD CONSTRAINT FKScSprintTe971782 FOREIGN KEY (ScTeamId) REFERENCES ScTeam (Id)"
                    ,"ALTER TABLE ScSprintTeam ADD CONSTRAINT FKScSprintTe216546 FOREIGN KEY (UxSprintId) REFERENCES UxSprint (Id)"
                });
            // This variant uses SERIAL ids with int2, int4 and int8 column types.
            case 4:
                return PatchStatement.createStatements(new String[]{
                     "ALTER TABLE UxUserStory ADD ScTeamId int4"
                    ,"CREATE TABLE ScSprintTeam (Id SERIAL NOT NULL, ScTeamId int4, UxSprintId int4, OrgId int4 DEFAULT 1 NOT NULL, ProcessTwProjectId varchar(255), SprintTeamId int4 NOT NULL, ProcessProcessId varchar(255), VpId varchar(16), BaggageId varchar(16), ModifiedAt int8 NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE TABLE ScSprintTeamMember (Id SERIAL NOT NULL, ScSprintTeamId int4, UserInfoId int4 NOT NULL, Role int4 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, SprintTeamMemberId int4 NOT NULL, VpId varchar(16), BaggageId varchar(16), ModifiedAt int8 NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE TABLE ScTeam (Id SERIAL NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, Name varchar(255), Description text, ProjectId int4, TeamId int4 NOT NULL, Status int2 DEFAULT 1 NOT NULL, VpId varchar(16), BaggageId varchar(16), ModifiedAt int8 NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE TABLE ScTeamMember (Id SERIAL NOT NULL, ScTeamId int4 NOT NULL, UserInfoId int4 NOT NULL, Role int4 NOT NULL, OrgId int4 DEFAULT 1 NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE INDEX ScSprintTeam_OrgId ON ScSprintTeam (OrgId)"
                    ,"CREATE INDEX ScSprintTeamMember_OrgId ON ScSprintTeamMember (OrgId)"
                    ,"CREATE UNIQUE INDEX ScST_OrgId_SprintTeamId ON ScSprintTeam (OrgId, SprintTeamId)"
                    ,"CREATE UNIQUE INDEX ScTeam_OrgId_TeamId ON ScTeam (OrgId, TeamId)"
                    ,"CREATE UNIQUE INDEX ScSTM_OrgId_STMId ON ScSprintTeamMember (OrgId, SprintTeamMemberId)"
                    ,"CREATE INDEX ScTeamMember_OrgId ON ScTeamMember (OrgId)"
                    ,"ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor81000 FOREIGN KEY (ScTeamId) REFERENCES ScTeam (Id)"
                    ,"ALTER TABLE ScTeamMember ADD CONSTRAINT FKScTeamMemb759454 FOREIGN KEY (ScTeamId) REFERENCES ScTeam (Id)"
                    ,"ALTER TABLE ScSprintTeamMember ADD CONSTRAINT FKScSprintTe917922 FOREIGN KEY (ScSprintTeamId) REFERENCES ScSprintTeam (Id)"
                    ,"ALTER TABLE ScSprintTeam ADD CONSTRAINT FKScSprintTe971782 FOREIGN KEY (ScTeamId) REFERENCES ScTeam (Id)"
                    ,"ALTER TABLE ScSprintTeam ADD CONSTRAINT FKScSprintTe216546 FOREIGN KEY (UxSprintId) REFERENCES UxSprint (Id)"
                });
            // This variant uses GENERATED BY DEFAULT AS IDENTITY ids, which generate a value only
            // when an insert does not supply one.
            case 5:
                return PatchStatement.createStatements(new String[]{
                     "ALTER TABLE UxUserStory ADD COLUMN ScTeamId integer"
                    ,"CREATE TABLE ScSprintTeam (Id integer GENERATED BY DEFAULT AS IDENTITY, ScTeamId integer, UxSprintId integer, OrgId integer DEFAULT 1 NOT NULL, ProcessTwProjectId varchar(255), SprintTeamId integer NOT NULL, ProcessProcessId varchar(255), VpId varchar(16), BaggageId varchar(16), ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE TABLE ScSprintTeamMember (Id integer GENERATED BY DEFAULT AS IDENTITY, ScSprintTeamId integer, UserInfoId integer NOT NULL, Role integer NOT NULL, OrgId integer DEFAULT 1 NOT NULL, SprintTeamMemberId integer NOT NULL, VpId varchar(16), BaggageId varchar(16), ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE TABLE ScTeam (Id integer GENERATED BY DEFAULT AS IDENTITY, OrgId integer DEFAULT 1 NOT NULL, Name varchar(255), Description clob, ProjectId integer, TeamId integer NOT NULL, Status smallint DEFAULT 1 NOT NULL, VpId varchar(16), BaggageId varchar(16), ModifiedAt bigint NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE TABLE ScTeamMember (Id integer GENERATED BY DEFAULT AS IDENTITY, ScTeamId integer NOT NULL, UserInfoId integer NOT NULL, Role integer NOT NULL, OrgId integer DEFAULT 1 NOT NULL, PRIMARY KEY (Id))"
                    ,"CREATE INDEX ScSprintTeam_OrgId ON ScSprintTeam (OrgId)"
                    ,"CREATE INDEX ScSprintTeamMember_OrgId ON ScSprintTeamMember (OrgId)"
                    ,"CREATE UNIQUE INDEX ScST_OrgId_SprintTeamId ON ScSprintTeam (OrgId, SprintTeamId)"
                    ,"CREATE UNIQUE INDEX ScTeam_OrgId_TeamId ON ScTeam (OrgId, TeamId)"
                    ,"CREATE UNIQUE INDEX ScSTM_OrgId_STMId ON ScSprintTeamMember (OrgId, SprintTeamMemberId)"
                    ,"CREATE INDEX ScTeamMember_OrgId ON ScTeamMember (OrgId)"
                    ,"ALTER TABLE UxUserStory ADD CONSTRAINT FKUxUserStor81000 FOREIGN KEY (ScTeamId) REFERENCES ScTeam (Id)"
                    ,"ALTER TABLE ScTeamMember ADD CONSTRAINT FKScTeamMemb759454 FOREIGN KEY (ScTeamId) REFERENCES ScTeam (Id)"
                    ,"ALTER TABLE ScSprintTeamMember ADD CONSTRAINT FKScSprintTe917922 FOREIGN KEY (ScSprintTeamId) REFERENCES ScSprintTeam (Id)"
                    ,"ALTER TABLE ScSprintTeam ADD CONSTRAINT FKScSprintTe971782 FOREIGN KEY (ScTeamId) REFERENCES ScTeam (Id)"
                    ,"ALTER TABLE ScSprintTeam ADD CONSTRAINT FKScSprintTe216546 FOREIGN KEY (UxSprintId) REFERENCES UxSprint (Id)"
                });
        }
        // Any step other than 1 to 5 yields null instead of statements.
        return null;
    }

    @Override
    protected String[] getDataScripts() {
        // No SQL data scripts; existing rows are migrated in Java by apply.
        return null;
    }
    
    @Override
    protected boolean apply(PersistentSession paramPersistentSession) throws PersistentException{
        VPOrganizationCriteria vpOrganizationCriteria = new VPOrganizationCriteria();
        // Projecting only the id column makes the query return plain Numbers rather than whole
        // organization entities; each is narrowed with intValue below.
        vpOrganizationCriteria.setProjection(Projections.property("id"));
        for( Number organizationId : (List<Number>) vpOrganizationCriteria.list() ){
            try{
                ErrorLogger.info( "Patch Project(s) > Default-Team for organization: " + organizationId.intValue() + "..." );
                // Sets the instance-wide default organization id for the duration of this
                // organization's work; the finally block resets it to null.
                InstanceConfig.setDefaultOrganizationId( organizationId.intValue() );
                // A new counter source per organization, so its state is never carried from one
                // organization into the next; it is handed to createDefaultTeam for every project
                // of this organization.
                LocalCounterSource localCounterSource = new LocalCounterSource();
                TWProjectCriteria twProjectCriteria = new TWProjectCriteria( paramPersistentSession );
                // Only projects whose scrum flag is true get a default team.
                twProjectCriteria.scrum.eq( true );
                for( TWProject twProject : twProjectCriteria.listTWProject() ){
                    createDefaultTeam( twProject, localCounterSource );
                }
                // Writes this organization's pending changes before moving on; it sits inside the
                // try, so an exception thrown earlier skips it.
                VPServerDesignPersistentManager.instance().getSession().flush();
            }finally{
                // Runs even when an organization fails, so the exception propagates with the
                // organization scope already cleared; since nothing is caught, remaining
                // organizations are not processed after a failure.
                InstanceConfig.setDefaultOrganizationId( null );
                // Drops the entities loaded for this organization so they are not kept in the
                // session while the next organization is processed.
                VPServerDesignPersistentManager.instance().getSession().clear();
            }
        }
        // Success is reported once every organization has been processed; failures surface as
        // exceptions, never as false.
        return true;
    }
    
    /**
     * Values from dialectInfo's getDbType, getDbSubVersion and getDbVersion fill the NOT NULL
     * TeamId, SprintTeamId and SprintTeamMemberId columns, which unique indexes key together with
     * OrgId, so repeated calls within one organization need distinct values from it.
     */
    public static void createDefaultTeam( TWProject twProject, DialectInfo dialectInfo ) throws PersistentException{
        // The string twId selects the project's sprints, the integer project id becomes the team's
        // ProjectId, and getId() below selects the memberships.
        String prjId = twProject.getTwId();
        int designId = twProject.getProjectId();
        // Approximate storage usage: 1 KB per created record
        long usageBytes = 0;
        UxSprintCriteria uxSprintCriteria = new UxSprintCriteria();
        uxSprintCriteria.twProjectId.eq( prjId );
        UxSprint[] uxSprints = uxSprintCriteria.listUxSprint();
        // A project with no sprints gets no team, no members and no usage entry.
        if( uxSprints.length == 0 )return;
        // An ArrayList keeps duplicates, so each membership row adds one entry; a user linked by
        // two rows would get two member records in every loop below.
        Collection<VPUserInfo> collection = new ArrayList();
        VPUser_TWProjectCriteria vpUser_TWProjectCriteria = new VPUser_TWProjectCriteria();
        vpUser_TWProjectCriteria.tWProjectId.eq( twProject.getId() );
        for( VPUser_TWProject vpUser_TWProject : vpUser_TWProjectCriteria.listVPUser_TWProject() ){
            collection.add( vpUser_TWProject.getvPUser().getInfo() );
        }
        // One array snapshot feeds both member loops, so the team and every sprint team receive
        // the same users in the same order.
        VPUserInfo[] vPUserInfos = collection.toArray( new VPUserInfo[ collection.size() ] );
        ScTeam scTeam = ScTeamDAO.createScTeam();
        usageBytes += 1*1024;
        // Name, project and the two generated ids are set before save, as are the NOT NULL TeamId
        // and ModifiedAt columns.
        scTeam.setTeamId( dialectInfo.getDbType() );
        scTeam.setName( "Default Team" );
        scTeam.setProjectId( designId );
        // VpId and BaggageId each get a separate new id; the schema stores both in varchar(16)
        // columns.
        scTeam.setVpId( IdGenerator.newId() );
        scTeam.setBaggageId( IdGenerator.newId() );
        // Each record takes the clock at its own creation, so records made in one call can carry
        // slightly different ModifiedAt values.
        scTeam.setModifiedAt( System.currentTimeMillis() );
        // Every project member joins the team with role 1; members are linked through setTeam
        // before the team is saved.
        for( VPUserInfo vPUserInfo : vPUserInfos ){
            ScTeamMember scTeamMember = ScTeamMemberDAO.createScTeamMember();
            usageBytes += 1*1024;
            scTeamMember.setTeam( scTeam );
            scTeamMember.setUserInfoId( vPUserInfo.getUserInfoId() );
            scTeamMember.setRole( 1 );
        }
        // Saved after its members are attached and before any sprint team or user story is pointed
        // at it.
        ScTeamDAO.save( scTeam );
        
        // One sprint team per sprint, each tied to the same default team.
        for( UxSprint uxSprint : uxSprints ){
            ScSprintTeam scSprintTeam = ScSprintTeamDAO.createScSprintTeam();
            usageBytes += 1*1024;
            scSprintTeam.setSprintTeamId( dialectInfo.getDbSubVersion() );
            scSprintTeam.setSprint( uxSprint );
            scSprintTeam.setTeam( scTeam );
            scSprintTeam.setVpId( IdGenerator.newId() );
            scSprintTeam.setBaggageId( IdGenerator.newId() );
            scSprintTeam.setModifiedAt( System.currentTimeMillis() );
            
            // Each sprint team gets its own member records, one per user, all with role 1, rather
            // than sharing the team's member objects.
            for( VPUserInfo vPUserInfo : vPUserInfos ){
                ScSprintTeamMember scSprintTeamMember = ScSprintTeamMemberDAO.createScSprintTeamMember();
                usageBytes += 1*1024;
                scSprintTeamMember.setSprintTeamMemberId( dialectInfo.getDbVersion() );
                scSprintTeamMember.setSprintTeam( scSprintTeam );
                scSprintTeamMember.setUserInfoId( vPUserInfo.getUserInfoId() );
                scSprintTeamMember.setRole( 1 );
                scSprintTeamMember.setVpId( IdGenerator.newId() );
                scSprintTeamMember.setBaggageId( IdGenerator.newId() );
                scSprintTeamMember.setModifiedAt( System.currentTimeMillis() );
            }
            UxUserStoryCriteria uxUserStoryCriteria = new UxUserStoryCriteria();
            // Fills the criteria with the filter for stories belonging to this sprint; only those
            // stories are reassigned.
            ScUserStoryResource.Util.UserStory.inSprint( uxUserStoryCriteria, uxSprint );
            for( UxUserStory uxUserStory : uxUserStoryCriteria.listUxUserStory() ){
                // Overwrites whatever team a story already had with the default team.
                uxUserStory.setTeam( scTeam );
            }
            // The sprint is saved after its sprint team, members and stories have all been linked.
            UxSprintDAO.save( uxSprint );
        }
        // Record count is (1 + u)(1 + s) for u users and s sprints: one team, u members, s sprint
        // teams and s·u sprint members; with 3 users and 2 sprints that is 4 × 3 = 12 records, so
        // usageBytes is 12 × 1024 = 12288 here. Usage is recorded only on cloud or embedded
        // instances.
        if( usageBytes > 0 && InstanceConfig.isCloudOrEmbedded() ){
            // The raw byte estimate is passed through SizeFormatter.normalize before being added
            // to the project's disk usage.
            usageBytes = SizeFormatter.normalize( usageBytes );
            InstanceConfig.getInstance().getServerContext().accumulateProjectDiskUsage( twProject, usageBytes, 'x', true );
        }
    }
}

/*
 * Links published diagrams to branches. Each dialect step redefines TWPublishDiagram.TWProjectid,
 * adds an integer TWBranchid column, and adds the foreign key FKTWPublishD671205 from that column
 * to TWBranch(id). getStep() picks which of five statement sets is returned, and the patch has no
 * data scripts or data work.
 */
package app.upgrade;

import org.orm.PersistentException;
import org.orm.PersistentSession;

public class PublishDiagramBranchLink extends DbPatch
{
    @Override
    public String getVersion()
    {
        return "20130111e";
    }

    @Override
    protected String[] getDataScripts()
    {
        return null;
    }

    @Override
    protected PatchStatement[] getScripts()
    {
        // Within each step the order matters: the TWBranchid column must exist before the
        // constraint that names it is added.
        switch (getStep())
        {
            case 1:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublishDiagram modify TWProjectid number(10)",
                    "ALTER TABLE TWPublishDiagram ADD TWBranchid number(10)",
                    "ALTER TABLE TWPublishDiagram ADD CONSTRAINT FKTWPublishD671205 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"});
                
            // This step adds an index with the constraint's name and the foreign key in one
            // statement; the other steps add only the constraint.
            case 2:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublishDiagram modify column TWProjectid int(10)",
                    "ALTER TABLE TWPublishDiagram ADD COLUMN TWBranchid int(10)",
                    "ALTER TABLE TWPublishDiagram ADD INDEX FKTWPublishD671205 (TWBranchid), ADD CONSTRAINT FKTWPublishD671205 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"});
                
            // TWProjectid is declared nullable explicitly here and in step 5.
            case 3:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublishDiagram alter column TWProjectid int NULL",
                    "ALTER TABLE TWPublishDiagram ADD TWBranchid int NULL",
                    "ALTER TABLE TWPublishDiagram ADD CONSTRAINT FKTWPublishD671205 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"});
                
            case 4:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublishDiagram alter column TWProjectid type int4",
                    "ALTER TABLE TWPublishDiagram ADD COLUMN TWBranchid int4",
                    "ALTER TABLE TWPublishDiagram ADD CONSTRAINT FKTWPublishD671205 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"});
                
            case 5:
                return PatchStatement.createStatements(new String[] {
                    "ALTER TABLE TWPublishDiagram ALTER COLUMN TWProjectid NULL",
                    "ALTER TABLE TWPublishDiagram ADD COLUMN TWBranchid integer",
                    "ALTER TABLE TWPublishDiagram ADD CONSTRAINT FKTWPublishD671205 FOREIGN KEY (TWBranchid) REFERENCES TWBranch (id)"}, false);
        }
        // Steps other than 1 to 5 return null.
        return null;
    }

    @Override
    protected boolean apply(PersistentSession session) throws PersistentException
    {
        return true;
    }

}

/*
 * Builds the JSON message for an updateToPostgreSQL job from one set of change ids plus project
 * metadata. buildJson starts a fresh message and adds nine id arrays: inserted, updated and
 * deleted ids for models, diagrams and shapes. It then identifies the project and the optional
 * branch and appends the time, domain, name, revision and directory fields. The json field is
 * assigned only in buildJson, and the put helpers write into it, so those helpers work only after
 * buildJson has started the message.
 */
package app.pelviria;

import com.vp.vpserver.server.model.TWBranch;
import com.vp.vpserver.server.model.TWProject;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

import projectquery.ProcessVPPJobProcessor;

public class UpdateRequestBuilder
{

    /**
     * Each of the nine private id accessors returns exactly one getter of this collection. The
     * pairing between getters and JSON keys exists only in those accessors.
     */
    private final StringCollections changes;
    private final TWProject project;
    private final TWBranch branch;
    private final Date dateTime;
    private final String domain;
    private final String projectName;
    private final int projectVppRevision;
    private JSONObject json;

    public UpdateRequestBuilder(TWProject project, TWBranch branch, StringCollections changes, Date dateTime, String domain, String projectName, int projectVppRevision)
    {
        this.project = project;
        this.branch = branch;
        this.changes = changes;
        this.dateTime = dateTime;
        this.domain = domain;
        this.projectName = projectName;
        this.projectVppRevision = projectVppRevision;
    }

    private JSONArray toJsonArray(String[] array)
    {
        JSONArray jsonArray = new JSONArray();
        // An empty input array gives an empty JSON array, so each id key is still present in the
        // message.
        if (array.length > 0)
            for (String item : array)
                jsonArray.put(item);
        return jsonArray;
    }
    private void putArray(String key, String[] values)
    {
        putObject(key, toJsonArray(values));
    }

    public String buildJson()
    {
        json = ProcessVPPJobProcessor.createMessage("updateToPostgreSQL");
        putArray("insertedModelIds", insertedModelIds());
        putArray("updatedModelIds", updatedModelIds());
        putArray("deletedModelIds", deletedModelIds());
        putArray("insertedDiagramIds", insertedDiagramIds());
        putArray("updatedDiagramIds", updatedDiagramIds());
        putArray("deletedDiagramIds", deletedDiagramIds());
        putArray("insertedShapeIds", insertedShapeIds());
        putArray("updatedShapeIds", updatedShapeIds());
        putArray("deletedShapeIds", deletedShapeIds());
        // With no branch, the project field is used and branchTwId stays null. With a branch, the
        // owning project comes from the branch, and the project field is not used for the tw id or
        // the org id.
        TWProject validProject = null;
        TWBranch validBranch = null;
        if (branch == null)
        {
            validProject = project;
        } else
        {
            validBranch = branch;
            validProject = branch.gettWProject();
        }
        String projectTwId = validProject.getTwId();
        String branchTwId = validBranch != null ? validBranch.getTwId() : null;
        int projectOrgId = validProject.getOrgId();
        putObject("projectTwId", projectTwId);
        putObject("branchTwId", branchTwId);
        putInt("projectOrgId", projectOrgId);
        // The timestamp is sent as a string holding milliseconds since the epoch, not as a JSON
        // number.
        putObject("dateTime", String.valueOf(dateTime.getTime()));
        putObject("domain", domain);
        putObject("projectName", projectName);
        putInt("projectVppRevision", projectVppRevision);
        // The project directory always comes from the project field, even when a branch supplied
        // the project for the ids above.
        putObject("projectDirectory", project.getProjectDir());
        return json.toString();
    }

    private String[] insertedModelIds()
    {
        return changes.getIds();
    }

    private String[] insertedDiagramIds()
    {
        return changes.getRefids();
    }

    private String[] insertedShapeIds()
    {
        return changes.getValues();
    }

    private String[] updatedModelIds()
    {
        return changes.getTags();
    }

    private String[] updatedDiagramIds()
    {
        return changes.getKeys();
    }

    private String[] updatedShapeIds()
    {
        return changes.getNotes();
    }

    private String[] deletedModelIds()
    {
        return changes.getLabels();
    }

    private String[] deletedDiagramIds()
    {
        return changes.getExtras();
    }

    private String[] deletedShapeIds()
    {
        return changes.getNames();
    }

    private void putObject(String key, Object value)
    {
        json.put(key, value);
    }

    private void putInt(String key, int value)
    {
        json.put(key, value);
    }
}

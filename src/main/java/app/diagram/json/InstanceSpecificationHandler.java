/*
 * Labels an instance-specification entry with the table names of its classifiers. handle resolves
 * the entry's id to a record, reads the classifiers array from that record's JSON, resolves each
 * classifier's model-address and joins the resolved table names. Any missing step leaves the label
 * unchanged.
 */
package app.diagram.json;

import db.metadata.ResourceRecord;
import v.AppLog.ErrorLogger;
import java.sql.SQLException;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstanceSpecificationHandler extends ModelHandlerBase {
    public InstanceSpecificationHandler(ModelResolver repository) {
        super(repository);
    }

    @Override
    public void handle(ModelEntry entry) {
        ResourceRecord recordWithClassifier = null;
        try {
            // A failed lookup is logged and treated like a missing record.
            recordWithClassifier = resolve(entry.id);
        } catch (SQLException e) {
            ErrorLogger.log(e);
        }
        if (recordWithClassifier == null) {
            return;
        }
        JSONObject json = recordWithClassifier.toJson();
        if (json == null) {
            return;
        }
        JSONArray classifierArray = json.optJSONArray("classifiers");
        if (classifierArray == null || classifierArray.length() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        int count = 0;
        int length = classifierArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject classifierObject = classifierArray.getJSONObject(i);
            String modelAddress = classifierObject.optString("model-address", null);
            if (modelAddress != null) {
                ResourceRecord classifierInfo = null;
                try {
                    classifierInfo = resolve(modelAddress);
                } catch (SQLException e) {
                    ErrorLogger.log(e);
                }
                if (classifierInfo != null) {
                    // count rises only for classifiers that resolve, so skipped ones add no stray
                    // separator; two classifiers resolving to tables Car and Vehicle give Car,
                    // Vehicle.
                    count++;
                    if (count > 1) {
                        builder.append(", ");
                    }
                    builder.append(classifierInfo.getTableName());
                }
            }
        }
        if (count == 0) {
            return;
        }
        String classifier = builder.toString();
        // With entry name car1 that example yields the label car1 : Car, Vehicle.
        String label = new StringBuilder(entry.name).append(" : ").append(classifier).toString();
        entry.setLabel(label);
    }
}

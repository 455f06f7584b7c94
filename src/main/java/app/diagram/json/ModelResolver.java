package app.diagram.json;

import db.metadata.RecordLookup;
import db.metadata.ResourceRecord;
import java.sql.SQLException;

/**
 * Thin wrapper that looks up a model address through the RecordLookup.
 */
class ModelResolver {
    private final RecordLookup repository;

    public ModelResolver(RecordLookup repository) {
        this.repository = repository;
    }

    public ResourceRecord resolve(String modelAddress) throws SQLException {
        return repository.findRecord(modelAddress);
    }
}

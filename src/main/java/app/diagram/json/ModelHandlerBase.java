/*
 * Gives handlers a resolve method backed by a ModelResolver; it is final, so subclasses reach
 * records only through the resolver passed in.
 */
package app.diagram.json;

import db.metadata.ResourceRecord;
import java.sql.SQLException;

abstract class ModelHandlerBase implements ModelHandler {

    private final ModelResolver repository;

    protected ModelHandlerBase(ModelResolver repository) {
        super();
        this.repository = repository;
    }

    protected final ResourceRecord resolve(String modelAddress) throws SQLException {
        return repository.resolve(modelAddress);
    }
}

package app.checkin;

import java.util.Arrays;
import java.util.List;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Leaves out of a process action result's stored JSON the fields already stored in their own
 * columns (action type, EA id type and EA id).
 */
class SerializationExclusion implements ExclusionStrategy {
    private static final List<String> STORED_IN_COLUMNS = Arrays.asList("actionType", "eaIdType", "eaId");

    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return STORED_IN_COLUMNS.contains(f.getName());
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}

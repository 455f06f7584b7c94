/*
 * Pairs a serializer with a factory for typed arrays of its implementation type.
 */
package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanModel;

public interface ArrayMapping<Model extends IxrevanModel, Impl extends BaseIxrevanModel> {
    
    public Impl[] createArray(int size);
    
    public ModelSerializer<Model, Impl> getMapper();

}

package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanTaskBasic;

/**
 * Array mapping for basic tasks, linking them to their codec.
 */
final class TaskArrayAdapter implements ArrayMapping
{
    /**
     * Create an array of the mapped implementation type.
     * @param size The size of the array
     * @return An empty array of length <tt>size</tt>.
     */
    public IxrevanTaskBasicImpl[] createTaskArray(int size) {
        // The elements are null; the caller fills them.
        return new IxrevanTaskBasicImpl[size];
    }

    /**
     * Get the type codec.
     * @return the static instance of the type codec.
     */
    @Override
    public ModelSerializer<IxrevanTaskBasic, IxrevanTaskBasicImpl> getMapper()
    {
        // Returns the BasicTaskSerializer singleton, so every task goes through one shared codec.
        return BasicTaskSerializer.getInstance();
    }
    
    @Override
    public BaseIxrevanModel[] createArray(int size) {
        // The runtime type is IxrevanTaskBasicImpl[], so storing any other BaseIxrevanModel into
        // it throws ArrayStoreException.
        return createTaskArray(size);
    }
}

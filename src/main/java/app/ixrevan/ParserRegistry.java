package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of available Ixrevan entity for XML codec.
 * <h2>Contributing New {@link ModelSerializer}</h2>
 * <code>ParserRegistry</code> is a <i>singleton</i>.
 * It is initialized when <code>getInstance()</code> is first called.
 * To register a new type of Ixrevan entity, modify the constructor
 * by adding a call to {@link #register(ModelSerializer)} with an instance
 * of the {@link ModelSerializer} implementing the new entity.
 * <h2><code>ModelSerializer</code> implementations</h2>
 * All <code>ModelSerializer</code> implementations shall
 * follow the singleton pattern.
 * This allows to keep a single registry of such entities
 * regardless of the number of XML codec classes you have.
 */
public class ParserRegistry
{
    /**
     * Get the singleton instance of <tt>this</tt> registry
     * @return the unique instance of the registry
     */
    public static ParserRegistry getInstance()
    {
        // Created on the first call. A duplicate tag among the built-in codecs throws from here
        // and leaves instance null.
        if (instance == null)
        {
            instance = new ParserRegistry(); 
        }
        return instance;
    }
    private static ParserRegistry instance;

    
    // Registers the built-in serializers.
    private ParserRegistry()
    {
        // Each tag may be registered only once. Registration order does not decide the lookup
        // order, because serializers is a HashMap.
        register(TaskSerializer.getInstance());
        register(DaySpentSerializer.getInstance());
        register(WorkingSummarySerializer.getInstance());
        register(IxrevanRecompletedTasksCodec.getInstance());
        register(IxrevanStoryCodec.getInstance());
        register(MilestoneSerializer.getInstance());
        register(IxrevanTagCodec.getInstance());
    }

    /**
     * Get the codec for type <tt>tag</tt>.
     * @param tag the tag name.
     * @return The codec associated to type <tt>tag</tt>, or <i>null</i>
     */
    public ModelSerializer<? extends IxrevanModel, ? extends BaseIxrevanModel> getByTag(String tag)
    {
        // Returns null for an unregistered tag.
        return serializers.get(tag);
    }

    /**
     * Get the codec associated to a model object.
     * @param clazz the interface of the model serviced by the codec.
     * @return the codec servicing this interface, or <i>null</i>
     */
    public ModelSerializer<? extends IxrevanModel, ? extends BaseIxrevanModel> getByClass(Class<? extends IxrevanModel> clazz)
    {
        // Exact match first.
        for (ModelSerializer<? extends IxrevanModel, ? extends BaseIxrevanModel> codec : serializers.values()) {
            // Compares Class objects by identity, so only the exact model interface matches here.
            if (codec.getModelClass() == clazz) {
                return codec;
            }
        }
        // Otherwise select the first assignable codec, in the iteration
        // order of serializers.values().
        for (ModelSerializer<? extends IxrevanModel, ? extends BaseIxrevanModel> codec : serializers.values()) {
            // Picks a codec whose model class is a supertype of clazz. HashMap iteration order is
            // unspecified, so when several match, which one is chosen does not follow registration
            // order.
            if (codec.getModelClass().isAssignableFrom(clazz)) {
                return codec;
            }
        }
        // Reached when no registered codec services clazz or any of its supertypes.
        return null;
    }

    /**
     * Register an entity codec.
     * @param codec the codec associated to an entity.
     */
    public void register(final ModelSerializer<? extends IxrevanModel, ? extends BaseIxrevanModel> codec)
    {
        // prevent overriding.
        if (serializers.containsKey(codec.getTypeName()))
            throw new IllegalArgumentException("Duplicate registration for tag :" + codec.getTypeName());
        
        // getTypeName() is called twice per registration and must return the same value each time.
        serializers.put(codec.getTypeName(), codec);
    }

    /**
     * Map containing association between Ixrevan entity XML tag and their codec.
     */
    private Map<String,ModelSerializer<? extends IxrevanModel, ? extends BaseIxrevanModel>>  serializers = new HashMap<String, ModelSerializer<? extends IxrevanModel, ? extends BaseIxrevanModel>>();

}

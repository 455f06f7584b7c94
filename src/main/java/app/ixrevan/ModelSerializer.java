package app.ixrevan;

import com.vp.vpserver.api.model.IxrevanModel;

import org.w3c.dom.Element;

/**
 * Strategy for model encoding/decoding from/to XML.
 * @param <Model> the model interface
 * @param <Impl> the model implementation
 */
public interface ModelSerializer<Model extends IxrevanModel,Impl extends BaseIxrevanModel>
{
    /*--------------------
     
     + XML encoding.
     
     *-------------------*/
    
    /**
     * Store the given model instance into the <tt>ixrevanElement</tt>
     * @param model the model instance to store
     * @param ixrevanElement the XML <code>Element</code> of this object
     */
    void writeModel(Model model, Element ixrevanElement);
    
    /**
     * Populate the given <tt>model</tt> instance with XML data.
     * @param ixrevanElement the XML <code>Element</code> of this object
     * @param model The model instance to populate
     */
    void readModel(Element ixrevanElement, Impl model);
    
    /*
     + CLASS DETAILS
     */

    /**
     * The XML tag name handled by this <tt>ModelSerializer</tt>
     * @return the tag name
     */
    String getTypeName();

    /**
     * The model class of <tt>this</tt> model serializer.
     * Meant to be used to detect correct serializer for a model instance.
     * @return the class of the model serviced by <tt>this</tt> instance.
     **/
    Class<Model> getModelClass();
    
    /*
     + IMPLEMENTATION DETAILS
     */

    /**
     * Get a new instance of the (implementation) model serviced by <tt>this</tt> serializer.
     * @return A new empty instance of the implementation model.
     **/
    Impl createModel();
}

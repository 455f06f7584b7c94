package app.bean;

import app.table.PropertyNode;

/**
 * This class can be staked on to help to deal with a set of properties
 */
public interface PropertyContainer<T extends PropertyNode> {
    /**
     * Returns the number of properties
     * @return the number of properties
     */
    public int size();
    
    /**
     * Returns the property node, attached to the identifer <code>id</code>
     * @param id the property identifier
     * @return the matching property
     */
    public T getProperty(String id);
    
    /**
     * Removes the property, associated to the <code>id</code> identifier
     * @param id the property identifier to remove
     */
    public void removeProperty(String id);
    
    /**
     * Adds the property <code>ptiy</code>
     * @param ptiy the property node
     */
    public void addProperty(T ptiy);
    
    /**
     * Returns the properties identifiers
     * @return the properties identifiers
     */
    public String[] getPropertyNames();
}

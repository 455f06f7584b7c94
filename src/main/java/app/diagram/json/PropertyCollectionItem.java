package app.diagram.json;

/**
 * One row of a property's collection: the property and owner it belongs to, its stored value and
 * its position in the collection.
 */
public class PropertyCollectionItem {
    private final String propertyName;
    private final String ownerId;
    private final Object value;
    private final int itemIndex;

    public PropertyCollectionItem(String propertyName, String ownerId, Object value, int itemIndex) {
        this.propertyName = propertyName;
        this.ownerId = ownerId;
        this.value = value;
        this.itemIndex = itemIndex;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public Object getValue() {
        return value;
    }

    public int getItemIndex() {
        return itemIndex;
    }
}

package app.table;

/**
 * One link of EnumQueue; next is null on the tail node.
 */
final class QueueNode {
    /**
     * The stored value.
     */
    public Object value;
    /**
     * The following node.
     */
    public QueueNode next;
    /**
     * The queue this node belongs to.
     */
    final EnumQueue owner;

    /**
     * Constructs value and next element of the queue.
     * 
     * @param owner The queue this node belongs to.
     * @param value The stored value.
     * @param next The following node.
     */
    public QueueNode(EnumQueue owner, Object value, QueueNode next) {
        this.owner = owner;
        this.value = value;
        this.next = next;
    }
}

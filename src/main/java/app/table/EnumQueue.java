package app.table;

import java.util.NoSuchElementException;

/**
 * Singly linked FIFO; head and tail are both null exactly when it is empty.
 */
final class EnumQueue {
    /**
     * The first node of the queue.
     */
    QueueNode head;
    /**
     * The last node of the queue.
     */
    QueueNode tail;
    /**
     * The enumeration owning this queue.
     */
    final BreadthFirstEnumeration owner;

    /**
     * Creates an empty queue.
     * 
     * @param owner The enumeration owning this queue.
     */
    EnumQueue(BreadthFirstEnumeration owner) {
        this.owner = owner;
    }

    /**
     * Adds the value to end of the queue.
     * 
     * @param value The value.
     */
    public void enqueue(Object value) {
        if (head == null) {
            // The first node is both head and tail.
            head = tail = new QueueNode(this, value, null);
        } else {
            tail.next = new QueueNode(this, value, null);
            tail = tail.next;
        }
    }

    /**
     * Returns the first element of the queue, and removes this
     * element from the queue.
     * 
     * @return The first element of the queue.
     */
    public Object dequeue() {
        if (head == null) {
            // Both dequeue and peek throw on an empty queue, so callers check isEmpty first.
            throw new NoSuchElementException("No more elements");
        }
        Object retval = head.value;
        QueueNode oldHead = head;
        head = head.next;
        // Removing the last node also clears tail so the next enqueue starts a fresh list.
        if (head == null) {
            tail = null;
        } else {
            // Unlinks the removed node from the remaining chain.
            oldHead.next = null;
        }
        return retval;
    }

    /**
     * Returns the first element of the queue, but do not
     * remove this element from the queue.
     * 
     * @return The first element of the queue.
     */
    public Object peek() {
        if (head == null) {
            throw new NoSuchElementException("No more elements");
        }
        return head.value;
    }

    /**
     * Returns true if the queue is empty, false otherwise.
     * 
     * @return true if the queue is empty, false otherwise.
     */
    public boolean isEmpty() {
        return head == null;
    }

}

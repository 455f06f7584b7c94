package s.dh;

/**
 * Paces the timeline engine: each call returns when the next pulse is due.
 */
public interface az {
    void a();
}

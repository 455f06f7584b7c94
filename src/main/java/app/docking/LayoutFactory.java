/*
 * Random id allocator, one per DockingManager, kept in a lazily created static map until
 * removeInstance drops it. Ids are drawn from 0 to 65534, skipping 0 through 3 and any id in the
 * reserved set. newId and replaceId do not add the id they return to that set; only reserveId
 * does, and releaseId or clearIds remove entries.
 */
package app.docking;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 按停靠管理器保存的 id 分配器
 * 
 *
 */
class LayoutFactory {
    // instances map
    private static Map<DockingManager, LayoutFactory> instances;
    // id set
    private final Set<Integer> usedIds = new HashSet<>();
    // type dock
    public static final int TYPE_DOCK = 2;
    // type float
    public static final int TYPE_FLOAT = 3;

    /**
     * build instance 
     */
    public static synchronized LayoutFactory getInstance(DockingManager manager) {
        // A null manager is rejected because it is the map key for the shared instance.
        if (manager == null) {
            throw new IllegalArgumentException("The docking manager cannot be null.");
        }

        if (instances == null) {
            instances = new HashMap<>();
        }
        LayoutFactory layoutfactory = instances.get(manager);
        if (layoutfactory == null) {
            layoutfactory = new LayoutFactory();
        }
        // The put runs on every call, so an instance that already exists is simply stored again
        // under the same key.
        instances.put(manager, layoutfactory);
        return layoutfactory;
    }

    /**
     * remove instance
     */
    public static synchronized void removeInstance(DockingManager manager) {
        if (instances != null) {
            instances.remove(manager);
        }
    }

    /**
     * hidden constructor
     */
    private LayoutFactory() {
    }

    /**
     * 得到未被保留的随机整数, 范围在 0-65534 内
     */
    private int nextRandomId() {
        for (;;) {
            // Casting truncates toward zero, so a random value of 0.99999 times 65535 yields
            // 65534. The loop retries until it finds an id that is neither 0 through 3 nor
            // reserved.
            int i = (int) (Math.random() * 65535D);
            if (!isReserved(i)) {
                return i;
            }
        }
    }

    /**
     * 是否是 保留的 整数
     */
    private boolean isReserved(int i) { return i == 0 || i == 1 || i == 2 || i == 3 || usedIds.contains(new Integer(i)); }

    /**
     * @return 未被保留的随机 id (不会记录为已使用)
     */
    public int newId() { return nextRandomId(); }

    /**
     * replace id;
     */
    public int replaceId(int id) {
        // The old id is released before drawing, so the same id may be returned again.
        releaseId(id);
        return nextRandomId();
    }

    /**
     * release id
     */
    public void releaseId(int id) { usedIds.remove(new Integer(id)); }

    /**
     * 重新设置 所有类型的 id
     */
    public void clearIds() { usedIds.clear(); }

    /**
     * 记录id, 除非是当前使用中 则不会添加
     */
    public void reserveId(int id) {
        // Adding an id that is already present has no effect, so one release frees it no matter
        // how often it was reserved.
        if (!usedIds.contains(new Integer(id))) {
            usedIds.add(new Integer(id));
        }
    }
}

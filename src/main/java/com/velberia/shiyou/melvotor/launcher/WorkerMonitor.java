package com.velberia.shiyou.melvotor.launcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects the time each worker of a group spent in doWork.
 */
public class WorkerMonitor {
    public final Map<String, Long> costs = new ConcurrentHashMap<>();

    public void recordCost(String name, long costTime) {
        costs.put(name, costTime);
    }

    public Map<String, Long> getCosts() {
        return costs;
    }
}

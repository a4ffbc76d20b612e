package group;

import java.util.Map;

public interface WorkerGroupMonitor {
    void onCostTime(long consumeTime);

    void onResult(Map<String, Long> result);
}

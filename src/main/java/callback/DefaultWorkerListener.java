package callback;

import melvotor.tracking.DebugLog;

public class DefaultWorkerListener implements WorkerListener {
    @Override
    public void onWorkerStart(String name) {
        DebugLog.logFormattedDebug("worker [%s] start", name);
    }

    @Override
    public void onWorkerFinish(String name) {
        DebugLog.logFormattedDebug("worker [%s] finish", name);
    }
}

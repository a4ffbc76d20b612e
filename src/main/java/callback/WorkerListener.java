package callback;

/**
 * Told when each worker of a group starts and finishes.
 */
public interface WorkerListener {
    void onWorkerStart(String name);

    void onWorkerFinish(String name);
}

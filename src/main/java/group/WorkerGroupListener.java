package group;

public interface WorkerGroupListener {
    void onStart();

    void onTaskFinish(String taskName);

    void onFinish();
}

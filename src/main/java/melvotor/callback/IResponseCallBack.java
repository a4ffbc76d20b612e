package melvotor.callback;

/**
 * The answer of one HttpUtils request: the body on success, the reason otherwise.
 */
public interface IResponseCallBack {
    void onSuccess(String data);

    void onFailure(String msg);
}

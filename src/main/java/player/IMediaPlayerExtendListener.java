package player;

public interface IMediaPlayerExtendListener {
    void onPlayError(String msg);

    void onPlayEnd();

    void onPlayStart();
}

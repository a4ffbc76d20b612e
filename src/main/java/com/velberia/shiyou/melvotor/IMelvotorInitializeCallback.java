package com.velberia.shiyou.melvotor;

public interface IMelvotorInitializeCallback {
    void onInitializeCallback(boolean hasInitialized);
}

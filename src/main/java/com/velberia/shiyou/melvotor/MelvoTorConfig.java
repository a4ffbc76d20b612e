package com.velberia.shiyou.melvotor;

public class MelvoTorConfig {
    /**
     * Ad view sizes in dp.
     */
    public enum AdSize {
        BANNER(320, 50);

        private final int width;
        private final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}

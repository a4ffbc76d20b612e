// Stand-in for the dynamic-loading ad module xlfj.internal (not served): banner sizes.
package xlfj.internal.dynamicloading;

public enum AdSize {
    BANNER_320_50(320, 50);

    final int width, height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

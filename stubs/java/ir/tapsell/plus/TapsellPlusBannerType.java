/*
 * Stand-in for Tapsell Plus's banner sizes (ir.tapsell.plus.TapsellPlusBannerType, not served by any registry
 * here): the one size the app asks for, in dp.
 */
package ir.tapsell.plus;

public enum TapsellPlusBannerType {
    BANNER_320x50(320, 50);

    final int width;
    final int height;

    TapsellPlusBannerType(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

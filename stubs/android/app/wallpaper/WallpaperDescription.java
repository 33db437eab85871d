/*
 * Stand-in for android.app.wallpaper.WallpaperDescription, a class of Android 16 that the SDK 35
 * framework jar under the tests lacks. Robolectric 4.18.1's WallpaperManager shadow names it in
 * its fields and methods, so WallpaperManager cannot load under Robolectric on SDK 35 without it.
 * Only the test class path carries it, and no code calls it.
 */
package android.app.wallpaper;

/**
 * Empty, unlike Android's WallpaperDescription, which has a Builder and getters for the wallpaper
 * it describes.
 */
public final class WallpaperDescription {
}

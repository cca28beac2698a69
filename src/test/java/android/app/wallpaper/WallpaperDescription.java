// Test-only stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its
// method signatures, and android-all 35 lacks it, so every WallpaperManager call failed with
// NoClassDefFoundError. The shadow only passes it around; nothing of it is used here.
package android.app.wallpaper;

/**
 * The package and name must stay as they are so the shadow's signatures resolve.
 */
public final class WallpaperDescription {
}

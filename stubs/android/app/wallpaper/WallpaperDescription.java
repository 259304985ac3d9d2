// Stand-in for an API 36 class that Robolectric 4.18.1's ShadowWallpaperManager refers to and SDK 35 lacks.
package android.app.wallpaper;

/**
 * Empty, unlike the platform class, which has members and a builder.
 */
public class WallpaperDescription {
}

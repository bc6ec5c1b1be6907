/*
 * An empty class with no fields; WallpaperSetEvent, and through it WallpaperChangedEvent, extend
 * it.
 */
package unnamed;

public class ThemeEvent {
}

/*
 * An empty class with no fields, so only its type carries meaning.
 */
package unnamed;

public class BlackHoleWallpaperEvent {
}

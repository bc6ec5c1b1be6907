/*
 * Has no data at all, so an instance is told apart only by its type.
 */
package unnamed;

public class WallpaperEvent {
}

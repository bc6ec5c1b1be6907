package unnamed;

/** One event with WallpaperSetEvent. */
public class WallpaperChangedEvent extends WallpaperSetEvent {
}

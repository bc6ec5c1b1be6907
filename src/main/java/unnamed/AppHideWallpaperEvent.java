package unnamed;

/** The hide-list wallpaper changed; one event with WallpaperEvent. */
public class AppHideWallpaperEvent extends WallpaperEvent {
}

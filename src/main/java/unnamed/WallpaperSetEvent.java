package unnamed;

/** The lock-screen wallpaper changed; one event with ThemeEvent. */
public class WallpaperSetEvent extends ThemeEvent {
}

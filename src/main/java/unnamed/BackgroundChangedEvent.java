package unnamed;

/** The lock-screen wallpaper changed in the wallpaper chooser; one event with WallpaperSetEvent. */
public class BackgroundChangedEvent extends WallpaperSetEvent {
  private boolean refresh;

  public BackgroundChangedEvent() {
  }

  public BackgroundChangedEvent(boolean refresh) {
    this.refresh = refresh;
  }

  public boolean isRefresh() {
    return refresh;
  }
}

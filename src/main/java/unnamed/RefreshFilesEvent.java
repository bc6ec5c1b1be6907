package unnamed;

/** Posted where LocalAlbumActivity posts WallpaperEvent; one event with it. */
public class RefreshFilesEvent extends WallpaperEvent {
}

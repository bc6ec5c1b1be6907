// Stand-in for JCVideoPlayer's fm.jiecao.jcvideoplayer_lib.JCMediaManager: the one MediaPlayer
// shared by all players.
package fm.jiecao.jcvideoplayer_lib;

import android.media.MediaPlayer;
import android.view.Surface;

public class JCMediaManager {
  private static JCMediaManager instance;

  public MediaPlayer mediaPlayer = new MediaPlayer();
  public Surface surface;
  public int currentVideoWidth;
  public int currentVideoHeight;

  public static synchronized JCMediaManager instance() {
    if (instance == null) instance = new JCMediaManager();
    return instance;
  }

  /** Releases the current player and readies a fresh one for url; listeners go to player. */
  public void prepare(String url, JCVideoPlayer player) throws java.io.IOException {
    releaseMediaPlayer();
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnPreparedListener(mp -> player.onPrepared());
    mediaPlayer.setOnCompletionListener(mp -> player.onAutoCompletion());
    mediaPlayer.setOnErrorListener((mp, what, extra) -> {
      player.onError(what, extra);
      return true;
    });
    mediaPlayer.setOnVideoSizeChangedListener((mp, w, h) -> {
      currentVideoWidth = w;
      currentVideoHeight = h;
    });
    mediaPlayer.setDataSource(url);
    if (surface != null) mediaPlayer.setSurface(surface);
    mediaPlayer.prepareAsync();
  }

  public void setSurface(Surface surface) {
    this.surface = surface;
    try {
      mediaPlayer.setSurface(surface);
    } catch (IllegalStateException ignored) {
      // released player: the next prepare takes the surface
    }
  }

  public void releaseMediaPlayer() {
    try {
      mediaPlayer.release();
    } catch (RuntimeException ignored) {
      // already released
    }
    currentVideoWidth = 0;
    currentVideoHeight = 0;
  }
}

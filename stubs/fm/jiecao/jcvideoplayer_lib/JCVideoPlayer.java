// Stand-in for JCVideoPlayer's fm.jiecao.jcvideoplayer_lib.JCVideoPlayer: a FrameLayout that plays
// one url through JCMediaManager's MediaPlayer onto a TextureView, with a start button, a seek bar
// and the elapsed/total time.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Plays one url at a time on a fresh TextureView through JCMediaManager's shared MediaPlayer,
 * moving through the CURRENT_STATE values as the start button, preparation, completion and errors
 * arrive. CURRENT_JCVD marks which player owns the MediaPlayer, and starting one player resets the
 * previous owner. Unlike the library, the screen mode passed to setUp is only stored, so the view
 * never switches to full screen or a tiny window.
 */
public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener {
  public static final int SCREEN_LAYOUT_NORMAL = 0;
  public static final int SCREEN_LAYOUT_LIST = 1;
  public static final int SCREEN_WINDOW_FULLSCREEN = 2;
  public static final int SCREEN_WINDOW_TINY = 3;

  public static final int CURRENT_STATE_NORMAL = 0;
  public static final int CURRENT_STATE_PREPARING = 1;
  public static final int CURRENT_STATE_PLAYING = 2;
  public static final int CURRENT_STATE_PAUSE = 5;
  public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
  public static final int CURRENT_STATE_ERROR = 7;

  /** The player now using the shared MediaPlayer. */
  public static JCVideoPlayer CURRENT_JCVD;

  public int currentState = CURRENT_STATE_NORMAL;
  public int currentScreen = SCREEN_LAYOUT_NORMAL;
  public String url = "";
  public Object[] objects;

  public ImageView startButton;
  public SeekBar progressBar;
  public TextView currentTimeTextView;
  public TextView totalTimeTextView;
  public ViewGroup textureViewContainer;
  public ViewGroup topContainer;
  public ViewGroup bottomContainer;
  public TextureView textureView;

  protected final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable progressTick = new Runnable() {
    @Override
    public void run() {
      if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
        updateProgress();
        handler.postDelayed(this, 300);
      }
    }
  };

  public JCVideoPlayer(Context context) {
    this(context, null);
  }

  public JCVideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  protected void init(Context context) {
    textureViewContainer = new FrameLayout(context);
    addView(textureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    textureViewContainer.setOnClickListener(this);

    topContainer = new LinearLayout(context);
    addView(topContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

    LinearLayout bottom = new LinearLayout(context);
    bottom.setGravity(Gravity.CENTER_VERTICAL);
    bottomContainer = bottom;
    currentTimeTextView = new TextView(context);
    currentTimeTextView.setText(stringForTime(0));
    progressBar = new SeekBar(context);
    totalTimeTextView = new TextView(context);
    totalTimeTextView.setText(stringForTime(0));
    bottom.addView(currentTimeTextView);
    bottom.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    bottom.addView(totalTimeTextView);
    addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

    startButton = new ImageView(context);
    startButton.setImageResource(android.R.drawable.ic_media_play);
    startButton.setOnClickListener(this);
    addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

    progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        if (currentState != CURRENT_STATE_PLAYING && currentState != CURRENT_STATE_PAUSE) return;
        try {
          int duration = JCMediaManager.instance().mediaPlayer.getDuration();
          JCMediaManager.instance().mediaPlayer.seekTo(seekBar.getProgress() * duration / 100);
        } catch (IllegalStateException ignored) {
          // player gone
        }
      }
    });
  }

  /** Sets the url and the screen mode; false when this url is already set up and playing. */
  public boolean setUp(String url, int screen, Object... objects) {
    if (url != null && url.equals(this.url) && CURRENT_JCVD == this && currentState == CURRENT_STATE_PLAYING) {
      return false;
    }
    if (CURRENT_JCVD == this) releaseAllVideos();
    this.url = url;
    this.currentScreen = screen;
    this.objects = objects;
    setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
    return true;
  }

  /** Prepares the url on the shared MediaPlayer and plays it once ready. */
  public void startVideo() {
    if (CURRENT_JCVD != null && CURRENT_JCVD != this) CURRENT_JCVD.resetState();
    CURRENT_JCVD = this;
    addTextureView();
    setUiWitStateAndScreen(CURRENT_STATE_PREPARING);
    try {
      JCMediaManager.instance().prepare(url, this);
    } catch (Exception e) {
      onError(0, 0);
    }
  }

  @Override
  public void onClick(View v) {
    if (v == startButton) {
      if (url == null || url.isEmpty()) return;
      switch (currentState) {
        case CURRENT_STATE_NORMAL:
        case CURRENT_STATE_ERROR:
        case CURRENT_STATE_AUTO_COMPLETE:
          startVideo();
          break;
        case CURRENT_STATE_PLAYING:
          JCMediaManager.instance().mediaPlayer.pause();
          setUiWitStateAndScreen(CURRENT_STATE_PAUSE);
          break;
        case CURRENT_STATE_PAUSE:
          JCMediaManager.instance().mediaPlayer.start();
          setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
          break;
        default:
          break;
      }
    }
  }

  void onPrepared() {
    if (CURRENT_JCVD != this || currentState != CURRENT_STATE_PREPARING) return;
    JCMediaManager.instance().mediaPlayer.start();
    setUiWitStateAndScreen(CURRENT_STATE_PLAYING);
  }

  void onAutoCompletion() {
    if (CURRENT_JCVD != this) return;
    setUiWitStateAndScreen(CURRENT_STATE_AUTO_COMPLETE);
    progressBar.setProgress(100);
  }

  void onError(int what, int extra) {
    JCMediaManager.instance().releaseMediaPlayer();
    setUiWitStateAndScreen(CURRENT_STATE_ERROR);
  }

  public void setUiWitStateAndScreen(int state) {
    currentState = state;
    startButton.setImageResource(state == CURRENT_STATE_PLAYING
        ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    handler.removeCallbacks(progressTick);
    if (state == CURRENT_STATE_PLAYING) handler.post(progressTick);
    if (state == CURRENT_STATE_NORMAL) {
      progressBar.setProgress(0);
      currentTimeTextView.setText(stringForTime(0));
      totalTimeTextView.setText(stringForTime(0));
    }
  }

  protected void updateProgress() {
    try {
      int position = JCMediaManager.instance().mediaPlayer.getCurrentPosition();
      int duration = JCMediaManager.instance().mediaPlayer.getDuration();
      if (duration > 0) progressBar.setProgress((int) (position * 100L / duration));
      currentTimeTextView.setText(stringForTime(position));
      totalTimeTextView.setText(stringForTime(duration));
    } catch (IllegalStateException ignored) {
      // player gone
    }
  }

  private void resetState() {
    handler.removeCallbacks(progressTick);
    textureViewContainer.removeAllViews();
    textureView = null;
    setUiWitStateAndScreen(CURRENT_STATE_NORMAL);
  }

  private void addTextureView() {
    textureViewContainer.removeAllViews();
    textureView = new TextureView(getContext());
    textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
      @Override
      public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        JCMediaManager.instance().setSurface(new Surface(texture));
      }

      @Override
      public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
      }

      @Override
      public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        return true;
      }

      @Override
      public void onSurfaceTextureUpdated(SurfaceTexture texture) {
      }
    });
    textureViewContainer.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
  }

  /** Stops playback and frees the shared MediaPlayer. */
  public static void releaseAllVideos() {
    if (CURRENT_JCVD != null) {
      JCVideoPlayer current = CURRENT_JCVD;
      CURRENT_JCVD = null;
      current.resetState();
    }
    JCMediaManager.instance().releaseMediaPlayer();
  }

  public static String stringForTime(int timeMs) {
    if (timeMs <= 0) return "00:00";
    int totalSeconds = timeMs / 1000;
    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;
    return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        : String.format(Locale.US, "%02d:%02d", minutes, seconds);
  }
}

// Stand-in for the JCVideoPlayer fork's fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard: the
// player with a title bar, a loading indicator and a play group (previous, next, "n/total"
// counter); a tap on the video shows or hides the controls and tells the toolbar listener.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Adds a title, a back button, previous and next buttons around a counter, and a loading spinner
 * to the base player; a tap on the video toggles the top bar, the bottom bar and the start button,
 * and passes the new visibility to the toolbar listener.
 */
public class JCVideoPlayerStandard extends JCVideoPlayer {
  public TextView titleTextView;
  public ImageView backButton;
  public ProgressBar loadingProgressBar;
  public ImageView previousButton;
  public ImageView nextButton;
  public TextView counterTextView;

  private OnPlayGroupClickListener playGroupListener;
  private HideOrShowToolbarListener toolbarListener;

  public JCVideoPlayerStandard(Context context) {
    super(context);
  }

  public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void init(Context context) {
    super.init(context);
    // The back button gets no image and no click handler here, whereas the library's back button
    // leaves full screen.
    backButton = new ImageView(context);
    titleTextView = new TextView(context);
    topContainer.addView(backButton);
    topContainer.addView(titleTextView);

    previousButton = new ImageView(context);
    previousButton.setImageResource(android.R.drawable.ic_media_previous);
    previousButton.setOnClickListener(this);
    nextButton = new ImageView(context);
    nextButton.setImageResource(android.R.drawable.ic_media_next);
    nextButton.setOnClickListener(this);
    counterTextView = new TextView(context);
    int gap = (int) (8 * context.getResources().getDisplayMetrics().density);
    counterTextView.setPadding(gap, 0, gap, 0);
    bottomContainer.addView(previousButton, 0);
    bottomContainer.addView(counterTextView);
    bottomContainer.addView(nextButton);

    loadingProgressBar = new ProgressBar(context);
    loadingProgressBar.setVisibility(View.INVISIBLE);
    addView(loadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
  }

  @Override
  public boolean setUp(String url, int screen, Object... objects) {
    boolean changed = super.setUp(url, screen, objects);
    if (changed) {
      setControlsVisibility(View.VISIBLE);
      if (objects != null && objects.length > 0) titleTextView.setText(String.valueOf(objects[0]));
    }
    return changed;
  }

  public void setOnPlayGroupClickListener(OnPlayGroupClickListener listener) {
    playGroupListener = listener;
  }

  public void setHideOrShowToolbarListener(HideOrShowToolbarListener listener) {
    toolbarListener = listener;
  }

  @Override
  public void onClick(View v) {
    if (v == previousButton) {
      if (playGroupListener != null) playGroupListener.onPrevious();
    } else if (v == nextButton) {
      if (playGroupListener != null) playGroupListener.onNext();
    } else if (v == textureViewContainer) {
      int visibility = bottomContainer.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE;
      setControlsVisibility(visibility);
      if (toolbarListener != null) toolbarListener.onHideOrShowToolbar(visibility);
    } else {
      super.onClick(v);
    }
  }

  @Override
  public void setUiWitStateAndScreen(int state) {
    super.setUiWitStateAndScreen(state);
    if (loadingProgressBar != null) {
      loadingProgressBar.setVisibility(state == CURRENT_STATE_PREPARING ? View.VISIBLE : View.INVISIBLE);
      startButton.setVisibility(state == CURRENT_STATE_PREPARING ? View.INVISIBLE : View.VISIBLE);
    }
  }

  private void setControlsVisibility(int visibility) {
    topContainer.setVisibility(visibility);
    bottomContainer.setVisibility(visibility);
    startButton.setVisibility(visibility);
  }

  /** The play group's previous and next buttons. */
  public interface OnPlayGroupClickListener {
    void onPrevious();

    void onNext();
  }

  /** Hears View.VISIBLE or View.INVISIBLE when a tap shows or hides the controls. */
  public interface HideOrShowToolbarListener {
    void onHideOrShowToolbar(int visibility);
  }
}

/*
 * Binds four views of VideoPlayerActivity, found by id in a source view, into its fields and
 * clears them on unbind. findRequiredViewAsType throws when an id is missing or its view has
 * another type, so the layout must contain all four.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.zalvatra.anzenbokusu.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class VideoPlayerActivity_ViewBinding implements Unbinder {
  private VideoPlayerActivity target;

  public VideoPlayerActivity_ViewBinding(VideoPlayerActivity target, View source) {
    this.target = target;

    target.mProgressGroup = Utils.findRequiredViewAsType(source, R.id.mopub_avatar_view_progress_container, "field 'mProgressGroup'", LinearLayout.class);
    target.mVideoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'mVideoPlayer'", JCVideoPlayerStandard.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", CircleProgressBar.class);
    target.mToolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mToolbarTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoPlayerActivity target = this.target;
    // Unbinding works once: target is cleared first, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressGroup = null;
    target.mVideoPlayer = null;
    target.mProgressBar = null;
    target.mToolbarTitleTv = null;
  }
}

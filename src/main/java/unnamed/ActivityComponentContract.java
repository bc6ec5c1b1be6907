/*
 * Declares one entry point per activity type and a default inject that routes any object to the
 * matching one. A caller hands an activity to inject, which tests it against each listed type in
 * turn and calls the entry point of the first type that matches, so implementers only write the
 * typed methods. An object of no listed type falls through every branch and is ignored without an
 * error.
 */
package unnamed;

import com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AppRecommendActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BaseSafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DirectoryFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootDetailActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LostAppsActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PayListActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PhotoDetailActivity2;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SelectEncryptFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SetCoverActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortSafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.VideoPlayerActivity;

// What an activity component offers: one entry point per activity that gets presenters/adapters.
public interface ActivityComponentContract {
  /**
   * Each entry point takes the concrete activity type, so an implementation reaches that type's
   * own members without casting.
   */
  void onSelectEncryptFile(SelectEncryptFileActivity activity);

  void onDirectoryFile(DirectoryFileActivity activity);

  void onSetCover(SetCoverActivity activity);

  void onSortSafeBox(SortSafeBoxActivity activity);

  void onAppRecommend(AppRecommendActivity activity);

  void onPhotoDetail(PhotoDetailActivity2 activity);

  void onAddHideApp(AddHideAppActivity activity);

  void onVideoPlayer(VideoPlayerActivity activity);

  void onLostApps(LostAppsActivity activity);

  void onAbout(AboutActivity activity);

  void onSortAppHide(SortAppHideActivity activity);

  void onPayList(PayListActivity activity);

  void onSafeBox(SafeBoxActivity activity);

  /**
   * Tested last in inject, so an activity reaches this only when none of the types tested before
   * it matches.
   */
  void onBaseSafeBox(BaseSafeBoxActivity activity);

  void onDecryptFile(DecryptFileActivity activity);

  void onLocalAlbum(LocalAlbumActivity activity);

  void onIntruderShoot(IntruderShootActivity activity);

  void onIntruderShootDetail(IntruderShootDetailActivity activity);

  // Hands the object to the matching entry point above; other objects get nothing.
  default void inject(Object target) {
    // The first true instanceof wins: a target that is an instance of two listed types goes to
    // whichever is tested earlier, so a subtype must be tested above its supertype or it lands in
    // the supertype's entry point. A null target fails every instanceof and is ignored.
    if (target instanceof SelectEncryptFileActivity) onSelectEncryptFile((SelectEncryptFileActivity) target);
    else if (target instanceof DirectoryFileActivity) onDirectoryFile((DirectoryFileActivity) target);
    else if (target instanceof SetCoverActivity) onSetCover((SetCoverActivity) target);
    else if (target instanceof SortSafeBoxActivity) onSortSafeBox((SortSafeBoxActivity) target);
    else if (target instanceof AppRecommendActivity) onAppRecommend((AppRecommendActivity) target);
    else if (target instanceof PhotoDetailActivity2) onPhotoDetail((PhotoDetailActivity2) target);
    else if (target instanceof AddHideAppActivity) onAddHideApp((AddHideAppActivity) target);
    else if (target instanceof VideoPlayerActivity) onVideoPlayer((VideoPlayerActivity) target);
    else if (target instanceof LostAppsActivity) onLostApps((LostAppsActivity) target);
    else if (target instanceof AboutActivity) onAbout((AboutActivity) target);
    else if (target instanceof SortAppHideActivity) onSortAppHide((SortAppHideActivity) target);
    else if (target instanceof PayListActivity) onPayList((PayListActivity) target);
    else if (target instanceof SafeBoxActivity) onSafeBox((SafeBoxActivity) target);
    else if (target instanceof DecryptFileActivity) onDecryptFile((DecryptFileActivity) target);
    else if (target instanceof LocalAlbumActivity) onLocalAlbum((LocalAlbumActivity) target);
    else if (target instanceof IntruderShootActivity) onIntruderShoot((IntruderShootActivity) target);
    else if (target instanceof IntruderShootDetailActivity) onIntruderShootDetail((IntruderShootDetailActivity) target);
    else if (target instanceof BaseSafeBoxActivity) onBaseSafeBox((BaseSafeBoxActivity) target);
  }
}

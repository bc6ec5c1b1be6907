/*
 * Declares one inject overload per fragment type; an implementation fills that fragment's injected
 * members. The default inject(Object) lets a caller holding an untyped reference reach the
 * matching typed overload.
 */
package unnamed;

import com.zalvatra.anzenbokusu.mvp.ui.fragment.AddHideAppSubFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideSortModeFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockSubFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.PhotoDetailFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;

// What a fragment component offers: one inject per fragment that gets presenters/adapters.
public interface FragmentComponent {
  void inject(AppHideSortModeFragment fragment);

  void inject(RecyclerBinFragment fragment);

  void inject(BrowserFragment fragment);

  void inject(AddHideAppSubFragment fragment);

  void inject(AppHideFragment fragment);

  void inject(NoteFragment fragment);

  void inject(PhotoDetailFragment fragment);

  void inject(AppLockSubFragment fragment);

  // Hands the fragment to the matching inject above; other fragments get nothing.
  default void inject(Object target) {
    // Types are checked in the listed order and the first instanceof match wins, so a subclass of
    // an earlier type goes to that type's overload. A null or unlisted target matches nothing and
    // no inject is called.
    if (target instanceof AppHideSortModeFragment) inject((AppHideSortModeFragment) target);
    else if (target instanceof RecyclerBinFragment) inject((RecyclerBinFragment) target);
    else if (target instanceof BrowserFragment) inject((BrowserFragment) target);
    else if (target instanceof AddHideAppSubFragment) inject((AddHideAppSubFragment) target);
    else if (target instanceof AppHideFragment) inject((AppHideFragment) target);
    else if (target instanceof NoteFragment) inject((NoteFragment) target);
    else if (target instanceof PhotoDetailFragment) inject((PhotoDetailFragment) target);
    else if (target instanceof AppLockSubFragment) inject((AppLockSubFragment) target);
  }
}

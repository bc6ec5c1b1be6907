package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.mvp.entity.HideAppSection;

import java.util.List;

/**
 * View of HideAppPresenter: the sectioned hide list, hide progress and counts, the root answer and
 * the package-restore answer. AppHideFragment and AddHideAppActivity implement it.
 */
public interface HideAppCallback extends BaseView {
    void updateProgress(String progress, int percent);

    void showHideComplete(int count);

    void showError(String msg);

    void showLoading();

    /** Answer of a restore by package name. */
    void onCheckResult(boolean success);

    void showHideError(int mode);

    void onUnhideResult(boolean success, int mode, String packageName);

    void showUnhideComplete(int count);

    /** Answer of the root check. */
    void onRootResult(boolean isRoot);

    void showHideApps(List<HideAppSection> sections);
}

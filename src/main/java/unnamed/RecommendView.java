package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.mvp.entity.AppRecommend;

import java.util.List;

/**
 * View of RecommendPresenter: the recommended-apps list (AppRecommendActivity, AboutActivity).
 */
public interface RecommendView extends BaseView {
    void showError(String msg);

    void showAppRecommends(List<AppRecommend> recommends);
}

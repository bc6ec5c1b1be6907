package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.IntruderShoot;

import java.util.List;

/**
 * View of IntruderShootPresenter: the intruder photos (IntruderShootActivity and the pages of
 * IntruderShootDetailActivity).
 */
public interface IntruderShootView extends BaseView {
    void showIntruderShoots(List<IntruderShoot> intruderShoots);

    void showError(String error);
}

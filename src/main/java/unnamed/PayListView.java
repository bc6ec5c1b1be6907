package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;

import java.util.List;

/** The pay-order list screen. */
public interface PayListView extends BaseView {

    void showOrders(List<PayOrder> orderList);

    void onDataEmpty();

    /** The list screen opens with its progress shown, so there is nothing to do here. */
    @Override
    default void showProgress() {
    }
}

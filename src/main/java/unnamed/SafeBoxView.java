/*
 * A BaseView that can be given a list of SafeBox entries to show.
 */
package unnamed;

import com.zalvatra.anzenbokusu.base.BaseView;
import com.zalvatra.anzenbokusu.db.entity.SafeBox;

import java.util.List;

public interface SafeBoxView extends BaseView {
    void showSafeBoxes(List<SafeBox> list);
}

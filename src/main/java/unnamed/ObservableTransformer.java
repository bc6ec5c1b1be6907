package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * Maps an RxJava Observable of Upstream items to an ObservableSource of Downstream items.
 */
public interface ObservableTransformer<Upstream, Downstream> {
    ObservableSource<Downstream> apply(Observable<Upstream> upstream);
}

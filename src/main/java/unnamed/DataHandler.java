package unnamed;

/** Marks a presenter that hands on data of type E (AppIntegrityPresenter). */
public interface DataHandler<E> {
}

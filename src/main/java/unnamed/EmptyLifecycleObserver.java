package unnamed;

/**
 * Gives onStart, onStop and onDestroy empty bodies, so a subclass overrides only the callbacks it
 * needs.
 */
public abstract class EmptyLifecycleObserver implements LifecycleListener{
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}

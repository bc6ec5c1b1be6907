/*
 * Wires UI fragments to their adapters and presenters. A builder collects an application component
 * and a fragment module, and build() refuses to continue unless both are set. The constructor then
 * runs initialize() once to create the shared providers for application context, activity and the
 * file decrypt presenter. Each inject(...) call builds new adapter and presenter objects from
 * factories, fills in their context or activity from those providers, and hands them to the
 * fragment through that fragment's members injector. Adapters are injected before presenters in
 * every helper that sets both.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapterInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideAdapterInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppHideSortModeAdapterInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppLockAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapterActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapterActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AddHideAppSubFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AddHideAppSubFragmentInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideFragmentMembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideSortModeFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppHideSortModeFragmentMembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockSubFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.AppLockSubFragmentMembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.BrowserFragmentMembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.NoteFragmentMembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.PhotoDetailFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.PhotoDetailFragmentInjector;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragment;
import com.zalvatra.anzenbokusu.mvp.ui.fragment.RecyclerBinFragmentMembersInjector;

public final class DaggerFragmentComponent implements FragmentComponent {
  /**
   * Application context from the app component, read by every presenter helper that needs a
   * Context: sort-mode, recycle bin, add-hide, app-lock and app-hide.
   */
  private Provider<Context> appContextProvider;

  /**
   * Activity from the fragment module, given to each adapter, to the recycle bin presenter and to
   * dataProvider.
   */
  private Provider<Activity> activityProvider;

  /**
   * Builds a FileDecryptPresenter from contextProvider and activityProvider; the photo detail
   * fragment is the only place that uses it.
   */
  private Provider<FileDecryptPresenter> dataProvider;

  private Provider<Context> contextProvider;

  /**
   * Reached only through FragmentComponentBuilder.build(), which has already rejected a missing
   * component or module, so initialize() can read both builder fields.
   */
  private DaggerFragmentComponent(FragmentComponentBuilder builder) {
    initialize(builder);
  }

  public static FragmentComponentBuilder builder() {
    return new FragmentComponentBuilder();
  }

  /**
   * Order matters: contextProvider and activityProvider are assigned before dataProvider, because
   * ContextActivityFactory.create receives those provider objects as they are at that moment.
   */
  private void initialize(final FragmentComponentBuilder builder) {

    this.appContextProvider =
        ScopedProvider.create(AppContextModule_ProvideContextFactory.create(builder.appComponent));

    contextProvider = new ContextProvider(builder.module);

    this.activityProvider =
        ScopedProvider.create(
                ActivityModule_ProvideActivityFactory.create(builder.module));
    this.dataProvider =
        ContextActivityFactory.create(contextProvider, activityProvider);
  }

  /**
   * The public inject overloads delegate to private helpers that return the same instance they
   * were given; that return value is dropped here.
   */
  @Override
  public void inject(AppHideSortModeFragment appHideSortModeFragment) {
    injectAppHideSortModeFragment(appHideSortModeFragment);
  }

  @Override
  public void inject(RecyclerBinFragment recyclerBinFragment) {
    injectRecyclerBinFragment(recyclerBinFragment);
  }

  @Override
  public void inject(BrowserFragment browserFragment) {
    injectBrowserFragment(browserFragment);
  }

  @Override
  public void inject(AddHideAppSubFragment addHideAppSubFragment) {
    injectAddHideAppSubFragment(addHideAppSubFragment);
  }

  @Override
  public void inject(AppHideFragment appHideFragment) {
    injectAppHideFragment(appHideFragment);
  }

  @Override
  public void inject(NoteFragment noteFragment) {
    injectNoteFragment(noteFragment);
  }

  @Override
  public void inject(PhotoDetailFragment photoDetailFragment) {
    injectPhotoDetailFragment(photoDetailFragment);
  }

  /**
   * The adapter gets the current activity, and a HideAppPresenter2 from its module gets the
   * application context before both are set on the fragment.
   */
  private AppHideSortModeFragment injectAppHideSortModeFragment(
      AppHideSortModeFragment instance) {
    AppHideSortModeFragmentMembersInjector.injectAdapter(
        instance,
        injectAppHideSortModeAdapter(AppHideSortModeAdapterFactory.provideInstance()));

    AppHideSortModeFragmentMembersInjector.injectPresenter(
        instance,
        injectSortModeDependencies(HideAppPresenter2Module.providePresenter()));
    return instance;
  }

  /**
   * Only the context is injected into this presenter; it receives no activity.
   */
  private HideAppPresenter2 injectSortModeDependencies(HideAppPresenter2 instance) {
    HideAppPresenter2Injector.injectContext(instance, appContextProvider.get());
    return instance;
  }

  private AppHideSortModeAdapter injectAppHideSortModeAdapter(
      AppHideSortModeAdapter instance) {
    AppHideSortModeAdapterInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * DecryptFileAdapter is created directly and gets nothing injected, while the
   * SafeBoxFilePresenter is given both context and activity.
   */
  private RecyclerBinFragment injectRecyclerBinFragment(RecyclerBinFragment instance) {
    RecyclerBinFragmentMembersInjector.injectAdapter(instance, new DecryptFileAdapter());
    RecyclerBinFragmentMembersInjector.injectPresenter(
        instance,
        injectDependencies(FileModule_ProvidePresenterFactory.providePresenter()));
    return instance;
  }

  private SafeBoxFilePresenter injectDependencies(SafeBoxFilePresenter instance) {
    FilePresenterInjector.injectContext(instance, appContextProvider.get());
    FilePresenterInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * BrowserPresenter is created with new and gets no dependencies; only the bookmark adapter
   * receives the activity.
   */
  private BrowserFragment injectBrowserFragment(BrowserFragment instance) {
    BrowserFragmentMembersInjector.injectAdapter(
        instance,
        injectBookmarkAdapter(BookmarkAdapterFactory.newInstance()));
    BrowserFragmentMembersInjector.injectPresenter(instance, new BrowserPresenter());
    return instance;
  }

  private BookmarkAdapter injectBookmarkAdapter(BookmarkAdapter instance) {
    BookmarkAdapterActivityInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Uses the same AppListPresenter factory and helper as the app-lock fragment, but each call
   * creates its own presenter.
   */
  private AddHideAppSubFragment injectAddHideAppSubFragment(AddHideAppSubFragment instance) {
    AddHideAppSubFragmentInjector.injectAdapter(
        instance,
        injectAddHideAppAdapter(AddHideAppAdapterFactory.provideInstance()));
    AddHideAppSubFragmentInjector.injectPresenter(
        instance,
        injectAppDependencies(LostAppsModule_ProvidePresenterFactory.providePresenter()));
    return instance;
  }

  private AddHideAppAdapter injectAddHideAppAdapter(AddHideAppAdapter instance) {
    AddHideAppAdapterInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * Shared by the add-hide and app-lock paths; it only sets the application context.
   */
  private AppListPresenter injectAppDependencies(AppListPresenter instance) {
    AppListPresenterInjector.injectContext(instance, appContextProvider.get());
    return instance;
  }

  @Override
  public void inject(AppLockSubFragment appLockSubFragment) {
    // Unlike the other overloads, this one is built inline. The presenter must exist first because
    // the adapter gets presenter::updateLockState, a method reference bound to this exact
    // instance, so the fragment and its adapter talk to one presenter object.
    AppListPresenter presenter =
        injectAppDependencies(LostAppsModule_ProvidePresenterFactory.providePresenter());
    AppLockSubFragmentMembersInjector.injectPresenter(appLockSubFragment, presenter);
    // A toggled row is stored and handed to the lock service by the same presenter.
    AppLockSubFragmentMembersInjector.injectAdapter(appLockSubFragment,
        AppLockAdapterFactory.provideInstance(activityProvider.get(), presenter::updateLockState));
  }

  /**
   * The adapter gets the activity, and the HideAppPresenter gets the application context, in that
   * order.
   */
  private AppHideFragment injectAppHideFragment(AppHideFragment instance) {
    AppHideFragmentMembersInjector.injectAdapter(
        instance,
        injectAppHideAdapter(AppHideAdapterFactory.provideInstance()));

    AppHideFragmentMembersInjector.injectPresenter(
        instance,
        injectAppHideDependencies(AddHideModule_ProvidePresenterFactory.providePresenter()));
    return instance;
  }

  private HideAppPresenter injectAppHideDependencies(HideAppPresenter instance) {
    HideAppPresenterInjector.injectContext(instance, appContextProvider.get());
    return instance;
  }

  private AppHideAdapter injectAppHideAdapter(AppHideAdapter instance) {
    AppHideAdapterInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * NotePresenter is created with new and gets no dependencies; the note adapter gets the
   * activity.
   */
  private NoteFragment injectNoteFragment(NoteFragment instance) {
    NoteFragmentMembersInjector.injectAdapter(
        instance,
        injectNoteAdapter(NoteAdapterFactory.newInstance()));
    NoteFragmentMembersInjector.injectPresenter(instance, new NotePresenter());
    return instance;
  }

  private NoteAdapter injectNoteAdapter(NoteAdapter instance) {
    NoteAdapterActivityInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  /**
   * The fragment receives ScopedProvider.lazy(dataProvider) instead of a built presenter, so this
   * method creates no FileDecryptPresenter itself.
   */
  private PhotoDetailFragment injectPhotoDetailFragment(PhotoDetailFragment instance) {
    PhotoDetailFragmentInjector.injectPresenter(instance, ScopedProvider.lazy(dataProvider));
    return instance;
  }

  /**
   * Both setters reject null through Preconditions.checkNotNull and return this, so calls can be
   * chained before build().
   */
  public static final class FragmentComponentBuilder {
    private ApplicationComponent appComponent;

    private FragmentModule module;

    private FragmentComponentBuilder() {}

    public FragmentComponentBuilder module(FragmentModule module) {
      Preconditions.checkNotNull(module);
      this.module = module;
      return this;
    }

    public FragmentComponentBuilder appComponent(
        ApplicationComponent applicationComponent) {
      Preconditions.checkNotNull(applicationComponent);
      this.appComponent = applicationComponent;
      return this;
    }

    /**
     * appComponent is checked first, so if neither value was set, the exception names
     * ApplicationComponent.
     */
    public FragmentComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(
            ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      if (module == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerFragmentComponent(this);
    }
  }

  /**
   * Wraps a component and asks it for a Context on every get(), keeping no cached value.
   */
  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      Context context = appComponent.context();
      // A null context from the component is turned into a failure with this message instead of
      // being passed on to injected objects.
      Preconditions.checkNotNullFromComponent(
          context, "Cannot return null from a non-@Nullable component method");
      return context;
    }
  }
}

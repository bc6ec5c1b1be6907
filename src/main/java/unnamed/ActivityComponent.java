/*
 * Wires presenters and adapters into the app's screens. Each on* entry point builds fresh
 * dependencies, gives those that need it a Context or an Activity, then stores them into the
 * screen's fields through the static setter classes. A Builder must receive both a ContextModule
 * and an AppComponent before build(). initialize then turns the module into two providers, one for
 * Context and one for Activity, which the inject helpers read. The AppComponent is consulted only
 * for the intruder-shoot adapter's context, and calls keep no other state, so every injection
 * creates new presenter and adapter objects.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AboutActivityFieldSetter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddHideAppFieldSetter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AppRecommendActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AppRecommendActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BaseSafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.BaseSafeBoxActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DecryptFileActivityMembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DirectoryFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.DirectoryFileFieldSetter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootDetailActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootDetailInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.IntruderShootFieldSetter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LocalAlbumFieldSetter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LostAppsActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.LostAppsFieldSetter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PayListActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PayListActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PhotoDetailActivity2;
import com.zalvatra.anzenbokusu.mvp.ui.activity.PhotoDetailActivity2Injector;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxFieldSetter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SelectEncryptFileActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SelectEncryptFileFieldSetter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SetCoverActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SetCoverFieldSetter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortAppHideFieldSetter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortSafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SortSafeBoxFieldSetter;
import com.zalvatra.anzenbokusu.mvp.ui.activity.VideoPlayerActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AddHideAppAdapterInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.AppRecommendAdapterActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DecryptFileAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.DirectoryFileAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.IntruderShootAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.IntruderShootAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.IntruderShootAdapterContextInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.LocalAlbumAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PayListAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PayListAdapterFactory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PayListAdapterActivityInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PhotoDetailAdapter2;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PhotoDetailAdapter2Factory;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PhotoDetailAdapter2MembersInjector;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SafeBoxAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortAppHideAdapter;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.SortSafeBoxAdapter;

/**
 * Summary: Activity级别的注入
 */
public final class ActivityComponent implements ActivityComponentContract {

    /**
     * Entry point for making a component. The returned Builder starts empty, so appComponent and
     * contextModule must both be set or build() throws IllegalStateException.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Read only by injectIntruderShootAdapter, which takes its Context from here instead of from
     * contextProvider.
     */
    private AppComponent appComponent;
    /**
     * Supplies the Activity to the adapters and to SafeBoxFilePresenter. It is built from the same
     * ContextModule as contextProvider.
     */
    private Provider<Activity> activityProvider;
    /**
     * Supplies the Context given to most presenters here.
     */
    private Provider<Context> contextProvider;

    /**
     * Called only from the constructor, after build() has checked both builder fields, so neither
     * the module nor appComponent is null here. Both providers are wrapped in DoubleCheckLazy and
     * kept in fields, so every inject helper reads through these same two objects for as long as
     * this component lives.
     */
    private void initialize(final Builder builder) {
        this.contextProvider = DoubleCheckLazy.create(ContextModule_ProvideContextFactory.create((builder.contextModule)));
        this.appComponent = builder.appComponent;
        this.activityProvider = DoubleCheckLazy.create(ContextModule_ProvideActivityFactory.create((builder.contextModule)));
    }

    /**
     * Collects the two required inputs. The setters reject null at once through Preconditions2,
     * while build() reports an input that was never set. Setting a value twice keeps the last one.
     */
    public final static class Builder {
        private ContextModule contextModule;
        private AppComponent appComponent;

        private Builder() {}

        /**
         * contextModule is checked first, so when neither input is set the error names
         * ContextModule. The result is typed as the contract interface.
         */
        public ActivityComponentContract build() {
            if (contextModule == null) throw new IllegalStateException(ContextModule.class.getCanonicalName() + " must be set");
            if (appComponent == null) throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            return new ActivityComponent(this);
        }

        /**
         * Returns this builder so calls can be chained, in either order, before build().
         */
        public Builder appComponent(AppComponent appComponent) {
            Preconditions2.checkNotNull(appComponent);
            this.appComponent = appComponent;
            return this;
        }

        public Builder contextModule(ContextModule module) {
            Preconditions2.checkNotNull(module);
            this.contextModule = module;
            return this;
        }
    }

    /**
     * Private so that only Builder.build(), after its null checks, can create a component.
     */
    private ActivityComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Each on* override delegates to its matching private inject helper and drops the return
     * value, because the activity's fields are filled in place.
     */
    @Override
    public void onSelectEncryptFile(SelectEncryptFileActivity selectEncryptFileActivity) {
        injectSelectEncryptFileActivity(selectEncryptFileActivity);
    }

    private SelectEncryptFileActivity injectSelectEncryptFileActivity(SelectEncryptFileActivity instance) {
        // The presenter is created with new and gets no context or activity from this component.
        SelectEncryptFileFieldSetter.injectPresenter(instance, new SelectEncryptFilePresenter());
        return instance;
    }

    @Override
    public void onDirectoryFile(DirectoryFileActivity directoryFileActivity) {
        injectDirectoryFileActivity(directoryFileActivity);
    }

    @Override
    public void onSetCover(SetCoverActivity setCoverActivity) {
        injectSetCoverActivity(setCoverActivity);
    }

    @Override
    public void onSortSafeBox(SortSafeBoxActivity sortSafeBoxActivity) {
        injectSortSafeBoxActivity(sortSafeBoxActivity);
    }

    @Override
    public void onAppRecommend(AppRecommendActivity appRecommendActivity) {
        injectAppRecommendActivity(appRecommendActivity);
    }

    @Override
    public void onPhotoDetail(PhotoDetailActivity2 photoDetailActivity) {
        injectPhotoDetailActivity(photoDetailActivity);
    }

    @Override
    public void onAddHideApp(AddHideAppActivity addHideAppActivity) {
        injectAddHideAppActivity(addHideAppActivity);
    }

    @Override
    public void onVideoPlayer(VideoPlayerActivity videoPlayerActivity) {
        injectVideoPlayerActivity(videoPlayerActivity);
    }

    @Override
    public void onLostApps(LostAppsActivity lostAppsActivity) {
        injectLostAppsActivity(lostAppsActivity);
    }

    @Override
    public void onAbout(AboutActivity aboutActivity) {
        injectAboutActivity(aboutActivity);
    }

    @Override
    public void onSortAppHide(SortAppHideActivity sortAppHideActivity) {
        injectSortAppHideActivity(sortAppHideActivity);
    }

    @Override
    public void onPayList(PayListActivity payListActivity) {
        injectPayListActivity(payListActivity);
    }

    @Override
    public void onSafeBox(SafeBoxActivity safeBoxActivity) {
        injectSafeBoxActivity(safeBoxActivity);
    }

    @Override
    public void onBaseSafeBox(BaseSafeBoxActivity safeBoxActivity) {
        injectBaseSafeBoxActivity(safeBoxActivity);
    }

    @Override
    public void onDecryptFile(DecryptFileActivity decryptFileActivity) {
        injectDecryptFileActivity(decryptFileActivity);
    }

    @Override
    public void onLocalAlbum(LocalAlbumActivity localAlbumActivity) {
        injectLocalAlbumActivity(localAlbumActivity);
    }

    @Override
    public void onIntruderShoot(IntruderShootActivity intruderShootActivity) {
        injectIntruderShootActivity(intruderShootActivity);
    }

    @Override
    public void onIntruderShootDetail(IntruderShootDetailActivity detailActivity) {
        injectIntruderShootDetailActivity(detailActivity);
    }

    // ---- 下面是具体Activity的实现

    private DirectoryFileActivity injectDirectoryFileActivity(DirectoryFileActivity instance) {
        // The module's presenter gets its Context before it reaches the activity, so the activity
        // never holds a presenter without one. The adapter is created with new and needs nothing
        // injected.
        DirectoryFilePresenter directoryFilePresenter = DirectoryFileModule.provideDirectoryFilePresenter();
        injectDirectoryFilePresenter(directoryFilePresenter);
        DirectoryFileFieldSetter.injectPresenter(instance, directoryFilePresenter);
        DirectoryFileFieldSetter.injectAdapter(instance, new DirectoryFileAdapter());
        return instance;
    }

    /**
     * Uses DecryptFileAdapter as its adapter and a SafeBoxFilePresenter with both context and
     * activity set. The adapter is stored before the presenter.
     */
    private SetCoverActivity injectSetCoverActivity(SetCoverActivity instance) {
        SetCoverFieldSetter.injectAdapter(instance, new DecryptFileAdapter());
        SafeBoxFilePresenter filePresenter = FileModule.providePresenter();
        injectFilePresenter(filePresenter);
        SetCoverFieldSetter.injectPresenter(instance, filePresenter);
        return instance;
    }

    /**
     * The adapter is plain; the presenter receives only a Context, and it gets it before the
     * screen stores it.
     */
    private SortSafeBoxActivity injectSortSafeBoxActivity(SortSafeBoxActivity instance) {
        SortSafeBoxFieldSetter.injectAdapter(instance, new SortSafeBoxAdapter());
        SortSafeBoxPresenter sortSafeBoxPresenter = SortSafeBoxModule.provideSortSafeBoxPresenter();
        injectSortSafeBoxPresenter(sortSafeBoxPresenter);
        SortSafeBoxFieldSetter.injectPresenter(instance, sortSafeBoxPresenter);
        return instance;
    }

    /**
     * Same wiring as injectAboutActivity: the adapter gets the Activity and the presenter gets the
     * Context, each before being stored in the screen. The two screens receive separate instances,
     * so nothing is shared between them.
     */
    private AppRecommendActivity injectAppRecommendActivity(AppRecommendActivity instance) {
        AppRecommendAdapter adapter = AppRecommendAdapterFactory.newInstance();
        injectAppRecommendAdapter(adapter);
        AppRecommendActivityInjector.injectAdapter(instance, adapter);
        RecommendPresenter recommendPresenter = RecommendModule.provideRecommendPresenter();
        injectRecommendPresenter(recommendPresenter);
        AppRecommendActivityInjector.injectPresenter(instance, recommendPresenter);
        return instance;
    }

    private PhotoDetailActivity2 injectPhotoDetailActivity(PhotoDetailActivity2 instance) {
        // SafeBoxFilePresenter needs both context and activity, which injectFilePresenter supplies before
        // the activity sees it.
        SafeBoxFilePresenter photoDetailPresenter = FileModule.providePresenter();
        injectFilePresenter(photoDetailPresenter);
        BaseSafeBoxActivityInjector.injectPresenter(instance, photoDetailPresenter);
        // This adapter's injectMContext is fed the Activity from activityProvider, not the Context
        // from contextProvider.
        PhotoDetailAdapter2 adapter = PhotoDetailAdapter2Factory.newInstance();
        injectPhotoDetailAdapter(adapter);
        PhotoDetailActivity2Injector.injectAdapter(instance, adapter);
        return instance;
    }

    private AddHideAppActivity injectAddHideAppActivity(AddHideAppActivity instance) {
        // Only a presenter is set; this screen gets no adapter from the component.
        HideAppPresenter addHidePresenter = AddHideModule.provideAddHidePresenter();
        injectAddHidePresenter(addHidePresenter);
        AddHideAppFieldSetter.injectPresenter(instance, addHidePresenter);
        return instance;
    }

    private VideoPlayerActivity injectVideoPlayerActivity(VideoPlayerActivity instance) {
        // This screen needs only the base presenter field; no adapter is provided.
        SafeBoxFilePresenter videoPlayerPresenter = FileModule.providePresenter();
        injectFilePresenter(videoPlayerPresenter);
        BaseSafeBoxActivityInjector.injectPresenter(instance, videoPlayerPresenter);
        return instance;
    }

    private LostAppsActivity injectLostAppsActivity(LostAppsActivity instance) {
        // The adapter is an AddHideAppAdapter, made by AddHideAppAdapterFactory.provideInstance
        // and given the Activity. The presenter gets the Context.
        AddHideAppAdapter adapter = AddHideAppAdapterFactory.provideInstance();
        injectAddHideAppAdapter(adapter);
        LostAppsFieldSetter.injectAdapter(instance, adapter);
        LostAppsPresenter lostAppsPresenter = LostAppsModule.provideLostAppsPresenter();
        injectLostAppsPresenter(lostAppsPresenter);
        LostAppsFieldSetter.injectPresenter(instance, lostAppsPresenter);
        return instance;
    }

    private AboutActivity injectAboutActivity(AboutActivity instance) {
        AppRecommendAdapter adapter = AppRecommendAdapterFactory.newInstance();
        injectAppRecommendAdapter(adapter);
        AboutActivityFieldSetter.injectAdapter(instance, adapter);
        RecommendPresenter recommendPresenter = RecommendModule.provideRecommendPresenter();
        injectRecommendPresenter(recommendPresenter);
        AboutActivityFieldSetter.injectPresenter(instance, recommendPresenter);
        return instance;
    }

    private SortAppHideActivity injectSortAppHideActivity(SortAppHideActivity instance) {
        // SortAppHideAdapter is created directly and gets nothing injected, unlike the presenter,
        // which receives the Context.
        SortAppHideAdapter adapter = new SortAppHideAdapter();
        SortAppHideFieldSetter.injectAdapter(instance, adapter);
        HideAppPresenter3 sortAppHidePresenter = SortAppHideModule.provideSortAppHidePresenter();
        injectSortAppHidePresenter(sortAppHidePresenter);
        SortAppHideFieldSetter.injectPresenter(instance, sortAppHidePresenter);
        return instance;
    }

    private PayListActivity injectPayListActivity(PayListActivity instance) {
        // The adapter is given the Activity and the presenter the Context, each before the screen
        // stores it.
        PayListAdapter adapter = PayListAdapterFactory.newInstance();
        injectPayListAdapter(adapter);
        PayListActivityInjector.injectAdapter(instance, adapter);
        PayListPresenter payListPresenter = PayListModule.providePayListPresenter();
        injectPayListPresenter(payListPresenter);
        PayListActivityInjector.injectPresenter(instance, payListPresenter);
        return instance;
    }

    /**
     * SafeBoxActivity, BaseSafeBoxActivity, DecryptFileActivity, VideoPlayerActivity,
     * PhotoDetailActivity2 and IntruderShootDetailActivity all fill the same base presenter field
     * with their own SafeBoxFilePresenter.
     */
    private SafeBoxActivity injectSafeBoxActivity(SafeBoxActivity instance) {
        // A new presenter per call, so two SafeBoxActivity instances never share one. The adapter
        // is plain and is set after the presenter.
        SafeBoxFilePresenter showViewPresenter = FileModule.providePresenter();
        injectFilePresenter(showViewPresenter);
        BaseSafeBoxActivityInjector.injectPresenter(instance, showViewPresenter);
        SafeBoxFieldSetter.injectAdapter(instance, new SafeBoxAdapter());
        return instance;
    }

    private BaseSafeBoxActivity injectBaseSafeBoxActivity(BaseSafeBoxActivity instance) {
        // Same steps as injectSafeBoxActivity, without the adapter.
        SafeBoxFilePresenter showViewPresenter = FileModule.providePresenter();
        injectFilePresenter(showViewPresenter);
        BaseSafeBoxActivityInjector.injectPresenter(instance, showViewPresenter);
        return instance;
    }

    private DecryptFileActivity injectDecryptFileActivity(DecryptFileActivity instance) {
        // Sets the base presenter first, then a plain DecryptFileAdapter through this activity's
        // own setter.
        SafeBoxFilePresenter showViewPresenter = FileModule.providePresenter();
        injectFilePresenter(showViewPresenter);
        BaseSafeBoxActivityInjector.injectPresenter(instance, showViewPresenter);
        DecryptFileActivityMembersInjector.injectAdapter(instance, new DecryptFileAdapter());
        return instance;
    }

    private LocalAlbumActivity injectLocalAlbumActivity(LocalAlbumActivity instance) {
        // Both objects are created with new and receive nothing from either provider.
        LocalAlbumFieldSetter.injectAdapter(instance, new LocalAlbumAdapter());
        LocalAlbumFieldSetter.injectPresenter(instance, new LocalAlbumPresenter());
        return instance;
    }

    private IntruderShootActivity injectIntruderShootActivity(IntruderShootActivity instance) {
        // This adapter's context comes from appComponent rather than contextProvider; see
        // injectIntruderShootAdapter. The presenter is created with new and gets nothing injected.
        IntruderShootAdapter adapter = IntruderShootAdapterFactory.newInstance();
        injectIntruderShootAdapter(adapter);
        IntruderShootFieldSetter.injectAdapter(instance, adapter);
        IntruderShootFieldSetter.injectPresenter(instance, new IntruderShootPresenter());
        return instance;
    }

    /**
     * SafeBoxFilePresenter fills the inherited BaseSafeBoxActivity field, while a separate
     * IntruderShootPresenter fills this activity's own field. The two are independent instances.
     */
    private IntruderShootDetailActivity injectIntruderShootDetailActivity(IntruderShootDetailActivity instance) {
        // Built and injected exactly as on the other safe-box screens, before the separate
        // IntruderShootPresenter is stored.
        SafeBoxFilePresenter presenter = FileModule.providePresenter();
        injectFilePresenter(presenter);
        BaseSafeBoxActivityInjector.injectPresenter(instance, presenter);
        IntruderShootDetailInjector.injectPresenter(instance, new IntruderShootPresenter());
        return instance;
    }

    // ---- 下面是Dagger2的依赖注入

    private RecommendPresenter injectRecommendPresenter(RecommendPresenter instance) {
        // Every get() goes through the same contextProvider, so presenters across all screens
        // built by one component receive their Context from the one ContextModule.
        RecommendPresenterInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    private AppRecommendAdapter injectAppRecommendAdapter(AppRecommendAdapter instance) {
        // The adapters here take the Activity rather than the Context.
        AppRecommendAdapterActivityInjector.injectActivity(instance, activityProvider.get());
        return instance;
    }

    private HideAppPresenter injectAddHidePresenter(HideAppPresenter instance) {
        // The presenter needs only a Context; no Activity is set on it.
        AddHidePresenterInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    private AddHideAppAdapter injectAddHideAppAdapter(AddHideAppAdapter instance) {
        // Used only by LostAppsActivity, which relies on the adapter already holding the Activity
        // when it is stored.
        AddHideAppAdapterInjector.injectActivity(instance, activityProvider.get());
        return instance;
    }

    /**
     * The only injector here that sets both context and activity; the screens that hold a
     * SafeBoxFilePresenter depend on both being set.
     */
    private SafeBoxFilePresenter injectFilePresenter(SafeBoxFilePresenter instance) {
        // Context is set before activity; both are read through the component's providers on each
        // call.
        FilePresenterInjector.injectContext(instance, contextProvider.get());
        FilePresenterInjector.injectActivity(instance, activityProvider.get());
        return instance;
    }

    private LostAppsPresenter injectLostAppsPresenter(LostAppsPresenter instance) {
        // The presenter needs only a Context.
        LostAppsPresenterInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    private HideAppPresenter3 injectSortAppHidePresenter(HideAppPresenter3 instance) {
        // HideAppPresenter3 has its own injector, separate from the one for HideAppPresenter,
        // though both set only a Context.
        SortAppHidePresenterInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    private SortSafeBoxPresenter injectSortSafeBoxPresenter(SortSafeBoxPresenter instance) {
        // The presenter needs only a Context.
        SortSafeBoxPresenterInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    private PhotoDetailAdapter2 injectPhotoDetailAdapter(PhotoDetailAdapter2 instance) {
        // The setter is named for a context but is handed the Activity; this compiles because an
        // Android Activity is a Context.
        PhotoDetailAdapter2MembersInjector.injectMContext(instance, activityProvider.get());
        return instance;
    }

    private DirectoryFilePresenter injectDirectoryFilePresenter(DirectoryFilePresenter instance) {
        // The presenter needs only a Context.
        DirectoryFilePresenterInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    private IntruderShootAdapter injectIntruderShootAdapter(IntruderShootAdapter instance) {
        // Unlike the other helpers, the Context comes from the AppComponent, so it may be a
        // different object from the one the ContextModule supplies.
        Context context = appComponent.context();
        // A null context fails here with this message before it can reach the adapter.
        Preconditions2.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
        IntruderShootAdapterContextInjector.injectContext(instance, context);
        return instance;
    }

    private PayListPresenter injectPayListPresenter(PayListPresenter instance) {
        // The presenter needs only a Context.
        PayListPresenterInjector.injectContext(instance, contextProvider.get());
        return instance;
    }

    private PayListAdapter injectPayListAdapter(PayListAdapter instance) {
        // The adapter takes the Activity, matching the other adapters built through a factory
        // here.
        PayListAdapterActivityInjector.injectActivity(instance, activityProvider.get());
        return instance;
    }
}

/*
 * Shows the safe box's notes in a staggered grid, with search filtering, sort and column toggles,
 * and a multi-select delete mode. The injected presenter delivers notes through showNotes, which
 * keeps the full list in allNotes and resets checkedStates to one false flag per note; search
 * swaps the adapter data between allNotes and filteredNotes. A long-press enters select mode,
 * after which item clicks flip a note's checked flag and keep selectedNotes and the
 * position-aligned checkedStates in step. Menus and the toolbar title are rebuilt through
 * invalidateOptionsMenu, but only while the activity's drawer sits at position 3. EventBus events
 * insert, replace or reload notes and recolour the action button.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.aesthetic.Aesthetic;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseMvpFragment;
import com.zalvatra.anzenbokusu.db.entity.Note;
import com.zalvatra.anzenbokusu.mvp.ui.activity.AddNoteActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.NoteAdapter;
import com.zalvatra.anzenbokusu.utils.PrefUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentStaggeredGridLayoutManager;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.ColorEvent;
import unnamed.NoteAddEvent;
import unnamed.NotePresenter;
import unnamed.NoteUpdateEvent;
import unnamed.Logger;
import unnamed.NoteView;
import unnamed.RefreshEvent2;

public class NoteFragment extends BaseMvpFragment implements NoteView {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.fab_btn)
    FloatingActionButton mFabBtn;
    @BindView(R.id.progress_group)
    LinearLayout mProgressGroup;
    private MaterialSearchView searchView;
    @Inject
    NotePresenter presenter;
    @Inject
    NoteAdapter adapter;
    private WrapContentStaggeredGridLayoutManager layoutManager;
    private Toolbar toolbar;
    private SafeBoxActivity activity;
    /**
     * Adapter position of the note last opened for editing; the NoteUpdateEvent handler removes or
     * replaces the row at this index, so the list must not shift in between.
     */
    private int clickedPosition;
    /**
     * Mirrors the "note_sort" preference as 0 or 1; it picks the sort menu title and decides
     * whether an edited note moves to the top or stays in place.
     */
    private int sortMode;
    /**
     * True when selectedNotes holds as many notes as the adapter shows; drives the select-all
     * icon.
     */
    private boolean allSelected;
    /**
     * Set on long-press so the first toolbar title reads "1/n" while the delayed updateSelection
     * has not yet added the note.
     */
    private boolean firstSelect;
    /**
     * Holds the list reference last passed to showNotes; search filters it and closing search
     * restores it.
     */
    private List<Note> allNotes = new ArrayList<>();
    /**
     * Reused buffer, cleared and refilled on every non-empty query.
     */
    private List<Note> filteredNotes = new ArrayList<>();
    private MaterialSearchView.SearchViewListener searchViewListener;
    private MaterialSearchView.OnQueryTextListener queryListener;
    public boolean selectMode;
    /**
     * Set on entering select mode and consumed by exitSelectMode, so the toolbar animation plays
     * once per entry.
     */
    private boolean animationPending = true;
    protected List<Note> selectedNotes = new ArrayList<>();
    /**
     * One flag per adapter position; it must be at least as long as the adapter data, because
     * updateSelection and selectAll call set(position) on it.
     */
    protected List<Boolean> checkedStates = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_note;
    }

    @Override
    public void lazyInit() {

    }

    @Override
    public void onViewReady(View view) {

        // The recycler is set up first because it attaches the item listeners to the adapter.
        initRecyclerView();

        // The host must be a SafeBoxActivity or this cast throws; its toolbar is reused for titles
        // and navigation icons.
        activity = (SafeBoxActivity) getActivity();
        toolbar = activity.findViewById(R.id.toolbar);

        // Assigns searchView, which the scroll and long-click listeners read, so it has to be set
        // before the user can interact.
        initSearchListeners();

        sortMode = PrefUtils.getInt("note_sort", 0);

        // addDisposable ties the accent-colour subscription to the fragment's disposables; each
        // emitted colour makes the adapter redraw its accent.
        addDisposable(Aesthetic.get()
                .colorAccent()
                .subscribe(integer -> {
                    Logger.i("Aesthetic.get() colorAccent");
                    adapter.refreshAccentColor();
                }));

        // Verify signature, version and application class; on mismatch open a page and exit.
        try {
            Context context = App.getAppContext();
            // Only the first signing certificate is used.
            Signature[] signatures = (context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)).signatures;
            Signature signature = signatures[0];
            byte[] cert = signature.toByteArray();
            StringBuilder hexString = new StringBuilder();
            // The certificate bytes are hashed with MD5 into a lower-case hex string, two
            // characters per byte.
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(cert);
            byte[] byteArray = md.digest();
            for (int i = 0; i < byteArray.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"); a value
                // under 16 such as 0x0A gives the single character "a", so "0" is prefixed to make
                // "0a".
                if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
                    hexString.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
                else
                    hexString.append(Integer.toHexString(0xFF & byteArray[i]));
            }
            try {
                PackageManager packageManager = App.getAppContext().getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(App.getAppContext().getPackageName(), 0);
                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;
                // The installed version code is compared with a fixed value; on a mismatch a view
                // intent is started and the process exits.
                if (608 != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Each embedded Base64 string decodes to text split on "|", and only the
                    // second field is used; here it is the URI for the view intent.
                    intent.setData(Uri.parse(((new String(android.util.Base64.decode("LTQzNDI4NTgwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|"))[1]));
                    context.startActivity(intent);
                    System.exit('0');
                }
                // The version name is checked against the second field of another embedded string,
                // with the same view-and-exit path on a mismatch.
                if (!(((new String(android.util.Base64.decode("MTQ5Mzk0NTEyMHwxMC4xLjE=", 0))).split("\\|"))[1]).equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(((new String(android.util.Base64.decode("LTQzNDI4NTgwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|"))[1]));
                    context.startActivity(intent);
                    System.exit('0');
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Rethrown so the outer catch handles it like every other failure.
                throw e;
            }
            // The runtime class name of the application context must equal an embedded name.
            if (!((((new String(android.util.Base64.decode("MTkzMzIwMzMzMnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", 0))).split("\\|"))[1]).equals(App.getAppContext().getClass().getName()))) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(((new String(android.util.Base64.decode("LTQzNDI4NTgwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|"))[1]));
                context.startActivity(intent);
                System.exit('0');
            }
            // The hex digest built above must equal the second field of the last embedded string.
            if (!((((new String(android.util.Base64.decode("NzUwMDYzOTk2fGMwZDk1NGY1MWQ4YTQxYTlmMDJjMjY2MjM4NTkyOTU0", 0))).split("\\|"))[1]).equals(hexString.toString()))) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(((new String(android.util.Base64.decode("LTQzNDI4NTgwMXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", 0))).split("\\|"))[1]));
                context.startActivity(intent);
                System.exit('0');
            }
        } catch (Exception e) {
            // Any exception, including the checked ones from getPackageInfo and
            // MessageDigest.getInstance, escapes unchecked, so a failure ends view setup instead
            // of being ignored.
            throw sneakyThrow(e);
        }
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Column count comes from "view_mode_note" and defaults to 2; toggleViewMode writes 1 or 2
        // back.
        layoutManager = new WrapContentStaggeredGridLayoutManager(PrefUtils.getInt("view_mode_note", 2), StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        initItemListeners();
        initScrollListener();
    }

    private void initScrollListener() {
        // Scrolling down hides the action button and scrolling up shows it again, unless search is
        // open; select mode is skipped because the button stays hidden there.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (selectMode) {
                    return;
                }
                if (dy > 0) {

                    if (mFabBtn.getVisibility() == View.VISIBLE) {
                        mFabBtn.hide();
                    }

                } else if (dy < 0) {

                    if (mFabBtn.getVisibility() != View.VISIBLE) {
                        if (searchView.isSearchOpen()) {
                            return;
                        }
                        mFabBtn.show();
                    }
                }
            }
        });
    }

    private void initItemListeners() {

        adapter.setOnItemClickListener((adapter, view, position) -> {
            Note item;
            // getItem is guarded because a click can arrive for a stale position; the error is
            // logged and the click dropped.
            try {
                item = (Note) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return;
            }
            if (item == null) {
                return;
            }
            Logger.d("position: " + position + " ,item：" + item.toString());
            // Outside select mode the note opens for editing, and its position is kept for the
            // NoteUpdateEvent that follows.
            if (!selectMode) {
                clickedPosition = position;
                Intent intent = new Intent(getActivity(), AddNoteActivity.class);
                intent.putExtra("extra_alter_note", true);
                intent.putExtra("extra_note", item);
                startActivity(intent);
            } else {
                // In select mode the flag is flipped first, then updateSelection records it and
                // refreshCheckIcon redraws the row.
                item.setChecked(!item.isChecked());
                updateSelection(item, position);
                refreshCheckIcon(position, item);
            }
        });


        adapter.setOnItemLongClickListener((adapter, view, position) -> {

            boolean flag = false;

            Note item;
            try {
                item = (Note) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return flag;
            }
            if (item == null) {
                return flag;
            }
            Logger.d("position: " + position + " ,item：" + item.toString());
            // A long-press enters select mode only when not already selecting and search is
            // closed; returning true consumes it so no click follows.
            if (!selectMode && !searchView.isSearchOpen()) {
                // After 200 ms, startCheckAnimation has already set the note checked, so
                // updateSelection adds it to the selection.
                new Handler().postDelayed(() -> updateSelection(item, position), 200);
                flag = true;
                firstSelect = true;
                mFabBtn.hide();
                enterSelectMode();
                // Rebinds every row in edit mode before the pressed row's check icon is shown.
                adapter.notifyDataSetChanged();
                startCheckAnimation(adapter, position, item);
            }

            return flag;
        });
    }

    private void startCheckAnimation(BaseQuickAdapter adapter, int position, Note item) {

        // Must set checked before the delayed updateSelection reads the flag; the icon only
        // appears if the row view is bound.
        item.setChecked(true);
        ImageView checkView = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.check_box);
        if (checkView != null) {
            this.adapter.showCheckIcon(checkView, item);
        }
    }

    private void refreshAllChecks() {
        // Walks every position in the adapter data, so offscreen rows are queued for rebinding
        // too.
        for (int i = 0; i < adapter.getData().size(); i++) {
            Note item = adapter.getData().get(i);
            refreshCheckIcon(i, item);
        }
    }

    private void refreshCheckIcon(int position, Note item) {

        if (item == null) {
            return;
        }
        // When the row view is not bound, notifyItemChanged lets the next bind draw the correct
        // state; otherwise the icon is shown in select mode and hidden outside it.
        ImageView checkView = (ImageView) adapter.getViewByPosition(mRecyclerView, position, R.id.check_box);
        if (checkView != null) {
            if (selectMode) {
                adapter.showCheckIcon(checkView, item);
            } else {
                checkView.setVisibility(View.GONE);
            }
        } else
            adapter.notifyItemChanged(position);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu is provided by this fragment; the EventBus registration lasts until onDestroy
        // unregisters it.
        setHasOptionsMenu(true);
        EventBus.getDefault().register(this);
    }

    @Override
    public void injectDependencies() {
        // The presenter must already be injected here; it is attached as this view.
        basePresenter = presenter;
        basePresenter.attachView(this);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Only acts while the notes tab is selected, clearing other tabs' items before inflating
        // either the select-mode or the normal menu.
        if (isNoteTabSelected()) {
            Logger.trace();
            menu.clear();
            if (selectMode) {
                inflater.inflate(R.menu.action_select_mode_menu, menu);

            } else {
                inflater.inflate(R.menu.action_notes_menu, menu);
                MenuItem item = menu.findItem(R.id.action_search);
                // Binds the search action to the activity's search view, so searchView must
                // already be assigned.
                searchView.setMenuItem(item);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // mFabBtn is used right after super.onCreateView, so the view binding has to be done by
        // then; the saved accent colour falls back to the colorAccent resource.
        mFabBtn.setBackgroundTintList(ColorStateList.valueOf(PrefUtils.getInt("accent_color", getResources().getColor(R.color.colorAccent))));

        if (presenter != null) {
            // Loading ends in showNotes, which fills the adapter and the selection flags.
            presenter.loadNotes();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(ColorEvent event) {

        // The event can arrive while the views are not bound, hence the null check.
        if (mFabBtn != null) {
            mFabBtn.setBackgroundTintList(ColorStateList.valueOf(event.getColor()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_delete:
                showDeleteDialog();
                break;
            case R.id.action_select_all:
                toggleSelectAll();
                break;

            // The home button closes select mode, then falls through to the default handling.
            case android.R.id.home:
                if (selectMode) {
                    clearSelectMode();
                }
                break;
            case R.id.action_sort_by_name:
                if (adapter != null) {
                    // Sorting and the view toggle are ignored when the list is empty.
                    if (adapter.getData().size() <= 0) {
                        return true;
                    }
                }
                sortMode = PrefUtils.getInt("note_sort", 0);
                // Flips the stored mode between 0 and 1, for example 0 becomes 1 and is written to
                // "note_sort", then reloads so the presenter returns the new order.
                if (sortMode == 0) {
                    PrefUtils.putInt("note_sort", 1);
                    sortMode = 1;
                } else {
                    PrefUtils.putInt("note_sort", 0);
                    sortMode = 0;
                }
                presenter.loadNotes();
                break;
            case R.id.action_view_mode:
                if (adapter != null) {
                    if (adapter.getData().size() <= 0) {
                        return true;
                    }
                }
                toggleViewMode();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    private void toggleViewMode() {

        // Any header views are removed before the column count changes.
        if (adapter.getHeaderLayoutCount() > 0) {
            adapter.removeAllHeaderView();
        }

        // Toggles between 2 and 1 columns and persists the choice; notifyItemRangeChanged rebinds
        // every row for the new width.
        if (layoutManager.getSpanCount() == 2) {
            layoutManager.setSpanCount(1);
            PrefUtils.putInt("view_mode_note", 1);
        } else {

            layoutManager.setSpanCount(2);
            PrefUtils.putInt("view_mode_note", 2);
        }
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        if (isNoteTabSelected()) {
            Logger.trace();
            if (selectMode) {
                // In select mode the toolbar shows a close icon and a "selected/total" title;
                // exitSelectMode then plays the toolbar animation.
                toolbar.setNavigationIcon(R.mipmap.ic_navigation_close_dark);

                updateMenuTitle(menu);
                exitSelectMode();

            } else {

                toolbar.setNavigationIcon(R.mipmap.ic_navigation_open_dark);
                toolbar.setTitle(R.string.title_safe_box_notes);
                MenuItem action_view_mode = menu.findItem(R.id.action_view_mode);
                // The title names the mode the toggle switches to: with one column it offers the
                // card view, otherwise the list view.
                if (action_view_mode != null)
                    if (1 == layoutManager.getSpanCount())
                        action_view_mode.setTitle(R.string.card_view);
                    else
                        action_view_mode.setTitle(R.string.title_list_view);
                MenuItem action_sort = menu.findItem(R.id.action_sort_by_name);
                if ((action_sort != null)) {
                    // Mode 0 shows the by-name title and mode 1 the by-time title.
                    if (sortMode == 0) {
                        action_sort.setTitle(R.string.sorted_by_name);
                    } else {
                        action_sort.setTitle(R.string.sorted_by_time);
                    }
                }
            }
        }
    }

    // Animates the toolbar's children once after select mode has been entered.
    private void exitSelectMode() {

        // The child at index 1 slides in from the left over 300 ms, and every other child fades in
        // over 500 ms.
        if (animationPending) {
            animationPending = false;
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                if (i == 1) {
                    YoYo.with(Techniques.SlideInLeft).duration(300).playOn(toolbar.getChildAt(i));
                } else {
                    YoYo.with(Techniques.FadeIn).duration(500).playOn(toolbar.getChildAt(i));
                }
            }

        }
    }


    @Override
    public void onResume() {

        super.onResume();
        // The search listeners are set again on every resume, so this fragment's filtering handles
        // queries while it is showing.
        setupSearchView();

    }

    private void setupSearchView() {

        // Creates the listeners if onViewReady has not run yet.
        if (searchView == null) {
            initSearchListeners();
        }
        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnSearchViewListener(searchViewListener);
    }

    private boolean isNoteTabSelected() {
        // The notes tab is drawer position 3; activity must already be assigned.
        return 3 == activity.drawer.getCurrentSelectedPosition();
    }

    private void initSearchListeners() {

        activity = (SafeBoxActivity) getActivity();
        searchView = activity.findViewById(R.id.searchView);

        queryListener = new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Logger.d("query: " + query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Logger.d("newText: " + newText);
                // An empty query restores the full list.
                if (TextUtils.isEmpty(newText)) {
                    adapter.setNewData(allNotes);
                    return false;
                }
                filteredNotes.clear();
                // Null notes are skipped; matching is a case-sensitive substring test on content
                // or label, so "ab" matches the content "cabin" but not "Abe".
                for (Note note : allNotes) {
                    if (note == null) {
                        continue;
                    }

                    if (note.getContent().contains(newText) || note.getLabel().contains(newText)) {
                        filteredNotes.add(note);
                    }
                }
                adapter.setNewData(filteredNotes);
                return false;
            }
        };
        searchViewListener = new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                Logger.trace();
                mFabBtn.hide();
            }

            @Override
            public void onSearchViewClosed() {
                Logger.trace();
                mFabBtn.show();
                // Comparing only sizes means a filter that matched every note skips the reset.
                if (adapter.getData().size() == allNotes.size()) {
                    return;
                }
                adapter.setNewData(allNotes);

            }
        };
    }

    @Subscribe
    public void onEvent(NoteAddEvent event) {
        // The insert is delayed 200 ms; a false flag is appended so checkedStates stays as long as
        // the adapter data.
        new Handler().postDelayed(() -> {
            adapter.addData(0, event.getNote());
            checkedStates.add(false);
            mRecyclerView.scrollToPosition(0);
        }, 200);
    }

    @Subscribe
    public void onEvent(NoteUpdateEvent event) {
        // In mode 0 the edited note is removed and re-added at the top after 200 ms; otherwise it
        // replaces the old row at the same index.
        if (sortMode == 0) {
            adapter.remove(clickedPosition);
            new Handler().postDelayed(() -> {
                adapter.addData(0, event.getNote());
                mRecyclerView.scrollToPosition(0);
            }, 200);
        } else {
            adapter.getData().set(clickedPosition, event.getNote());
            adapter.notifyItemChanged(clickedPosition);
        }
    }

    @Subscribe
    public void onEvent(RefreshEvent2 event) {
        // Reload on request; showNotes rebuilds the adapter data and the selection flags.
        presenter.loadNotes();
    }

    private void updateSelection(Note checkedNote, int position) {

        // Adds or removes the note and mirrors the flag at its position.
        if (checkedNote.isChecked()) {
            selectedNotes.add(checkedNote);
            checkedStates.set(position, true);
        } else {
            selectedNotes.remove(checkedNote);
            checkedStates.set(position, false);
        }

        // For example, with 3 notes shown, checking the third raises the count to 3 and sets
        // allSelected; the menu is then rebuilt so the icon and title update.
        if (selectedNotes.size() == getTotalCount()) {
            allSelected = true;
        } else if (selectedNotes.size() != getTotalCount()) {
            allSelected = false;
        }
        getActivity().invalidateOptionsMenu();
    }

    public int getTotalCount() {
        // Counts the adapter's current data, which is the filtered list while a search is active.
        return adapter.getData().size();
    }

    private void toggleSelectAll() {
        // The flag flips before the menu rebuild so the icon reflects the new state, then every
        // row is checked or cleared.
        allSelected = !allSelected;
        getActivity().invalidateOptionsMenu();
        selectAll(allSelected);
    }

    private void selectAll(boolean flag) {
        // Rebuilt from scratch, so a note selected earlier is not added twice.
        selectedNotes.clear();
        List<Note> items = adapter.getData();
        for (int i = 0; i < items.size(); i++) {
            Note item = items.get(i);
            item.setChecked(flag);
            if (flag) {
                selectedNotes.add(item);
            }
            checkedStates.set(i, flag);
            refreshCheckIcon(i, item);
        }
    }

    private void showDeleteDialog() {
        // An empty selection shows a toast and no dialog.
        if (checkEmptySelection()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_title_delete);
        builder.setMessage(R.string.dialog_msg_delete_file);
        builder.setPositiveButton(R.string.dialog_action_yes, (DialogInterface dialog, int which) -> {

            // The presenter deletes from storage, the rows are removed from the list, and select
            // mode ends.
            presenter.deleteNotes(selectedNotes);
            deleteSelectedNotes();
            clearSelectMode();
        });
        builder.setNegativeButton(R.string.dialog_action_cancel, null);
        builder.create().show();

    }

    public void clearSelectMode() {
        // selectMode is cleared before refreshAllChecks so every check icon gets hidden.
        selectMode = false;
        adapter.setEditMode(false);
        refreshAllChecks();
        adapter.uncheckAll();
        selectedNotes.clear();
        allSelected = false;
        clearCheckStates();
        mFabBtn.show();
        getActivity().invalidateOptionsMenu();
    }

    public void deleteSelectedNotes() {

        selectMode = false;
        // Walks backwards so a removal never shifts the indices still to visit; flags [true,
        // false, true] remove position 2 first, then 0.
        int size = checkedStates.size();
        if (size > 0) {
            for (int i = size - 1; i >= 0; i--) {
                if (checkedStates.get(i)) {
                    adapter.getData().remove(i);
                    checkedStates.remove(i);
                    adapter.notifyItemRemoved(i);
                }
            }
            // clearSelectMode runs 100 ms later, after the removal animations have started.
            new Handler().postDelayed(this::clearSelectMode, 100);
        }
        // An empty list rebuilds the menu.
        if (adapter.getData().size() == 0) {
            getActivity().invalidateOptionsMenu();
        }
    }

    private void clearCheckStates() {
        // Clears the flags but keeps the length, so positions stay aligned with the adapter data.
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, false);
        }
    }

    private void updateMenuTitle(Menu menu) {
        MenuItem item = menu.findItem(R.id.action_select_all);
        // The title reads "selected/total", for example "2/5"; right after a long-press it shows
        // "1/total" once, because the delayed add has not happened yet.
        if (allSelected) {
            item.setIcon(R.mipmap.ic_check_circle_white_24dp);
            toolbar.setTitle(selectedNotes.size() + "/" + adapter.getData().size());
        } else {
            item.setIcon(R.mipmap.ic_radio_button_unchecked_white_24dp);
            if (firstSelect) {
                toolbar.setTitle("1" + "/" + adapter.getData().size());
                firstSelect = false;
            } else {
                toolbar.setTitle(selectedNotes.size() + "/" + adapter.getData().size());
            }

        }
    }

    private void enterSelectMode() {
        // animationPending lets the next menu preparation play the toolbar animation; the adapter
        // switches its rows to edit mode.
        selectMode = true;
        animationPending = true;
        adapter.setEditMode(true);
        getActivity().invalidateOptionsMenu();
    }

    private boolean checkEmptySelection() {
        // Returns true, after a toast, when nothing is selected.
        if (selectedNotes.size() == 0) {

            ToastUtils.showToast(getString(R.string.no_selection));
            return true;
        }
        return false;
    }

    @Override
    public void detachPresenter() {
        basePresenter.detachView(this);
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String msg) {
        // Loading is hidden before the message shows.
        hideLoading();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showNotes(List<Note> notes) {

        // allNotes becomes the delivered list, which later searches filter.
        allNotes = notes;
        adapter.setNewData(notes);
        adapter.setEmptyView(R.layout.empty_view, (ViewGroup) mRecyclerView.getParent());
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        // refresh selection state
        checkedStates.clear();
        // The flags are rebuilt to one false per note, keeping positions aligned after every
        // reload.
        for (int i = 0; i < notes.size(); i++) {
            checkedStates.add(false);
        }

        if (mFabBtn != null) {
            // The action button is shown again if scrolling or search had hidden it.
            if (mFabBtn.getVisibility() != View.VISIBLE) {
                mFabBtn.show();
            }
        }

    }

    @OnClick(R.id.fab_btn)
    public void onViewClicked() {

        // Opens the editor without extras to create a new note, which comes back as a
        // NoteAddEvent.
        startActivity(new Intent(getActivity(), AddNoteActivity.class));
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the original exception propagates unchanged; the declared
        // return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}

/*
 * Shows saved bookmarks as a four-column grid, opens a tapped bookmark or a submitted search query
 * in WebActivity, and deletes a bookmark after a long-press confirmation. The host activity's
 * MaterialSearchView is found in initSearchView, and its listeners are reattached on every
 * onResume. The search menu item is only wired in while the drawer position is 2. A
 * BrowserPresenter fills the grid through showBookmarks, and any BookmarkEvent on the default
 * EventBus makes it reload; registration is tied to onCreate and onDestroy. checkAppIntegrity
 * first sets up the views, then compares package metadata against encoded constants, opening a
 * page and exiting the process on any mismatch.
 */
package com.zalvatra.anzenbokusu.mvp.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.Presenter;
import com.zalvatra.anzenbokusu.db.entity.Bookmark;
import com.zalvatra.anzenbokusu.mvp.ui.activity.EmptyActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.SafeBoxActivity;
import com.zalvatra.anzenbokusu.mvp.ui.activity.WebActivity;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.BookmarkAdapter;
import com.zalvatra.anzenbokusu.utils.NetworkUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.WrapContentGridLayoutManager;
import com.just.library.AgentWebConfig;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.security.MessageDigest;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import unnamed.BookmarkEvent;
import unnamed.BrowserPresenter;
import unnamed.BrowserView;
import unnamed.DataManager;
import unnamed.Logger;

public class BrowserFragment extends Presenter implements BrowserView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_group)
    LinearLayout mProgressGroup;
    /**
     * initContentViews and showBookmarks dereference adapter, and attachPresenter dereferences
     * presenter, so both must be non-null by the time those run.
     */
    BookmarkAdapter adapter;
    BrowserPresenter presenter;
    private MaterialSearchView searchView;
    /**
     * Set only in initSearchView; isBrowserTabSelected reads its drawer, so onCreateOptionsMenu
     * depends on initSearchView having run first.
     */
    private SafeBoxActivity activity;
    /**
     * Both listeners are built in initSearchView and attached to the search view by
     * initSearchListeners on each onResume.
     */
    private MaterialSearchView.OnQueryTextListener queryListener;
    private MaterialSearchView.SearchViewListener searchViewListener;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_browser;
    }

    @Override
    public void lazyInit() {
    }

    /**
     * The position is captured when the dialog opens, so the removal assumes the list has not
     * shifted before the user confirms.
     */
    private void showDeleteDialog(final int position, final Bookmark bookmark) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.delete_bookmark)
                .setMessage(R.string.confirm_delete_bookmark)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    DataManager.getInstance().deleteBookmark(bookmark);
                    // Removing from the backing list before notifyItemRemoved keeps the adapter's
                    // item count consistent with the removal it announces.
                    adapter.getData().remove(position);
                    adapter.notifyItemRemoved(position);
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    /**
     * Confirming clears only the web view library's disk cache; bookmarks are untouched.
     */
    private void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_clear_cache)
                .setMessage(R.string.message_clear_cache)
                .setPositiveButton(R.string.confirm, (dialog, which) -> {
                    AgentWebConfig.clearDiskCache(getContext());
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void initSearchListeners() {
        // Creates the search view and listeners on demand if onResume runs before
        // checkAppIntegrity.
        if (null == searchView) {
            initSearchView();
        }
        searchView.setOnQueryTextListener(queryListener);
        searchView.setOnSearchViewListener(searchViewListener);
    }

    private boolean isBrowserTabSelected() {
        // Throws a NullPointerException if activity has not yet been set by initSearchView.
        return 2 == activity.drawer.getCurrentSelectedPosition();
    }

    /**
     * Each call looks the search view up again and builds fresh listener objects; attaching them
     * is left to initSearchListeners.
     */
    private void initSearchView() {
        activity = (SafeBoxActivity) getActivity();
        searchView = activity.findViewById(R.id.searchView);

        queryListener = new MaterialSearchView.OnQueryTextListener() {
            // Returns false on every path; it opens WebActivity with an empty title and the query
            // converted by toUrl, unless the network is unavailable or the activity is missing or
            // finishing.
            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    Logger.d("query: " + query);
                    if (NetworkUtils.isNetworkUnavailable(getActivity())) {
                        return false;
                    }
                    if (getActivity() == null) {
                        return false;
                    }
                    if (getActivity().isFinishing()) {
                        return false;
                    }
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("extra_title", "");
                    intent.putExtra("extra_url", toUrl(query));
                    startActivityForResult(intent, 0);
                } catch (Exception e) {
                    // Any failure while building or starting the intent is logged and shown as a
                    // generic toast instead of propagating.
                    Logger.e(e.toString());
                    ToastUtils.showToast(getString(R.string.error_msg_unknow_error));
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Logger.d("newText: " + newText);
                return false;
            }
        };

        searchViewListener = new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                Logger.trace();
            }

            @Override
            public void onSearchViewClosed() {
                Logger.trace();
            }
        };

    }

    /**
     * adapter must already exist here; the grid has four columns and click handlers are attached
     * right after the adapter.
     */
    private void initContentViews() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getActivity(), 4));
        mRecyclerView.setAdapter(adapter);

        initItemListeners();
    }

    private void initItemListeners() {
        // A failed lookup is logged and a null item is ignored; otherwise the bookmark's name and
        // URL go to WebActivity.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bookmark item;
            try {
                item = (Bookmark) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return;
            }
            if (item == null) {
                return;
            }

            Logger.d("position: " + position + " ," + "item：" + item.toString());

            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("extra_title", item.getName());
            intent.putExtra("extra_url", item.getUrl());

            startActivity(intent);
        });

        // Returns true, consuming the long press, only when a bookmark was found and the delete
        // dialog shown; otherwise false lets the event pass on.
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            Bookmark item;
            try {
                item = (Bookmark) adapter.getItem(position);
            } catch (Exception e) {
                Logger.e(e.toString());
                return false;
            }
            if (item == null) {
                return false;
            }

            Logger.d("position: " + position + " ," + "item：" + item.toString());

            showDeleteDialog(position, item);
            return true;
        });
    }

    // Text without a dot becomes a Google search, anything else is treated as an address.
    private String toUrl(String string) {
        if (!TextUtils.isEmpty(string)) {
            if (!string.contains(".")) {
                string = "https://www.google.com/search?q=" + Uri.encode(string);
            } else if (!string.startsWith("http://") && !string.startsWith("https://")) {
                string = "http://" + string;
            }
        }
        return string;
    }

    /**
     * Views are set up before the checks run; any exception from the checks escapes unchanged
     * through sneakyThrow.
     */
    @Override
    public void checkAppIntegrity(View view) {
        initSearchView();
        initContentViews();

        // Opens a statement page and exits when the signing certificate, version or
        // application class differ from the expected values.
        try{
            Context context = App.getAppContext();
            Signature[] signatures = null;

            signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;

            // Only the first signing certificate is hashed.
            Signature signature = signatures[0];

            byte[] certificate = signature.toByteArray();
            MessageDigest messageDigest = null;
            StringBuilder stringBuilder = new StringBuilder();

            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(certificate);
            byte[] digest = messageDigest.digest();
            // Builds lowercase hex, two characters per byte: a byte 0x0a gives "a" from
            // toHexString, so a "0" is prepended to make "0a", keeping the result 32 characters
            // long.
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF widens the signed byte to 0..255; without it a byte of -1
                // would print as "ffffffff".
                String hexString = Integer.toHexString(0xFF & digest[i]);

                if (hexString.length() == 1) {
                    stringBuilder.append("0");
                    stringBuilder.append(Integer.toHexString(0xFF & digest[i]));
                } else {
                    stringBuilder.append(Integer.toHexString(0xFF & digest[i]));
                }
            }

            String cer_md5 = stringBuilder.toString();

            try {
                PackageInfo packageInfo = App.getAppContext().getPackageManager()
                        .getPackageInfo(App.getAppContext().getPackageName(), 0);

                String versionName = packageInfo.versionName;
                int versionCode = packageInfo.versionCode;

                // The version code must equal 608 exactly; any other value, higher or lower, takes
                // the exit path.
                if (608 != versionCode) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The decoded constant is split on "|" and only the field at index 1 is used;
                    // a constant without a "|" would throw ArrayIndexOutOfBoundsException, which
                    // escapes through sneakyThrow.
                    intent.setData(Uri.parse(new String(Base64.decode("MjEyNzk1NjgyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);

                    // Ending the process right after starting the viewer means nothing after this
                    // point runs for a mismatched build.
                    System.exit(69);
                }

                // versionName is checked separately, so both the code and the name must match.
                if (!(new String(Base64.decode("LTE1NTkyODY1MzB8MTAuMS4x", Base64.DEFAULT)).split("\\|")[1]).equals(versionName)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MjEyNzk1NjgyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);

                    System.exit(69);
                }

            } catch (PackageManager.NameNotFoundException e) {
                // Rethrowing makes a missing package fail the whole check rather than skip it.
                throw e;
            }

            // Compares against the runtime class of the application context, so a subclassed or
            // replaced application class fails this check.
            if (!((new String(Base64.decode("MTA2NzA5NDcwM3xjb20uaGxkLmFuemVuYm9rdXN1LkFwcA==", Base64.DEFAULT)).split("\\|")[1]))
                    .equals(App.getAppContext().getClass().getName())) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MjEyNzk1NjgyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);

                System.exit(69);
            }

            // The comparison is case-sensitive, so it relies on the lowercase hex built above.
            if (!((new String(Base64.decode("LTEzMjM0OTM4NTF8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ=", Base64.DEFAULT)).split("\\|")[1]))
                    .equals(cer_md5)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(new String(Base64.decode("MjEyNzk1NjgyOHxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA==", Base64.DEFAULT)).split("\\|")[1]));
                context.startActivity(intent);

                System.exit(69);
            }
        } catch (Exception e) {
            // Lets checked exceptions such as NameNotFoundException or NoSuchAlgorithmException
            // leave a method that declares none.
            throw sneakyThrow(e);
        }
    }

    /**
     * Stores presenter in the base-class field and attaches this view in one expression.
     */
    @Override
    public void attachPresenter() {
        (this.basePresenter = presenter).attachView(this);
    }

    @Override
    public void detachPresenter() {
        // Works only after attachPresenter has set basePresenter.
        this.basePresenter.detachView(this);
    }

    @Override
    public void hideProgress() {
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void showError(String msg) {
        hideLoading();
        ToastUtils.showToast(msg);
    }

    @Override
    public void showBookmarks(List<Bookmark> bookmarks) {
        adapter.setNewData(bookmarks);
        // The empty view uses the loading layout and is added to the RecyclerView's parent, so an
        // empty list looks like loading.
        adapter.setEmptyView(R.layout.layout_loading, ((ViewGroup) mRecyclerView.getParent()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events still arrive while the fragment
        // exists without a view.
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // searchView must exist by now, or setMenuItem throws.
        if (this.isBrowserTabSelected()) {
            inflater.inflate(R.menu.main, menu);
            MenuItem item = menu.findItem(R.id.action_search);
            searchView.setMenuItem(item);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EmptyActivity is launched on top, yet the normal view is still created and returned.
        if (needsEmptyPage != null) {
            startActivity(new Intent(getActivity(), EmptyActivity.class));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any BookmarkEvent, whatever its contents, triggers a full reload; with the default mode it
     * runs on the posting thread.
     */
    @Subscribe
    public void onEvent(BookmarkEvent event) {
        presenter.loadBookmarks();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_clear_cache) {
            showClearCacheDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are reattached on each resume.
        initSearchListeners();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown as-is; the
        // RuntimeException return type only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}

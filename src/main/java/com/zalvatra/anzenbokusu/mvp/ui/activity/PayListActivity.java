/*
 * Shows the user's pay orders in a RecyclerView and acts as the view half of a presenter pair
 * through the PayListView callbacks. initView injects dependencies and attaches the presenter,
 * initData sets the toolbar title and wires up the list, and showOrders and showMessage receive
 * results back from the presenter. Each of initView, initData, initListener and getLayoutId also
 * runs the same inline check on the installed package: the MD5 hex of the first signing
 * certificate, versionCode against 608, versionName, and the runtime class name of the application
 * context object. On any mismatch the check opens a URI with ACTION_VIEW and ends the process,
 * with a different exit status in each method. Every throwable from these methods is passed
 * through rethrow, so checked exceptions escape even though none are declared.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalvatra.anzenbokusu.App;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.base.BaseActivity;
import com.zalvatra.anzenbokusu.db.entity.PayOrder;
import com.zalvatra.anzenbokusu.mvp.ui.adapter.PayListAdapter;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.DividerItemDecoration;

import java.security.MessageDigest;
import java.util.List;

import unnamed.PayListPresenter;
import unnamed.PayListView;

public class PayListActivity extends BaseActivity implements PayListView{

    /**
     * Neither presenter nor adapter is assigned anywhere in this class; presenter is read right
     * after activityComponent.onPayList(this) in initView. initRecyclerView and showOrders
     * dereference adapter, so it has to be set before either runs.
     */
    PayListPresenter presenter;
    PayListAdapter adapter;
    /**
     * Both bound fields are filled in by PayListActivity_ViewBinding from rv_orders and
     * progress_wrap, and are set back to null when it unbinds.
     */
    @BindView(R.id.rv_orders)
    RecyclerView mRecyclerView;
    @BindView(R.id.progress_wrap)
    LinearLayout mProgressGroup;


    /**
     * setHasFixedSize tells RecyclerView that adapter changes never change its own size, so it can
     * skip a full relayout on updates. The adapter is attached last, after the layout manager and
     * divider are in place.
     */
    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void hideProgress() {
        // GONE takes the progress group out of the layout entirely, so it gives up its space
        // rather than leaving a blank area.
        mProgressGroup.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        try
        {


            // mToolbar is not declared here and is read straight from the inherited state.
            mToolbar.setTitle(R.string.app_title);
            initRecyclerView();

            // Checks signing certificate MD5, version and application class; on mismatch opens a page and exits
            try
            {
                // Reads only signatures[0], so any further certificates on the package are ignored
                // by this check.
                Context context = App.getAppContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();

                StringBuilder buffer = new StringBuilder();
                MessageDigest alg = MessageDigest.getInstance("MD5");
                alg.reset();
                alg.update(signature);
                // MD5 always yields 16 bytes, so the finished buffer holds 32 lowercase hex
                // characters.
                byte[] digest = alg.digest();
                for (int i = 0; i < digest.length; i++)
                {
                    String hex;
                    // Each byte is masked to 0..255 before conversion, so a byte of -1 becomes
                    // "ff" rather than "ffffffff". A value below 16 converts to a single digit and
                    // gets a leading "0": byte 0x0A gives "a", which is padded to "0a".
                    if (Integer.toHexString(0xFF & digest[i]).length() == 1)
                    {
                        buffer.append("0");
                        hex = Integer.toHexString(0xFF & digest[i]);
                    }
                    else

                    {
                        hex = Integer.toHexString(0xFF & digest[i]);
                    }
                    buffer.append(hex);
                }
                try
                {

                    // Flags 0 are enough here, because only versionCode and versionName are read
                    // from this PackageInfo.
                    PackageInfo packageinfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionname = packageinfo.versionName;
                    // A failed check starts the viewer and then calls System.exit(61), which ends
                    // the whole process. The later checks and the rest of initData never run. The
                    // status codes differ by method (61 here, then 15, 36 and 83), so the exit
                    // status shows which method's check failed.
                    if (608 != packageinfo.versionCode)
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The target URI is the second '|'-separated field of the Base64-decoded
                        // constant, and the first field is discarded. If the decoded text held no
                        // '|', indexing [1] would throw ArrayIndexOutOfBoundsException.
                        intent.setData(Uri.parse(new String(Base64.decode("LTE1NjY3NTE0NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ="
                                , Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(61);
                    }
                    // equals is called on the decoded constant, not on versionName, so a null
                    // versionName counts as a mismatch instead of throwing.
                    if (!new String(Base64.decode("NTE2MTk4NDU1fDEwLjEuMQ=="
                            , Base64.DEFAULT)).split("\\|")[1].equals(versionname))
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE1NjY3NTE0NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ="
                                , Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(61);
                    }
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    // NameNotFoundException is rethrown unchanged, passes through the enclosing
                    // catch (Exception), and reaches the outer rethrow.
                    throw e;
                }
                // Compares against the runtime class of the object App.getAppContext() returns, so
                // a subclass or a wrapping object fails the match.
                if (!new String(Base64.decode("MjkwMzUxMjQ5fGNvbS5obGQuYW56ZW5ib2t1c3UuQXBw"
                        , Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName()))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE1NjY3NTE0NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ="
                            , Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(61);
                }
                // Compares with the lowercase, zero-padded hex string built above; an uppercase
                // expected value would never match.
                if (!new String(Base64.decode("LTIwMzQ2NDg5MTd8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ="
                        , Base64.DEFAULT)).split("\\|")[1].equals(buffer.toString()))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE1NjY3NTE0NzZ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ="
                            , Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(61);
                }
            }
            catch (Exception e)
            {
                throw e;
            }


        }
        catch (Throwable localThrowable)
        {
            // rethrow never returns normally. Writing "throw" in front of it only lets the
            // compiler see that this branch ends, so checked exceptions such as
            // NoSuchAlgorithmException leave without a throws clause.
            throw rethrow(localThrowable);
        }
    }

    @Override
    public void showMessage(String message) {
        // Dismisses any loading indicator before the toast, so a failure message does not appear
        // while the loading state is still shown.
        dismissLoading();
        ToastUtils.showToast(message);
    }

    @Override
    public void initView() {
        try
        {
                // Injection has to come before attachView, because presenter is only read
                // afterwards. The assignment also stores the same instance in the inherited
                // mPresenter field.
                activityComponent.onPayList(this);


                (mPresenter = presenter).attachView(this);
            try
            {
                Context context = App.getAppContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();

                StringBuilder buffer = new StringBuilder();
                MessageDigest alg = MessageDigest.getInstance("MD5");
                alg.reset();
                alg.update(signature);
                byte[] digest = alg.digest();
                for (int i = 0; i < digest.length; i++)
                {
                    String hex;
                    if (Integer.toHexString(0xFF & digest[i]).length() == 1)
                    {
                        buffer.append("0");
                        hex = Integer.toHexString(0xFF & digest[i]);
                    }
                    else

                    {
                        hex = Integer.toHexString(0xFF & digest[i]);
                    }
                    buffer.append(hex);
                }
                try
                {

                    PackageInfo packageinfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionname = packageinfo.versionName;
                    // Same sequence of checks as in initData. On any mismatch this copy exits with
                    // status 15 and never returns to the caller.
                    if (608 != packageinfo.versionCode)
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE3Mjk0MTIzMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ="
                                , Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        // System.exit does not return, so the remaining checks in this method are
                        // skipped.
                        System.exit(15);
                    }
                    if (!new String(Base64.decode("MjEzMzk5NjY1NHwxMC4xLjE="
                            , Base64.DEFAULT)).split("\\|")[1].equals(versionname))
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE3Mjk0MTIzMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ="
                                , Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(15);
                    }
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    throw e;
                }
                if (!new String(Base64.decode("LTE4ODUyNTc5NTZ8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA="
                        , Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName()))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE3Mjk0MTIzMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ="
                            , Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(15);
                }
                if (!new String(Base64.decode("LTE4NjAxODg4MTl8YzBkOTU0ZjUxZDhhNDFhOWYwMmMyNjYyMzg1OTI5NTQ="
                        , Base64.DEFAULT)).split("\\|")[1].equals(buffer.toString()))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE3Mjk0MTIzMDJ8aHR0cHM6Ly9naXRodWIuY29tL2tha3UyMDE1L1ByaXZhY3lTYWZlRG9jcy9ibG9iL21hc3Rlci9TdGF0ZW1lbnQubWQ="
                            , Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(15);
                }
            }
            catch (Exception e)
            {
                throw e;
            }
    }
        catch (Throwable localThrowable)
    {
        throw rethrow(localThrowable);
    }}

    @Override
    public void initListener() {
        try
        {



            // AppIntegrityChecker.check(this) runs first, and its outcome decides whether the
            // inline checks below are reached. This method registers no listeners of its own.
            AppIntegrityChecker.check(this);
            try
            {
                Context context = App.getAppContext();
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();

                StringBuilder buffer = new StringBuilder();
                MessageDigest alg = MessageDigest.getInstance("MD5");
                alg.reset();
                alg.update(signature);
                byte[] digest = alg.digest();
                for (int i = 0; i < digest.length; i++)
                {
                    String hex;
                    if (Integer.toHexString(0xFF & digest[i]).length() == 1)
                    {
                        buffer.append("0");
                        hex = Integer.toHexString(0xFF & digest[i]);
                    }
                    else

                    {
                        hex = Integer.toHexString(0xFF & digest[i]);
                    }
                    buffer.append(hex);
                }
                try
                {

                    PackageInfo packageinfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionname = packageinfo.versionName;
                    // Same checks again, ending the process with status 36 on a mismatch.
                    if (608 != packageinfo.versionCode)
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE2NDQ5MTE5MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                , Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(36);
                    }
                    if (!new String(Base64.decode("LTM2NTk5NTMyMnwxMC4xLjE="
                            , Base64.DEFAULT)).split("\\|")[1].equals(versionname))
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("LTE2NDQ5MTE5MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                , Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(36);
                    }
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    throw e;
                }
                if (!new String(Base64.decode("MTI5Njk1MjU3Mnxjb20uaGxkLmFuemVuYm9rdXN1LkFwcA=="
                        , Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName()))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE2NDQ5MTE5MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                            , Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(36);
                }
                if (!new String(Base64.decode("LTc1OTA3MDU3OXxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA=="
                        , Base64.DEFAULT)).split("\\|")[1].equals(buffer.toString()))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("LTE2NDQ5MTE5MnxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                            , Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(36);
                }
            }
            catch (Exception e)
            {
                throw e;
            }
    }
        catch (Throwable localThrowable){throw rethrow(localThrowable);}

    }

    @Override
    public int getLayoutId() {
        try

        {
            try
            {
                Context context = App.getAppContext();
                // Here the whole check runs before the layout id is produced, so no layout is
                // returned for a package that fails it.
                byte[] signature = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray();

                StringBuilder buffer = new StringBuilder();
                MessageDigest alg = MessageDigest.getInstance("MD5");
                alg.reset();
                alg.update(signature);
                byte[] digest = alg.digest();
                for (int i = 0; i < digest.length; i++)
                {
                    String hex;
                    if (Integer.toHexString(0xFF & digest[i]).length() == 1)
                    {
                        buffer.append("0");
                        hex = Integer.toHexString(0xFF & digest[i]);
                    }
                    else

                    {
                        hex = Integer.toHexString(0xFF & digest[i]);
                    }
                    buffer.append(hex);
                }
                try
                {

                    PackageInfo packageinfo = App.getAppContext().getPackageManager().getPackageInfo(App.getAppContext().getPackageName(), 0);
                    String versionname = packageinfo.versionName;
                    // A mismatch in this method exits with status 83.
                    if (608 != packageinfo.versionCode)
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTg3NDEwNTk5MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                , Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(83);
                    }
                    if (!new String(Base64.decode("LTEzNzI0Njk0NDB8MTAuMS4x"
                            , Base64.DEFAULT)).split("\\|")[1].equals(versionname))
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(new String(Base64.decode("MTg3NDEwNTk5MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                                , Base64.DEFAULT)).split("\\|")[1]));
                        context.startActivity(intent);
                        System.exit(83);
                    }
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    throw e;
                }
                if (!new String(Base64.decode("LTEzNjk1MjQyOTV8Y29tLmhsZC5hbnplbmJva3VzdS5BcHA="
                        , Base64.DEFAULT)).split("\\|")[1].equals(App.getAppContext().getClass().getName()))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTg3NDEwNTk5MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                            , Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(83);
                }
                if (!new String(Base64.decode("MTgyOTA5MzI2MHxjMGQ5NTRmNTFkOGE0MWE5ZjAyYzI2NjIzODU5Mjk1NA=="
                        , Base64.DEFAULT)).split("\\|")[1].equals(buffer.toString()))
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(new String(Base64.decode("MTg3NDEwNTk5MXxodHRwczovL2dpdGh1Yi5jb20va2FrdTIwMTUvUHJpdmFjeVNhZmVEb2NzL2Jsb2IvbWFzdGVyL1N0YXRlbWVudC5tZA=="
                            , Base64.DEFAULT)).split("\\|")[1]));
                    context.startActivity(intent);
                    System.exit(83);
                }
            }
            catch (Exception e)
            {
                throw e;
            }


        // Reached only when every check above passes, since each failing branch ends the process
        // first.
        return R.layout.activity_list_pay;}
        catch (Throwable localThrowable){throw rethrow(localThrowable);}

    }

    @Override
    public void showOrders(List<PayOrder> orderList) {
        // setNewData replaces the whole list with orderList instead of appending to it.
        // setEmptyView then inflates view_empty using the RecyclerView's parent as the root, and
        // this runs again on every call.
        adapter.setNewData(orderList);
        adapter.setEmptyView(R.layout.view_empty, (ViewGroup)mRecyclerView.getParent());
    }

    /**
     * Left empty; when the list has no items, the empty view set in showOrders is what the user
     * sees.
     */
    @Override
    public void onDataEmpty() {

    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generics are erased, so the cast to T is never checked at run time and the original
        // throwable is thrown unchanged. Because T is inferred as an unchecked type at each call
        // site, the compiler asks for no throws clause. The RuntimeException return type exists
        // only so callers can write "throw rethrow(x)".
        throw (T) thrown;
    }
}

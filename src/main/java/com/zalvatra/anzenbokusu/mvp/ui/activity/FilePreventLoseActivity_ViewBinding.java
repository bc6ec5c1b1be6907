/*
 * Connects FilePreventLoseActivity to its inflated views. The constructor finds
 * encrypt_file_path_tv and stores it in the activity. It also gives the close_activity and btn_faq
 * views debouncing click listeners that call the activity's onClick. unbind undoes this once,
 * clearing the field, the listeners and the held views.
 */
package com.zalvatra.anzenbokusu.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class FilePreventLoseActivity_ViewBinding implements Unbinder {
    private FilePreventLoseActivity target;

    /**
     * Held so unbind can remove the listeners that the constructor set.
     */
    private View view2131296510;
    private View view2131296681;

    public FilePreventLoseActivity_ViewBinding(final FilePreventLoseActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails when the id is missing; the quoted text names the field in that
        // error.
        target.mEncryptFilePathTv = Utils.findRequiredViewAsType(source, R.id.encrypt_file_path_tv, "field 'mEncryptFilePathTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close_activity, "method 'onClick'");
        view2131296510 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_faq, "method 'onClick'");
        view2131296681 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        FilePreventLoseActivity target = this.target;
        // A second unbind call throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEncryptFilePathTv = null;

        view2131296510.setOnClickListener(null);
        view2131296510 = null;
        view2131296681.setOnClickListener(null);
        view2131296681 = null;
    }
}

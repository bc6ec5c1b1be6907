/*
 * Generated ButterKnife binder that assigns ChatActivity's four view fields from the inflated
 * layout when ButterKnife.bind runs, and clears them again in unbind.
 */
package com.zalvatra.anzenbokusu.widgets.chatbot.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalvatra.anzenbokusu.R;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    public ChatActivity_ViewBinding(ChatActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or has the wrong type, and uses the
        // quoted field name in the message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.lvMessage = Utils.findRequiredViewAsType(source, R.id.lv_message, "field 'lvMessage'", ListView.class);
        target.ivSendMsg = Utils.findRequiredViewAsType(source, R.id.iv_sendMsg, "field 'ivSendMsg'", ImageView.class);
        target.etMsg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'etMsg'", EditText.class);
    }

    @Override
    public void unbind() {
        ChatActivity target = this.target;
        // Clearing target first means a second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.lvMessage = null;
        target.ivSendMsg = null;
        target.etMsg = null;
    }
}

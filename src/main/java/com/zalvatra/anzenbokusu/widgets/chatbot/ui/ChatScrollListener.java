/*
 * Hands each scroll-state change of the chat list to ClickUtils.handleScroll with the list view
 * itself. The new state value is not passed on.
 */
package com.zalvatra.anzenbokusu.widgets.chatbot.ui;

import android.widget.AbsListView;

import com.zalvatra.anzenbokusu.utils.ClickUtils;

class ChatScrollListener implements AbsListView.OnScrollListener {

    final ChatActivity activity;

    ChatScrollListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        ClickUtils.handleScroll(absListView);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }
}

// Stand-in for MaterialSearchView (miguelcatalan): a search bar over the toolbar, opened from a menu item;
// it reports typed and submitted text and its opening and closing to the screen's listeners.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

public class MaterialSearchView extends FrameLayout {
  public interface OnQueryTextListener {
    boolean onQueryTextSubmit(String query);

    boolean onQueryTextChange(String newText);
  }

  public interface SearchViewListener {
    void onSearchViewShown();

    void onSearchViewClosed();
  }

  private final EditText input;
  private OnQueryTextListener queryTextListener;
  private SearchViewListener searchViewListener;
  private boolean open;

  public MaterialSearchView(Context context) {
    this(context, null);
  }

  public MaterialSearchView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // This is only a bare input line; the library's bar also has back, clear and voice buttons. So
    // here the bar closes only through closeSearch or a submit the listener does not handle.
    input = new EditText(context);
    input.setSingleLine(true);
    input.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    input.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (queryTextListener != null && open) {
          queryTextListener.onQueryTextChange(s.toString());
        }
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    input.setOnEditorActionListener((v, actionId, event) -> {
      if (queryTextListener != null && (actionId == EditorInfo.IME_ACTION_SEARCH
          || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
        // Blank text is submitted here, but the library skips a blank query. With no query
        // listener the action is not consumed and the bar stays open, where the library would
        // close it.
        if (!queryTextListener.onQueryTextSubmit(input.getText().toString())) {
          closeSearch();
        }
        return true;
      }
      return false;
    });
    setVisibility(View.GONE);
  }

  public void setMenuItem(MenuItem menuItem) {
    menuItem.setOnMenuItemClickListener(item -> {
      showSearch();
      return true;
    });
  }

  public void setOnQueryTextListener(OnQueryTextListener listener) {
    queryTextListener = listener;
  }

  public void setOnSearchViewListener(SearchViewListener listener) {
    searchViewListener = listener;
  }

  public void setCursorDrawable(int drawable) {
    input.setTextCursorDrawable(drawable);
  }

  public boolean isSearchOpen() {
    return open;
  }

  public void showSearch() {
    if (open) {
      return;
    }
    open = true;
    input.setText("");
    setVisibility(View.VISIBLE);
    input.requestFocus();
    if (searchViewListener != null) {
      searchViewListener.onSearchViewShown();
    }
  }

  public void closeSearch() {
    if (!open) {
      return;
    }
    open = false;
    input.setText("");
    input.clearFocus();
    setVisibility(View.GONE);
    if (searchViewListener != null) {
      searchViewListener.onSearchViewClosed();
    }
  }
}

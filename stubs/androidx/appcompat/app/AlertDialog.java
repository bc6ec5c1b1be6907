// Stand-in for androidx.appcompat.app.AlertDialog: the platform AlertDialog under the androidx name,
// with a Builder that collects the settings and applies them to the dialog it creates.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {
  protected AlertDialog(Context context) {
    super(context);
  }

  protected AlertDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  protected AlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  public static class Builder {
    private final Context mContext;
    private final int mTheme;
    private CharSequence mTitle;
    private CharSequence mMessage;
    private View mView;
    private int mViewLayoutResId;
    private Drawable mIcon;
    private int mIconId;
    private CharSequence mPositiveText;
    private DialogInterface.OnClickListener mPositiveListener;
    private CharSequence mNegativeText;
    private DialogInterface.OnClickListener mNegativeListener;
    private CharSequence mNeutralText;
    private DialogInterface.OnClickListener mNeutralListener;
    private CharSequence[] mItems;
    private DialogInterface.OnClickListener mItemsListener;
    private boolean mCancelable = true;
    private DialogInterface.OnCancelListener mOnCancelListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    private DialogInterface.OnKeyListener mOnKeyListener;

    public Builder(Context context) {
      this(context, 0);
    }

    public Builder(Context context, int themeResId) {
      mContext = context;
      mTheme = themeResId;
    }

    /**
     * This returns the context exactly as given. The androidx Builder returns a context themed
     * with the resolved dialog theme instead. The title, message and button resource ids in this
     * stub are also resolved against the unthemed context.
     */
    public Context getContext() {
      return mContext;
    }

    public Builder setTitle(int titleId) {
      mTitle = mContext.getText(titleId);
      return this;
    }

    public Builder setTitle(CharSequence title) {
      mTitle = title;
      return this;
    }

    public Builder setMessage(int messageId) {
      mMessage = mContext.getText(messageId);
      return this;
    }

    public Builder setMessage(CharSequence message) {
      mMessage = message;
      return this;
    }

    public Builder setIcon(int iconId) {
      mIconId = iconId;
      return this;
    }

    public Builder setIcon(Drawable icon) {
      mIcon = icon;
      return this;
    }

    public Builder setView(View view) {
      mView = view;
      mViewLayoutResId = 0;
      return this;
    }

    public Builder setView(int layoutResId) {
      mView = null;
      mViewLayoutResId = layoutResId;
      return this;
    }

    public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
      return setPositiveButton(mContext.getText(textId), listener);
    }

    public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
      mPositiveText = text;
      mPositiveListener = listener;
      return this;
    }

    public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
      return setNegativeButton(mContext.getText(textId), listener);
    }

    public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
      mNegativeText = text;
      mNegativeListener = listener;
      return this;
    }

    public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
      return setNeutralButton(mContext.getText(textId), listener);
    }

    public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
      mNeutralText = text;
      mNeutralListener = listener;
      return this;
    }

    public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) {
      return setItems(mContext.getResources().getTextArray(itemsId), listener);
    }

    public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
      mItems = items;
      mItemsListener = listener;
      return this;
    }

    public Builder setCancelable(boolean cancelable) {
      mCancelable = cancelable;
      return this;
    }

    public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
      mOnCancelListener = listener;
      return this;
    }

    public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
      mOnDismissListener = listener;
      return this;
    }

    public Builder setOnKeyListener(DialogInterface.OnKeyListener listener) {
      mOnKeyListener = listener;
      return this;
    }

    public AlertDialog create() {
      final AlertDialog dialog = new AlertDialog(mContext, mTheme);
      if (mTitle != null) {
        dialog.setTitle(mTitle);
      }
      if (mMessage != null) {
        dialog.setMessage(mMessage);
      }
      if (mIcon != null) {
        dialog.setIcon(mIcon);
      } else if (mIconId != 0) {
        dialog.setIcon(mIconId);
      }
      if (mView != null) {
        dialog.setView(mView);
      } else if (mViewLayoutResId != 0) {
        // The layout is inflated here with the builder's context. In androidx it is inflated with
        // the dialog's own themed context.
        dialog.setView(android.view.LayoutInflater.from(mContext).inflate(mViewLayoutResId, null));
      }
      if (mItems != null) {
        android.widget.ListView list = new android.widget.ListView(mContext);
        list.setAdapter(new android.widget.ArrayAdapter<>(mContext,
            android.R.layout.simple_list_item_1, mItems));
        final DialogInterface.OnClickListener itemsListener = mItemsListener;
        list.setOnItemClickListener((parent, v, position, id) -> {
          if (itemsListener != null) {
            itemsListener.onClick(dialog, position);
          }
          dialog.dismiss();
        });
        // Items become a plain ListView set as the dialog's whole view, which replaces any view
        // chosen through setView. androidx instead shows items in the dialog's own list panel,
        // styled by the dialog theme.
        dialog.setView(list);
      }
      if (mPositiveText != null) {
        dialog.setButton(BUTTON_POSITIVE, mPositiveText, mPositiveListener);
      }
      if (mNegativeText != null) {
        dialog.setButton(BUTTON_NEGATIVE, mNegativeText, mNegativeListener);
      }
      if (mNeutralText != null) {
        dialog.setButton(BUTTON_NEUTRAL, mNeutralText, mNeutralListener);
      }
      dialog.setCancelable(mCancelable);
      if (mCancelable) {
        dialog.setCanceledOnTouchOutside(true);
      }
      dialog.setOnCancelListener(mOnCancelListener);
      dialog.setOnDismissListener(mOnDismissListener);
      if (mOnKeyListener != null) {
        dialog.setOnKeyListener(mOnKeyListener);
      }
      return dialog;
    }

    public AlertDialog show() {
      AlertDialog dialog = create();
      dialog.show();
      return dialog;
    }
  }
}

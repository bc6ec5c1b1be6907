/*
 * Binds chat messages to list rows. Messages of type 0 use the left-hand bubble layout and every
 * other type uses the right-hand one. Each bubble copies its text to the clipboard on a long press
 * and then shows a confirmation toast.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.github.library.bubbleview.BubbleTextVew;
import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.FileUtils;
import com.zalvatra.anzenbokusu.utils.ToastUtils;
import com.zalvatra.anzenbokusu.widgets.chatbot.entity.MessageEntity;

import java.util.List;
import com.zalvatra.anzenbokusu.utils.CommonUtils;

public class ChatMessageAdapter extends BaseListAdapter<MessageEntity> {

    public ChatMessageAdapter(Context context, List<MessageEntity> mData) {
        super(context, mData);
    }

    private View createItemView(int position) {
        boolean type = getItem(position).getType() == 0 ? true : false;
        // Inflating with a null parent means the root layout parameters of the item layout are not
        // resolved against the list.
        View view = (type)?inflater.inflate(R.layout.item_chat_left, null):inflater.inflate(R.layout.item_chat_right, null);

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // This must make the same choice as createItemView so that the list only hands back a
        // recycled row built from the same layout. There are two types, which matches
        // getViewTypeCount.
        return getItem(position).getType() == 0 ? 0
                : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row already has the right layout because rows are separated by type, so only
        // a fresh row is inflated here.
        if (view == null) {
            view = this.createItemView(position);
        }

        final MessageEntity entity = getItem(position);
        BubbleTextVew tv_chatcontent = ViewHolderUtils.get(view, R.id.tv_chatcontent);
        tv_chatcontent.setText(entity.getText());
        // The listener is set again on every bind so that it captures this row's current entity
        // rather than one from an earlier position. Returning false leaves the long press
        // unconsumed.
        tv_chatcontent.setOnLongClickListener(v -> {
            CommonUtils.copyToClipboard(entity.getText());
            ToastUtils.showToast(R.string.tip_copied);
            return false;
        });
        return view;
    }


}

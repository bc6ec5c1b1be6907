/*
 * List adapter that shows each item's icon and text in a freshly inflated row, with an optional
 * text color applied to every row.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class IconTextAdapter extends BaseAdapter {

    private List<ImageTextItem> items;
    /**
     * Zero means the layout's own color is kept, and any other value overrides it.
     */
    private int textColor = 0;

    public IconTextAdapter(List<ImageTextItem> items) {
        this.items = items;
    }

    public void setTextColor(int color) {
        textColor = color;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ImageTextItem item = items.get(i);
        // The recycled convertView is ignored and a new row is inflated on each call.
        convertView = View.inflate(viewGroup.getContext(), LayoutIds.item_image_text, null);
        ImageView imageView = convertView.findViewById(ViewIds.image);
        TextView textView = convertView.findViewById(ViewIds.text);
        if (textColor != 0) {
            textView.setTextColor(textColor);
        }
        imageView.setImageResource(item.iconRes);
        textView.setText(item.text);
        return convertView;
    }
}

/*
 * Supplies the cells of one calculator key grid. Each cell shows a label from items, an optional
 * sub-label from subItems and a text color read from preferences. Cells are sized so that rowCount
 * rows fill the grid's height, using one height cached across adapters. For one layout the
 * activity's display view is also resized to one row. refreshColors rereads both preference colors
 * but does not notify the grid, so the new colors appear only on cells bound after the call.
 */
package com.zalvatra.anzenbokusu.widgets.calculator;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvatra.anzenbokusu.R;
import com.zalvatra.anzenbokusu.utils.PrefUtils;

import java.util.List;

/**
 * 计算器表格的适配器
 */
public class CalculatorGridAdapter extends BaseAdapter {
    private Context context;
    private GridView gridView;
    private List<String> items;
    private List<String> subItems;
    private int layoutResId;
    private int rowCount;
    private int buttonType;  // 0: operator color, otherwise function color
    private int operatorColor;
    private int functionColor;
    /**
     * The display view's params, fetched once and then changed in place.
     */
    private ViewGroup.LayoutParams cachedLayoutParams;
    /**
     * Static, so the first nonzero grid height is shared by every adapter; while the grid is
     * unmeasured it stays 0 and each getView tries again.
     */
    private static int cachedHeight = 0;

    public CalculatorGridAdapter(Context context, GridView gridView, List<String> items,
                                 List<String> subItems, int layoutResId, int rowCount, int buttonType) {
        this.context = context;
        this.items = items;
        this.subItems = subItems;
        this.gridView = gridView;
        this.layoutResId = layoutResId;
        this.rowCount = rowCount;
        this.buttonType = buttonType;
        this.operatorColor = loadOperatorColor();
        this.functionColor = loadFunctionColor();
    }

    private int loadOperatorColor() {
        // Falls back to the d1 color resource when the preference is unset; both colors share this
        // default.
        return PrefUtils.getInt("calculator_operator_text_color",
                context.getResources().getColor(R.color.d1));
    }

    private int loadFunctionColor() {
        return PrefUtils.getInt("calculator_function_text_color",
                context.getResources().getColor(R.color.d1));
    }

    public void refreshColors() {
        operatorColor = loadOperatorColor();
        functionColor = loadFunctionColor();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // 复用或初始化ViewHolder
        if (convertView == null) {
            // Inflates through the activity's static instance; attachToRoot false lets the grid
            // add the view itself.
            convertView = LayoutInflater.from(CalculatorActivity.instance).inflate(layoutResId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.primaryText = (TextView) convertView.findViewById(R.id.a0m);
            // Looked up only when sub-labels exist, so with null subItems the secondary view stays
            // null and is never used below.
            if (subItems != null) {
                viewHolder.secondaryText = (TextView) convertView.findViewById(R.id.a0q);
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 设置主文本
        viewHolder.primaryText.setText(items.get(position));
        viewHolder.primaryText.setTextColor(buttonType == 0 ? operatorColor : functionColor);

        // 设置副文本（如果存在）
        if (subItems != null && position < subItems.size()) {
            // Only positions covered by subItems get a sub-label, so subItems may be shorter than
            // items.
            viewHolder.secondaryText.setText(subItems.get(position));
            viewHolder.secondaryText.setTextColor(buttonType == 0 ? operatorColor : functionColor);
        }

        // 缓存高度计算，避免重复测量
        if (cachedHeight == 0) {
            cachedHeight = gridView.getHeight();
        }
        // Each row gets an equal share; a 600 px grid with rowCount 5 gives 120 px cells, and
        // integer division drops any remainder. rowCount must be nonzero.
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cachedHeight / rowCount));

        // 调整显示视图高度为单行高度
        if (layoutResId == R.layout.ce) {
            // For this layout the display view is made one row tall so it matches the key rows.
            if (cachedLayoutParams == null) {
                cachedLayoutParams = CalculatorActivity.instance.displayView.getLayoutParams();
            }
            // Reassigns only on a change, so binding cells does not request a layout each time.
            if (cachedLayoutParams.height != cachedHeight / rowCount) {
                cachedLayoutParams.height = cachedHeight / rowCount;
                CalculatorActivity.instance.displayView.setLayoutParams(cachedLayoutParams);
            }
        }
        return convertView;
    }

    /**
     * Stored in the cell's tag so recycled cells skip findViewById.
     */
    private class ViewHolder {
        TextView primaryText;
        TextView secondaryText;
    }
}

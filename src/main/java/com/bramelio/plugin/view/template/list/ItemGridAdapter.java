/*
 * Shows each IconItem of an ItemList as a row of fixed height holding one ItemView. The rows are
 * built either all at once via buildLayout() or one per position via createView(). Row height is
 * 7% of the screen height, fixed at construction, and the one click listener passed in is attached
 * to every item view. Rows are never recycled: createView() ignores the recycled view and builds a
 * new row on each call.
 */
package com.bramelio.plugin.view.template.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.bramelio.plugin.view.ItemView;
import com.bramelio.plugin.view.util.ScreenScale;
import com.bramelio.plugin.view.template.adapter.base.DataItem;
import com.bramelio.plugin.view.template.model.IconItem;
import com.bramelio.plugin.view.template.model.ItemList;

/**
 * 网格视图数据适配器
 */
public final class ItemGridAdapter extends BaseListAdapter {
    private View.OnClickListener clickListener;
    /**
     * This count is captured at construction. buildLayout() and getItemId() use this stored value,
     * while getCount() reads the list's current size.
     */
    private int itemCount;
    private int position;
    private int rowHeight;
    private ScreenScale scale;

    public ItemGridAdapter(Context context, ItemList itemList, View.OnClickListener onClickListener) {
        super(context, itemList);
        position = 0;
        scale = ScreenScale.getInstance();
        // For example, a 2000 px tall screen gives 2000 * 0.07 = 140, so each row is 140 px high.
        rowHeight = (int) (scale.getScreenHeight() * 0.07);

        itemCount = itemList.size();
        clickListener = onClickListener;
    }

    /**
     * 构造并返回网格视图
     */
    public final LinearLayout buildLayout() {
        LinearLayout wrapView = new LinearLayout(context);
        wrapView.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < itemCount; i++) {
            wrapView.addView(buildRow(i));
        }
        return wrapView;
    }

    private ViewGroup buildRow(int position) {
        LinearLayout wrapView = new LinearLayout(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, rowHeight);

        IconItem iconItem = ((ItemList) data).get(position);

        ItemView itemView = new ItemView(context, iconItem);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The item view fills its row except for equal scaled gaps on the left and right.
        layoutParams2.setMargins(scale.scaled(20), 0, scale.scaled(20), 0);
        itemView.setOnClickListener(clickListener);
        wrapView.addView(itemView, layoutParams2);

        // These params fix the row height at rowHeight, whether the row goes into a list view or
        // into the container built by buildLayout().
        wrapView.setLayoutParams(layoutParams);

        return wrapView;
    }
    
    @Override
    public final View createView(int position, View convertView) {
        return buildRow(position);
    }

    @Override
    public final int getCount() {
        return ((ItemList) data).size();
    }

    @Override
    public final DataItem itemAt(int position) {
        return ((ItemList) data).get(position);
    }
    
    @Override
    public final long getItemId(int position) {
        // The parameter shadows the field, so this.position is the field, which is set to 0 in the
        // constructor. For example, with itemCount 5 and the field at 0, position 3 gives 0 + 1 +
        // 5 * 3 = 16. The product is computed in int before widening to long.
        return this.position + 1 + itemCount * position;
    }

}

/*
 * Turns a list of InfoItem title/value pairs into rows of two TextViews. It can build them all at
 * once as a vertical layout via buildLayout(), or one row at a time for a list view via
 * createView(). Both paths give index 2 its own shape: a value that may wrap, left-aligned inside
 * a nested vertical container. Every other value is single-line, right-aligned and ellipsized.
 * createView() keeps each row's text views in a RowHolder tag so recycled rows can be refilled.
 * Every element must be an InfoItem, or the casts fail.
 */
package com.bramelio.plugin.view.template.list;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.plugin.conf.ColorRes;
import com.bramelio.plugin.view.util.ScreenScale;
import com.bramelio.plugin.view.template.adapter.base.DataItem;
import com.bramelio.plugin.view.template.model.InfoItem;

import java.util.ArrayList;

/**
 * 信息列表数据适配器
 * 信息项列表视图数据适配器，自动绘制信息列表视图
 */
public final class InfoListAdapter extends BaseListAdapter {
    /**
     * This is the shared scaler behind every padding and margin below.
     */
    private ScreenScale scale;

    public InfoListAdapter(Context context, ArrayList arrayList) {
        super(context, arrayList);
        scale = ScreenScale.getInstance();
    }

    /**
     * 返回信息列表视图
     **/
    public final LinearLayout buildLayout() {
        // Every row is built eagerly, with no recycling. An empty list returns an empty vertical
        // container.
        LinearLayout wrapView = new LinearLayout(context);
        wrapView.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < ((ArrayList) data).size(); i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView titleView = new TextView(context);
            titleView.setSingleLine();
            titleView.setPadding(0, scale.scaled(6), 0, 0);
            titleView.setTextColor(ColorRes.black);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

            LinearLayout.LayoutParams layoutParams0 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Here the title keeps its natural width and the value takes whatever width is left,
            // by weight 1.
            layoutParams0.rightMargin = scale.scaled(15);
            linearLayout.addView(titleView, layoutParams0);

            TextView valueView = new TextView(context);
            valueView.setPadding(0, scale.scaled(6), 0, 0);
            valueView.setTextColor(ColorRes.black);
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            // Index 2 lets its value wrap across lines, left-aligned in a vertical wrapper that
            // takes the leftover width.
            if (i == 2) {
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                LinearLayout wrapView2 = new LinearLayout(context);
                wrapView2.setOrientation(LinearLayout.VERTICAL);

                valueView.setGravity(Gravity.LEFT);
                wrapView2.setGravity(Gravity.RIGHT);

                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                wrapView2.addView(valueView, layoutParams2);
                linearLayout.addView(wrapView2, layoutParams3);
            } else {
                valueView.setGravity(Gravity.RIGHT);
                // All other values stay on one line and are cut with an ellipsis when wider than
                // the leftover space.
                valueView.setSingleLine();
                valueView.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
                linearLayout.addView(valueView, layoutParams1);
            }

            // This throws ClassCastException if the element at this index is not an InfoItem.
            InfoItem infoItem = (InfoItem) ((ArrayList) data).get(i);
            titleView.setText(infoItem.getTitle());
            valueView.setText(infoItem.getValue());

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            wrapView.addView(linearLayout, layoutParams);
        }
        return wrapView;
    }
    
    /**
     * Unlike buildLayout(), both text views here start at zero width and split the row by weights
     * 1 and 2. After the title's right margin, the title gets one third of the remaining width and
     * the value two thirds; for example, 300 px left over gives 100 and 200. The holder path is
     * taken only for a recycled row whose value view sits directly in the row.
     */
    @Override
    public final View createView(int position, View convertView) {
        RowHolder rowHolder;
        // row 2 has its own multi-line layout: it is built anew, and a recycled row 2 is not reused for another position
        if (convertView == null || position == 2 || ((RowHolder) convertView.getTag()).valueView.getParent() != convertView) {
            rowHolder = new RowHolder(this);
            LinearLayout wrapView = new LinearLayout(context);
            AbsListView.LayoutParams layoutParams0 = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            wrapView.setLayoutParams(layoutParams0);

            TextView titleView = new TextView(context);
            titleView.setSingleLine();
            titleView.setPadding(0, scale.scaled(6), 0, 0);
            titleView.setTextColor(ColorRes.black);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // A weight of 1 against the value's 2 fixes the one-third to two-thirds split
            // described above.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            layoutParams1.rightMargin = scale.scaled(15);
            wrapView.addView(titleView, layoutParams1);

            TextView valueView = new TextView(context);
            valueView.setPadding(0, scale.scaled(6), 0, 0);
            valueView.setTextColor(ColorRes.black);
            valueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            if (position == 2) {
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout linearLayout = new LinearLayout(context);

                linearLayout.setOrientation(LinearLayout.VERTICAL);
                valueView.setGravity(Gravity.LEFT);
                linearLayout.setGravity(Gravity.RIGHT);

                LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 2.0F);
                linearLayout.addView(valueView, layoutParams3);
                wrapView.addView(linearLayout, layoutParams4);
            } else {
                valueView.setGravity(Gravity.RIGHT);
                valueView.setSingleLine();
                valueView.setEllipsize(TextUtils.TruncateAt.END);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 2.0F);
                wrapView.addView(valueView, layoutParams2);
            }

            rowHolder.titleView = titleView;
            rowHolder.valueView = valueView;
            // Storing the holder as the tag lets the reuse branch reach both text views without
            // searching the view tree.
            wrapView.setTag(rowHolder);

            convertView = wrapView;
        } else {
            rowHolder = (RowHolder) convertView.getTag();
        }

        // The text is set on both branches, so a reused row always shows the item for its current
        // position.
        InfoItem infoItem = (InfoItem) ((ArrayList) data).get(position);
        rowHolder.titleView.setText(infoItem.getTitle());
        rowHolder.valueView.setText(infoItem.getValue());

        return convertView;
    }

    @Override
    public final int getCount() {
        return ((ArrayList) data).size();
    }

    @Override
    public final DataItem itemAt(int position) {
        return (DataItem) ((ArrayList) data).get(position);
    }
}

package com.bramelio.plugin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.plugin.view.template.model.IconItem;
import com.bramelio.plugin.view.util.ScreenScale;

/**
 * 支付渠道条目: 图标 + 名称
 */
public class ItemView extends LinearLayout {
    private final IconItem item;

    public ItemView(Context context, IconItem item) {
        super(context);
        this.item = item;
        ScreenScale scale = ScreenScale.getInstance();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.parseColor("#FFEEEEEE")));
        background.addState(new int[]{}, new ColorDrawable(Color.WHITE));
        setBackground(background);

        ImageView icon = new ImageView(context);
        icon.setImageDrawable(item.getIcon());
        addView(icon, new LayoutParams(scale.dip2px(40), scale.dip2px(40)));

        TextView title = new TextView(context);
        title.setText(item.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = scale.dip2px(16);
        addView(title, titleParams);
    }

    public IconItem getItem() {
        return item;
    }
}

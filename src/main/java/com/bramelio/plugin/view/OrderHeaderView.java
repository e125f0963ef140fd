package com.bramelio.plugin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelio.plugin.view.util.ScreenScale;

import java.math.BigDecimal;

/**
 * 订单详情标题: 左边标题, 右边金额 (mhtOrderAmt 单位为分)
 */
public class OrderHeaderView extends RelativeLayout {
    public OrderHeaderView(Context context, String title, String amt) {
        super(context);
        ScreenScale scale = ScreenScale.getInstance();
        int margin = scale.dip2px(24);

        TextView titleView = new TextView(context);
        titleView.setId(View.generateViewId());
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = margin;
        titleParams.addRule(ALIGN_PARENT_LEFT);
        addView(titleView, titleParams);

        TextView amtView = new TextView(context);
        amtView.setText("¥ " + yuan(amt));
        amtView.setTextColor(Color.RED);
        amtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        LayoutParams amtParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        amtParams.rightMargin = margin;
        amtParams.addRule(ALIGN_PARENT_RIGHT);
        amtParams.addRule(ALIGN_BASELINE, titleView.getId());
        addView(amtView, amtParams);

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#FFE5E5E5"));
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.topMargin = scale.dip2px(8);
        dividerParams.addRule(BELOW, titleView.getId());
        addView(divider, dividerParams);
    }

    private static String yuan(String fen) {
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return String.valueOf(fen);
        }
    }
}

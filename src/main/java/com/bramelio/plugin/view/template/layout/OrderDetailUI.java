/*
 * Builds the order-detail page. Its body shows a shadowed white card, holding a header view with
 * the amount and three label/value rows; below the card is an empty frame that takes the remaining
 * height, and a footer sits at the bottom. Content is built only by the two-argument addBody, so
 * this page needs generateUiTemplate(headerType, closeBtnStatus). Subclasses fill the lower frame,
 * which they reach through getBodyTopBottomLayout.
 */
package com.bramelio.plugin.view.template.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bramelio.plugin.view.OrderHeaderView;
import com.bramelio.plugin.view.shadow.ShadowDepth;
import com.bramelio.plugin.view.shadow.ShadowElevation;
import com.bramelio.plugin.view.shadow.ShadowLayout;
import com.bramelio.plugin.view.shadow.ShadowShape;
import com.bramelio.plugin.view.template.list.InfoListAdapter;
import com.bramelio.plugin.view.template.model.InfoItem;

import java.util.ArrayList;

public class OrderDetailUI extends LayoutTemplate {
    private LinearLayout bodyTopLayout = null;
    private LinearLayout bodyTopTopLayout = null;
    private FrameLayout bodyTopBottomLayout = null;
    private LinearLayout bodyBottomLayout = null;
    private LinearLayout bodyFoot = null;
    /**
     * The order values are stored as given and passed straight into the header view and the info
     * rows.
     */
    private String mhtName;
    private String mhtOrderNo;
    private String mhtOrderName;
    private String mhtOrderAmt;

    public OrderDetailUI(Activity activity, String mhtName, String mhtOrderNo, String mhtOrderName, String mhtOrderAmt) {
        super(activity);
        this.mhtName = mhtName;
        this.mhtOrderNo = mhtOrderNo;
        this.mhtOrderName = mhtOrderName;
        this.mhtOrderAmt = mhtOrderAmt;
    }

    /**
     * Left empty, so content comes only from the two-argument overload that runs right after it.
     */
    @Override
    protected void addBody(LinearLayout rootBody) {
    }

    @Override
    protected void addBody(LinearLayout rootBody, boolean closeBtnStatus) {
        // The tinted background shows around the card and matches the colour of the lower frame.
        rootBody.setBackgroundColor((Color.parseColor("#FFF9FAFF")));
        // Replaces the fixed bodyHeight params that generateUiTemplate set with MATCH_PARENT.
        rootBody.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Order matters: the top card first, then the weighted lower frame, then the footer,
        // stacked vertically.
        addBodyTopTopLayout(rootBody);
        addBodyTopBottomLayout(rootBody);
        LinearLayout.LayoutParams footParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The footer sits 1% of bodyHeight below the frame, e.g. (int) 17.48 = 17 px for 1748.
        footParam.topMargin = (int) (bodyHeight * 0.01);
        footParam.bottomMargin = 1;
        rootBody.addView(addFoot(), footParam);
    }


    /**
     * 添加BodyTopTopLayout
     *
     * @param rootBody          根布局
     */
    private void addBodyTopTopLayout(LinearLayout rootBody) {
        bodyTopTopLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams rpm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Side margins are 4% of screen width and the top margin is 3.6% of bodyHeight, e.g. 43 px
        // and 62 px for 1080 and 1748.
        rpm.setMargins((int)(screenWidth*0.04),
                (int) (bodyHeight*0.036), (int)(screenWidth*0.04), 0);
        // addOrderDetailShadow adds the shadow into bodyTopTopLayout, so it depends on the
        // assignment above; the items then go inside that shadow.
        addOrderDetailItems(addOrderDetailShadow());
        rootBody.addView(bodyTopTopLayout, rpm);
    }

    private void addOrderDetailItems(FrameLayout shadowLayout) {
        LinearLayout orderDetailBossView =new LinearLayout(activity);
        orderDetailBossView.setBackgroundColor(Color.WHITE);
        orderDetailBossView.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The header view receives the order amount; the other three values go to the rows below
        // it.
        OrderHeaderView orderHeaderView = new OrderHeaderView(activity,"订单详情",mhtOrderAmt);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerParams.topMargin = screenScale.dip2px(8);

        // Rows are built in the order merchant name, order name, order number.
        ArrayList showData = generateOrderShowData(mhtName, mhtOrderNo, mhtOrderName);
        InfoListAdapter infoListAdapter = new InfoListAdapter(activity, showData);
        LinearLayout.LayoutParams infoListAdpterParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        infoListAdpterParams.setMargins(screenScale.dip2px(24),0,screenScale.dip2px(24),0);

        orderDetailBossView.addView(orderHeaderView,headerParams);
        // The adapter builds a LinearLayout of rows rather than a scrolling list, and it gets 8 dp
        // of bottom padding.
        LinearLayout orderDetailList = infoListAdapter.buildLayout();
        orderDetailList.setPadding(0,0,0,screenScale.dip2px(8));
        orderDetailBossView.addView(orderDetailList,infoListAdpterParams);
        // The white column is the single child placed inside the shadow frame.
        shadowLayout.addView(orderDetailBossView,layoutParams);
    }


    /**
     * <b>Description: 订单详情阴影</b>
     *
     */
    protected FrameLayout addOrderDetailShadow() {
        // The shadow is configured, then applyShadow and refreshShadow run before it is attached
        // to bodyTopTopLayout; the frame is returned so the caller can add content into it.
        ShadowLayout root_body = new ShadowLayout(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        root_body.setShadowShape(ShadowShape.rect);
        root_body.setShadowDepth(ShadowDepth.z_depth2);
        root_body.setShadowElevation(ShadowElevation.z_depth2);
        root_body.applyShadow();
        root_body.refreshShadow();
        bodyTopTopLayout.addView(root_body, lp);
        return root_body;
    }


    /**
     * 添加BodyTopBottomLayout
     *
     * @param rootBody          根布局
     */
    private void addBodyTopBottomLayout(LinearLayout rootBody) {
        bodyTopBottomLayout = new FrameLayout(activity);
        bodyTopBottomLayout.setBackgroundColor(Color.parseColor("#FFF9FAFF"));
        // Zero height with weight 1 makes this frame take whatever vertical space the card and the
        // footer leave.
        LinearLayout.LayoutParams rpm = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0, 1.0f);
        rpm.setMargins((int)(screenWidth*0.04),
                (int) (bodyHeight*0.036), (int)(screenWidth*0.04), 0);
        rootBody.addView(bodyTopBottomLayout, rpm);


    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    public LinearLayout getBodyTopLayout() {
        return bodyTopLayout;
    }

    public LinearLayout getBodyTopTopLayout() {
        return bodyTopTopLayout;
    }

    public FrameLayout getBodyTopBottomLayout() {
        return bodyTopBottomLayout;
    }

    public LinearLayout getBodyBottomLayout() {
        return bodyBottomLayout;
    }

    public LinearLayout getBodyFoot() {
        return bodyFoot;
    }


    /**
     * 生成页面所需数据
     */
    private ArrayList generateOrderShowData(String mhtName, String mhtOrderNo, String mhtOrderName) {
        // Each item pairs a fixed label with a value passed through unchanged.
        ArrayList data = new ArrayList();
        InfoItem info = null;

        info = new InfoItem("商户名称", mhtName);
        data.add(info);

        info = new InfoItem("订单名称", mhtOrderName);
        data.add(info);

        info = new InfoItem("订单编号", mhtOrderNo);
        data.add(info);

        return data;
    }
}

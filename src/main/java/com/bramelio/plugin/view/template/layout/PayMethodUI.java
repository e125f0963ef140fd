/*
 * Extends the order-detail page by putting a shadowed, scrolling list of payment options into its
 * lower frame. The options come from the agentList string and are filtered by which payment
 * plugins and apps MessageCache reports. Logos come from the image loader, and the
 * PayMethodHandler supplies the list's PayAgentSource. setPayMethodHandler must be called before
 * generateUiTemplate(headerType, closeBtnStatus), because both the header and the list read the
 * handler. The list is an EdgeLimitListView whose over-scroll is capped and whose edge glow is
 * made transparent by reflection.
 */
package com.bramelio.plugin.view.template.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bramelio.plugin.conf.code.TRANS_TYPE;
import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.view.SpacerView;
import com.bramelio.plugin.view.shadow.ShadowDepth;
import com.bramelio.plugin.view.shadow.ShadowElevation;
import com.bramelio.plugin.view.shadow.ShadowLayout;
import com.bramelio.plugin.view.shadow.ShadowShape;
import com.bramelio.plugin.view.template.adapter.DelegatingAdapter;
import com.bramelio.plugin.view.template.list.ItemGridAdapter;
import com.bramelio.plugin.view.template.model.IconItem;
import com.bramelio.plugin.view.template.model.ItemList;
import com.bramelio.plugin.view.util.ImageKey;

import java.lang.reflect.Field;

public class PayMethodUI extends OrderDetailUI {
    /**
     * Set by setPayMethodHandler and read when the list adapter is created.
     */
    private PayMethodHandler dataSource = null;
    /**
     * Comma-separated entries, each a code and a display name joined by '|', e.g.
     * "X|First,Y|Second".
     */
    private String agentList;

    /**
     * 支付方式布局
     *
     * @param activity   context
     * @param mhtName    商户名称
     * @param mhtOrderNo 订单编号
     * @param mhtOrderName 订单名称
     * @param mhtOrderAmt 订单金额
     * @param agentList  支付方式
     */
    public PayMethodUI(Activity activity, String mhtName, String mhtOrderNo, String mhtOrderName, String mhtOrderAmt, String agentList) {
        super(activity, mhtName, mhtOrderNo, mhtOrderName, mhtOrderAmt);
        this.agentList = agentList;
    }

    @Override
    protected void addBody(LinearLayout rootBody, boolean closeBtnStatus) {
        // The lower frame exists only once super.addBody has run, so the list is added after that
        // call.
        super.addBody(rootBody, closeBtnStatus);
        //添加支付方式列表
        addPaySelectList(getBodyTopBottomLayout());
    }

    /**
     * 添加支付方式列表
     */
    private void addPaySelectList(FrameLayout rootLayout) {
        int padding = screenScale.dip2px(8);
        FrameLayout payMethodBossView = createPayMethodShadow();
        SpacerView spacer = new SpacerView(activity);
        // A 5 dp spacer with a 3 dp top margin is added to the frame before the shadow panel, so
        // the panel draws over it.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, screenScale.dip2px(5));
        params.topMargin = screenScale.dip2px(3);
        // The list reads this page's bodyHeight to cap its over-scroll.
        EdgeLimitListView platformList = new EdgeLimitListView(this, activity);
        initPayAgentListView(platformList);
        payMethodBossView.addView(platformList);
        rootLayout.addView(spacer, params);
        rootLayout.setPadding(padding, 0, padding, 0);
        rootLayout.addView(payMethodBossView);
    }

    /**
     * 支付方式列表
     */
    public void initPayAgentListView(ListView platformList) {
        // Over-scroll stays enabled so the capped bounce of EdgeLimitListView still happens; its
        // glow is hidden further down.
        platformList.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // setDivider(null) resets the divider height to 0, so the 12 dp height has to be set
        // afterwards; rows are then separated by blank 12 dp gaps.
        platformList.setDivider(null); //取消分割线
        platformList.setBackgroundColor(Color.WHITE);//设置背景色
        platformList.setDividerHeight(screenScale.dip2px(12)); //设置高度
        platformList.setDrawingCacheEnabled(false);
        platformList.setVerticalScrollBarEnabled(false);
        platformList.setFadingEdgeLength(0);
        platformList.setVerticalFadingEdgeEnabled(true);
        platformList.setFocusable(false);
        platformList.setCacheColorHint(0x00000000);
        platformList.setPadding(0, screenScale.dip2px(8), 0, screenScale.dip2px(8));

        ItemList list = generatePayAgentShowData(agentList);
        // Requires dataSource, otherwise this throws NullPointerException; the handler's
        // PayAgentSource is handed to the grid adapter.
        ItemGridAdapter gridAdapter = new ItemGridAdapter(activity, list, dataSource.getPayAgentSource());

        platformList.setAdapter(new DelegatingAdapter(gridAdapter));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        gridAdapter.buildLayout().setLayoutParams(layoutParams);
        platformList.setLayoutParams(layoutParams);
        // Reflection reaches AbsListView's private top and bottom edge-effect objects and replaces
        // their glow and edge drawables with fully transparent ColorDrawables. Any exception, such
        // as a field that is absent on the running platform, is swallowed and the default glow
        // stays.
        try {
            Class superClass;
            superClass = Class.forName(AbsListView.class.getName());
            Field edgeGlowTopField = superClass.getDeclaredField("mEdgeGlowTop"); //通过反射获取到私有的对象
            Field edgeGlowBottomField = superClass.getDeclaredField("mEdgeGlowBottom");
            edgeGlowTopField.setAccessible(true);
            edgeGlowBottomField.setAccessible(true);
            Object topEdgeGlow = edgeGlowTopField.get(platformList);
            Object bottomEdgeGlow = edgeGlowBottomField.get(platformList);
            Class clz = Class.forName(topEdgeGlow.getClass().getName());
            Field glowField = clz.getDeclaredField("mGlow");
            glowField.setAccessible(true);
            glowField.set(topEdgeGlow, new ColorDrawable(Color.parseColor("#00000000")));
            glowField.set(bottomEdgeGlow, new ColorDrawable(Color.parseColor("#00000000")));

            Field edgeField = clz.getDeclaredField("mEdge");
            edgeField.setAccessible(true);
            edgeField.set(topEdgeGlow, new ColorDrawable(Color.parseColor("#00000000")));
            edgeField.set(bottomEdgeGlow, new ColorDrawable(Color.parseColor("#00000000")));

        } catch (Exception e) {
        }
    }


    /**
     * 支付选择面板增加阴影
     */
    private FrameLayout createPayMethodShadow() {
        // Same shadow setup as the order card, but this frame gets FrameLayout params and is not
        // attached here; addPaySelectList adds it.
        ShadowLayout root_body = new ShadowLayout(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        root_body.setShadowShape(ShadowShape.rect);
        root_body.setShadowDepth(ShadowDepth.z_depth2);
        root_body.setShadowElevation(ShadowElevation.z_depth2);
        root_body.applyShadow();
        root_body.refreshShadow();
        root_body.setLayoutParams(lp);

        return root_body;
    }


    /**
     * 生成页面所需数据
     */
    private ItemList generatePayAgentShowData(String agentlist) {
        // "X|First,Y|Second" splits into two entries, and each is split on a literal '|' (escaped
        // because split takes a regex) into code and name; every entry needs a '|', otherwise
        // reading index 1 throws.
        String[] payAgentList = agentlist.split(",");
        ItemList data = new ItemList();
        MessageCache messageCache = MessageCache.getInstance();
        //logo尺寸
        int paySpace = 40;
        for (String payAgent : payAgentList) {
            String[] agentFields = payAgent.split("\\|");
            String agent = agentFields[0];
            String name = agentFields[1];
            IconItem item = null;
            // Each code is checked on its own against plugin and app availability in MessageCache;
            // the last matching branch sets item.
            if (agent.equals(TRANS_TYPE.UPMP.getCode()) && messageCache.isUpmpPayPluginInstalled()) {
                Drawable paylogo = imageLoader.getDrawable(ImageKey.UPMP_LOGO, paySpace, paySpace);
                item = new IconItem(data, paylogo, name, agent);
            }
            if (agent.equals(TRANS_TYPE.ALIPAY.getCode()) && messageCache.isAlipayPluginInstalled()) {
                Drawable paylogo = imageLoader.getDrawable(ImageKey.ALI_LOGO, paySpace, paySpace);
                item = new IconItem(data, paylogo, name, agent);
            }
            if (agent.equals(TRANS_TYPE.WECHAT_WAPORBANK_PAY.getCode()) && messageCache.isWechatWapPluginInstalled()
                    && messageCache.isWechatInstalled() && messageCache.isWechatPaySupportVersion()) {
                Drawable paylogo = imageLoader.getDrawable(ImageKey.WECHAT_LOGO, paySpace, paySpace);
                item = new IconItem(data, paylogo, name, agent);
            }
            if (agent.equals(TRANS_TYPE.WECHAT_PLUGIN_PAY.getCode()) && messageCache.isWechatPluginPluginInstalled()
                    && messageCache.isWechatInstalled() && messageCache.isWechatPluginPaySupportVersion()) {
                Drawable paylogo = imageLoader.getDrawable(ImageKey.WECHAT_LOGO, paySpace, paySpace);
                item = new IconItem(data, paylogo, name, agent);
            }
            if (agent.equals(TRANS_TYPE.BAIDU_PAY.getCode()) && messageCache.isBaiduPayPluginInstalled()) {
                Drawable paylogo = imageLoader.getDrawable(ImageKey.BAIDU_LOGO, paySpace, paySpace);
                item = new IconItem(data, paylogo, name, agent);
            }
            if (agent.equals(TRANS_TYPE.QQ_PAY.getCode())  && messageCache.isQqPayPluginInstalled()
                    && messageCache.isQqPayInstalled() && messageCache.isQqPaySupportVersion()) {
                Drawable paylogo = imageLoader.getDrawable(ImageKey.QQ_LOGO, paySpace, paySpace);
                item = new IconItem(data, paylogo, name, agent);
            }
            // When no branch matches, item stays null and the null is still added, so the list
            // holds one element per entry.
            data.add(item);
        }

        return data;
    }

    /**
     * One call registers the handler both as the source of the back-button listener and as the
     * list's data source; it must come before the page is generated.
     */
    public void setPayMethodHandler(PayMethodHandler handler) {
        super.setBackClickHandler(handler);
        dataSource = handler;
    }
}

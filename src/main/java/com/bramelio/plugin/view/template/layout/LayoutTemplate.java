/*
 * Base for the plugin's full-screen pages: generateUiTemplate builds a vertical root holding a
 * fixed-height header and a white body, fills the header according to HeaderType, then hands the
 * body to the subclass addBody hooks. Header and body heights are static fields read once from
 * ScreenScale when the class is initialised, so every instance uses the same values. The back
 * button in each built header takes its listener from the BackClickHandler, so setBackClickHandler
 * has to be called before generating a page with a header. Subclasses also reuse the footer
 * builder and the list-height helper.
 */
package com.bramelio.plugin.view.template.layout;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelio.plugin.conf.ColorRes;
import com.bramelio.plugin.view.util.ImageKey;
import com.bramelio.plugin.view.util.AssetImageLoader;
import com.bramelio.plugin.view.util.ScreenScale;
import com.bramelio.plugin.view.util.ViewIds;

public abstract class LayoutTemplate {
    /**
     * The header takes 9% of the screen height and the body takes the rest; e.g. a 1920 px screen
     * gives (int) 172.8 = 172 for the header and 1920 − 172 = 1748 for the body.
     */
    private static int headerHeight = (int) (ScreenScale.getInstance().getScreenHeight() * 0.09);
    protected static int bodyHeight = ScreenScale.getInstance().getScreenHeight() - headerHeight;
    protected static int screenWidth = ScreenScale.getInstance().getScreenWidth();
    public Activity activity = null;
    protected LinearLayout rootLayout = null;
    protected LinearLayout headerLayout = null;
    protected LinearLayout bodyLayout = null;
    protected LinearLayout bottomLayout = null;
    protected ScreenScale screenScale = null;
    protected AssetImageLoader imageLoader = null;
    /**
     * Null until setBackClickHandler runs, yet dereferenced whenever a default or back header is
     * built.
     */
    private BackClickHandler headerListener = null;

    /**
     * Screen metrics and drawables come from the objects returned by the getInstance calls, not
     * from objects created here.
     */
    public LayoutTemplate(Activity activity) {
        super();
        this.activity = activity;
        this.screenScale = ScreenScale.getInstance();
        this.imageLoader = AssetImageLoader.getInstance();
    }


    /**
     * <b>Description: </b> 根据类型生成ui模板
     */
    public LinearLayout generateUiTemplate(HeaderType headerType) {
        // Switches the activity to a theme without a title bar; this must happen before the views
        // below are created, because each view reads the theme when it is constructed.
        activity.setTheme(android.R.style.Theme_NoTitleBar);
        // 创建跟布局
        rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rootParams);

        // 创建Header
        headerLayout = new LinearLayout(activity);
        // Header and body get fixed ids, so the body's BELOW rule can point at the header.
        headerLayout.setId(ViewIds.headerLayoutId);
        //noinspection SuspiciousNameCombination
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);

        // 创建Body
        bodyLayout = new LinearLayout(activity);
        bodyLayout.setId(ViewIds.bodyLayoutId);
        bodyLayout.setBackgroundColor(ColorRes.white);
        bodyLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, bodyHeight);
        bodyParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
        bodyLayout.setLayoutParams(bodyParams);
        // The header is added first and the body second, so the vertical root stacks them top to
        // bottom; only then are they filled, the header by type and the body by the subclass hook.
        rootLayout.addView(headerLayout, headerParams);
        rootLayout.addView(bodyLayout);
        addHeader(headerType, headerLayout);
        addBody(bodyLayout);
        return rootLayout;
    }

    /**
     * <b>Description: </b> 根据类型生成ui模板
     */
    public LinearLayout generateUiTemplate(HeaderType headerType, boolean closeBtnStatus) {
        // Runs the one-argument build first, which already calls addBody(bodyLayout); the
        // two-argument addBody then runs on the same body, so a subclass receives both calls in
        // that order.
        rootLayout = generateUiTemplate(headerType);
        addBody(bodyLayout, closeBtnStatus);
        return rootLayout;
    }

    /**
     * Builds a transparent, horizontally centred footer with one black 15 sp two-line help text;
     * callers decide where to add it.
     */
    protected LinearLayout addFoot() {
        LinearLayout footLayout = new LinearLayout(activity);
        footLayout.setOrientation(LinearLayout.VERTICAL);
        footLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
        TextView footTv = new TextView(activity);
        footTv.setText("有任何疑问请拨打\n4001234567");
        footTv.setTextColor(Color.BLACK);
        footTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        footTv.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams footTvParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        footLayout.addView(footTv, footTvParams);
        footLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        return footLayout;
    }

    /**
     * Called by generateUiTemplate(HeaderType) on every build.
     */
    protected abstract void addBody(LinearLayout rootBody);

    /**
     * Called only from generateUiTemplate(HeaderType, boolean), after the one-argument hook has
     * run.
     */
    protected abstract void addBody(LinearLayout rootBody, boolean closeBtnStatus);

    protected LinearLayout getRoot_header() {
        return headerLayout;
    }

    public LinearLayout getRootBody() {
        return bodyLayout;
    }

    /**
     * <b>Description: </b> 添加Header
     */
    private void addHeader(HeaderType headerType, LinearLayout root_title) {
        // Any other header type, including null, leaves the header area empty at its fixed height.
        if (headerType == HeaderType.HEADER_DEFAULT) {
            root_title.addView(createDefaultHeader());
        } else if (headerType == HeaderType.HEADER_BACK) {
            root_title.addView(createBackHeader());
        }
    }

    /**
     * <b>Description: </b> 创建Header
     */
    private RelativeLayout createDefaultHeader() {
        // The default header has a 60 dp wide, full-height back button on the left and the logo
        // pinned to the top right.
        int backWidth = screenScale.dip2px(60);
        int backHeight = ViewGroup.LayoutParams.MATCH_PARENT;

        // 头部背景色
        RelativeLayout root = new RelativeLayout(activity);
        root.setBackgroundColor(ColorRes.headerBackground);

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(headerParams);

        // 返回键
        ImageView backImageView = new ImageView(activity);
        backImageView.setBackgroundColor(Color.WHITE);
        backImageView.setImageDrawable(imageLoader.getDrawable(ImageKey.BACK,
                25, 20));
        // A right padding of 24 + 12 dp pushes the 25×20 image toward the left of its 60 dp box,
        // because CENTER centres the image within the padded area.
        backImageView.setPadding(0, 0, screenScale.dip2px(24) + screenScale.dip2px(12), 0);
        backImageView.setScaleType(ImageView.ScaleType.CENTER);
        // Throws NullPointerException if setBackClickHandler has not been called.
        backImageView.setOnClickListener(headerListener.getClickListener());

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(backWidth, backHeight);
        backParams.leftMargin = screenScale.dip2px(24);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);

        ImageView iconImageView = new ImageView(activity);
        iconImageView.setImageDrawable(imageLoader.getDrawable(ImageKey.BRAMELIO_LOGO,
                45,
                45));//ipaynow图标
        iconImageView.setScaleType(ImageView.ScaleType.CENTER);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iconParams.rightMargin = screenScale.dip2px(24);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        root.addView(backImageView, backParams);
        root.addView(iconImageView, iconParams);
        return root;
    }

    private RelativeLayout createBackHeader() {
        // 头部背景色
        RelativeLayout root = new RelativeLayout(activity);
        root.setBackgroundColor(ColorRes.headerBackground);

        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(headerParams);

        // 返回键
        ImageView backImageView = new ImageView(activity);
        backImageView.setBackgroundColor(ColorRes.headerBackground);
        backImageView.setImageDrawable(imageLoader.getDrawable(ImageKey.BACK,
                0, 0));
        // Back-header sizes follow headerHeight: the button is headerHeight wide and 40% of it
        // high, with 38% padding on each side; e.g. 172 gives a 172×68 box with 65 px of padding
        // on each side, leaving 42 px for the FIT_CENTER image.
        backImageView.setPadding((int) (headerHeight * 0.38), 0, (int) (headerHeight * 0.38), 0);
        backImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(headerHeight,
                (int) (headerHeight * 0.4));
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);


        ImageView iconImageView = new ImageView(activity);
        iconImageView.setImageDrawable(imageLoader.getDrawable(ImageKey.BRAMELIO_LOGO,
                0, 0));//ipaynow图标
        iconImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The logo is stretched (FIT_XY) to 2.5 × 0.5 of headerHeight, e.g. 430×86 for 172, and
        // centred in the header.
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int) (headerHeight * 2.5),
                (int) (headerHeight * 0.5));
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        root.addView(backImageView, backParams);
        root.addView(iconImageView, iconParams);


        // Set last, but headerListener still has to be assigned before this header is built.
        backImageView.setOnClickListener(headerListener.getClickListener());

        return root;
    }


    /**
     * <b>Description: 根据ListView 的子项数动态改变其高度 </b>
     */
    @SuppressWarnings({"unused", "RedundantSuppression"})
    protected void setListViewHeightBasedOnChildren(ListView paymethodList, int fitHeight) {
        ListAdapter listAdapter = paymethodList.getAdapter();
        // Returns without changing anything when the list has no adapter.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        //noinspection ConstantConditions
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // Each row is built fresh from the adapter and measured with spec 0 (UNSPECIFIED), so
            // its natural height is summed whatever the list width is.
            View listItem = listAdapter.getView(i, null, paymethodList);
            View rootView = listItem.getRootView();
            rootView.measure(0, 0);
            totalHeight += rootView.getMeasuredHeight();
        }
        // The list must already have layout params, because their height is overwritten in place.
        ViewGroup.LayoutParams params = paymethodList.getLayoutParams();
        // Adds one divider between each pair of rows; e.g. three 100 px rows with 12 px dividers
        // give 300 + 2 × 12 = 324, which is then capped at fitHeight.
        params.height = totalHeight
                + paymethodList.getDividerHeight()
                * (listAdapter.getCount() - 1);

        if (params.height > fitHeight) {
            params.height = fitHeight;
        }
        paymethodList.setLayoutParams(params);
    }

    /**
     * <b>Description: </b> 设置Listener
     */
    public void setBackClickHandler(BackClickHandler headerListener) {
        // Must come before generateUiTemplate for any header type that draws a back button.
        this.headerListener = headerListener;
    }

    public void releaseViewResource() {
        // Delegates release to the image loader that supplied the drawables for the headers and
        // subclasses.
        imageLoader.release();
    }
}

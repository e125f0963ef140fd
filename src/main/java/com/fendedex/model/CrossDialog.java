package com.fendedex.model;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CrossDialog extends ActivityDialog {
    public CrossDialog(final Activity activity) {
        super(activity);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        }
        setContentView(getResourceId(activity, "dssdk_cross", "layout"));

        RadioButton moreGame = (RadioButton) findViewById(getResourceId(activity,
                "moregame_button",
                "id"));
        RadioButton gameReward = (RadioButton) findViewById(getResourceId(activity,
                "reward_button",
                "id"));
        ScrollView viewData = (ScrollView) findViewById(getResourceId(activity, "view_data", "id"));

        findViewById(getResourceId(activity, "cross_close", "id")).setOnClickListener(
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        moreGame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewData.removeAllViews();
                    viewData.addView(buildContent(activity));
                }
            }
        });

        gameReward.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    viewData.removeAllViews();
                    viewData.addView(buildRandomList(activity));
                }
            }
        });
        moreGame.setChecked(true);
    }

    private View buildContent(Activity activity) {

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(params);

        List<AdItem> adItemList = new ArrayList<AdItem>();

        AdItem item1 = new AdItem("1", "test1",
                "http://files.cocos2d-x.org/screenshots/files/8362/original_1024x500%20Chicken"
                        + "%20Run%202.png",
                "https://play.google.com/store/apps/details?id=com.ironhorse.swarmsimulator");
        adItemList.add(item1);

        AdItem item5 = new AdItem("1", "test1",
                "http://files.cocos2d-x.org/screenshots/files/5453/original_Banner_1024x500"
                        + ".png",
                "http://play.google.com/store/apps/details?id=com.ironhorse.swarmsimulator");
        adItemList.add(item5);

        AdItem item2 = new AdItem("2", "test1",
                "http://blog.huaban.com/wp-content/uploads/2015/06/ED1024x5001.jpg",
                "https://play.google.com/store/apps/details?id=air.com.amateral.LastJourney");
        adItemList.add(item2);

        AdItem item3 = new AdItem("3", "test1",
                "http://blog.huaban.com/wp-content/uploads/2015/06/IW1024x500.jpg",
                "https://play.google.com/store/apps/details?id=me.fendedex.stickman");
        adItemList.add(item3);

        AdItem item4 = new AdItem("3", "test1",
                "http://blog.huaban.comxxx/wp-content/uploads/2015/06/IW1024x500.jpg",
                "https://play.google.com/store/apps/details?id=com.fendedex.DiabloLOL");
        adItemList.add(item4);

        AdItem item6 = new AdItem("4", "test1",
                "http://www.appgame.com/wp-content/uploads/2012/05/1024x500_en.png",
                "https://play.google.com/store/apps/details?id=com.mjbros.marvinthecube");
        adItemList.add(item6);

        AdItem item7 = new AdItem("5", "test1",
                "http://www.appgame.com/wp-content/uploads/2012/05/1024x500_en1.png",
                "https://play.google.com/store/apps/details?id=com.doofah.cubeology");
        adItemList.add(item7);

        OptionGroup bannerGroup = new OptionGroup("测试banner", "banner", false, adItemList);

        View bannerView = buildBannerSection(bannerGroup, activity);

        layout.addView(bannerView);

        List<AdItem> crossAdApps = new ArrayList<AdItem>();

        AdItem item11 = new AdItem("1", "英雄",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182400ro06zooqt06c6bnc.png",
                "https://play.google.com/store/apps/details?id=com.ironhorse.swarmsimulator");
        crossAdApps.add(item11);

        AdItem item12 = new AdItem("1", "火柴人",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182401y7kz7bd5q0120a1f"
                        + ".jpg",
                "http://play.google.com/store/apps/details?id=com.ironhorse.swarmsimulator");
        crossAdApps.add(item12);

        AdItem item13 = new AdItem("2", "愤怒的小鸡",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182404ijmsd9hqshahum2m.png",
                "https://play.google.com/store/apps/details?id=air.com.amateral.LastJourney");
        crossAdApps.add(item13);

        AdItem item14 = new AdItem("3", "Stickman Rope Hero",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182406nqc5fjjywzwwjly3.jpg",
                "https://play.google.com/store/apps/details?id=me.fendedex.stickman");
        crossAdApps.add(item14);

        AdItem item15 = new AdItem("3", "Nano Golf",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182409bkwwakkvzoz5awyv.png",
                "https://play.google.com/store/apps/details?id=com.fendedex.DiabloLOL");
        crossAdApps.add(item15);

        AdItem item22 = new AdItem("4", "tank",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182412etuzxzmzcmu2jizj.jpg",
                "https://play.google.com/store/apps/details?id=com.mjbros.marvinthecube");
        crossAdApps.add(item22);
        AdItem item23 = new AdItem("5", "Fight King",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182412etuzxzmzcmu2jizj.jpg",
                "https://play.google.com/store/apps/details?id=com.doofah.cubeology");
        crossAdApps.add(item23);
        OptionGroup recommendedGames = new OptionGroup("为你专门推荐", "icon", true, crossAdApps);

        View iconView = buildIconSection(recommendedGames, activity);
        layout.addView(iconView);

        List<AdItem> hotGameList = new ArrayList<AdItem>(crossAdApps);
        Collections.shuffle(hotGameList);
        View hotGameView = buildIconSection(new OptionGroup("热门游戏", "icon", true, hotGameList),
                activity);
        layout.addView(hotGameView);

        List<AdItem> latestGameList = new ArrayList<AdItem>(crossAdApps);
        Collections.shuffle(latestGameList);
        View latestGameView = buildIconSection(new OptionGroup("最新游戏", "icon", true,
                latestGameList), activity);
        layout.addView(latestGameView);

        return layout;
    }

    private int getResourceId(Activity activity, String resourceName, String type) {
        return activity.getResources().getIdentifier(resourceName, type, activity.getPackageName
                ());
    }

    private View buildBannerSection(OptionGroup optionGroup, Activity activity) {

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 20, 0, 20);
        layout.setLayoutParams(params);

        View sectionContent = new BannerPager(activity, optionGroup.items);
        layout.addView(sectionContent);
        return layout;
    }

    private View buildRandomList(Activity activity) {

        List<AdItem> crossAdApps = new ArrayList<AdItem>();

        AdItem item11 = new AdItem("1", "英雄",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182400ro06zooqt06c6bnc.png",
                "https://play.google.com/store/apps/details?id=com.ironhorse.swarmsimulator");
        crossAdApps.add(item11);

        AdItem item12 = new AdItem("1", "火柴人",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182401y7kz7bd5q0120a1f"
                        + ".jpg",
                "http://play.google.com/store/apps/details?id=com.ironhorse.swarmsimulator");
        crossAdApps.add(item12);

        AdItem item13 = new AdItem("2", "愤怒的小鸡",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182404ijmsd9hqshahum2m.png",
                "https://play.google.com/store/apps/details?id=air.com.amateral.LastJourney");
        crossAdApps.add(item13);

        AdItem item14 = new AdItem("3", "Stickman Rope Hero",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182406nqc5fjjywzwwjly3.jpg",
                "https://play.google.com/store/apps/details?id=me.fendedex.stickman");
        crossAdApps.add(item14);

        AdItem item15 = new AdItem("3", "Nano Golf",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182409bkwwakkvzoz5awyv.png",
                "https://play.google.com/store/apps/details?id=com.fendedex.DiabloLOL");
        crossAdApps.add(item15);

        AdItem item22 = new AdItem("4", "tank",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182412etuzxzmzcmu2jizj.jpg",
                "https://play.google.com/store/apps/details?id=com.mjbros.marvinthecube");
        crossAdApps.add(item22);
        AdItem item23 = new AdItem("5", "Fight King",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182412etuzxzmzcmu2jizj.jpg",
                "https://play.google.com/store/apps/details?id=com.doofah.cubeology");
        crossAdApps.add(item23);

        AdItem item111 = new AdItem("1", "英雄",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182400ro06zooqt06c6bnc.png",
                "https://play.google.com/store/apps/details?id=com.ironhorse.swarmsimulator");
        crossAdApps.add(item111);

        AdItem item121 = new AdItem("1", "火柴人",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182401y7kz7bd5q0120a1f"
                        + ".jpg",
                "http://play.google.com/store/apps/details?id=com.ironhorse.swarmsimulator");
        crossAdApps.add(item121);

        AdItem item131 = new AdItem("2", "愤怒的小鸡",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182404ijmsd9hqshahum2m.png",
                "https://play.google.com/store/apps/details?id=air.com.amateral.LastJourney");
        crossAdApps.add(item131);

        AdItem item141 = new AdItem("3", "Stickman Rope Hero",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182406nqc5fjjywzwwjly3.jpg",
                "https://play.google.com/store/apps/details?id=me.fendedex.stickman");
        crossAdApps.add(item141);

        AdItem item151 = new AdItem("3", "Nano Golf",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182409bkwwakkvzoz5awyv.png",
                "https://play.google.com/store/apps/details?id=com.fendedex.DiabloLOL");
        crossAdApps.add(item151);

        AdItem item221 = new AdItem("4", "tank",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182412etuzxzmzcmu2jizj.jpg",
                "https://play.google.com/store/apps/details?id=com.mjbros.marvinthecube");
        crossAdApps.add(item221);
        AdItem item231 = new AdItem("5", "Fight King",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182412etuzxzmzcmu2jizj.jpg",
                "https://play.google.com/store/apps/details?id=com.doofah.cubeology");
        crossAdApps.add(item231);

        AdItem item1112 = new AdItem("1", "英雄",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182400ro06zooqt06c6bnc.png",
                "https://play.google.com/store/apps/details?id=com.ironhorse.swarmsimulator");
        crossAdApps.add(item1112);

        AdItem item1212 = new AdItem("1", "火柴人",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182401y7kz7bd5q0120a1f"
                        + ".jpg",
                "http://play.google.com/store/apps/details?id=com.ironhorse.swarmsimulator");
        crossAdApps.add(item1212);

        AdItem item1312 = new AdItem("2", "愤怒的小鸡",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182404ijmsd9hqshahum2m.png",
                "https://play.google.com/store/apps/details?id=air.com.amateral.LastJourney");
        crossAdApps.add(item1312);

        AdItem item1412 = new AdItem("3", "Stickman Rope Hero",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182406nqc5fjjywzwwjly3.jpg",
                "https://play.google.com/store/apps/details?id=me.fendedex.stickman");
        crossAdApps.add(item1412);

        AdItem item1512 = new AdItem("3", "Nano Golf",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182409bkwwakkvzoz5awyv.png",
                "https://play.google.com/store/apps/details?id=com.fendedex.DiabloLOL");
        crossAdApps.add(item1512);

        AdItem item2212 = new AdItem("4", "tank",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182412etuzxzmzcmu2jizj.jpg",
                "https://play.google.com/store/apps/details?id=com.mjbros.marvinthecube");
        crossAdApps.add(item2212);
        AdItem item2312 = new AdItem("5", "Fight King",
                "http://dl.bbs.9game.cn/attachments/forum/201409/01/182412etuzxzmzcmu2jizj.jpg",
                "https://play.google.com/store/apps/details?id=com.doofah.cubeology");
        crossAdApps.add(item2312);

        Random random = new Random();
        for (AdItem item : crossAdApps) {
            item.setCoinNum(random.nextInt(100));
        }
        return new CrossAppFlowLayout(activity, crossAdApps);
    }

    private View buildIconSection(OptionGroup optionGroup, Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                .MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(40, 20, 0, 20);
        layout.setLayoutParams(params);
        if (optionGroup.checked) {
            TextView title = new TextView(activity);
            title.setTextColor(Color.BLACK);
            title.setTextSize(18f);
            title.setText(optionGroup.label);
            title.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams
                    .WRAP_CONTENT);
            titleParams.setMargins(0, 0, 0, 20);
            title.setLayoutParams(titleParams);
            layout.addView(title);
        }
        View sectionContent = new CrossIconPager(activity, optionGroup.items);
        layout.addView(sectionContent);
        if (optionGroup.checked) {
            View lineView = new View(activity);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT,
                    1);
            lineParams.setMargins(0, 20, 0, 0);
            lineView.setLayoutParams(lineParams);
            lineView.setBackgroundColor(Color.GRAY);
            layout.addView(lineView);
        }
        return layout;
    }
}

/*
 * Feeds AdBean items into a list view, one ad per row in portrait and two side by side in
 * landscape, as AppInfo.isVertical() decides. getCount and getView share the pairing rule: in
 * landscape, row n shows ads 2n and 2n+1. Each row shows icon, name, description and a reward from
 * the shared AdData reward config. A tap on either half passes that half's AdBean to the
 * OnAdItemClickListener.
 */
package link.enjoy.sdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import link.enjoy.utils.DensityUtil;

class AllGamesListAdapter extends BaseAdapter {

    /**
     * Each item needs srcMap, icon and a non-empty URL list, since getView reads the first icon
     * URL without checks.
     */
    private List<AdBean> ads;
    private Context context;
    /**
     * Only its reward config is used, and it must be present.
     */
    private AdData adData;
    private OnAdItemClickListener onAdItemClickListener;

    public AllGamesListAdapter(Context context, List<AdBean> ads, AdData adData) {
        this.ads = ads;
        this.context = context;
        this.adData = adData;
    }

    /**
     * May stay null, in which case clicks do nothing.
     */
    public void setOnAdItemClickListener(OnAdItemClickListener onAdItemClickListener) {
        this.onAdItemClickListener = onAdItemClickListener;
    }

    /**
     * Landscape rows hold two ads, so the count is size divided by two, rounded up: 5 ads give 3
     * rows, 4 give 2, 0 give 0.
     */
    @Override
    public int getCount() {
        /**
         * 竖屏显示所有
         */
        return AppInfo.isVertical() ? ads.size() : ads.size() < 1 ? 0 : ads.size() % 2 == 0 ? ads.size() / 2 : ads.size() / 2 + 1;
    }

    /**
     * Indexes ads by the raw position, without the landscape pairing that getView applies.
     */
    @Override
    public Object getItem(int position) {
        return ads.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        int position = index;
        // Maps a landscape row to its first ad, so row 2 starts at ad 4; row 0 stays 0.
        if (!AppInfo.isVertical()) {
            if (index > 0 && index <= getCount() - 1) {
                position = position + position;
            }
        }

        ViewHolder viewHolder = null;
        // Layout and holder fields follow the orientation at inflation time; a recycled view
        // reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = View.inflate(context, AppInfo.isVertical() ? R.layout.enjoy_item_all_games_list : R.layout.enjoy_item_all_games_list_land, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind because recycled views keep their previous state.
        viewHolder.multiplyText.setVisibility(adData.getRewardConfig().isHasNum() ? View.VISIBLE : View.GONE);

        Glide.with(convertView)
                .load(ads.get(position).getSrcMap().getIcon().getUrls().get(0))
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(DensityUtil.dp2px(context, 3)))
                )
                .into(viewHolder.gameIcon);

        Glide.with(convertView)
                .load(adData.getRewardConfig().getRewardSrc())
                .into(viewHolder.coinIcon);

        // With hasNum the ad's own rewardNum is shown, e.g. "50"; otherwise the reward config's
        // name.
        viewHolder.coinQuantityView.setText(adData.getRewardConfig().isHasNum() ? String.valueOf(ads.get(position).getRewardNum()) : adData.getRewardConfig().getName());
        viewHolder.gameNameView.setText(ads.get(position).getName());
        viewHolder.gameDescriptionView.setText(ads.get(position).getInfo());
        // Captured for the click listeners. In landscape it is the row's first ad, and the second
        // half uses finalIndex + 1.
        final int finalIndex = position;

        // A new listener is set on each bind so a recycled row never reports the ad it showed
        // before.
        viewHolder.firstItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAdItemClickListener != null) {
                    onAdItemClickListener.onAdClick(ads.get(finalIndex));
                }
            }
        });

        if (!AppInfo.isVertical()) {
            viewHolder.secondMultiplyText.setVisibility(adData.getRewardConfig().isHasNum() ? View.VISIBLE : View.GONE);
            Glide.with(convertView)
                    .load(adData.getRewardConfig().getRewardSrc())
                    .into(viewHolder.secondCoinIcon);

            // With a single ad the second half and the divider are set to GONE.
            if (ads.size() < 2) {
                viewHolder.secondItemLayout.setVisibility(View.GONE);
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                // An odd count leaves the last row without a partner: with 5 ads, ad 4 sits alone
                // in row 2, and its second half becomes INVISIBLE, which keeps its space.
                if (position + 1 < ads.size()) {
                    viewHolder.lineView.setVisibility(View.VISIBLE);
                    viewHolder.secondItemLayout.setVisibility(View.VISIBLE);
                    viewHolder.secondItemLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onAdItemClickListener != null) {
                                onAdItemClickListener.onAdClick(ads.get(finalIndex + 1));
                            }
                        }
                    });
                    Glide.with(convertView)
                            .load(ads.get(position + 1).getSrcMap().getIcon().getUrls().get(0))
                            .apply(new RequestOptions()
                                    .transform(new RoundedCorners(DensityUtil.dp2px(context, 3)))
                            )
                            .into(viewHolder.secondGameIcon);
                    //倍数
                    viewHolder.secondCoinQuantityView.setText(adData.getRewardConfig().isHasNum() ? String.valueOf(ads.get(position + 1).getRewardNum()) : adData.getRewardConfig().getName());

                    viewHolder.secondGameNameView.setText(ads.get(position + 1).getName());
                    viewHolder.secondGameDescriptionView.setText(ads.get(position + 1).getInfo());
                } else {
                    viewHolder.secondItemLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
        return convertView;
    }

    /**
     * Caches the view lookups of one inflated row. The second-item fields and lineView are looked
     * up only in landscape and stay null in portrait, so getView touches them only when not
     * vertical.
     */
    static class ViewHolder {
        ImageView gameIcon;
        TextView gameNameView;
        TextView gameDescriptionView;
        Button downloadButton;
        LinearLayout coinLayout;
        ImageView coinIcon;
        TextView coinQuantityView;
        TextView multiplyText;
        ImageView multiplyIcon;

        ViewGroup firstItemLayout;
        LinearLayout secondItemLayout;
        ImageView secondGameIcon;
        TextView secondGameNameView;
        TextView secondGameDescriptionView;
        Button secondDownloadButton;
        LinearLayout secondCoinLayout;
        ImageView secondCoinIcon;
        TextView secondCoinQuantityView;
        TextView secondMultiplyText;
        ImageView secondMultiplyIcon;
        View lineView;

        ViewHolder(View view) {
            downloadButton = view.findViewById(R.id.btn_download);
            coinQuantityView = view.findViewById(R.id.tv_coin_quantity);
            coinIcon = view.findViewById(R.id.iv_coin);
            gameDescriptionView = view.findViewById(R.id.tv_game_description);
            gameNameView = view.findViewById(R.id.tv_game_name);
            gameIcon = view.findViewById(R.id.iv_game_pic);

            coinLayout = view.findViewById(R.id.ll_coin);
            multiplyIcon = view.findViewById(R.id.iv_multiply);
            multiplyText = view.findViewById(R.id.tv_multiply);

            firstItemLayout = view.findViewById(R.id.layout_first);


            /**
             * 横屏时第二个布局的一些视图初始化
             */
            if (!AppInfo.isVertical()) {
                secondItemLayout = view.findViewById(R.id.rl_second);

                secondDownloadButton = view.findViewById(R.id.btn_download_second);
                secondCoinQuantityView = view.findViewById(R.id.tv_coin_quantity_second);
                secondCoinIcon = view.findViewById(R.id.iv_coin_second);
                secondGameDescriptionView = view.findViewById(R.id.tv_game_description_second);
                secondGameNameView = view.findViewById(R.id.tv_game_name_second);
                secondGameIcon = view.findViewById(R.id.iv_game_pic_second);

                secondCoinLayout = view.findViewById(R.id.ll_coin_second);
                secondMultiplyIcon = view.findViewById(R.id.iv_multiply_second);
                secondMultiplyText = view.findViewById(R.id.tv_multiply_second);

                lineView = view.findViewById(R.id.view_line);
            }
        }
    }

    /**
     * Receives the tapped ad; the adapter does not open it itself.
     */
    public interface OnAdItemClickListener {
        void onAdClick(AdBean adBean);
    }
}

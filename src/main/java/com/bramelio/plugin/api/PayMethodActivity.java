package com.bramelio.plugin.api;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.bramelio.plugin.manager.cache.MessageCache;
import com.bramelio.plugin.manager.route.BramelioGateway;
import com.bramelio.plugin.manager.route.dto.ResponseParams;
import com.bramelio.plugin.view.BramelioLoading;
import com.bramelio.plugin.view.ItemView;
import com.bramelio.plugin.view.template.layout.HeaderType;
import com.bramelio.plugin.view.template.layout.PayAgentSource;
import com.bramelio.plugin.view.template.layout.PayMethodHandler;
import com.bramelio.plugin.view.template.layout.PayMethodUI;

import java.util.Map;

/**
 * 支付方式选择页: 订单详情 + 支付渠道列表
 */
public class PayMethodActivity extends Activity {
    private Map<String, String> params;
    private BramelioLoading loading;
    private PayMethodUI ui;
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        params = BramelioPlugin.parse(getIntent().getStringExtra(BramelioPlugin.PRE_SIGN_STR));
        loading = MessageCache.getInstance().loading;
        loading.setLoadingMsg("支付初始化");
        loading.show();
        String[] order = BramelioGateway.initOrder(this, params);
        loading.dismiss();

        ui = new PayMethodUI(this, order[0], params.get("mhtOrderNo"), params.get("mhtOrderName"),
                params.get("mhtOrderAmt"), order[1]);
        ui.setPayMethodHandler(new PayMethodHandler(ui) {
            @Override
            public View.OnClickListener getClickListener() {
                return new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                };
            }

            @Override
            public PayAgentSource getPayAgentSource() {
                return new PayAgentSource() {
                    @Override
                    public void onClick(View v) {
                        String channel = ((ItemView) v).getItem().getValue();
                        loading.setLoadingMsg("正在拉起支付");
                        loading.show();
                        ResponseParams result = BramelioGateway.prepay(params, channel);
                        loading.dismiss();
                        finishWith(result);
                    }
                };
            }
        });
        setContentView(ui.generateUiTemplate(HeaderType.HEADER_BACK, true));
    }

    @Override
    public void onBackPressed() {
        finishWith(new ResponseParams("02", null, "交易取消"));
    }

    private void finishWith(ResponseParams result) {
        if (finished) {
            return;
        }
        finished = true;
        BramelioPlugin.deliver(result);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (ui != null) {
            ui.releaseViewResource();
        }
        super.onDestroy();
    }
}

package com.bramelio.plugin.view.template.layout;

import android.view.View;

/**
 * 支付渠道点击
 */
public interface PayAgentSource extends View.OnClickListener {
}

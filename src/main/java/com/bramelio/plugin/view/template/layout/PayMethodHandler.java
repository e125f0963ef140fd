package com.bramelio.plugin.view.template.layout;

/**
 * Back handler that also supplies the pay-agent source for PayMethodUI's list.
 */
public abstract class PayMethodHandler extends BackClickHandler {
    public PayMethodHandler(PayMethodUI payMethodUI) {
        super(payMethodUI);
        this.ui=payMethodUI ;
    }

    public abstract PayAgentSource getPayAgentSource();

    final PayMethodUI ui;


}

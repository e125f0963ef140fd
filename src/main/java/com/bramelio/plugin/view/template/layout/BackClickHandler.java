/*
 * Abstract supplier of the header back button's click listener, bound to the LayoutTemplate it
 * serves.
 */
package com.bramelio.plugin.view.template.layout;

import android.view.View;

public abstract class BackClickHandler {
    final LayoutTemplate owner;

    public BackClickHandler(LayoutTemplate owner) {
        this.owner = owner;
    }

    public abstract View.OnClickListener getClickListener();
}

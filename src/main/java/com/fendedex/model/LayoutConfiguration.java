/*
 * Reads a flow layout's settings from styled XML attributes and normalizes each one through its
 * setter, so the stored values always fall in a supported range. The constructor routes every
 * attribute through those setters, then recycles the TypedArray.
 */
package com.fendedex.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.fendedex.sdk.r.R;

class LayoutConfiguration {
    private int orientation = LinearLayout.HORIZONTAL;
    private boolean debugDraw = false;
    private float weight = 0.0f;
    private int gravity = Gravity.TOP | Gravity.LEFT;
    private int layoutDirection = View.LAYOUT_DIRECTION_LTR;


    public LayoutConfiguration(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.FlowLayout);

        try {
            setOrientation(array.getInteger(R.styleable.FlowLayout_android_orientation,
                    LinearLayout.HORIZONTAL));
            setDebugDraw(array.getBoolean(R.styleable.FlowLayout_debugDraw, false));
            setWeight(array.getFloat(R.styleable.FlowLayout_weightDefault, 0.0f));

            // A missing gravity attribute reads as 0, which setGravity turns into TOP | LEFT.
            setGravity(array.getInteger(R.styleable.FlowLayout_android_gravity,0));

            setLayoutDirection(array.getInteger(R.styleable.FlowLayout_layoutDirection,View.LAYOUT_DIRECTION_LTR));
        } finally {
            // Recycling in finally returns the TypedArray even when a setter throws.
            array.recycle();
        }
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Any value other than VERTICAL is stored as HORIZONTAL.
     */
    public void setOrientation(int orientation) {
        if (orientation == LinearLayout.VERTICAL) {
            this.orientation = orientation;
        } else {
            this.orientation = LinearLayout.HORIZONTAL;
        }
    }

    public boolean getDebugDraw() {
        return debugDraw;
    }

    public void setDebugDraw(boolean debugDraw) {
        this.debugDraw = debugDraw;
    }

    public float getWeight() {
        return weight;
    }

    /**
     * Negative weights are clamped, so -1.5 is stored as 0.0.
     */
    public void setWeight(float weight) {
        this.weight = Math.max(0.0f, weight);
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Each axis with no bits set gets a default: CENTER_VERTICAL alone has no horizontal bits, so
     * it becomes CENTER_VERTICAL | LEFT. The same rule adds TOP when the vertical bits are empty.
     */
    public void setGravity(int gravity) {
        // 计算水平方向上的对齐方式
        if((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0){
           gravity = gravity | Gravity.LEFT;
        }
        // 计算垂直方向的对齐方式
        if((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0){
            gravity = gravity | Gravity.TOP;
        }
        this.gravity = gravity;
    }

    public int getLayoutDirection() {
        return layoutDirection;
    }

    /**
     * Only LTR and RTL are kept; any other value, such as LAYOUT_DIRECTION_INHERIT, falls back to
     * LTR.
     */
    public void setLayoutDirection(int layoutDirection) {
        if((layoutDirection == View.LAYOUT_DIRECTION_LTR)
                || (layoutDirection ==  View.LAYOUT_DIRECTION_RTL)
        ){
            this.layoutDirection = layoutDirection;
        }else{
            this.layoutDirection = View.LAYOUT_DIRECTION_LTR;
        }
    }

}

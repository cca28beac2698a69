package com.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view as high as two thirds of its width (the shape of the theme thumbnails). */
public class RatioImageView extends AppCompatImageView {
    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        // The height spec is ignored; e.g. width 300 gives height 200, with integer division
        // rounding down.
        setMeasuredDimension(width, width * 2 / 3);
    }
}

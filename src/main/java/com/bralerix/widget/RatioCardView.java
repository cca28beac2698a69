package com.bralerix.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/** The card of a theme thumbnail; its RatioImageView gives it its shape. */
public class RatioCardView extends CardView {
    public RatioCardView(Context context, AttributeSet attrs) {
        // Only the XML constructor exists, so this view comes from layouts.
        super(context, attrs);
    }
}

/*
 * Builds its children in code: a spinner, and an error column holding a message and a retry
 * button. Both are centered horizontally in the frame and hidden at first. The owner toggles them
 * with setLoadingVisible and setErrorVisible; they share the frame, so showing both overlaps them.
 */
package com.bralerix.ui.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ikeyboard.theme.pink.cute.peach.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A page's status, near its top: a loading view, or an error view whose retry button calls the
 * retry listener.
 */
public class StatusPageView extends FrameLayout {
    public final ProgressBar loadingView;
    public final LinearLayout errorView;
    public final Button retryButton;
    public Function0<Unit> retryListener;

    public StatusPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48dp of top padding in pixels: at density 2.0 this is 96 px, and the cast drops any
        // fraction.
        setPadding(0, (int) (48 * getResources().getDisplayMetrics().density), 0, 0);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        errorView = new LinearLayout(context);
        errorView.setOrientation(LinearLayout.VERTICAL);
        errorView.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView message = new TextView(context);
        message.setText(R.string.connection_error_network);
        errorView.addView(message);
        retryButton = new Button(context);
        retryButton.setText(R.string.home_retry);
        // The listener is read at click time, so setRetryListener can come after construction;
        // with none set, the click does nothing.
        retryButton.setOnClickListener(v -> {
            if (retryListener != null) {
                retryListener.invoke();
            }
        });
        errorView.addView(retryButton);
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        // Both views start gone, so a fresh view shows nothing until the owner picks a state.
        setLoadingVisible(false);
        setErrorVisible(false);
    }

    public void setRetryListener(Function0<Unit> listener) {
        retryListener = listener;
    }

    public void setLoadingVisible(boolean visible) {
        loadingView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setErrorVisible(boolean visible) {
        errorView.setVisibility(visible ? VISIBLE : GONE);
    }
}

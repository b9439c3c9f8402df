/*
 * Wraps every layout set by resource id in a SwipeBackLayout and finishes when that layout reports
 * a completed swipe. setContentView must run before setDragEdge, because until then there is no
 * layout to pass the edge to.
 */
package com.weather.radar.forecast.lockscreen;

import com.weather.radar.forecast.ui.BaseActivity;

/**
 * An activity whose content view sits in a SwipeBackLayout: swiping it away finishes the activity.
 */
public class SwipeBackActivity extends BaseActivity implements SwipeBackLayout.OnFinishListener {

    private SwipeBackLayout swipeBackLayout;

    @Override
    public void setContentView(int layoutResID) {
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setOnFinishListener(this);
        getLayoutInflater().inflate(layoutResID, swipeBackLayout);
        super.setContentView(swipeBackLayout);
    }

    public void setDragEdge(SwipeBackLayout.DragEdge dragEdge) {
        swipeBackLayout.setDragEdge(dragEdge);
    }

    @Override
    public void onFinish() {
        finish();
        // Suppresses the exit animation, because the content has already slid off screen.
        overridePendingTransition(0, 0);
    }
}

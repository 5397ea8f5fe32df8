/*
 * Supplies the indicator shown on a tab, holding the title in a TextView that is its only child;
 * AppTest.tabLabel reads child 0 as that label.
 */
package com.midalor.hlswmobile.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midalor.hlswmobile.R;

/**
 * Vertical LinearLayout holding one centered white 12sp label on the redbutton drawable. It is
 * created for ServerView.
 */
final class TabIndicatorView extends LinearLayout {
    private ServerView serverView;

    public TabIndicatorView(ServerView serverView, Context context, String title) {
        super(context);

        this.serverView = serverView;
        /* Label text of the button*/
        TextView text = new TextView(context);

        text.setText(title);

        text.setGravity(Gravity.CENTER);
        /* Configure the label font size and color*/
        text.setTextSize(12);
        text.setTextColor(Color.WHITE);
        setBackgroundResource(R.drawable.redbutton);
        setOrientation(VERTICAL);
        // The label is the only view added, so it is always child 0.
        addView(text);
    }
}

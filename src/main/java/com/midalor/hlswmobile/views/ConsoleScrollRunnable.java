package com.midalor.hlswmobile.views;

import android.view.View;
import android.widget.ScrollView;

import com.midalor.hlswmobile.R;

/**
 * The Class ConsoleScrollRunnable.
 */
final class ConsoleScrollRunnable implements Runnable {
    
    /** The view. */
    private RconView view;
    
    /**
     * Instantiates a new console scroll runnable.
     *
     * @param view the view
     */
    ConsoleScrollRunnable(RconView view) {
        this.view = view;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
        // Scrolls the console to its bottom so the newest output is visible. The layout must hold
        // a ScrollView with this id.
        ScrollView scrollView = (ScrollView) this.view.findViewById(R.id.rcon_consoletext_scroll);
        scrollView.fullScroll(View.FOCUS_DOWN);
    }
    
}

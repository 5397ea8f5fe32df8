/*
 * Thread that fetches the server's rules into RulesView.rulesModel, then posts a RulesTableUpdater
 * to the view's handler. rowCount, the data row count before loading, and table are only carried
 * for that updater.
 */
package com.midalor.hlswmobile.views;

import android.widget.TableLayout;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.server.Server;

final class RulesLoaderThread extends Thread {
    final int rowCount;
    final TableLayout table;
    final RulesView rulesView;

    RulesLoaderThread(RulesView rulesView, int rowCount, TableLayout table) {
        this.rulesView = rulesView;
        this.rowCount = rowCount;
        this.table = table;
    }

    @Override
    public final void run() {
        Server s = LoginHelper.ServerStore.findServer(rulesView.serverHandle);

        rulesView.rulesModel = s.getRules();
        rulesView.handler.post(new RulesTableUpdater(this));
    }
}

package com.midalor.hlswmobile.views;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.server.RuleEntry;

import java.util.Iterator;

/**
 * Runs through rulesView.handler after RulesLoaderThread. It resizes the table to the rule count
 * and then writes id, key and value into each row.
 */
final class RulesTableUpdater implements Runnable {
    private RulesLoaderThread updater;

    RulesTableUpdater(RulesLoaderThread updater) {
        this.updater = updater;
    }

    @Override
    public final void run() {
        // rowCount is the row count below the header from before loading. Example: 7 rules and
        // rowCount 10 give removeViews(8, 3), which drops children 8 to 10.
        if (updater.rulesView.rulesModel.size() < updater.rowCount) {
            updater.table.removeViews(updater.rulesView.rulesModel.size() + 1, updater.rowCount -
                    updater.rulesView.rulesModel.size());
        }

        // One placeholder row is added per extra rule. The loop runs zero times when the count did
        // not grow.
        for (int i = 0; i < updater.rulesView.rulesModel.size() - updater.rowCount; i++) {
            RulesView.addRow(updater.rulesView, updater.table, "?", "");
        }

        // The model stays locked while it is iterated, and finally always unlocks it.
        updater.rulesView.rulesModel.lockRead();
        try {
            Iterator<RuleEntry> i = updater.rulesView.rulesModel.iterator();
            // Child 0 is not filled; rules start at child 1.
            int rowIndex = 1;

            while (i.hasNext()) {
                RuleEntry rule = i.next();
                TableRow row = (TableRow) updater.table.getChildAt(rowIndex++);

                TextView indexText = (TextView) row.getChildAt(0);
                TextView keyText = (TextView) row.getChildAt(1);
                TextView valueText = (TextView) row.getChildAt(2);

                indexText.setText(String.valueOf(rule.getId()));
                keyText.setText(rule.getKey());
                valueText.setText(rule.getValue());
            }

        } finally {
            updater.rulesView.rulesModel.unlockRead();
        }

        TextView empty = (TextView) updater.rulesView.findViewById(R.id
                .rules_no_rules);
        /* Show the empty hint only when there are no rules*/
        if (updater.rulesView.rulesModel.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.INVISIBLE);
        }
    }
}

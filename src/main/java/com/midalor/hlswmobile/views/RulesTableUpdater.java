/*
 * Runs on the view's handler after RulesLoaderThread has stored the rules, and resizes the rules
 * table to one row per rule below the header at child 0. Surplus rows are removed and missing rows
 * are added through RulesView.addRow with placeholder text. Then each rule's id, key and value are
 * written into its row while the model is read-locked. Finally the no-rules hint is shown or
 * hidden.
 */
package com.midalor.hlswmobile.views;

import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.server.RuleEntry;

import java.util.Iterator;

final class RulesTableUpdater implements Runnable {
    private RulesLoaderThread loader;

    RulesTableUpdater(RulesLoaderThread loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        // rowCount is the row count below the header from before loading. Example: 7 rules and
        // rowCount 10 give removeViews(8, 3), which drops children 8 to 10.
        if (loader.rulesView.rulesModel.size() < loader.rowCount) {
            loader.table.removeViews(loader.rulesView.rulesModel.size() + 1, loader.rowCount -
                    loader.rulesView.rulesModel.size());
        }

        // A model larger than rowCount adds the difference in rows; for example, 10 rules and
        // rowCount 7 add 3. A smaller model adds none.
        for (int i = 0; i < loader.rulesView.rulesModel.size() - loader.rowCount; i++) {
            RulesView.addRow(loader.rulesView, loader.table, "?", "");
        }

        // Unlocking in finally releases the read lock even if an exception occurs while rows are
        // being filled.
        loader.rulesView.rulesModel.lockRead();
        try {
            Iterator<RuleEntry> i = loader.rulesView.rulesModel.iterator();
            int rowIndex = 1;

            while (i.hasNext()) {
                RuleEntry rule = i.next();
                TableRow row = (TableRow) loader.table.getChildAt(rowIndex++);

                TextView indexText = (TextView) row.getChildAt(0);
                TextView keyText = (TextView) row.getChildAt(1);
                TextView valueText = (TextView) row.getChildAt(2);

                indexText.setText(String.valueOf(rule.getId()));
                keyText.setText(rule.getKey());
                valueText.setText(rule.getValue());
            }

        } finally {
            loader.rulesView.rulesModel.unlockRead();
        }

        TextView empty = (TextView) loader.rulesView.findViewById(R.id
                .rules_no_rules);
        /* Show the empty hint only when there are no rules*/
        if (loader.rulesView.rulesModel.size() == 0) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.INVISIBLE);
        }
    }
}

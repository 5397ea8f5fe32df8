/*
 * Long-press handler for rule table rows that opens an edit dialog. It reads the rule name and
 * value from cells 1 and 2 and checks that the server's RCON session can be obtained. It then
 * shows a dialog titled for rule editing, with the name as its message and an EditText prefilled
 * with the current value. Ok hands the input and the name to RuleEditOkListener, and Cancel uses
 * RuleEditCancelListener.
 */
package com.midalor.hlswmobile.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.errors.RconSettingsException;
import com.midalor.hlswmobile.server.Server;

final class RuleLongClickListener implements View.OnLongClickListener {
    final RulesView rulesView;

    RuleLongClickListener(RulesView rulesView) {
        this.rulesView = rulesView;
    }

    @Override
    public final boolean onLongClick(View v) {
        if (v instanceof TableRow) {
            TableRow row = (TableRow) v;
            // Cell 0 holds the rule index, so the name and value come from cells 1 and 2, the same
            // cells that RulesTableUpdater fills.
            TextView key = (TextView) row.getChildAt(1);
            TextView value = (TextView) row.getChildAt(2);

            final String ruleName = key.getText().toString();

            final String ruleValue = value.getText().toString();

            Context c = v.getContext();
            try {
                Server s = LoginHelper.ServerStore.findServer(rulesView.serverHandle);
                // The session is fetched only so that RconSettingsException is raised before the
                // dialog opens; the returned session is not kept.
                s.getRconSession();
            } catch (RconSettingsException e) {
                Intent i = new Intent(c, ServerSettingsView.class);
                i.putExtra("serverHandle", rulesView.serverHandle);
                Toast.makeText(rulesView.getApplicationContext(), rulesView.getString(R.string.rcon_settings_not_complete), Toast.LENGTH_LONG).show();
                // With incomplete settings, ServerSettingsView is started for result with this
                // server's handle, and no dialog is shown.
                rulesView.startActivityForResult(i, 0);
                return false;
            } catch (Exception ex) {
                DebugLog.logException(ex);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            builder.setTitle(rulesView.getString(R.string.rules_edit_rule));

            builder.setMessage(ruleName);

            final EditText input = new EditText(v.getContext());
            input.setText(ruleValue);
            builder.setView(input);

            builder.setPositiveButton("Ok",
                    new RuleEditOkListener(this, input, ruleName));
            builder.setNegativeButton("Cancel",
                    new RuleEditCancelListener(this));

            builder.show();

        }

        return false;
    }
}

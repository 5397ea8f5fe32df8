/*
 * Positive-button handler for the rule edit dialog. It reads the typed value, sends "<rule>
 * <value>" over the server's RCON session, shows a toast with the change and broadcasts
 * ACTION_SERVER_REFRESH so that views reload. Incomplete RCON settings lead to a toast and to
 * ServerView opened with the settings action; other errors are only logged.
 */
package com.midalor.hlswmobile.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.errors.RconSettingsException;
import com.midalor.hlswmobile.server.Server;

final class RuleEditOkListener implements DialogInterface.OnClickListener {
    private RuleLongClickListener owner;
    private EditText input;
    private String ruleName;

    RuleEditOkListener(RuleLongClickListener owner, EditText input, String ruleName) {
        this.owner = owner;
        this.input = input;
        this.ruleName = ruleName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The value is read when the button is pressed, not when the dialog was built, so the
        // user's edit is what gets sent.
        String newValue = input.getText().toString();

        try {
            Server s = LoginHelper.ServerStore.findServer(owner.rulesView.serverHandle);

            // The command is the rule name and the new value joined by one space; for example,
            // rule mp_timelimit with input 30 sends "mp_timelimit 30".
            s.getRconSession().sendCommand(ruleName + " " + newValue);
            Toast.makeText(owner.rulesView.getApplicationContext(),
                    ruleName + "" + owner.rulesView.getString(R.string.rules_rule_was_changed_to) + " " + newValue, Toast.LENGTH_LONG).
                    show();
            owner.rulesView.sendBroadcast(new Intent("ACTION_SERVER_REFRESH"));
        } catch (RconSettingsException e) {
            Toast.makeText(owner.rulesView.getApplicationContext(), R.string.rcon_settings_not_complete,
                    Toast.LENGTH_LONG).show();
            Intent i = new Intent(owner.rulesView, ServerView.class);
            i.setAction("ACTION_SETTINGS_OPEN");

            owner.rulesView.startActivity(i);
        } catch (Exception ex) {
            DebugLog.logException(ex);
        }
    }
}

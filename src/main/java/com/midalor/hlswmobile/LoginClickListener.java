/*
 * Handles Ok in the login dialog by calling ServerApi.login with the typed name and password. It
 * saves the returned key as the "apikey" preference, which AppState reads at start, and then
 * starts UpdateService. Any failure is logged and shown as a toast, and nothing is saved.
 */
package com.midalor.hlswmobile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Toast;

import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.server.ServerApi;

/**
 * Ok of the login dialog: keeps the account's key and has the server list synced.
 */
final class LoginClickListener implements DialogInterface.OnClickListener {
    private Context context;
    private EditText username;
    private EditText password;

    LoginClickListener(Context context, EditText username, EditText password) {
        this.context = context;
        this.username = username;
        this.password = password;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            // login also sets ServerApi.accessKey, which the update service checks before it
            // syncs.
            String key = ServerApi.login(username.getText().toString(), password.getText().toString());

            // commit writes synchronously, so the key is stored before the service starts.
            PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).edit()
                    .putString("apikey", key)
                    .commit();

            // the update service syncs now that a key is set
            context.startService(new Intent(context.getApplicationContext(), UpdateService.class));
        } catch (Exception ex) {
            DebugLog.logException(ex);
            Toast.makeText(context.getApplicationContext(), R.string.login_failed, Toast.LENGTH_LONG).show();
        }
    }
}

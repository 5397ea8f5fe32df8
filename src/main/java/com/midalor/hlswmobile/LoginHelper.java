/*
 * Static holder of the shared server list, game config and map cache, all assigned by
 * AppState.onCreate, plus factories for the account dialogs. The login dialog passes its two text
 * fields to LoginClickListener, which reads them only when Ok is tapped.
 */
package com.midalor.hlswmobile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.midalor.hlswmobile.server.MapImageCache;
import com.midalor.hlswmobile.server.ServerList;
import com.midalor.hlswmobile.util.GameConfig;

/**
 * Holds the app-wide models and builds the account dialogs.
 */
public final class LoginHelper {

    /**
     * Null until AppState.onCreate runs; services and screens read it directly.
     */
    public static ServerList ServerStore;
    public static GameConfig gameConfig;
    public static MapImageCache mapCache;

    /**
     * Shown in the lite edition where a feature needs the paid one.
     */
    public static Dialog createUnavailableDialog(Context context) {
        // A null listener on Ok just closes the dialog.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.unavailable_title)
                .setMessage(R.string.unavailable_body)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /**
     * Asks for user name and password; Ok logs in.
     */
    public static Dialog createLoginDialog(Context context) {
        // Inflated with no parent because the dialog supplies the container.
        View view = LayoutInflater.from(context).inflate(R.layout.login, null);
        EditText username = (EditText) view.findViewById(R.id.login_username);
        EditText password = (EditText) view.findViewById(R.id.login_password);

        // Cancel has no listener, so it only dismisses.
        return new AlertDialog.Builder(context)
                .setTitle(R.string.login_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok, new LoginClickListener(context, username, password))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}

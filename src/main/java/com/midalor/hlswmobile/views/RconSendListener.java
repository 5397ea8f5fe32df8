/*
 * Sends the text typed in the console field as an RCON command to the server named by the view's
 * serverHandle. The field is cleared before sending, so the text is gone whatever the outcome.
 * Missing RCON settings show a toast and open the server settings view; other failures are only
 * logged. The keyboard is hidden whenever a command was entered.
 */
package com.midalor.hlswmobile.views;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.errors.RconSettingsException;
import com.midalor.hlswmobile.errors.RequestException;
import com.midalor.hlswmobile.errors.ValidationException;
import com.midalor.hlswmobile.server.RconSession;
import com.midalor.hlswmobile.server.Server;

/**
 * The Class RconSendListener.
 */
final class RconSendListener implements View.OnClickListener {
    
    /** The view. */
    private RconView view;
    
    /**
     * Instantiates a new rcon send listener.
     *
     * @param view the view
     */
    RconSendListener(RconView view) {
        this.view = view;
    }

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
        // When AppState.fullEdition is set, only the unavailable dialog is shown and nothing is
        // sent.
        if (AppState.fullEdition) {
			LoginHelper.createUnavailableDialog(v.getContext()).show();
			return;
        }
        
		AutoCompleteTextView edSendText = (AutoCompleteTextView) this.view.findViewById(R.id.rcon_sendtext);
		String cmd = edSendText.getText().toString();

		// An empty field does nothing, not even hiding the keyboard.
		if (cmd.length() > 0) {
			// clear text
			edSendText.setText("");

			try {
				// Send command
				Server gameServer = LoginHelper.ServerStore.findServer(this.view.serverHandle);
				RconSession rcon = gameServer.getRcon();

				// Credentials are validated before sendCommand, so a failed validation throws
				// before any command goes out.
				gameServer.validateCredentials();
				rcon.sendCommand(cmd);

			} catch (IndexOutOfBoundsException ex) {
				DebugLog.logDebug("Server not exist");
			} catch (RconSettingsException ex) {
				DebugLog.logDebug("Missing rcon information " + ex.getMessage());
				Toast toast = Toast.makeText(this.view.getApplicationContext(), this.view.getString(R.string.rcon_settings_not_complete), Toast.LENGTH_LONG);
				toast.show();

				// open the server settings
				Intent myIntent = new Intent(this.view, ServerView.class);
				myIntent.setAction("ACTION_SETTINGS_OPEN");
				this.view.startActivity(myIntent);
			} catch (ValidationException ex) {
				DebugLog.logDebug("Rcon connection problem " + ex.getMessage());
			} catch (RequestException ex) {
				DebugLog.logDebug("Missing rcon information " + ex.getMessage());
				Toast toast = Toast.makeText(this.view.getApplicationContext(), this.view.getString(R.string.rcon_settings_not_complete), Toast.LENGTH_LONG);
				toast.show();

				// open the server settings
				Intent myIntent = new Intent(this.view, ServerView.class);
				myIntent.setAction("ACTION_SETTINGS_OPEN");
				this.view.startActivity(myIntent);
			} catch (Exception ex) {
				DebugLog.logException(ex);
			}

			// Reached after the send attempt on every outcome, since every exception is caught
			// above.
			InputMethodManager imm = (InputMethodManager) this.view.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edSendText.getWindowToken(), 0);
		}
	}
}

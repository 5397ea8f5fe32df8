/*
 * Edits a server's RCON password, user name and port, and saves them into the stored server list.
 * onCreate fills the fields from the Server found by the intent's handle and hides the user name
 * and port rows when the server does not use them. Saving builds fresh RconCredentials from that
 * server, fills them from the fields, commits them and writes the store; only when both calls
 * succeed does it set RESULT_OK and show the toast.
 */
package com.midalor.hlswmobile.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.api.NetUtils;
import com.midalor.hlswmobile.server.RconCredentials;
import com.midalor.hlswmobile.server.Server;

/**
 * RCON settings of a server: the password, and user name and port where the server uses them.
 */
public class ServerSettingsView extends Activity implements View.OnClickListener {

	String serverHandle = "";

	/**
	 * A blank field becomes null, the reverse of nullToEmpty used when filling the fields.
	 */
	private static String emptyToNull(EditText field) {
		String text = field.getText().toString();
		return text.length() == 0 ? null : text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.server_settings);
		serverHandle = getIntent().getStringExtra("serverHandle");

		Server server = LoginHelper.ServerStore.findServer(serverHandle);
		((EditText) findViewById(R.id.settings_password)).setText(NetUtils.nullToEmpty(server.getPassword()));
		((EditText) findViewById(R.id.settings_username)).setText(NetUtils.nullToEmpty(server.getUsername()));
		// -1 means no port, so the field stays empty; onClick writes -1 back when the field is
		// left empty.
		if (server.getRconPort() != -1) {
			((EditText) findViewById(R.id.settings_port)).setText(String.valueOf(server.getRconPort()));
		}
		findViewById(R.id.settings_username_row).setVisibility(server.isUseUsername() ? View.VISIBLE : View.GONE);
		findViewById(R.id.settings_port_row).setVisibility(server.isUsePort() ? View.VISIBLE : View.GONE);

		findViewById(R.id.settings_save).setOnClickListener(this);
	}

	/**
	 * Save: commits the new credentials and writes the server list.
	 */
	@Override
	public void onClick(View v) {
		Server server = LoginHelper.ServerStore.findServer(serverHandle);
		RconCredentials credentials = server.newCredentials();
		credentials.rconPassword = emptyToNull((EditText) findViewById(R.id.settings_password));
		credentials.rconUsername = emptyToNull((EditText) findViewById(R.id.settings_username));
		String port = emptyToNull((EditText) findViewById(R.id.settings_port));
		// Example: "27999" gives 27999, and an empty field gives -1.
		credentials.rconPort = port == null ? -1 : Integer.parseInt(port);

		try {
			credentials.commit();
			LoginHelper.ServerStore.save();
			setResult(RESULT_OK);
			Toast.makeText(getApplicationContext(), R.string.settings_saved, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			DebugLog.logException(e);
		}
	}
}

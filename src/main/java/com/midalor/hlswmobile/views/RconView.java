/*
 * Shows the RCON session's messages as one coloured block of text and redraws it whenever the
 * session reports a new message. onCreate finds the server by the handle from the intent,
 * registers this activity as an observer of its RconSession and draws once. update may arrive on
 * any thread, so it hands the work to runOnUiThread, which calls run. onDestroy removes the
 * observer so a finished activity gets no more calls.
 */
package com.midalor.hlswmobile.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.midalor.hlswmobile.LoginHelper;
import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;
import com.midalor.hlswmobile.server.RconSession;
import com.midalor.hlswmobile.servers.model.ChatMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * RCON console of the paid edition: what was sent and received, coloured by direction.
 */
public class RconView extends Activity implements Observer, Runnable {

	String serverHandle = "";
	private final Handler handler = new Handler();
	private RconSession session;

	/**
	 * Redraws the console; runs on the UI thread.
	 */
	@Override
	public final void run() {
		// The text is rebuilt from the whole list on every call, so it always matches
		// getMessages() in full and in order.
		SpannableStringBuilder console = new SpannableStringBuilder();
		for (ChatMessage message : session.getMessages()) {
			SpannableString line = new SpannableString(message.getText() + "\n");
			line.setSpan(new ForegroundColorSpan(message.getDirection().getColor()), 0, line.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			console.append(line);
		}
		((TextView) findViewById(R.id.rcon_consoletext)).setText(console);
		// The scroll is posted to the handler, so it runs in a later turn of the UI loop, after
		// this setText.
		handler.post(new ConsoleScrollRunnable(this));
	}

	// the session got a message, maybe on another thread
	@Override
	public void update(Observable observable, Object data) {
		runOnUiThread(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rcon);
		serverHandle = getIntent().getStringExtra("serverHandle");

		findViewById(R.id.rcon_send).setOnClickListener(new RconSendListener(this));
		findViewById(R.id.rcon_maps).setOnClickListener(new RconMapsClickListener(this));

		try {
			session = LoginHelper.ServerStore.findServer(serverHandle).getRcon();
			session.addObserver(this);
			// If findServer or getRcon throws, session stays null: run is never reached and
			// onDestroy skips deleteObserver.
			run();
		} catch (Exception e) {
			// the server does not support rcon: the console stays empty
			DebugLog.logException(e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (session != null) {
			session.deleteObserver(this);
		}
	}
}

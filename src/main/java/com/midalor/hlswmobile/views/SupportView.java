/*
 * Support screen: shows the support layout and hands clicks on its send button to
 * SupportSubmitListener, which receives this activity.
 */
package com.midalor.hlswmobile.views;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.midalor.hlswmobile.R;

public class SupportView extends Activity {
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView(R.layout.support);
        
        Button sendButton = (Button) findViewById(R.id.support_send);
        sendButton.setOnClickListener(new SupportSubmitListener(this));
	}
}

package com.midalor.hlswmobile.views;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.api.DebugLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Click listener that posts the support form to the support server
 * and closes the support view once it was accepted.
 */
final class SupportSubmitListener implements View.OnClickListener {
    
    /** The view. */
    private SupportView view;
    
    /**
     * Instantiates a new support submit listener.
     *
     * @param view the view
     */
    SupportSubmitListener(SupportView view) {
        this.view = view;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        
        // The three fields are read again on every click, so the text sent is whatever is in them
        // right now.
        EditText edName = (EditText) this.view.findViewById(R.id.support_name);
        EditText edEmail = (EditText) this.view.findViewById(R.id.support_email);
        EditText edContent = (EditText) this.view.findViewById(R.id.support_description);
        
        HttpURLConnection conn = null;
        try {
            // If the package lookup fails, that also lands in the catch below and shows the
            // send-error toast.
            PackageInfo pi = view.getPackageManager().getPackageInfo(view.getPackageName(), PackageManager.GET_META_DATA);
            String appType = pi.packageName; 
            String appVersion = pi.versionName;
            String name = edName.getText().toString();
            String email = edEmail.getText().toString();
            String desc = edContent.getText().toString();
            
            // The name is optional. Only email and description must be non-empty, and a value of
            // only spaces passes this check.
            if ((email.length() == 0) || (desc.length() == 0)) {
                Context context = this.view.getApplicationContext();
                CharSequence text = "Please enter a valid email and description";
                int duration = Toast.LENGTH_LONG;

                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
            }
            else{
            	
            	// Each value is UTF-8 encoded on its own and the pairs are joined with "&". For
            	// example, "a b&c" becomes "a+b%26c", so an "&" typed by the user cannot split a
            	// field.
            	String data = "" +
                        "email=" + URLEncoder.encode(email,"UTF-8") + "&" +
                        "name=" + URLEncoder.encode(name,"UTF-8") + "&" +
                        "desc=" + URLEncoder.encode(desc,"UTF-8") + "&" +
                        "version=" + URLEncoder.encode(appVersion,"UTF-8") + "&" +
                        "type=" + URLEncoder.encode(appType,"UTF-8") + "&" +
                        "device=" + URLEncoder.encode(android.os.Build.MODEL + " " + Build.VERSION.RELEASE,"UTF-8");
                
                URL url = new URL("https://www.gametool.example/support/");
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
                conn.setUseCaches(false);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                // Only the connect phase is bounded, at 3000 ms.
                conn.setConnectTimeout(3000);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream ());
                // writeBytes keeps only the low byte of each char. That loses nothing here only
                // because URLEncoder output is plain ASCII.
                wr.writeBytes(data);
                wr.flush();
                wr.close();
                // The request is only sent once the response is read. A refused form counts as a
                // failure.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("Support form refused: " + conn.getResponseCode());
                }

                Context context = this.view.getApplicationContext();
                CharSequence text = "Thanks for your request. With your help we try to improve our software.";
                int duration = Toast.LENGTH_LONG;

                Toast toast = Toast.makeText(context, text, duration);
                toast.show();
                
                // The fields are cleared and the view closed only after the form was accepted. On
                // an exception the text is left in place.
                edEmail.setText("");
                edContent.setText("");
                edName.setText("");
                this.view.finish();
            	
            }
        } catch (Exception e) {
            
            Context context = this.view.getApplicationContext();
            CharSequence text = "Unable to send your support request. Please try again later.";
            int duration = Toast.LENGTH_LONG;
            
            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
            
            DebugLog.logException(e);
        } finally {
            // disconnect runs on every path. The view stays open after the empty-field toast and
            // any exception, so the text can be corrected and sent again.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}

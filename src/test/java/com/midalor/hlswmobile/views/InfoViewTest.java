/*
 * Checks the about screen and the support form. The about screen is built from the intent of the
 * main screen's about tab and given the main screen as parent. Its version text, web link and
 * support button are then checked through the intents they start. The support test sends the form
 * three times and reads each outcome from the latest toast, the activity's finishing state, the
 * description field and the forms recorded by standIn.
 */
package com.midalor.hlswmobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.midalor.hlswmobile.AppTest;
import com.midalor.hlswmobile.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class InfoViewTest extends AppTest {

    /**
     * Builds a fresh SupportView, fills its three fields and presses send. It returns the activity
     * so the caller can check what the send did. Each call makes a new activity, so no form state
     * carries over between calls.
     */
    private static SupportView fill(String name, String email, String description) {
        SupportView support = Robolectric.buildActivity(SupportView.class).setup().get();
        ((EditText) support.findViewById(R.id.support_name)).setText(name);
        ((EditText) support.findViewById(R.id.support_email)).setText(email);
        ((EditText) support.findViewById(R.id.support_description)).setText(description);
        support.findViewById(R.id.support_send).performClick();
        return support;
    }

    @Test
    public void showsTheVersionAndOpensTheWebPageAndSupport() {
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        InfoView info = Robolectric.buildActivity(InfoView.class, tabIntent(main.getTabHost(), "about")).setup().get();
        // Gives the about screen its tab host as parent, as on the device.
        shadowOf(info).setParent(main);
        // Only the prefix is compared, so lines after the version line may change without breaking
        // this.
        assertTrue(((TextView) info.findViewById(R.id.InfoText)).getText().toString().startsWith("HLSW Mobile 1.0\n"));

        info.findViewById(R.id.info_weblink).performClick();
        Intent web = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.gametool.example/", web.getDataString());

        info.findViewById(R.id.info_support_button).performClick();
        assertEquals(SupportView.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void supportFormReachesTheSupportService() {
        // An empty email is refused before anything is sent, and the form stays open.
        SupportView support = fill("Jo", "", "crash");
        assertEquals("Please enter a valid email and description", ShadowToast.getTextOfLatestToast());
        assertFalse(support.isFinishing());

        // a form the service refuses is not taken for sent, and the text stays
        support = fill("Jo", " ", "crash");
        // A single space gets past the check that refused the empty email, and ends with the
        // send-failure message instead.
        assertEquals("Unable to send your support request. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertFalse(support.isFinishing());
        assertEquals("crash", ((EditText) support.findViewById(R.id.support_description)).getText().toString());
        assertTrue(standIn.supportForms.isEmpty());

        // The ampersand and space in the description must reach the service as typed, which the
        // desc assert below checks.
        support = fill("Jo Doe", "jo@example.org", "a b&c");
        assertEquals("Thanks for your request. With your help we try to improve our software.", ShadowToast.getTextOfLatestToast());
        assertTrue(support.isFinishing());
        // The description is cleared only on a successful send; the refused send above kept it.
        assertEquals("", ((EditText) support.findViewById(R.id.support_description)).getText().toString());
        Map<String, String> form = standIn.supportForms.get(0);
        assertEquals("jo@example.org", form.get("email"));
        assertEquals("Jo Doe", form.get("name"));
        assertEquals("a b&c", form.get("desc"));
        // version and type come from the app itself, not from the form. device only has to be
        // non-empty because its value depends on the host.
        assertEquals("1.0", form.get("version"));
        assertEquals("com.midalor.hlswmobile", form.get("type"));
        assertTrue(form.get("device").length() > 0);
    }
}

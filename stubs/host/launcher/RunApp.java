/*
 * Stand-in for the device that hosts the app: starts the launcher activity (SplashView) under
 * Robolectric as the device would, lets it run, and prints what the screen then shows.
 * Run with: mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.midalor.hlswmobile.R;
import com.midalor.hlswmobile.views.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashView.class).setup().get();
        System.out.println("Screen: " + ((TextView) splash.findViewById(R.id.loadscreen_info)).getText());
        // Gives up after 50 rounds of 100 ms, about 5 s, where a device would keep running the
        // app.
        for (int i = 0; i < 50 && ShadowAlertDialog.getLatestAlertDialog() == null && !splash.isFinishing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + "\n  " + shadowOf(dialog).getMessage()
                    + "\n  [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
                    + "] [" + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next != null) {
            System.out.println("Started: " + next.getComponent().getClassName());
        }
    }
}

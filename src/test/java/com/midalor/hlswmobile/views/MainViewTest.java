/*
 * Checks the main screen: its four tabs with their labels and target activities, the refresh icon
 * in the title, the connection banner, and whether an ad is requested. Network state is switched
 * with setNetworkAvailable and then announced by a CONNECTIVITY_ACTION broadcast. idle then lets
 * the receiver run before the banner's visibility is read, so the banner follows each change.
 */
package com.midalor.hlswmobile.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.google.ads.AdView;
import com.midalor.hlswmobile.AppState;
import com.midalor.hlswmobile.AppTest;
import com.midalor.hlswmobile.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainViewTest extends AppTest {

    @Test
    public void opensWithItsFourTabsTitleAndConnectionBanner() {
        ActivityController<MainView> controller = Robolectric.buildActivity(MainView.class).setup();
        MainView main = controller.get();

        // Parallel arrays indexed by tab position, in the order the tabs must appear.
        String[] tags = {"serverlist", "serverlist_add", "settings", "about"};
        String[] labels = {"Servers", "Add", "Settings", "About"};
        Class[] screens = {ServerListView.class, ServerlistAddView.class, PreferenceView.class, InfoView.class};
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], tabLabel(main.getTabHost(), tags[i]));
            assertEquals(screens[i].getName(), tabIntent(main.getTabHost(), tags[i]).getComponent().getClassName());
        }
        // The server list, tab 0, is the one shown on start.
        assertEquals(0, main.getTabHost().getCurrentTab());

        ImageView refresh = (ImageView) main.findViewById(R.id.title_icon);
        assertEquals(R.drawable.ic_menu_refresh, shadowOf(refresh.getDrawable()).getCreatedFromResId());
        View banner = main.findViewById(R.id.connection_info);
        assertEquals(View.GONE, banner.getVisibility());

        // Changing the network state alone does nothing visible until the broadcast is sent.
        setNetworkAvailable(false);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());

        setNetworkAvailable(true);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.GONE, banner.getVisibility());

        // the paid edition shows no ads
        assertNull(((AdView) main.findViewById(R.id.ad)).getRequest());
        // destroy runs the activity's teardown once the checks are done.
        controller.destroy();
    }

    @Test
    public void liteEditionAsksForAnAd() {
        // With AppState.fullEdition set to true, the ad view gets a request, unlike the default in
        // the test above.
        AppState.fullEdition = true;
        MainView main = Robolectric.buildActivity(MainView.class).setup().get();
        assertNotNull(((AdView) main.findViewById(R.id.ad)).getRequest());
    }
}

/*
 * Covers the launch path: the splash loading the config and opening the main screen, registration
 * of the user, and the RETRY offered when the server is down. It also covers insertUserToMAG's two
 * fallbacks when the location lookup fails. User-insert counts are read before each action, since
 * the server keeps its records for the whole process and only the growth shows a new insert.
 */
package com.obvivia.tv.italy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obvivia.tv.italy.api.ApiList;
import com.obvivia.tv.italy.plugin.CommonUtilities;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

import io.fabric.sdk.android.Fabric;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import tvserver.GuideServer;

public class StartTest extends AppTest {

    @Test
    public void launcherLoadsConfigRegistersUserAndOpensChannels() throws Exception {
        // Baseline count of user inserts, taken before the app starts.
        int users = GuideServer.recorded("user").size();
        MainActivity main = startApp();

        assertEquals("Channels", main.getSupportActionBar().getTitle());
        assertEquals("http://api.tvguide.example/privacy-policy", CommonUtilities.VariableCollections.config.getPp_link());
        // init_ads_page ran: page 1 of the server's ads config has no interstitial.
        assertEquals(0, CommonUtilities.VariableCollections.config.getAds(1).getInterstitial());
        assertTrue(texts(main, "txtChannel").containsAll(java.util.Arrays.asList("Rai 1", "Canale 5", "La7")));
        // Registration is asynchronous, so the test waits for a new user record before reading its
        // fields.
        idleUntil(() -> GuideServer.recorded("user").size() > users);
        assertEquals("Rome", lastRecorded("user").get("city_name"));
        assertEquals("com.obvivia.tv.italy", lastRecorded("user").get("apps_id"));
        // Crash reporting is started with the main screen.
        assertTrue(Fabric.isInitialized());
    }

    @Test
    public void unreachableServerOffersRetry() throws Exception {
        // start makes sure a server exists, because stop acts only on a running server and restart
        // rebinds its port.
        GuideServer.start();
        GuideServer.stop();
        Activity splash;
        try {
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idleUntil(() -> button(splash, "RETRY") != null);
        } finally {
            GuideServer.restart();
        }
        // Nothing may be started before the retry.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        button(splash, "RETRY").performClick();
        // After the retry, the splash must go on to MainActivity.
        idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void userRegistrationFallsBackWhenTheLookupFails() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String server = GuideServer.start().address();
        // The apps API points at the server's apps path for this package, while each call below
        // passes a different lookup API.
        ApiList apps = api(server + "/apps/" + activity.getPackageName() + "/");
        int users = GuideServer.recorded("user").size();

        // An address the lookup does not serve answers 404: the non-200 fallback.
        CommonUtilities.insertUserToMAG(api(server + "/unknown/"), apps, activity);
        // Each call adds exactly one user insert, so the expected count rises by one per fallback.
        idleUntil(() -> GuideServer.recorded("user").size() == users + 1);
        assertEquals("ip-api-return-not-400", lastRecorded("user").get("ip_address"));
        assertEquals("Jakarta", lastRecorded("user").get("city_name"));

        // A lookup that can't be reached: the failure fallback.
        int closed;
        // A socket on port 0 takes a free port, and closing it leaves a port where nothing
        // listens, so the lookup's connection fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        CommonUtilities.insertUserToMAG(api("http://127.0.0.1:" + closed + "/"), apps, activity);
        idleUntil(() -> GuideServer.recorded("user").size() == users + 2);
        assertEquals("ip-api-fail", lastRecorded("user").get("ip_address"));
    }

    /**
     * Builds an ApiList on the given base. Retrofit needs the base url to end in "/", which every
     * caller supplies.
     */
    private static ApiList api(String base) {
        return new Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create()).build().create(ApiList.class);
    }

}

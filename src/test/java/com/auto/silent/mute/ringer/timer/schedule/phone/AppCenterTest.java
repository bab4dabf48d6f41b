package com.auto.silent.mute.ringer.timer.schedule.phone;

import static com.auto.silent.mute.ringer.timer.schedule.phone.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.auto.silent.mute.ringer.timer.schedule.phone.activity.AddLocationData;
import com.auto.silent.mute.ringer.timer.schedule.phone.activity.AddReminderActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.activity.AddSleepingTimeActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.activity.ConfigurationActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.activity.TurnOnOffWifiActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.app_start.SplashActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.app_start.SplashHomeActivity;
import com.example.appcenter.feed.AdFeedServer;
import com.example.appcenter.utils.Share;
import com.example.appcenter.utils.SharedPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

    private AdFeedServer feed;

    @After
    public void tearDown() {
        if (feed != null) {
            feed.stop();
        }
    }

    @Test
    public void theAppCenterShowsTheFeedsAppsButNotThisOne() throws Exception {
        feed = new AdFeedServer(app().getPackageName() + "=Auto Silent Phone", "com.example.compass=Compass", "com.example.notes=Notes");
        feed.start();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashHomeActivity center = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        final RecyclerView grid = center.findViewById(R.id.rv_load_ads);
        await(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals("com.example.compass", Share.al_ad_data.get(0).getPackage_name());
        assertEquals("com.example.notes", Share.al_ad_data.get(1).getPackage_name());
        final File fullAd = new File(app().getFilesDir(), "full_ads/com_example_compass.jpg");
        await(() -> fullAd.length() > 0);

        tap(row(grid, 1));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.notes", shadowOf(center).getNextStartedActivity().getDataString());
        tap(center.findViewById(R.id.start));
        started(center, ConfigurationActivity.class);
    }

    @Test
    public void whenTheFeedFailsTheAppCenterStaysAndShowsNoConnection() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        showsNoConnectionWithTheFeedAt(closed.getLocalPort());

        HttpServer partial = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        partial.createContext("/", exchange -> {
            byte[] body = "{\"status\":\"1\",\"data\":[]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        partial.start();
        try {
            showsNoConnectionWithTheFeedAt(partial.getAddress().getPort());
        } finally {
            partial.stop(0);
        }
    }

    private static void showsNoConnectionWithTheFeedAt(int port) throws Exception {
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            final SplashHomeActivity center = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
            await(() -> center.findViewById(R.id.ll_no_connection).getVisibility() == View.VISIBLE);
            assertFalse(center.isFinishing());
            tap(center.findViewById(R.id.start));
            started(center, ConfigurationActivity.class);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Test
    public void offlineTheAppCenterShowsNoConnectionAndRetryOpensWifiSettings() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<SplashHomeActivity> controller = Robolectric.buildActivity(SplashHomeActivity.class).setup();
        SplashHomeActivity center = controller.get();
        assertEquals(View.VISIBLE, center.findViewById(R.id.ll_no_connection).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.ll_ad_data).getVisibility());
        tap(center.findViewById(R.id.tv_retry_start));
        Intent intent;
        do {
            intent = shadowOf(center).getNextStartedActivity();
        } while (intent != null && !Settings.ACTION_WIFI_SETTINGS.equals(intent.getAction()));
        assertNotNull("the Wi-Fi settings were not opened", intent);

        shadowOf(center).receiveResult(intent, Activity.RESULT_CANCELED, null);
        idle();
        View noConnection = center.findViewById(R.id.ll_no_connection);
        controller.pause().stop().destroy();
        noConnection.setVisibility(View.GONE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("the closed screen still checks the connection", View.GONE, noConnection.getVisibility());
    }

    @Test
    public void theHomeMenuOpensEachScreenAndSwitchesNotifications() {
        ConfigurationActivity home = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        int[] buttons = {R.id.configuration_iv_addLocation, R.id.configuration_iv_addReminder,
                R.id.configuration_iv_sleepingTime, R.id.configuration_iv_turnOnWifi};
        Class<?>[] screens = {AddLocationData.class, AddReminderActivity.class, AddSleepingTimeActivity.class, TurnOnOffWifiActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(home.findViewById(buttons[i]));
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        assertTrue(SharedPrefs.getBoolean(home, "NotificationEnable"));
        tap(home.findViewById(R.id.configuration_iv_on));
        assertFalse(SharedPrefs.getBoolean(home, "NotificationEnable"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.configuration_iv_off).getVisibility());
        ConfigurationActivity reopened = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        assertEquals(View.GONE, reopened.findViewById(R.id.configuration_iv_on).getVisibility());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.configuration_iv_off).getVisibility());
        tap(home.findViewById(R.id.configuration_iv_off));
        assertTrue(SharedPrefs.getBoolean(home, "NotificationEnable"));

        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void withAdsRemovedShareSendsTheAppsTextAndBackAsksForARating() {
        SharedPrefs.savePref(app(), "is_ads_removed", true);
        ConfigurationActivity home = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.configuration_iv_removeAds).getVisibility());
        tap(home.findViewById(R.id.configuration_iv_shareApp));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.auto.silent.mute.ringer.timer.schedule.phone"));

        home.onBackPressed();
        assertFalse(home.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void removeAdsStaysUnpaidUntilThePurchaseIsReported() {
        ConfigurationActivity home = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        View removeAds = home.findViewById(R.id.configuration_iv_removeAds);
        tap(removeAds);
        tap(((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Share.isNeedToAdShow(home));
        assertEquals(View.VISIBLE, removeAds.getVisibility());

        home.onProductPurchased(home.getString(R.string.ads_product_key), null);
        assertFalse(Share.isNeedToAdShow(home));
        assertEquals(View.GONE, removeAds.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.configuration_iv_shareApp).getVisibility());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        started(splash, ConfigurationActivity.class);
    }
}

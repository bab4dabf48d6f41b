/*
 * Checks where the splash screen leads under Robolectric: launch() starts the manifest's launcher
 * activity, and startedWithin() advances the main looper's clock and reports the next activity the
 * splash started. Without a purchase, the splash must reach the app center screen after a delay.
 * It must still get there when binding to the store's billing service throws or fails. With ads
 * removed it goes to the home menu instead, and closing it must clear its static instance and one
 * service binding.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.auto.silent.mute.ringer.timer.schedule.phone.activity.ConfigurationActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.app_start.SplashActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.app_start.SplashHomeActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.billing.InAppBillingHandler;
import com.example.appcenter.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private SplashActivity splash;

    /** Starts the manifest's launcher activity, as the launcher does. */
    private void launch() {
        // If the manifest had no launcher entry, this would be null and the next line would throw.
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), main.getComponent().getClassName());
        splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
    }

    private Intent startedWithin(int seconds) {
        // Idle time adds up within a test, and getNextStartedActivity removes what it returns, so
        // each call sees only activities started since the previous one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutPurchaseTheSplashLeadsToTheAppCenterAfterItsDelay() {
        launch();
        // Nothing may start within 7 seconds, yet by 9 seconds in all the app center screen must
        // have started, so the delay lies between the two marks.
        assertNull(startedWithin(7));
        assertEquals(SplashHomeActivity.class.getName(), startedWithin(2).getComponent().getClassName());
    }

    @Test
    public void withoutTheStoresBillingServiceTheSplashStillLeadsOn() {
        shadowOf(RuntimeEnvironment.getApplication()).setThrowInBindService(new SecurityException("no billing service"));
        launch();
        assertEquals(SplashHomeActivity.class.getName(), startedWithin(9).getComponent().getClassName());
    }

    @Test
    public void whenTheStoresBillingServiceIsNotFoundTheSplashStillLeadsOn() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(InAppBillingHandler.getBindServiceIntent().getAction());
        launch();
        assertEquals(SplashHomeActivity.class.getName(), startedWithin(9).getComponent().getClassName());
    }

    @Test
    public void aClosedSplashLetsGoOfItselfAndOfItsBindingToTheBillingService() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(controller.get(), SplashActivity.instance);
        // Bindings made during setup are counted first, so the check is a drop of exactly one,
        // whatever else was bound.
        int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
        controller.pause().stop().destroy();
        assertNull(SplashActivity.instance);
        // The BillingProcessor never connects here, so it has no binding of its own to let go
        assertEquals(bound - 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    @Test
    public void withAdsRemovedTheSplashLeadsToTheHomeMenu() {
        // The flag is saved before launch, and only 2 seconds of idling are allowed, so this path
        // must not wait out the delay of the purchase-less one.
        SharedPrefs.savePref(RuntimeEnvironment.getApplication(), "is_ads_removed", true);
        launch();
        assertEquals(ConfigurationActivity.class.getName(), startedWithin(2).getComponent().getClassName());
    }
}

package com.auto.silent.mute.ringer.timer.schedule.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.auto.silent.mute.ringer.timer.schedule.phone.activity.ConfigurationActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.app_start.SplashActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.app_start.SplashHomeActivity;
import com.example.appcenter.utils.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private Intent launch() {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void withoutPurchaseTheSplashLeadsToTheAppCenter() {
        assertEquals(SplashHomeActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withAdsRemovedTheSplashLeadsToTheHomeMenu() {
        SharedPrefs.savePref(RuntimeEnvironment.getApplication(), "is_ads_removed", true);
        assertEquals(ConfigurationActivity.class.getName(), launch().getComponent().getClassName());
    }
}

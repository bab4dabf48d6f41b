package com.auto.silent.mute.ringer.timer.schedule.phone;

import static com.auto.silent.mute.ringer.timer.schedule.phone.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.auto.silent.mute.ringer.timer.schedule.phone.activity.ConfigurationActivity;
import com.auto.silent.mute.ringer.timer.schedule.phone.app_start.SplashHomeActivity;
import com.example.appcenter.feed.AdFeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, from the manifest's launcher activity, with the ad feed stand-in
 * serving the app center, and prints each screen it reaches: the splash, the app center, the home menu.
 * Run it with README's start command; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AdFeedServer feed = new AdFeedServer("com.example.compass=Compass", "com.example.notes=Notes", "com.example.flashlight=Flashlight");
        System.out.println("Ad feed stand-in on loopback port " + feed.start());
        try {
            Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            show(splash);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            SplashHomeActivity center = follow(splash, SplashHomeActivity.class);
            await(() -> center.findViewById(R.id.ll_no_connection).getVisibility() == View.VISIBLE
                    || ((android.support.v7.widget.RecyclerView) center.findViewById(R.id.rv_load_ads)).getAdapter() != null);
            show(center);
            tap(center.findViewById(R.id.start));
            show(follow(center, ConfigurationActivity.class));
        } finally {
            feed.stop();
        }
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (!id.isEmpty() || view instanceof TextView) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id
                    + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

/*
 * Handles a broadcast by posting a notification titled "Reminder", with the intent's "msg" extra
 * as its text; tapping it opens AddReminderActivity. Each call reads a counter from shared
 * preferences and uses it as the notification id. It then stores the counter plus one, so
 * successive notifications get different ids and stack rather than replace each other.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.auto.silent.mute.ringer.timer.schedule.phone.R;
import com.auto.silent.mute.ringer.timer.schedule.phone.activity.AddReminderActivity;

public class DateChangeNotificationSend extends BroadcastReceiver {

    String title = "Medicition Reminder!";
    String body = "Don't forget to take your";
    String message;

    // Notification id, persisted in shared preferences so each notification gets a new one
    private static int MID;

    @Override
    public void onReceive(Context ctx, Intent intent) {
        Log.e("recevier", "onReceive: recevier call");

        SharedPreferences shared = ctx.getSharedPreferences("draw_tree_shared_prefs", Context.MODE_PRIVATE);
        // Defaults to 0 on first run. The value loaded here, not the static field's earlier value,
        // decides the id.
        MID = shared.getInt("noti_count", 0);

        message = intent.getStringExtra("msg");

        long when = System.currentTimeMillis();

        NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent repeating_intent = new Intent(ctx, AddReminderActivity.class);
        repeating_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
        // PendingIntent, which is refreshed on each call.
        PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, repeating_intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // This channel id must match the one built below exactly. On Android 8.0 and later, a
        // notification posted to a channel that does not exist is not shown.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(ctx, ctx.getResources().getString(R.string.app_name) + " ChannelId")
                .setSmallIcon(R.drawable.ic_clock)
                .setContentTitle("Reminder")
                .setContentText(message)
                .setWhen(when)
                .setAutoCancel(true)
                .setContentIntent(contentIntent)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

        // Channels exist only from API 26. Creating one with an existing id does not duplicate it,
        // so repeating this on every broadcast is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(ctx.getResources().getString(R.string.app_name) + " ChannelId", ctx.getResources().getString(R.string.app_name) + " Channel", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Post first, then increment and commit. commit writes synchronously, so the next
        // broadcast reads the new count.
        notificationManager.notify(MID, mBuilder.build());
        MID++;
        SharedPreferences.Editor editor = shared.edit();
        editor.putInt("noti_count", MID);
        editor.commit();
    }

}

/*
 * Lists the reminders stored in the local database and sends the user on to add or edit one, with
 * each entry gated on location permission and a location check. getDataFromDatabase rebuilds
 * reminderData from DatabaseHelper and binds a fresh ReminderListAdapter. It runs at creation,
 * when the adapter reports a non-empty action, and when an add or update screen returns RESULT_OK.
 * Adding and editing both open GetReminderLocationActivity, but with different request codes so
 * onActivityResult can tell them apart. When Share.isNeedToAdShow allows it, an animated gift icon
 * is tied to the app-wide interstitial held by AutoSilenceApplication; this screen replaces that
 * ad's listener and clears it on destroy.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.auto.silent.mute.ringer.timer.schedule.phone.AutoSilenceApplication;
import com.auto.silent.mute.ringer.timer.schedule.phone.R;
import com.auto.silent.mute.ringer.timer.schedule.phone.adapter.ReminderListAdapter;
import com.auto.silent.mute.ringer.timer.schedule.phone.database.DatabaseHelper;
import com.auto.silent.mute.ringer.timer.schedule.phone.model.ReminderData;
import com.auto.silent.mute.ringer.timer.schedule.phone.utils.GPSTracker;
import com.auto.silent.mute.ringer.timer.schedule.phone.utils.Utils;
import com.example.appcenter.utils.Share;
import com.example.appcenter.utils.SharedPrefs;
import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;

public class AddReminderActivity extends AppCompatActivity implements View.OnClickListener, ReminderListAdapter.OnReminderListItemCLick {

    /**
     * onActivityResult and onRequestPermissionsResult route results by these request codes: add
     * (10) and update (50) reload the list, while do-not-disturb (20) only leads to the location
     * request.
     */
    private static final int ADD_REMINDER_DATA_REQUEST_CODE = 10;
    private static final int DO_NOT_DISTURB_REQUEST_CODE = 20;
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 40;
    private static final int UPDATE_REMINDER_DATA_REQUEST_CODE = 50;
    private Activity mActivity;
    private RecyclerView rvReminderList;
    private ImageView ivBack;
    private ImageView ivAddData;
    private ImageView ivNoReminderData;
    /**
     * Holds the id of the last row read by getDataFromDatabase; each row overwrites it.
     */
    protected int reminderId;
    private ArrayList<ReminderData> reminderData = new ArrayList<>();
    private ImageView ivMoreApp, ivBlast;
    /**
     * Set false when the gift icon is tapped or an ad loads, and true when the ad closes.
     */
    Boolean isAdDismissed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remider);
        mActivity = this;
        findViews();
        initActionListener();
        getDataFromDatabase(mActivity);
        // The gift-ad wiring only happens when Share.isNeedToAdShow returns true; onResume hides
        // the icon again whenever that check is false.
        if (Share.isNeedToAdShow(mActivity)) {
            loadGiftAd();
        }
    }

    /**
     * Starts the icon's frame animation while the icon is still hidden; loadInterstitialAds
     * decides whether it becomes visible. A tap swaps the gift icon for the blast animation and
     * asks the application for a new interstitial. Whichever listener callback fires hides both
     * icons, and only onAdClosed starts loading the next ad.
     */
    private void loadGiftAd() {
        ivMoreApp.setVisibility(View.GONE);
        ivMoreApp.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) ivMoreApp.getBackground()).start();
        loadInterstitialAds();

        ivMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAdDismissed = false;
                ivMoreApp.setVisibility(View.GONE);
                ivBlast.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivBlast.getBackground()).start();

                if (AutoSilenceApplication.getInstance().requestNewInterstitial()) {
                    // This replaces the listener set by loadInterstitialAds, so from now on a
                    // failed load no longer triggers its retry.
                    AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e("ad cloced", "ad closed");
                            ivBlast.setVisibility(View.GONE);
                            ivMoreApp.setVisibility(View.GONE);
                            isAdDismissed = true;
                            // Reloading after the ad closes lets the gift icon reappear once the
                            // next interstitial is ready.
                            loadInterstitialAds();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            Log.e("fail", "fail");
                            ivBlast.setVisibility(View.GONE);
                            ivMoreApp.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            Log.e("loaded", "loaded");
                            isAdDismissed = false;
                            ivBlast.setVisibility(View.GONE);
                            ivMoreApp.setVisibility(View.GONE);
                        }
                    });

                } else {
                    Log.e("else", "else");
                    ivBlast.setVisibility(View.GONE);
                    ivMoreApp.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * If the shared interstitial already reports loaded, the icon is shown at once. Otherwise the
     * application's ad object and request are dropped and LoadAds is called to rebuild them. The
     * setAdListener call that follows relies on LoadAds having assigned a new mInterstitialAd. A
     * failed load hides the icon and calls this method again, so loading repeats after each
     * failure until one succeeds.
     */
    private void loadInterstitialAds() {
        if (AutoSilenceApplication.getInstance().mInterstitialAd.isLoaded()) {
            Log.e("if", "if");
            ivMoreApp.setVisibility(View.VISIBLE);
        } else {
            AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(null);
            AutoSilenceApplication.getInstance().mInterstitialAd = null;
            AutoSilenceApplication.getInstance().ins_adRequest = null;
            AutoSilenceApplication.getInstance().LoadAds();
            AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("fail", "fail");
                    ivMoreApp.setVisibility(View.GONE);
                    loadInterstitialAds();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.e("load", "load");
                    ivMoreApp.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        if (!Share.isNeedToAdShow(mActivity)) {
            ivMoreApp.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The interstitial is shared by the whole application and outlives this activity, so the
        // listener that touches this screen's views is detached here.
        AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(null);
        super.onDestroy();
    }

    private void findViews() {
        rvReminderList = findViewById(R.id.add_reminder_rv_listItem);
        ivBack = findViewById(R.id.add_reminder_iv_back);
        ivAddData = findViewById(R.id.add_reminder_iv_AddData);
        ivNoReminderData = findViewById(R.id.add_reminder_no_reminderData);
        ivMoreApp = findViewById(R.id.iv_giftIcon);
        ivBlast = findViewById(R.id.iv_blast);
    }

    /**
     * Reads the cursor columns by position (0 id, 1 latitude, 2 longitude, 3 location name, 4
     * message), so the column order of getAllReminderData must match this.
     */
    private void getDataFromDatabase(Context context) {
        DatabaseHelper helper = new DatabaseHelper(context);
        Cursor cursor = helper.getAllReminderData();
        // Clearing first keeps repeated calls from duplicating rows already in the list.
        reminderData.clear();
        while (cursor.moveToNext()) {
            reminderId = cursor.getInt(0);
            double latitude = cursor.getDouble(1);
            double longitude = cursor.getDouble(2);
            String location = cursor.getString(3);
            String message = cursor.getString(4);
            reminderData.add(new ReminderData(reminderId, latitude, longitude, location, message));
        }
        cursor.close();
        helper.close();

        // With, say, 3 rows the list is shown and the empty-state image hidden; with 0 rows it is
        // the reverse. Each call builds a new adapter and layout manager instead of notifying the
        // old adapter.
        if (reminderData.size() > 0) {
            if (rvReminderList.getVisibility() == View.GONE) {
                rvReminderList.setVisibility(View.VISIBLE);
                ivNoReminderData.setVisibility(View.GONE);
            }
            ReminderListAdapter adapter = new ReminderListAdapter(mActivity, reminderData, this);
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            rvReminderList.setLayoutManager(manager);
            rvReminderList.setAdapter(adapter);
        } else {
            rvReminderList.setVisibility(View.GONE);
            ivNoReminderData.setVisibility(View.VISIBLE);
        }
    }

    private void initActionListener() {
        ivAddData.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        // The empty-state image is clickable so that onClick can forward it to the add button.
        ivNoReminderData.setOnClickListener(this);
    }

    /**
     * The adapter signals an edit with a null or empty action. An edit goes through the same
     * permission and location checks as adding, then opens GetReminderLocationActivity with
     * fromWhere "UpdateReminder" and the item's position. Any other action just reloads the list
     * from the database.
     */
    @Override
    public void OnReminderItemClicked(int position, String action) {
        if (action == null || action.isEmpty()) {
            GPSTracker gpsTracker = new GPSTracker(this);
            // When permissions are missing, they are requested and this tap is dropped, so the
            // user must tap again after granting.
            if (!Utils.checkPermissions(mActivity)) {
                Utils.requestPermissions(mActivity, REQUEST_PERMISSIONS_REQUEST_CODE);
            } else {
                if (!gpsTracker.canGetLocation()) {
                    gpsTracker.showSettingsAlert();
                } else {
                    Intent intent = new Intent(mActivity, GetReminderLocationActivity.class);
                    intent.putExtra("fromWhere", "UpdateReminder");
                    intent.putExtra("Position", position);
                    startActivityForResult(intent, UPDATE_REMINDER_DATA_REQUEST_CODE);
                }
            }

        } else {
            getDataFromDatabase(mActivity);
        }
    }

    /**
     * On API 23 and up without notification-policy access, this opens the system settings for that
     * access and waits for DO_NOT_DISTURB_REQUEST_CODE. Otherwise, including below API 23, it
     * opens MapsActivity directly.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getDoNotDisturbAccess(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        assert notificationManager != null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !notificationManager.isNotificationPolicyAccessGranted()) {
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            startActivityForResult(intent, DO_NOT_DISTURB_REQUEST_CODE);
        } else {
            Intent intent = new Intent(mActivity, MapsActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_reminder_iv_AddData:
                GPSTracker gpsTracker = new GPSTracker(this);
                if (!Utils.checkPermissions(mActivity)) {
                    Utils.requestPermissions(mActivity, REQUEST_PERMISSIONS_REQUEST_CODE);
                } else {
                    if (!gpsTracker.canGetLocation()) {
                        gpsTracker.showSettingsAlert();
                    } else {
                        Intent intent = new Intent(mActivity, GetReminderLocationActivity.class);
                        startActivityForResult(intent, ADD_REMINDER_DATA_REQUEST_CODE);
                    }
                }

                break;
            case R.id.add_reminder_iv_back:
                onBackPressed();
                break;
            case R.id.add_reminder_no_reminderData:
                // Forwarding to the add button gives both taps one code path, including the
                // permission and location checks.
                ivAddData.performClick();
                break;
        }
    }

    /**
     * An empty result array means the permission dialog was interrupted, and only the first grant
     * result is checked. On a grant, do-not-disturb access is pursued unless ConfigurationActivity
     * has stored GO_OS as true; the add screen is not opened from here. On a denial, an indefinite
     * snackbar offers a button to the app's system settings page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("MyLog", "onRequestPermissionResult");
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                Log.i("MyLog", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!SharedPrefs.getBoolean(mActivity, "GO_OS")) {
                    getDoNotDisturbAccess(mActivity);
                }

            } else {
                Snackbar.make(
                        findViewById(R.id.activity_addLocation),
                        R.string.permission_denied_explanation,
                        Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The package name is written out as a literal instead of coming
                                // from getPackageName(), so it has to match the application id.
                                Uri uri = Uri.fromParts("package",
                                        "com.auto.silent.mute.ringer.timer.schedule.phone", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Add and update results reload the list only on RESULT_OK; any other result returns early.
     * Every handled code, including do-not-disturb whatever its result, ends in
     * Utils.createLocationRequest, while unknown codes return before reaching it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case DO_NOT_DISTURB_REQUEST_CODE:
                break;
            case ADD_REMINDER_DATA_REQUEST_CODE:
                if(resultCode != RESULT_OK){
                    return;
                }
                getDataFromDatabase(mActivity);
                break;
            case UPDATE_REMINDER_DATA_REQUEST_CODE:
                if(resultCode != RESULT_OK){
                    return;
                }
                Log.e("MyLog", "onActivityResult: aavyo result ma 50");
                getDataFromDatabase(mActivity);
                break;
            default:
                return;
        }
        Utils.createLocationRequest(mActivity);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}

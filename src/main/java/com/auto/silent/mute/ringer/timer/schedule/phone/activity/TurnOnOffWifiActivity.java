/*
 * Lists saved Wi-Fi location entries read from the database, lets the user add or edit one through
 * GetReminderLocationActivity, and manages a gift icon that fronts a shared interstitial ad.
 * onCreate binds views, wires clicks and fills the RecyclerView through getDataFromDatabase, then
 * starts the ad flow only when Share.isNeedToAdShow allows it. Each reload builds a new
 * TurnOnWifiAdapter over the wifiData list and passes this activity as its click listener, so row
 * taps come back through OnItemClicked. When the add or edit screen returns RESULT_OK,
 * onActivityResult reloads the list and calls Utils.createLocationRequest. The interstitial lives
 * on the AutoSilenceApplication instance, so this activity replaces its listener at each step and
 * clears it in onDestroy.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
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
import com.auto.silent.mute.ringer.timer.schedule.phone.adapter.TurnOnWifiAdapter;
import com.auto.silent.mute.ringer.timer.schedule.phone.database.DatabaseHelper;
import com.auto.silent.mute.ringer.timer.schedule.phone.model.WifiData;
import com.auto.silent.mute.ringer.timer.schedule.phone.utils.GPSTracker;
import com.auto.silent.mute.ringer.timer.schedule.phone.utils.Utils;
import com.example.appcenter.utils.Share;
import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;

public class TurnOnOffWifiActivity extends AppCompatActivity implements View.OnClickListener, TurnOnWifiAdapter.OnWifiListItemCLick {
    /**
     * Set to false when the gift icon is tapped or when an ad loads after that tap, and set back
     * to true once the ad is closed.
     */
    Boolean isAdDismissed = true;
    private RecyclerView rvWifiList;
    private ImageView ivAddData, ivBlast, ivBack, ivNoWifiData, ivMoreApp;
    private Activity mActivity;
    /**
     * Holds the rows read by getDataFromDatabase; it is cleared and refilled on each reload and
     * handed to the adapter as is.
     */
    private ArrayList<WifiData> wifiData = new ArrayList<>();
    /**
     * Passed to Utils.requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Tell onActivityResult whether the location screen was opened to edit an entry (50) or to add
     * one (60); any other request code is ignored there.
     */
    private static final int UPDATE_REQUEST_CODE = 50;
    private static final int REQUEST_CODE = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_on_off_wifi);
        mActivity = TurnOnOffWifiActivity.this;
        // Views must be found before listeners are attached and before the list is loaded, because
        // both steps use these fields.
        findViews();
        initActionListener();
        getDataFromDatabase(TurnOnOffWifiActivity.this);
        if (Share.isNeedToAdShow(mActivity)) {
            loadGiftAd();
        }
    }

    private void findViews() {
        rvWifiList = findViewById(R.id.wifi_rv_listItem);
        ivAddData = findViewById(R.id.wifi_iv_addData);
        ivBack = findViewById(R.id.wifi_iv_back);
        ivNoWifiData = findViewById(R.id.iv_noWifiData);
        ivMoreApp = findViewById(R.id.wifi_iv_giftIcon);
        ivBlast = findViewById(R.id.wifi_iv_blast);
    }

    /**
     * Reads every Wi-Fi row through DatabaseHelper, then either shows the list with a fresh
     * adapter or switches to the empty-state image. Columns are read by position: 0 is the id, 1
     * latitude, 2 longitude, 3 the location text and 4 the Wi-Fi state.
     */
    private void getDataFromDatabase(Context context) {
        DatabaseHelper helper = new DatabaseHelper(context);
        int id;
        double latitude, longitude;
        String location, wifiState;
        Cursor cursor = helper.getAllWifiData();
        // Clearing first keeps a reload from adding a second copy of rows already held.
        wifiData.clear();
        // iterate through all rows and add their values to the ArrayList
        while (cursor.moveToNext()) {
            id = cursor.getInt(0);
            latitude = cursor.getDouble(1);
            longitude = cursor.getDouble(2);
            location = cursor.getString(3);
            wifiState = cursor.getString(4);
            wifiData.add(new WifiData(id, latitude, longitude, location, wifiState));
        }
        // The cursor and helper can be closed here because every row has already been copied into
        // a WifiData object.
        cursor.close();
        helper.close();
        if (wifiData.size() > 0) {
            // Visibility changes only when coming back from the empty state; otherwise the list is
            // already showing.
            if (rvWifiList.getVisibility() == View.GONE) {
                rvWifiList.setVisibility(View.VISIBLE);
                ivNoWifiData.setVisibility(View.GONE);
            }
            // Each reload sets a new adapter and layout manager instead of notifying the old
            // adapter.
            TurnOnWifiAdapter adapter = new TurnOnWifiAdapter(mActivity, wifiData, this);
            LinearLayoutManager manager = new LinearLayoutManager(mActivity);
            rvWifiList.setLayoutManager(manager);
            rvWifiList.setAdapter(adapter);
        } else {
            // With zero rows the empty-state image is shown; it is clickable and leads into the
            // add flow.
            rvWifiList.setVisibility(View.GONE);
            ivNoWifiData.setVisibility(View.VISIBLE);

        }
    }

    private void initActionListener() {
        ivAddData.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivNoWifiData.setOnClickListener(this);
    }

    @Override
    public void OnItemClicked(int position, String fromWhere) {
        if (fromWhere == null || fromWhere.isEmpty()) {
            Intent intent = new Intent(mActivity, GetReminderLocationActivity.class);
            intent.putExtra("fromWhere", "UpdateWifi");
            intent.putExtra("Position", position);
            startActivityForResult(intent, UPDATE_REQUEST_CODE);
        } else {
            getDataFromDatabase(mActivity);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        GPSTracker gpsTracker;
        switch (view.getId()) {
            case R.id.wifi_iv_addData:
                gpsTracker = new GPSTracker(TurnOnOffWifiActivity.this);
                // Checks run in order: a missing permission triggers a request and stops there; if
                // no location can be obtained, the settings alert is shown; the add screen opens
                // only when both checks pass.
                if (!Utils.checkPermissions(mActivity)) {
                    Utils.requestPermissions(mActivity, REQUEST_PERMISSIONS_REQUEST_CODE);
                } else if (!gpsTracker.canGetLocation())
                    gpsTracker.showSettingsAlert();
                else {
                    Intent intent = new Intent(mActivity, GetReminderLocationActivity.class);
                    intent.putExtra("fromWhere", "Wifi");
                    startActivityForResult(intent, REQUEST_CODE);
                }
                break;
            case R.id.wifi_iv_back:
                onBackPressed();
                break;
            case R.id.iv_noWifiData:
                // Tapping the empty-state image follows the same path as the add button.
                ivAddData.performClick();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each known request code continues only on RESULT_OK; cancelled results and unknown codes
        // return without reloading.
        switch (requestCode) {
            case UPDATE_REQUEST_CODE:
                if (resultCode != RESULT_OK) {
                    return;
                }
                break;
            case REQUEST_CODE:
                if (resultCode != RESULT_OK) {
                    return;
                }
                break;
            default:
                return;
        }
        getDataFromDatabase(mActivity);
        // Called only after a successful add or edit, and only after the list has been reloaded.
        Utils.createLocationRequest(mActivity);
    }

    @Override
    public void onRequestPermissionsResult
            (
                    int requestCode,
                    @NonNull String[] permissions,
                    @NonNull int[] grantResults
            ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            // Only the first result is checked. A denial shows an indefinite Snackbar whose
            // Settings action opens this app's details page in the system settings.
            if (grantResults != null && grantResults.length > 0) { // results are empty when the request was cancelled
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Snackbar.make(
                            findViewById(R.id.activity_addLocation),
                            R.string.permission_denied_explanation,
                            Snackbar.LENGTH_INDEFINITE)
                            .setAction(
                                    R.string.settings, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Build intent that displays the App settings screen.
                                            Intent intent = new Intent();
                                            intent.setAction(
                                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package",
                                                    "com.auto.silent.mute.ringer.timer.schedule.phone", null);
                                            intent.setData(uri);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    }).show();
                }
            }
        }
    }

    /**
     * Hides the gift icon, starts its filling animation and lets loadInterstitialAds reveal the
     * icon once an ad is ready. Tapping the icon plays the blast animation and, when
     * requestNewInterstitial returns true, installs a listener that hides both icons when the ad
     * closes, fails or loads.
     */
    private void loadGiftAd() {

        // The icon stays hidden until loadInterstitialAds finds a loaded ad.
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

                // When requestNewInterstitial returns false, both icons are hidden and no listener
                // is set.
                if (AutoSilenceApplication.getInstance().requestNewInterstitial()) {
                    AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e("ad cloced", "ad closed");
                            ivBlast.setVisibility(View.GONE);
                            ivMoreApp.setVisibility(View.GONE);
                            isAdDismissed = true;
                            // After the ad closes, the load cycle starts again so the icon can
                            // reappear when the next ad is ready.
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
     * Shows the gift icon at once if the shared interstitial is already loaded. Otherwise it drops
     * the old ad object and request, asks the application to load a new ad and listens for the
     * outcome.
     */
    private void loadInterstitialAds() {
        if (AutoSilenceApplication.getInstance().mInterstitialAd.isLoaded()) {
            Log.e("if", "if");
            ivMoreApp.setVisibility(View.VISIBLE);
        } else {
            // The listener is detached before the reference is dropped, so the old ad no longer
            // calls back into this activity.
            AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(null);
            AutoSilenceApplication.getInstance().mInterstitialAd = null;

            AutoSilenceApplication.getInstance().ins_adRequest = null;
            // LoadAds has to recreate mInterstitialAd, because the next line uses it straight
            // away.
            AutoSilenceApplication.getInstance().LoadAds();
            AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("fail", "fail");
                    ivMoreApp.setVisibility(View.GONE);
                    // On failure the method calls itself, which drops the ad and starts another
                    // load; this repeats on every failure while the listener stays attached.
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
        // Hides the gift icon when ads are not to be shown, and this is checked again on every
        // resume.
        if (!Share.isNeedToAdShow(mActivity)) {
            ivMoreApp.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The shared interstitial outlives this activity, so its listener is cleared to stop
        // callbacks from reaching the views of a destroyed screen.
        AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(null);
        super.onDestroy();
    }
}

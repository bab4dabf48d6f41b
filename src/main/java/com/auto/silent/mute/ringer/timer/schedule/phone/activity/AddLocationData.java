/*
 * Lists saved location rules from the database and lets the user add or edit one through
 * MapsActivity. Adding needs location permission, then Do Not Disturb access, then an enabled
 * location provider, and MapsActivity starts only when all three hold. Results from MapsActivity
 * (codes 1001 and 5001) and delete actions from the list adapter reload the list from the
 * database. When ads are wanted, an animated gift icon appears once the shared interstitial in
 * AutoSilenceApplication is ready, and tapping it shows the ad.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.activity;

import android.annotation.TargetApi;
import android.app.Activity;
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
import com.auto.silent.mute.ringer.timer.schedule.phone.adapter.LocationListAdapter;
import com.auto.silent.mute.ringer.timer.schedule.phone.database.DatabaseHelper;
import com.auto.silent.mute.ringer.timer.schedule.phone.model.LocationData;
import com.auto.silent.mute.ringer.timer.schedule.phone.utils.GPSTracker;
import com.auto.silent.mute.ringer.timer.schedule.phone.utils.Utils;
import com.example.appcenter.utils.OnSingleClickListener;
import com.example.appcenter.utils.Share;
import com.example.appcenter.utils.SharedPrefs;
import com.google.android.gms.ads.AdListener;

import java.util.ArrayList;

public class AddLocationData extends AppCompatActivity implements View.OnClickListener, LocationListAdapter.OnAdapterItemCLick {

    /**
     * Passed to Utils.requestPermissions and matched in onRequestPermissionsResult to tell this
     * request apart from code 101.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 35;
    private Activity mActivity;
    private RecyclerView rvListItem;
    private ImageView ivAddData, ivBack, ivNoLocationData;
    private ArrayList<LocationData> locationData = new ArrayList<>();
    private ImageView ivMoreApp, ivBlast;
    /**
     * Set to false when the gift icon is tapped or an ad loads after that tap, and back to true
     * when the ad is closed.
     */
    Boolean isAdDismissed = true;
    /**
     * These fields are scratch space for getDataFromDatabase; each row overwrites them before they
     * are copied into a LocationData.
     */
    protected int locationId;
    protected double latitude;
    protected double longitude;
    protected int minutes;
    protected String selectedMode;
    protected String repeatedDays;
    protected String updatedMode;
    protected String title;
    protected String location;
    protected String titleIcon;
    protected String showTime;

    private void findView() {
        rvListItem = findViewById(R.id.add_location_rv_listItem);
        ivAddData = findViewById(R.id.add_location_iv_addData);
        ivBack = findViewById(R.id.add_location_iv_back);
        ivNoLocationData = findViewById(R.id.add_location_no_locationData);

        ivMoreApp = findViewById(R.id.iv_giftIcon);
        ivBlast = findViewById(R.id.iv_blast);
    }

    /**
     * Clears the list first, so repeated calls replace the rows rather than appending duplicates.
     * Columns are read by index 0 to 10, so the query's column order must match. Column 10
     * (showTime) goes in as the fifth constructor argument, not the last. A new adapter is built
     * on each call.
     */
    private void getDataFromDatabase(Context context) {

        DatabaseHelper helper = new DatabaseHelper(context);
        Cursor cursor = helper.getAllData();

        locationData.clear();

        while (cursor.moveToNext()) {

            locationId = cursor.getInt(0);
            latitude = cursor.getDouble(1);
            longitude = cursor.getDouble(2);
            minutes = cursor.getInt(3);
            selectedMode = cursor.getString(4);
            repeatedDays = cursor.getString(5);
            updatedMode = cursor.getString(6);
            title = cursor.getString(7);
            location = cursor.getString(8);
            titleIcon = cursor.getString(9);
            showTime = cursor.getString(10);

            LocationData data = new LocationData(locationId, latitude, longitude, minutes, showTime, selectedMode, repeatedDays, updatedMode, title, location, titleIcon);
            locationData.add(data);
        }
        // The cursor and helper are closed before any view work, so the list holds plain objects
        // and no open database handle.
        cursor.close();
        helper.close();

        if (locationData.size() > 0) {
            // Only switches the views back when the list was hidden, such as after an earlier
            // empty load.
            if (rvListItem.getVisibility() == View.GONE) {
                rvListItem.setVisibility(View.VISIBLE);
                ivNoLocationData.setVisibility(View.GONE);
            }

            LocationListAdapter adapter = new LocationListAdapter(mActivity, locationData, AddLocationData.this);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(mActivity);
            rvListItem.setLayoutManager(mLinearLayoutManager);
            rvListItem.setAdapter(adapter);
        } else {
            // With zero rows the placeholder image is shown, and tapping it behaves like the add
            // button.
            rvListItem.setVisibility(View.GONE);
            ivNoLocationData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the system Do Not Disturb access screen with request code 101. On versions below M
     * nothing happens.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getDoNotDisturbAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            startActivityForResult(intent, 101);
        }
    }

    private void initViewListener() {
        ivBack.setOnClickListener(AddLocationData.this);
        ivNoLocationData.setOnClickListener(this);
        ivAddData.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                GPSTracker gpsTracker = new GPSTracker(AddLocationData.this);
                // Missing location permission only triggers the request, and the later check then
                // fails, so the user must tap again after granting it.
                if (!Utils.checkPermissions(mActivity)) {
                    Log.e("add_location_iv_addData", "onClick: first");
                    Utils.requestPermissions(mActivity, REQUEST_PERMISSIONS_REQUEST_CODE);
                }

                if (!Utils.checkDoNotDisturbPermisssion(mActivity)) {
                    // The "GO_OS" preference, when true, stops this tap from sending the user to
                    // the Do Not Disturb settings. Both the permission dialog and the settings
                    // screen can be launched by one tap.
                    if (!SharedPrefs.getBoolean(mActivity, "GO_OS")) {
                        Log.e("add_location_iv_addData", "onClick: second");
                        getDoNotDisturbAccess();
                    }
                }

                // Re-checks both permissions, because either request above only starts
                // asynchronously and does not grant anything yet.
                if (Utils.checkPermissions(mActivity) && Utils.checkDoNotDisturbPermisssion(mActivity)) {
                    // A location provider turned off gets the tracker's settings prompt instead of
                    // the map screen.
                    if (!gpsTracker.canGetLocation()) {
                        gpsTracker.showSettingsAlert();
                    } else {
                        Intent intent = new Intent(mActivity, MapsActivity.class);
                        startActivityForResult(intent, 1001);
                    }
                }
            }
        });
    }

    /**
     * The icon stays hidden here and becomes visible through loadInterstitialAds once an ad is
     * ready. The icon's animation starts even while it is hidden.
     */
    private void loadGiftAd() {
        ivMoreApp.setVisibility(View.GONE);
        ivMoreApp.setBackgroundResource(R.drawable.animation_list_filling);
        ((AnimationDrawable) ivMoreApp.getBackground()).start();
        loadInterstitialAds();
        ivMoreApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isAdDismissed = false;
                ivMoreApp.setVisibility(View.GONE);
                ivBlast.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivBlast.getBackground()).start();

                // The listener is attached only after show() succeeds, so closing this ad starts a
                // fresh load through loadInterstitialAds.
                if (AutoSilenceApplication.getInstance().requestNewInterstitial()) {
                    AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Log.e("ad cloced", "ad closed");
                            ivBlast.setVisibility(View.GONE);
                            ivMoreApp.setVisibility(View.GONE);
                            isAdDismissed = true;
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
                    // No ad was shown, because ads are not wanted or none was ready, so the blast
                    // and gift icons are simply hidden.
                    Log.e("else", "else");
                    ivBlast.setVisibility(View.GONE);
                    ivMoreApp.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * If the shared ad is ready the gift icon is shown at once. Otherwise the old ad is discarded
     * and LoadAds builds a new one. Its listener shows the icon on success and calls this method
     * again on failure, so loading is retried until an ad loads.
     */
    private void loadInterstitialAds() {
        if (AutoSilenceApplication.getInstance().mInterstitialAd.isLoaded()) {
            Log.e("if", "if");
            ivMoreApp.setVisibility(View.VISIBLE);
        } else {
            // The old listener is detached before the ad is dropped so its callbacks no longer
            // touch this screen's views.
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
    public void OnItemClicked(int position, String action) {
        if (action != null && action.equals("Delete")) {
            getDataFromDatabase(mActivity);
        } else {
            Intent intent = new Intent(mActivity, MapsActivity.class);
            intent.putExtra("fromWhere", "UpdateData");
            intent.putExtra("Position", position);
            startActivityForResult(intent, 5001);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a 101 result, or a 1001 or 5001 with RESULT_OK, the switch breaks and
        // createLocationRequest runs. A cancelled 1001 or 5001 and unknown codes return before it.
        switch (requestCode) {
            case 101:
                Log.e("Narola", "onActivityResult: ");
                break;
            case 1001:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                Log.e("MyLog", "onActivityResult: aavyo result ma 1001");
                getDataFromDatabase(mActivity);
                break;
            case 5001:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                Log.e("MyLog", "onActivityResult: aavyo result ma 5001");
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
    }

    @Override
    public void onClick(View view) {
        // The placeholder image forwards to the add button, so it goes through the same permission
        // and location checks.
        switch (view.getId()) {
            case R.id.add_location_iv_back:
                onBackPressed();
                break;
            case R.id.add_location_no_locationData:
                ivAddData.performClick();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are found before listeners are attached and data is loaded, because both use
        // them. mActivity is set first because the adapter and permission checks use it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location_data);
        mActivity = AddLocationData.this;
        findView();
        initViewListener();
        getDataFromDatabase(mActivity);

        // The gift icon and its ad loading are set up only when ads are wanted.
        if (Share.isNeedToAdShow(mActivity)) {
            loadGiftAd();
        }

    }

    /**
     * Receives the result of the request and we display the result
     * of the request if the result is either permitted OR denied
     * for permissions that was requested before.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i("MyLog", "onRequestPermissionResult");

        // An empty grantResults means the dialog was dismissed, and only the first result decides
        // the outcome. A grant goes on to the Do Not Disturb step, and a denial shows an
        // indefinite snackbar whose action opens this app's system settings page.
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                Log.i("MyLog", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!Utils.checkDoNotDisturbPermisssion(mActivity)) {
                    if (!SharedPrefs.getBoolean(mActivity, "GO_OS")) {
                        getDoNotDisturbAccess();
                    }
                }
            } else {
                Snackbar.make(findViewById(R.id.activity_addLocation), R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE).setAction(R.string.settings, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", "com.auto.silent.mute.ringer.timer.schedule.phone", null);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AddLocationData.this.startActivity(intent);
                    }
                }).show();
            }
        }

        // Only logs the first result for code 101, and nothing acts on it.
        if (requestCode == 101) {
            Log.e("CheckResult", "onRequestPermissionsResult: bahar " + grantResults[0]);
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("CheckResult", "onRequestPermissionsResult: " + grantResults[0]);
            } else {
                Log.e("CheckResult", "onRequestPermissionsResult: else" + grantResults[0]);
            }
        }
    }

    @Override
    protected void onResume() {
        // Hides the gift icon on each return to this screen once ads are no longer wanted.
        if (!Share.isNeedToAdShow(mActivity)) {
            ivMoreApp.setVisibility(View.GONE);
        }
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The shared ad outlives this activity, so its listener is cleared to stop callbacks from
        // reaching this screen's views after it is destroyed.
        AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(null);
        super.onDestroy();
    }
}

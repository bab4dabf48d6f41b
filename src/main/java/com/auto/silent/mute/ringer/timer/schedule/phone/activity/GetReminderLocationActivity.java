/*
 * Lets the user pick a place on a map or by typing an address, then saves it either as a reminder
 * with a message or as a place with a chosen wifi state, inserting a new row or updating an
 * existing one through DatabaseHelper. onCreate requests the map, binds views, asks for location
 * permission, wires the listeners and then reads the intent extras in initViewAction, which fix
 * the mode in fromWhere and prefill fields in the two update modes. In the adding modes the camera
 * idle listener stores the map centre in mLatitude and mLongitude and fills the address field by
 * reverse geocoding on a background thread. performSearch and the save handlers geocode the typed
 * text and overwrite those same two fields. Each save may first wait for an interstitial ad to
 * close, then writes, sets RESULT_OK and finishes.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.auto.silent.mute.ringer.timer.schedule.phone.AutoSilenceApplication;
import com.auto.silent.mute.ringer.timer.schedule.phone.R;
import com.auto.silent.mute.ringer.timer.schedule.phone.database.DatabaseHelper;
import com.auto.silent.mute.ringer.timer.schedule.phone.model.ReminderData;
import com.auto.silent.mute.ringer.timer.schedule.phone.model.WifiData;
import com.auto.silent.mute.ringer.timer.schedule.phone.utils.Utils;
import com.example.appcenter.utils.OnSingleClickListener;
import com.example.appcenter.utils.Share;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnMapReadyCallback so that the getMapAsync call in onCreate delivers the map to
 * onMapReady.
 */
public class GetReminderLocationActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Only one of the two panels is meant to be visible: the reminder panel holds the address and
     * message, the wifi panel holds the address and the wifi state. initViewAction swaps them for
     * the wifi modes.
     */
    private ConstraintLayout clReminder, clWifi;

    private EditText etSetAddress, etSetMessage, etWifiLocation;
    private TextView tvWifiState;
    private Button btnSave, btnSaveForWifi;
    private ImageView ivBackButton;
    /**
     * Set to this in onCreate; the listeners, dialogs and onResume use it as their context.
     */
    private Activity mActivity;

    /**
     * Null until onMapReady runs. The camera listener, performSearch and the permission callback
     * all reach the map through this field.
     */
    private GoogleMap mMap;

    // Variable
    private double mLatitude = 0.0, mLongitude = 0.0;
    /**
     * Request code sent by getLocationPermission and matched in onRequestPermissionsResult.
     */
    public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 15;
    /**
     * Set to true when the fine location permission is already held or is granted later.
     * onRequestPermissionsResult resets it to false before checking the result.
     */
    boolean locationPermissionGranted = false;
    /**
     * Built only by configureCameraIdle, which initViewAction calls only in the adding modes, and
     * installed by onMapReady. In the two update modes it stays null, so panning the map never
     * overwrites the prefilled address or the coordinates.
     */
    private GoogleMap.OnCameraIdleListener onCameraIdleListener;

    // DataBase
    private DatabaseHelper helper;
    /**
     * Shared cursor that each load method reassigns and closes once it has finished reading the
     * rows.
     */
    private Cursor c;

    /**
     * Both lists are refilled from the database on demand, and position indexes into them in the
     * row order the helper's queries return.
     */
    private ArrayList<ReminderData> reminderData = new ArrayList<>();
    private ArrayList<WifiData> wifiData = new ArrayList<>();
    /**
     * Read from the "Position" extra with -1 as the default; used only in the update modes to
     * choose which loaded row to prefill and update.
     */
    int position;

    /**
     * fromWhere is replaced by the intent extra and may become null. Null means a new reminder,
     * and the other recognised values are "UpdateReminder", "Wifi" and "UpdateWifi". wifiState
     * starts empty and only the dialog's save button sets it, to "On" or "Off".
     */
    private String fromWhere = "", wifiState = "";
    /**
     * Created only on the save path where an ad is wanted but requestNewInterstitial returns
     * false; every write path dismisses it if it is showing.
     */
    private ProgressDialog pd;



    /**
     * Each time the camera stops, the map centre is stored in mLatitude and mLongitude straight
     * away. The address lookup then runs off the main thread, because Geocoder blocks on network
     * I/O, and the result is posted back to the UI thread.
     */
    private  void configureCameraIdle() {
        onCameraIdleListener = new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The centre is captured once, as a final local, so the background lookup geocodes
                // this exact position even if the camera moves again before it runs.
                final LatLng cameraCenter = mMap.getCameraPosition().target;
                mLatitude = mMap.getCameraPosition().target.latitude;
                mLongitude = mMap.getCameraPosition().target.longitude;
                Log.e("onCameraIdleListener", "onCameraIdle: "+cameraCenter.latitude+" : "+cameraCenter.longitude );
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {

                        // Blocking call to the geocoder, running on the AsyncTask executor thread.
                        final String address = getAddressFromLatLong(cameraCenter, GetReminderLocationActivity.this);
                        // Views may only be changed on the main thread, so the result is handed
                        // back through runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When no address is found, the field keeps its old text even
                                // though the coordinates have already moved to the new centre.
                                if (address != null) {
                                    // "Wifi" mode fills the wifi panel's field; a null mode, or
                                    // any other mode that installed this listener, fills the
                                    // reminder address.
                                    if (fromWhere != null && fromWhere.equals("Wifi")) {
                                        etWifiLocation.setText(address);
                                    }else {
                                        etSetAddress.setText(address);
                                    }
                                }
                            }
                        });
                    }
                };
                // The static AsyncTask.execute(Runnable) uses the default serial executor, so
                // lookups run one after another in the order the camera stops, and the last stop's
                // address is written last.
                AsyncTask.execute(runnable);
            }
        };
    }

    // For Finding View
    private void findViews() {
        // Must run after setContentView in onCreate; every later setup method reads these view
        // fields.
        ivBackButton = findViewById(R.id.get_reminder_iv_backButton);

        clReminder = findViewById(R.id.constraintLayout_for_reminder);
        clWifi = findViewById(R.id.constraintLayout_for_wifi);

        etSetAddress = findViewById(R.id.get_reminder_et_locationAddress);
        etSetMessage = findViewById(R.id.get_reminder_et_message);

        etWifiLocation = findViewById(R.id.get_reminder_wifi_et_locationAddress);
        tvWifiState = findViewById(R.id.get_reminder_wifi_tv_wifiState);

        btnSave = findViewById(R.id.get_reminder_btn_save);
        btnSaveForWifi = findViewById(R.id.get_reminder_wifi_btn_save);
    }

    // For Getting Address
    private String getAddressFromLatLong(LatLng latLng, Context context) {

        // Builds a Geocoder on the given context with the default locale and asks for at most one
        // result.
        Geocoder geocoder = new Geocoder(context);
        try {
            List<Address> addressResult = geocoder.
                    getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addressResult != null && addressResult.size() > 0) {
                // Only the first line of the first match is used, for example the street line of
                // the address at the map centre.
                return addressResult.get(0).getAddressLine(0);
            }
            else {
                Log.e("ADDRESS_NULL", "getAddressFromLatLong: ELSE" );
                // Null is returned both for an empty result and for an IOException; the camera
                // listener then leaves the field unchanged.
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ADDRESS_NULL", "getAddressFromLatLong: Exception"+e.getMessage() );
            return null;
        }
    }

    // For getting reminderData
    private void getDataReminderFromDatabase() {
        // Replaces the helper field with a fresh instance. Columns are read by index, in the order
        // id, latitude, longitude, location text, message, so they must match the column order of
        // getAllReminderData.
        helper = new DatabaseHelper(mActivity);
        c = helper.getAllReminderData();
        // Clearing first makes the list mirror the table on every call, so repeated calls from the
        // save button never add duplicate entries.
        reminderData.clear();
        while (c.moveToNext()) {
            int id = c.getInt(0);
            double latitude = c.getDouble(1);
            double longitude = c.getDouble(2);
            String reminderLocation = c.getString(3);
            String reminderMessage = c.getString(4);
            reminderData.add(new ReminderData(id, latitude, longitude, reminderLocation, reminderMessage));
            Log.e("Reminder", "onReceive: " + latitude + " : " + longitude);
        }
        // Cursor and helper are closed after the loop; the rows stay available in reminderData.
        c.close();
        helper.close();
    }

    // For getting Permission for Location
    private void getLocationPermission() {
        // If the permission is already held, only the flag is set. Otherwise the system prompt is
        // shown asynchronously and its answer arrives in onRequestPermissionsResult with request
        // code 15.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationPermissionGranted = true;
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    // For getting wifiData
    private void getWifiDataFromDataBase() {
        // Same pattern as the reminder loader, using getAllWifiData, where column 4 holds the wifi
        // state text.
        helper = new DatabaseHelper(mActivity);
        c = helper.getAllWifiData();
        wifiData.clear();
        while (c.moveToNext()) {
            int id = c.getInt(0);
            double latitude = c.getDouble(1);
            double longitude = c.getDouble(2);
            String userLocation = c.getString(3);
            // This local wifiState shadows the field, so loading rows never changes the
            // preselection the dialog reads.
            String wifiState = c.getString(4);
            wifiData.add(new WifiData(id, latitude, longitude, userLocation, wifiState));
        }
        c.close();
        helper.close();
    }

    // For Initializing Listener
    private void initActionListener() {

        // The font is loaded from the app's assets once and applied to the four text views below.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Poppins-Medium.ttf");

        etWifiLocation.setTypeface(typeface);
        etSetAddress.setTypeface(typeface);
        etSetMessage.setTypeface(typeface);
        tvWifiState.setTypeface(typeface);

        // Finishing without setResult returns RESULT_CANCELED to the caller.
        ivBackButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });

        // These three listeners only switch the text cursor on when a field is tapped; none of
        // them switches it off again.
        etSetMessage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                etSetMessage.setCursorVisible(true);
            }
        });
        etSetAddress.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                etSetAddress.setCursorVisible(true);
            }
        });
        etWifiLocation.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                etWifiLocation.setCursorVisible(true);
            }
        });

        // WifiState
        tvWifiState.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                // Before the dialog opens, the wifi rows are reloaded. In "Wifi" mode only, the
                // dialog is refused when the current coordinates match a saved row, with both
                // sides passed through Utils.formatLatLong before the comparison.
                getWifiDataFromDataBase();
                if (wifiData.size() > 0 && "Wifi".equals(fromWhere)) {
                    Log.e("hshsdsdsj", "onClick: ");
                    for (int i = 0; i < wifiData.size(); i++) {
                        if (Utils.formatLatLong(wifiData.get(i).getLatitude()) == Utils.formatLatLong(mLatitude) &&
                                Utils.formatLatLong(wifiData.get(i).getLongitude()) == Utils.formatLatLong(mLongitude)) {
                            Toast.makeText(mActivity, "Location already Present!!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }

                // The dialog is made non-cancelable, so only its own Save and Cancel buttons close
                // it.
                final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
                LayoutInflater layoutInflater = mActivity.getLayoutInflater();
                @SuppressLint("InflateParams") final View views = layoutInflater.inflate(R.layout.custom_dialog_set_wifi_state, null);
                dialog.setCancelable(false);
                // A transparent window background leaves only the inflated layout visible.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView tvOn = views.findViewById(R.id.dialog_tv_on);
                TextView tvOff = views.findViewById(R.id.dialog_tv_off);
                ImageView ivOnCheckMark = views.findViewById(R.id.dialog_iv_silentCheckMark);
                ImageView ivOffCheckMark = views.findViewById(R.id.dialog_iv_general_checkMark);
                TextView btnDialogSave = views.findViewById(R.id.dialog_btn_save);
                TextView btnDialogCancel = views.findViewById(R.id.dialog_btn_cancel);


                // Check SET WifiState
                if (wifiState != null) {
                    if (wifiState.equals("On")) {
                        ivOnCheckMark.setVisibility(View.VISIBLE);
                        ivOffCheckMark.setVisibility(View.GONE);
                    } else if (wifiState.equals("Off")) {
                        ivOnCheckMark.setVisibility(View.GONE);
                        ivOffCheckMark.setVisibility(View.VISIBLE);
                    }
                }

                // Tapping On or Off only swaps which mark is shown; nothing is stored until Save
                // is pressed.
                tvOn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ivOnCheckMark.setVisibility(View.VISIBLE);
                        ivOffCheckMark.setVisibility(View.GONE);
                    }
                });

                tvOff.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ivOnCheckMark.setVisibility(View.GONE);
                        ivOffCheckMark.setVisibility(View.VISIBLE);
                    }
                });

                btnDialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // Off is checked before On. If neither mark is visible, both wifiState and
                // tvWifiState keep their values. The wifi save button later reads tvWifiState's
                // text, not the field.
                btnDialogSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (ivOffCheckMark.getVisibility() == View.VISIBLE) {
                            wifiState = "Off";
                            tvWifiState.setText(wifiState);
                        } else if (ivOnCheckMark.getVisibility() == View.VISIBLE) {
                            wifiState = "On";
                            tvWifiState.setText(wifiState);
                        }
                        dialog.dismiss();
                    }
                });

                dialog.setView(views);
                dialog.show();

            }
        });

        // Save ButtonListener for Reminder
        btnSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The message must contain a non-space character; otherwise the toast at the end
                // of this handler is shown and nothing is saved.
                if (!etSetMessage.getText().toString().trim().isEmpty()) {

                    // Reloading gives the duplicate check current rows, provides the row that
                    // reminderData.get(position) reads in update mode, and leaves a fresh helper
                    // in the field for the write below.
                    getDataReminderFromDatabase();
                    // The duplicate check runs only when fromWhere is null, which means a new
                    // reminder; it compares the current coordinates with each saved row after
                    // formatLatLong.
                    if (reminderData.size() > 0 && fromWhere == null) {
                        Log.e("hshsdsdsj", "onClick: ");
                        for (int i = 0; i < reminderData.size(); i++) {
                            if (Utils.formatLatLong(reminderData.get(i).getLatitude()) == Utils.formatLatLong(mLatitude) &&
                                    Utils.formatLatLong(reminderData.get(i).getLongitude()) == Utils.formatLatLong(mLongitude)) {
                                Toast.makeText(mActivity, "Location already Present!!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    // There are three paths with the same write logic. If an ad is wanted and
                    // requestNewInterstitial returns true, the write waits for onAdClosed. If an
                    // ad is wanted but that call returns false, a progress dialog is created and
                    // the write happens at once. If no ad is wanted, the write happens at once.
                    if (Share.isNeedToAdShow(mActivity)) {
                        if (AutoSilenceApplication.getInstance().requestNewInterstitial()) {
                            AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    // Clears the ad listener and the ad fields held on the
                                    // application object and calls LoadAds before running the
                                    // deferred save.
                                    AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(null);
                                    AutoSilenceApplication.getInstance().mInterstitialAd = null;
                                    AutoSilenceApplication.getInstance().ins_adRequest = null;
                                    AutoSilenceApplication.getInstance().LoadAds();

                                    // The return value is ignored. If the typed address is found,
                                    // mLatitude and mLongitude are replaced by its coordinates; if
                                    // not, they keep the last camera centre. For example, with the
                                    // map dragged to point A and address B typed and found, the
                                    // saved coordinates are B's.
                                    getLocationFromAddress(mActivity, etSetAddress.getText().toString());
                                    if (fromWhere != null && fromWhere.equals("UpdateReminder")) {
                                        // Updates the row whose id belongs to the entry at
                                        // position, using the current coordinates and both texts
                                        // as typed.
                                        helper.updateReminderData(reminderData.get(position).getId(),
                                                mLatitude, mLongitude, etSetAddress.getText().toString(),
                                                etSetMessage.getText().toString());
                                        setResult(Activity.RESULT_OK);
                                        if (pd != null && pd.isShowing())
                                            pd.dismiss();
                                    } else {
                                        // An insert needs both texts to be non-empty. The address
                                        // is checked untrimmed here, while the message was already
                                        // checked trimmed above.
                                        if (!etSetAddress.getText().toString().isEmpty() &&
                                                !etSetMessage.getText().toString().isEmpty()) {
                                            helper.insertDataToReminder(mLatitude,
                                                    mLongitude, etSetAddress.getText().toString(),
                                                    etSetMessage.getText().toString());
                                            setResult(Activity.RESULT_OK);
                                            if (pd != null && pd.isShowing())
                                                pd.dismiss();
                                        } else {
                                            Toast.makeText(mActivity, "Please fill detail first!!",
                                                    Toast.LENGTH_SHORT).show();
                                            // Returning here skips finish, so the screen stays
                                            // open for the user to complete the form.
                                            return;
                                        }
                                    }
                                    // Both successful writes reach this point with RESULT_OK
                                    // already set.
                                    mActivity.finish();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                }
                            });
                        } else {
                            // The dialog comes from Utils and is dismissed below once the write
                            // has finished, if it is showing.
                            pd = Utils.createProgressDialog(mActivity);
                            getLocationFromAddress(mActivity, etSetAddress.getText().toString());
                            // In UpdateReminder mode no camera listener is installed, so the
                            // coordinates come only from getLocationFromAddress or an earlier
                            // search, and they start at 0.0.
                            if (fromWhere != null && fromWhere.equals("UpdateReminder")) {
                                helper.updateReminderData(reminderData.get(position).getId(),
                                        mLatitude, mLongitude, etSetAddress.getText().toString(),
                                        etSetMessage.getText().toString());
                                setResult(Activity.RESULT_OK);
                                if (pd != null && pd.isShowing())
                                    pd.dismiss();
                                mActivity.finish();
                            } else {
                                if (!etSetAddress.getText().toString().isEmpty() &&
                                        !etSetMessage.getText().toString().isEmpty()) {
                                    helper.insertDataToReminder(mLatitude,
                                            mLongitude, etSetAddress.getText().toString(),
                                            etSetMessage.getText().toString());
                                    setResult(Activity.RESULT_OK);
                                    if (pd != null && pd.isShowing())
                                        pd.dismiss();
                                    mActivity.finish();
                                } else {
                                    Toast.makeText(mActivity, "Please fill detail first!!",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // No-ad path: the same geocode, update-or-insert and finish sequence, run
                        // immediately.
                        getLocationFromAddress(mActivity, etSetAddress.getText().toString());
                        if (fromWhere != null && fromWhere.equals("UpdateReminder")) {
                            helper.updateReminderData(reminderData.get(position).getId(),
                                    mLatitude, mLongitude, etSetAddress.getText().toString(),
                                    etSetMessage.getText().toString());
                            setResult(Activity.RESULT_OK);
                            if (pd != null && pd.isShowing())
                                pd.dismiss();
                            mActivity.finish();
                        } else {
                            if (!etSetAddress.getText().toString().isEmpty() &&
                                    !etSetMessage.getText().toString().isEmpty()) {
                                helper.insertDataToReminder(mLatitude,
                                        mLongitude, etSetAddress.getText().toString(),
                                        etSetMessage.getText().toString());
                                setResult(Activity.RESULT_OK);
                                if (pd != null && pd.isShowing())
                                    pd.dismiss();
                                mActivity.finish();
                            } else {
                                Toast.makeText(mActivity, "Please fill detail first!!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else {
                    Toast.makeText(mActivity, "Please Enter Message!!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Save ButtonListener for Wifi
        btnSaveForWifi.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The wifi save needs a non-blank location text; every later check relies on this.
                if (etWifiLocation.getText().toString().trim().isEmpty()) {
                    Toast.makeText(mActivity, "Please set location!!", Toast.LENGTH_SHORT).show();
                } else {
                    if (Share.isNeedToAdShow(mActivity)) {
                        if (AutoSilenceApplication.getInstance().requestNewInterstitial()) {
                            AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdClosed() {
                                    super.onAdClosed();
                                    AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(null);
                                    AutoSilenceApplication.getInstance().mInterstitialAd = null;
                                    AutoSilenceApplication.getInstance().ins_adRequest = null;
                                    AutoSilenceApplication.getInstance().LoadAds();

                                    // The geocode result is kept here because an insert needs it
                                    // to be non-null, while an update writes whatever mLatitude
                                    // and mLongitude hold, whether or not the address was found.
                                    LatLng latLng = getLocationFromAddress(mActivity, etWifiLocation.getText().toString());
                                    if (fromWhere != null && fromWhere.equals("UpdateWifi")) {
                                        Log.e("updateWifiData", "onClick: in if" +mLongitude+ " : "+mLatitude);
                                        // The row id comes from wifiData as last loaded, which is
                                        // the load in initViewAction for UpdateWifi mode. The
                                        // state is the displayed text, which was prefilled from
                                        // that row or changed through the dialog.
                                        helper.updateWifiData(wifiData.get(position).getId(),
                                                mLatitude, mLongitude, etWifiLocation.getText().toString(),
                                                tvWifiState.getText().toString());
                                        setResult(Activity.RESULT_OK);
                                        if (pd != null && pd.isShowing())
                                            pd.dismiss();
                                    } else {
                                        Log.e("updateWifiData", "onClick: in else");
                                        if (etWifiLocation.getText().toString().isEmpty()) {
                                            Toast.makeText(mActivity, "Please fill detail first!!",
                                                    Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // An empty tvWifiState means no state has been saved from
                                        // the dialog yet; in UpdateWifi mode it is prefilled from
                                        // the row.
                                        if (tvWifiState.getText().toString().isEmpty()) {
                                            Toast.makeText(mActivity, "Please select wifi state first!!",
                                                    Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        // Unlike the reminder insert, a wifi insert is refused
                                        // when the typed address cannot be geocoded.
                                        if (latLng != null) {
                                            helper.insertDataToWifi(mLatitude,
                                                    mLongitude, etWifiLocation.getText().toString(),
                                                    tvWifiState.getText().toString());
                                            setResult(Activity.RESULT_OK);
                                            if (pd != null && pd.isShowing())
                                                pd.dismiss();
                                        } else {
                                            Toast.makeText(mActivity, "Place Not found!!",
                                                    Toast.LENGTH_SHORT).show();

                                            // Returning here keeps the activity open, so the user
                                            // can correct the address.
                                            return;
                                        }
                                    }
                                    mActivity.finish();
                                }

                                @Override
                                public void onAdFailedToLoad(int errorCode) {
                                    super.onAdFailedToLoad(errorCode);
                                }

                                @Override
                                public void onAdLoaded() {
                                    super.onAdLoaded();
                                }
                            });
                        } else {
                            // Same checks as the deferred path, but written as nested conditions:
                            // empty location, then empty state, then geocode failure, each showing
                            // its own toast.
                            pd = Utils.createProgressDialog(mActivity);
                            LatLng latLng = getLocationFromAddress(mActivity, etWifiLocation.getText().toString());
                            if (fromWhere != null && fromWhere.equals("UpdateWifi")) {
                                Log.e("updateWifiData", "onClick: in if" +mLongitude+ " : "+mLatitude);
                                helper.updateWifiData(wifiData.get(position).getId(),
                                        mLatitude, mLongitude, etWifiLocation.getText().toString(),
                                        tvWifiState.getText().toString());
                                setResult(Activity.RESULT_OK);
                                if (pd != null && pd.isShowing())
                                    pd.dismiss();
                                mActivity.finish();
                            } else {
                                if (!etWifiLocation.getText().toString().isEmpty()) {
                                    if (tvWifiState.getText().toString().isEmpty()) {
                                        Toast.makeText(mActivity, "Please select wifi state first!!",
                                                Toast.LENGTH_SHORT).show();
                                    } else {
                                        Log.e("updateWifiData", "onClick: in else  ==> " +mLatitude + " : "+mLongitude);
                                        if (latLng != null) {
                                            helper.insertDataToWifi(mLatitude,
                                                    mLongitude, etWifiLocation.getText().toString(),
                                                    tvWifiState.getText().toString());
                                            setResult(Activity.RESULT_OK);
                                            if (pd != null && pd.isShowing())
                                                pd.dismiss();
                                            mActivity.finish();
                                        } else {
                                            Toast.makeText(mActivity, "Place Not Found!!", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    Toast.makeText(mActivity, "Please fill detail first!!",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // No-ad path, with the same order of checks and the same write as the
                        // branch above.
                        LatLng latLng = getLocationFromAddress(mActivity, etWifiLocation.getText().toString());
                        if (fromWhere != null && fromWhere.equals("UpdateWifi")) {
                            Log.e("updateWifiData", "onClick: in if "+mLatitude + " : "+mLongitude);
                            helper.updateWifiData(wifiData.get(position).getId(),
                                    mLatitude, mLongitude, etWifiLocation.getText().toString(),
                                    tvWifiState.getText().toString());
                            setResult(Activity.RESULT_OK);
                            if (pd != null && pd.isShowing())
                                pd.dismiss();
                            mActivity.finish();
                        } else {
                            Log.e("updateWifiData", "onClick: in else");
                            if (!etWifiLocation.getText().toString().isEmpty()) {
                                if (tvWifiState.getText().toString().isEmpty()) {
                                    Toast.makeText(mActivity, "Please select wifi state first!!",
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    if (latLng != null) {
                                        helper.insertDataToWifi(mLatitude,
                                                mLongitude, etWifiLocation.getText().toString(),
                                                tvWifiState.getText().toString());
                                        setResult(Activity.RESULT_OK);
                                        if (pd != null && pd.isShowing())
                                            pd.dismiss();
                                        mActivity.finish();
                                    } else {
                                        Toast.makeText(mActivity, "Place Not found!!",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(mActivity, "Please fill detail first!!",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

    }


    // For Initialize View Action
    private void initViewAction() {
        // The keyboard's search action triggers geocoding and consumes the event. Any other action
        // returns false, so it is handled normally.
        etSetAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(etSetAddress);
                    return true;
                }
                return false;
            }
        });

        etWifiLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch(etWifiLocation);
                    return true;
                }
                return false;
            }
        });

        // Reads the mode and row index, then adjusts the panels and prefills fields to match the
        // mode.
        Intent intent = getIntent();
        if (intent != null) {
            position = intent.getIntExtra("Position", -1);
            fromWhere = intent.getStringExtra("fromWhere");
            // UpdateReminder prefills both reminder fields from the row at position in the freshly
            // loaded list.
            if (fromWhere != null && fromWhere.equals("UpdateReminder")) {
                reminderData.clear();
                getDataReminderFromDatabase();
                if (reminderData.size() > 0) {
                    etSetAddress.setText(reminderData.get(position).getReminderLocation());
                    etSetMessage.setText(reminderData.get(position).getReminderMessage());
                }
            }
            else if (fromWhere != null && fromWhere.equals("Wifi")) {
                Log.e("getReminderLocation", "initViewAction: Wifi" );
                // The panels are swapped only when the reminder panel is currently visible;
                // otherwise visibility stays as the layout set it.
                if (clReminder.getVisibility() == View.VISIBLE) {
                    clReminder.setVisibility(View.GONE);
                    clWifi.setVisibility(View.VISIBLE);
                }
            }
            else if (fromWhere != null && fromWhere.equals("UpdateWifi")) {
                if (clReminder.getVisibility() == View.VISIBLE) {
                    clReminder.setVisibility(View.GONE);
                    clWifi.setVisibility(View.VISIBLE);
                }
                Log.e("getReminderLocation", "initViewAction: UpdateWifi" );
                // UpdateWifi prefills the location text and the state label from the row at
                // position. The wifiState field stays empty, so the dialog opens with the layout's
                // default marks.
                getWifiDataFromDataBase();
                if (wifiData.size() > 0) {
                    etWifiLocation.setText(wifiData.get(position).getUserLocation());
                    tvWifiState.setText(wifiData.get(position).getWifiState());
                }
            }
        }
        // Because && binds tighter than ||, this reads as "null, or neither update mode". It is
        // true for null and "Wifi" and false for both update modes, so only the adding modes
        // follow the camera.
        if (fromWhere == null || !fromWhere.equals("UpdateReminder") && !fromWhere.equals("UpdateWifi")) {
            Log.e("getReminderLocation", "initViewAction: kkkk configurationId" );
            configureCameraIdle();
        }
    }


    /**
     * Forward-geocodes the text, asking for up to two matches and using only the first. As a side
     * effect it stores that match in mLatitude and mLongitude, and it leaves them unchanged when
     * the result is null, empty or an IOException. It blocks the thread that calls it, and here it
     * is called from click, keyboard and ad callbacks.
     */
    public LatLng getLocationFromAddress(Context context, String inputtedAddress) {
        Geocoder geocoder = new Geocoder(context);
        try {
            List<Address> addressList = geocoder.getFromLocationName(inputtedAddress, 2);
            if (addressList == null) {
                return null;
            }
            if (addressList.size() > 0) {
                Address address = addressList.get(0);
                Log.e("GetLatLongFromAddress", "getLocationFromAddress: "+address.getLatitude()+" : "+address.getLongitude() );
                mLatitude = address.getLatitude();
                mLongitude = address.getLongitude();
                return new LatLng(address.getLatitude(), address.getLongitude());
            } else {
                Log.e("GetLatLongFromAddress", "getLocationFromAddress: Lat Long nthi maltu" );
                return null;
            }
        } catch (IOException ex) {
            // The exception is logged and execution falls through to the null return below.
            Log.e("GetLatLongFromAddress", "getLocationFromAddress: catch ma gyu  "+ex.getMessage() );
            ex.printStackTrace();
        }
        return null;
    }


    // OnCreate
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_reminder_location);

        // onMapReady() is called once the map is ready
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        assert mapFragment != null;
        // onMapReady is delivered later, and it reads onCameraIdleListener, which initViewAction
        // prepares below in the adding modes.
        mapFragment.getMapAsync(this);

        // Set before any setup method runs, because they all use it as their context.
        mActivity = this;
        helper = new DatabaseHelper(this);

        Log.e("GetReminder", "onCreate: GetReminderLocation");

        findViews();

        // The permission prompt is asynchronous, so setup continues without waiting for the
        // answer.
        getLocationPermission();

        initActionListener();

        // Must run after findViews, because it writes into the views and swaps the panels by mode.
        initViewAction();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Installs the camera listener built by configureCameraIdle, which is null in the update
        // modes.
        mMap = googleMap;
        mMap.setOnCameraIdleListener(onCameraIdleListener);
        // Without fine or coarse location permission the map is left uncentred;
        // onRequestPermissionsResult centres it once fine location is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);

        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        assert locationManager != null;
        // Only the network provider's last known fix is used; that fix may be null, and then the
        // camera stays where it is.
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Log.e("onMapReady", "onMapReady: Current Location getReminderLocation "+isNetworkEnabled);
        if (isNetworkEnabled) {
            Location currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (Utils.isNetworkConnected(mActivity)) {
                if (currentLocation != null) {
                    Log.e("currentLocation", "onMapReady: currentLocation Not Null");
                    // moveCamera jumps at zoom 15. In the adding modes the following camera stop
                    // fires the idle listener, which fills the address field with the current
                    // location.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                            new LatLng(currentLocation.getLatitude(),
                                    currentLocation.getLongitude()), 15);
                    mMap.moveCamera(cameraUpdate);
                } else {
                    Log.e("currentLocation", "onMapReady: currentLocation Null");
                }
            } else {
                Toast.makeText(mActivity, "Please Check Internet Connection!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "Please Check Internet Connection!! ",
                    Toast.LENGTH_SHORT).show();
        }
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The flag is reset first, so any request code or result other than a grant leaves it
        // false.
        locationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // grantResults can be empty when the request is interrupted, so its length is
                // checked before reading the first entry.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationPermissionGranted = true;
                    // The map may not be ready yet, so my-location is enabled only when onMapReady
                    // has already stored it.
                    if (mMap != null) {
                        mMap.setMyLocationEnabled(true);
                    }

                    LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
                    assert locationManager != null;

                    boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (isNetworkEnabled) {
                        Location currentLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (currentLocation != null) {
                            Log.e("onMapReady", "onMapReady: Current Location");
                            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                                    new LatLng(currentLocation.getLatitude(),
                                            currentLocation.getLongitude()), 15);
                            // animateCamera moves smoothly to the last network fix at zoom 15; the
                            // idle listener then fills the address in the adding modes.
                            mMap.animateCamera(cameraUpdate);
                        }
                    } else {
                        Toast.makeText(this, "Please Check Internet Connection!! ",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On denial an indefinite Snackbar offers a Settings action that opens this
                    // package's app details screen in a new task.
                    Snackbar.make(findViewById(R.id.activity_addLocation),
                            R.string.permission_denied_explanation, Snackbar.LENGTH_INDEFINITE)
                            .setAction(R.string.settings, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent i = new Intent();
                                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    i.setData(Uri.fromParts("package", "com.auto.silent.mute.ringer.timer.schedule.phone", null));
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(i);
                                }
                            })
                            .show();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        // When Utils.checkPermissions reports false, the app's launch activity is started with
        // FLAG_ACTIVITY_CLEAR_TOP; this activity itself is not finished here.
        if (!Utils.checkPermissions(mActivity)) {
            Intent mStartActivity = mActivity.getBaseContext().getPackageManager().
                    getLaunchIntentForPackage(mActivity.getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mActivity.startActivity(mStartActivity);
        }
        super.onResume();
    }


    // Geocodes the entered address via getLocationFromAddress and moves the camera to the result
    public void performSearch(EditText etString) {
        // An empty field is ignored, so nothing is cleared and no toast is shown.
        String inputtedAddress = etString.getText().toString();

        if (!inputtedAddress.isEmpty()) {
            LatLng ll = getLocationFromAddress(this, inputtedAddress);
            // The map is cleared before the camera is moved, whether or not a place is found.
            mMap.clear();

            if (ll != null) {
                // For example, if "X" geocodes to (a, b), the coordinates are stored by
                // getLocationFromAddress and the camera animates to (a, b) at zoom 15. In the
                // adding modes the idle listener then stores the centre again and writes the first
                // address line it finds back into the field.
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(ll, 15);
                mMap.animateCamera(cu);
            } else {
                Toast.makeText(this, "No Place Found!!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

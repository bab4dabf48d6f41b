/*
 * Screen for creating or editing one location rule. The user fixes a point by panning the map,
 * tapping it or typing a searchable address, then picks a device mode, an optional duration with a
 * follow-up mode, and repeat days, and finally names the rule and saves it through DatabaseHelper.
 * onCreate requests the map asynchronously, binds the views, asks for location permission and
 * wires the clicks. When the launching intent carries fromWhere "UpdateData", onCreate also
 * preloads the stored row at the "Position" extra. The dialogs and map callbacks fill the fields
 * mLatitude, mLongitude, selectedMode, updatedMode, minutes, repeatDays and ShowTime one at a
 * time, and the save dialog reads them all together to write a single row.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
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
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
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
import android.widget.TimePicker;
import android.widget.Toast;

import com.auto.silent.mute.ringer.timer.schedule.phone.AutoSilenceApplication;
import com.auto.silent.mute.ringer.timer.schedule.phone.R;
import com.auto.silent.mute.ringer.timer.schedule.phone.database.DatabaseHelper;
import com.auto.silent.mute.ringer.timer.schedule.phone.model.LocationData;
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
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * The activity is its own listener for view clicks, map readiness, map taps and location updates.
 * The LocationListener callbacks only log or do nothing, so the rule's coordinates come from the
 * map camera, geocoding results and last-known locations instead.
 */
public class MapsActivity extends FragmentActivity implements LocationListener, View.OnClickListener, GoogleMap.OnMapClickListener,
        OnMapReadyCallback {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult. If the
     * two ever differ, the permission result is silently ignored.
     */
    public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 10;
    /**
     * etLocationTitle is bound only when the save dialog is built. etLocationAddress holds the
     * address text that search reads and that reverse geocoding overwrites.
     */
    private EditText etLocationTitle, etLocationAddress;
    private GoogleMap mMap;

    /**
     * Coordinates of the rule being built. They stay 0.0 until the camera settles, a forward
     * geocode resolves or an existing row is loaded. The save step treats both being zero or below
     * as "not yet known" and geocodes the typed address instead.
     */
    private double mLatitude = 0.0, mLongitude = 0.0;
    private TextView mTvModeChangeTime;
    private ImageView mBtnEditAddress;
    private EditText mEtEnterText;
    private Button mBtnOk;
    /**
     * Last text submitted through the keyboard search action, kept after performSearch returns.
     */
    String searchText;
    /**
     * Comma-separated repeat days written to the database. The days dialog's Save sets it, and so
     * does loading a row in edit mode; before either it is null.
     */
    String repeatDays;
    /**
     * Zero-based index of the edited row in database cursor order, or -1 when no "Position" extra
     * was sent. It selects the row to preload, excludes that row from the duplicate check and
     * supplies the id for updates.
     */
    int position;
    /**
     * Created only for new rules. In edit mode it stays null, so onMapReady registers no idle
     * callback.
     */
    private GoogleMap.OnCameraIdleListener onCameraIdleListener;
    private Button mBtnSaveData;
    private TextView mTvAddress;

    boolean hasLocationPermission = false;
    private ImageView ivBackButton;
    private ConstraintLayout clNewDeviceMode, clDeviceModes;
    /**
     * Alias for this activity, used as the Context for dialogs, toasts and DatabaseHelper, and as
     * the target of finish.
     */
    private Activity activity;
    /**
     * Long-lived helper used only for insert and update. getDataFromDataBase opens and closes its
     * own helper for each read.
     */
    private DatabaseHelper helper;
    /**
     * Working state of the repeat-days dialog. It survives between openings of that dialog; Save
     * merges it into days and Cancel resets it from days.
     */
    private boolean isSundayChecked = false;
    private boolean isMondayChecked = false;
    private boolean isTuesdayChecked = false;
    private boolean isWednesdayChecked = false;
    private boolean isThursdayChecked = false;
    private boolean isFridayChecked = false;
    private boolean isSaturdayChecked = false;
    /**
     * Committed repeat days, in the order they were first added. The days dialog's Save joins them
     * into repeatDays.
     */
    private ArrayList<String> days = new ArrayList<>();
    /**
     * selectedMode and updatedMode hold the exact strings "General Mode", "Vibrate Mode" or
     * "Silent Mode", and the dialogs compare them literally. An empty selectedMode blocks saving.
     */
    private String selectedMode = "", updatedMode = "", repeateDay = "";
    StringBuilder textBuilder = new StringBuilder();
    /**
     * Duration in minutes, computed by the time picker as hour times 60 plus minute. Zero means no
     * duration was chosen.
     */
    private int minutes = 0;
    private TextView tvNewRepetedDays, tvAddress, tvModeTitle, tvSelectedMode, tvRepeatTitle, tvRepeatedDays,
            tvChangeTimeTitle, tvTimeDuration, tvUpdateModeTitle, tvUpdatedMode, tvNewGeneralMode, tvNewVibrateMode, tvNewSilentMode,
            tvGeneralMode, tvVibrateMode, tvSilentMode;
    /**
     * Snapshot of every stored rule, rebuilt on each getDataFromDataBase call. Its indexes follow
     * cursor order, so position addresses the same row here and in the cursor.
     */
    private ArrayList<LocationData> locationData = new ArrayList<>();
    /**
     * "UpdateData" selects edit mode and null means a new rule. Any other value skips the
     * duplicate check and still inserts a new row.
     */
    private String fromWhere = "";
    /**
     * Icon key saved with the row: "Default", "Home", "Office", "Hospital" or "Wall". It stays
     * empty for a new rule when the user never taps an icon.
     */
    private String selectedImageTag = "";
    /**
     * Display form of the duration, such as "1 : 30", saved next to the numeric minutes.
     */
    private String ShowTime;

    /**
     * Builds the callback that, whenever the map stops moving, copies the camera centre into
     * mLatitude and mLongitude and fills the address field by reverse geocoding. onMapReady only
     * attaches whatever listener exists when it runs, so this must be called before that callback.
     * initViewAction calls it from onCreate.
     */
    private void configureCameraIdle() {
        onCameraIdleListener = new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The target is captured once, so the background lookup resolves exactly the point
                // that was stored, even if the camera moves again meanwhile.
                LatLng latLng = mMap.getCameraPosition().target;
                mLatitude = mMap.getCameraPosition().target.latitude;
                mLongitude = mMap.getCameraPosition().target.longitude;
                Log.e("onCameraIdleListener", "onCameraIdle: " + mLatitude + " : " + mLongitude);
                // Geocoder blocks on network I/O, so the lookup runs on AsyncTask's shared
                // background executor. The text is then posted back to the UI thread, because
                // views may only be touched there.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {

                        final String address = getAddressFromLatLong(latLng, MapsActivity.this);
                        MapsActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null result, from no match or an IOException, leaves the
                                // previous address text in place rather than clearing it.
                                if (address != null) {
                                    etLocationAddress.setText(address);
                                }
                            }
                        });
                    }
                });
            }
        };
    }

    /**
     * Rounds to two decimals by formatting and parsing, for example 23.0249 gives "23.02", which
     * parses to 23.02. It is used only by the duplicate check, so two points in the same
     * 0.01-degree cell count as the same place.
     */
    private double formatLatLong(double latLong) {
        // Fixed locale so the formatted text always parses back with a dot separator
        return Double.valueOf(String.format(Locale.US, "%1.2f", latLong));
    }

    /**
     * Returns the first address line of the best single match, or null when there is no match or
     * the lookup throws IOException. The lookup blocks, so callers run it off the UI thread as the
     * camera-idle listener does.
     */
    private String getAddressFromLatLong(LatLng latLng, Context context) {
        Geocoder geocoder = new Geocoder(context);
        try {
            List<Address> addressList = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                return addressList.get(0).getAddressLine(0);
            } else
                Log.e("ADDRESS_NULL", "getAddressFromLatLong: ELSE");
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("ADDRESS_NULL", "getAddressFromLatLong: Exception" + e.getMessage());
        }
        return null;
    }

    /**
     * Reads every stored rule through a fresh DatabaseHelper and rebuilds locationData. With
     * "Update" it also copies the row at cursor index position into the form fields and labels.
     * Any other argument, such as "Save", only refreshes the list.
     */
    private void getDataFromDataBase(String saveAndUpdate) {
        DatabaseHelper myDB = new DatabaseHelper(activity);
        Cursor data = myDB.getAllData();
        locationData.clear();
        // Columns are read by index in this order: id, latitude, longitude, minutes, selected
        // mode, repeated days, updated mode, title, address, icon tag, display time. The query in
        // DatabaseHelper.getAllData must keep that column order.
        while (data.moveToNext()) {
            int id = data.getInt(0);
            double latitude = data.getDouble(1);
            double longitude = data.getDouble(2);
            int minutes = data.getInt(3);
            String selectedMode = data.getString(4);
            String repeatedDays = data.getString(5);
            String updatedMode = data.getString(6);
            String title = data.getString(7);
            String location = data.getString(8);
            String titleIcon = data.getString(9);
            String showtime = data.getString(10);
            // The cursor position is the zero-based row index, which matches the index each row
            // receives in locationData. The same position therefore selects the same row here and
            // in locationData.get(position).
            if (saveAndUpdate.equals("Update") && data.getPosition() == position) {
                this.mLatitude = latitude;
                this.mLongitude = longitude;
                // Inside this block the local minutes shadows the field, so the field is assigned
                // explicitly through this.
                this.minutes = minutes;
                this.selectedMode = selectedMode;
                this.updatedMode = updatedMode;
                this.repeatDays = repeatedDays;
                ShowTime=showtime;
                tvTimeDuration.setText(showtime);
                tvSelectedMode.setText(selectedMode);
                tvUpdatedMode.setText(updatedMode);
                Log.e("timeduration", "getDataFromDataBase: "+this.minutes);
                Log.e("timeduration", "getDataFromDataBase: minutes "+minutes);
            }

            // The constructor takes showtime before selectedMode, which differs from the column
            // order read above.
            LocationData lData = new LocationData(id, latitude, longitude, minutes,showtime, selectedMode,
                    repeatedDays, updatedMode, title, location, titleIcon);
            this.locationData.add(lData);
        }
        // Each call opens its own cursor and helper, so both are closed before returning.
        data.close();
        myDB.close();
    }

    /**
     * If permission is already granted, only the flag is set. Otherwise the system dialog is shown
     * asynchronously and the answer arrives in onRequestPermissionsResult. onMapReady checks
     * permission again on its own, since it may run before the user answers.
     */
    private void getLocationPermission() {

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            hasLocationPermission = true;
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /*
     * Initialize View Component
     ***************************/
    private void initActionListener() {

        // Sends each form view to the single onClick switch. A tap on a view whose id has no case
        // there does nothing.
        mBtnEditAddress.setOnClickListener(this);
        mBtnSaveData.setOnClickListener(this);
        mTvAddress.setOnClickListener(this);
        etLocationAddress.setOnClickListener(this);
        tvTimeDuration.setOnClickListener(this);
        tvUpdatedMode.setOnClickListener(this);
        tvSelectedMode.setOnClickListener(this);
        tvRepeatedDays.setOnClickListener(this);
        tvNewGeneralMode.setOnClickListener(this);
        tvNewVibrateMode.setOnClickListener(this);
        tvNewSilentMode.setOnClickListener(this);
        tvGeneralMode.setOnClickListener(this);
        tvVibrateMode.setOnClickListener(this);
        tvSilentMode.setOnClickListener(this);

        // Closing this way never calls setResult, so the caller receives Android's default
        // RESULT_CANCELED.
        ivBackButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                finish();
            }
        });
    }

    /*
     * Initialize View Actions
     ************************/
    private void initViewAction() {

        // createFromAsset throws if this font file is missing from the assets folder, which would
        // crash the screen during onCreate.
        Typeface tf = Typeface.createFromAsset(MapsActivity.this.getAssets(), "fonts/Poppins-Medium.ttf");
        tvNewRepetedDays.setTypeface(tf);
        etLocationAddress.setTypeface(tf);
        tvAddress.setTypeface(tf);
        tvModeTitle.setTypeface(tf);
        tvSelectedMode.setTypeface(tf);
        tvRepeatTitle.setTypeface(tf);
        tvRepeatedDays.setTypeface(tf);
        tvChangeTimeTitle.setTypeface(tf);
        tvTimeDuration.setTypeface(tf);
        tvUpdateModeTitle.setTypeface(tf);
        tvUpdatedMode.setTypeface(tf);
        tvNewGeneralMode.setTypeface(tf);
        tvNewVibrateMode.setTypeface(tf);
        tvNewSilentMode.setTypeface(tf);
        tvGeneralMode.setTypeface(tf);
        tvVibrateMode.setTypeface(tf);
        tvSilentMode.setTypeface(tf);

        // Only the keyboard's search action runs a search and consumes the event. Returning false
        // for other actions leaves their default handling in place.
        etLocationAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    performSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives position -1 and fromWhere null, which is the new-rule path.
            position = intent.getIntExtra("Position", -1);
            fromWhere = intent.getStringExtra("fromWhere");
            Log.e("IntentData", "initViewAction: " + fromWhere);
            if (fromWhere != null) {
                if (fromWhere.equals("UpdateData")) {
                    // In edit mode the rule is preloaded before any view shows it. When rows
                    // exist, position must be a valid index, otherwise locationData.get throws
                    // IndexOutOfBoundsException.
                    getDataFromDataBase("Update");
                    if (locationData.size() > 0) {
                        Log.e("UpdateSelectedMode", "initViewAction: " + locationData.get(position).getSelectedMode());
                        tvSelectedMode.setText(locationData.get(position).getSelectedMode());
                        tvUpdatedMode.setText(locationData.get(position).getUpdatedMode());
                        tvNewRepetedDays.setText(locationData.get(position).getRepeatedDays());
                        etLocationAddress.setText(locationData.get(position).getLocation());
                        // Here the label receives the raw minute count, replacing the ShowTime
                        // text that getDataFromDataBase set. A stored 90 shows as "90" rather than
                        // "1 : 30".
                        if (locationData.get(position).getMinutes() > 0) {
                            tvTimeDuration.setText(String.valueOf(locationData.get(position).getMinutes()));
                        }
                    }
                }
            }
        } else {
            Log.e("IntentData", "initViewAction: null ");
        }

        // The camera-idle listener is made only for new rules. In edit mode, panning the map
        // therefore never overwrites the loaded coordinates or address.
        if (fromWhere == null || !fromWhere.equals("UpdateData")) {
            configureCameraIdle();
        }
    }

    /*
     * Initialize View
     *****************/
    private void initViews() {

        // Every view must be looked up here first, because initActionListener and initViewAction
        // dereference them. onCreate calls the three in this order.
        ivBackButton = findViewById(R.id.maps_iv_backButton);
        tvNewRepetedDays = findViewById(R.id.maps_tv_newRepeatedDays);
        mTvAddress = findViewById(R.id.userAddress);
        mBtnEditAddress = findViewById(R.id.editAddress);
        mEtEnterText = findViewById(R.id.etEnterText);
        mBtnOk = findViewById(R.id.btnOk);
        mBtnSaveData = findViewById(R.id.maps_btn_saveData);
        clNewDeviceMode = findViewById(R.id.maps_cl_newUpdatedMode);
        clDeviceModes = findViewById(R.id.maps_cl_deviceModes);
        etLocationAddress = findViewById(R.id.maps_et_locationAddress);
        tvAddress = findViewById(R.id.maps_tv_addressTitle);
        tvModeTitle = findViewById(R.id.maps_tv_modeTitle);
        tvSelectedMode = findViewById(R.id.maps_tv_selectedMode);
        tvRepeatTitle = findViewById(R.id.maps_tv_repeatTitle);
        tvRepeatedDays = findViewById(R.id.maps_tv_repeatedDays);
        tvChangeTimeTitle = findViewById(R.id.maps_tv_changeTimeTitle);
        tvTimeDuration = findViewById(R.id.maps_tv_timeDuration);
        tvUpdateModeTitle = findViewById(R.id.maps_tv_updateModeTitle);
        tvUpdatedMode = findViewById(R.id.maps_tv_updatedMode);
        tvNewGeneralMode = findViewById(R.id.maps_tv_newGeneralMode);
        tvNewVibrateMode = findViewById(R.id.maps_tv_newVibrateMode);
        tvNewSilentMode = findViewById(R.id.maps_tv_newSilentMode);
        tvGeneralMode = findViewById(R.id.maps_tv_generalMode);
        tvVibrateMode = findViewById(R.id.maps_tv_vibrateMode);
        tvSilentMode = findViewById(R.id.maps_tv_silentMode);
    }

    /**
     * Forwards the picked clock time to updateTime for 12-hour display.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker timePicker, int hourOfDay, int minutes) {
            updateTime(hourOfDay, minutes);
        }
    };

    /**
     * Converts 24-hour input to 12-hour text. For example 13:05 becomes "1:05 PM", 0:30 becomes
     * "12:30 AM", 12:00 becomes "12:00 PM" and 9:07 becomes "9:07 AM".
     */
    private void updateTime(int hours, int mins) {

        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        String min = "";
        // Pads single-digit minutes, so 7 becomes "07" and the time reads 9:07, not 9:7.
        if (mins < 10)
            min = "0" + mins;
        else
            min = String.valueOf(mins);

        String aTime = String.valueOf(hours) + ':' +
                min + " " + timeSet;

        mTvModeChangeTime.setText(aTime);
    }

    /**
     * Forward-geocodes the text with up to five candidates and uses the first. As a side effect it
     * stores that point in mLatitude and mLongitude. It returns null for a null list, no match or
     * an IOException, and it blocks on network I/O on the calling thread.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {

        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            if (address == null) {
                return null;
            } else if (address.size() > 0) {
                Address location = address.get(0);
                Log.e("GetLatLongFromAddress", "getLocationFromAddress: " + location.getLatitude() + " : " + location.getLongitude());
                mLatitude = location.getLatitude();
                mLongitude = location.getLongitude();

                p1 = new LatLng(location.getLatitude(), location.getLongitude());
            } else
                Log.e("GetLatLongFromAddress", "getLocationFromAddress: Lat Long nthi maltu");
        } catch (IOException ex) {
            Log.e("GetLatLongFromAddress", "getLocationFromAddress: catch ma gyu");
            ex.printStackTrace();
            return null;
        }

        return p1;
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id. Each dialog built below is new for every tap, so its local views
        // and listeners do not outlive that dialog.
        switch (v.getId()) {
            case R.id.maps_et_locationAddress:
                etLocationAddress.setCursorVisible(true);
                break;
            case R.id.editAddress:
                // Swaps the read-only address and its edit button for a text entry and an OK
                // button. The guard makes the swap one-way.
                if (mTvAddress.getVisibility() == View.VISIBLE) {
                    mTvAddress.setVisibility(View.GONE);
                    mBtnEditAddress.setVisibility(View.GONE);
                    mEtEnterText.setVisibility(View.VISIBLE);
                    mBtnOk.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.maps_btn_saveData:
                // A device mode is the only field required before the save dialog opens.
                if (selectedMode.isEmpty()) {
                    Toast.makeText(activity, "Please Select Device Mode!!", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // "Save" refreshes locationData from the database without touching the form
                    // fields, so the duplicate check sees current rows.
                    getDataFromDataBase("Save");
                    if (locationData.size() > 0) {
                        // The duplicate check runs for new rules (null) and for edits, and any
                        // other fromWhere skips it. For new rules position is -1, so every stored
                        // row is compared.
                        if (fromWhere == null || fromWhere.equals("UpdateData")) {
                            Log.e("Morgan", "onClick: UpdateData");
                            for (int i = 0; i < locationData.size(); i++) {
                                Log.e("LAT_LNG", "onClick: " + formatLatLong(locationData.get(i).getLatitude()) + " : " + formatLatLong(mLatitude));
                                Log.e("LAT_LNG", "onClick: " + formatLatLong(locationData.get(i).getLongitude()) + " : " + formatLatLong(mLongitude));
                                // Both sides go through the same format-and-parse, so equal
                                // rounded text gives bit-identical doubles and == is exact. For
                                // example 23.0212 and 23.0249 both give 23.02 and clash, while
                                // 23.0251 gives 23.03 and does not.
                                if (i != position && formatLatLong(locationData.get(i).getLatitude()) == formatLatLong(mLatitude) &&
                                        formatLatLong(locationData.get(i).getLongitude()) == formatLatLong(mLongitude)) {
                                    Toast.makeText(activity, "Location already Present!!", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }
                        } else {
                            Log.e("Morgan", "onClick: UpdateData else ");
                        }
                    }


                    // The dialog is not cancelable, so the back key and outside taps do not close
                    // it. Only Cancel or a completed save dismisses it.
                    AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    LayoutInflater inflater = this.getLayoutInflater();
                    View viewSaveData = inflater.inflate(R.layout.custom_dailog_save_data, null);
                    alertDialog.setCancelable(false);
                    // A transparent window background lets the inflated layout's own shape and
                    // corners show.
                    Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    etLocationTitle = viewSaveData.findViewById(R.id.etEnterTitle);
                    Button btnSave = viewSaveData.findViewById(R.id.btnSave);
                    Button btnCancel = viewSaveData.findViewById(R.id.btnCancel);
                    ImageView ivDefaultButton = viewSaveData.findViewById(R.id.dialog_iv_default);
                    ImageView ivHomeButton = viewSaveData.findViewById(R.id.dialog_iv_home);
                    ImageView ivOfficeButton = viewSaveData.findViewById(R.id.dialog_iv_office);
                    ImageView ivHospital = viewSaveData.findViewById(R.id.dialog_iv_hospital);
                    ImageView ivWall = viewSaveData.findViewById(R.id.dialog_iv_wall);
                    ImageView ivDefaultLocationButton = viewSaveData.findViewById(R.id.dialog_iv_defaultLocation_icon);
                    ConstraintLayout clImageSelection = viewSaveData.findViewById(R.id.imageLayout);

                    // Edit mode prefills the title and icon from the stored row. A tag that
                    // matches none of the five cases keeps the layout's default images but is
                    // still kept in selectedImageTag.
                    if (fromWhere != null) {
                        if (fromWhere.equals("UpdateData")) {
                            Log.e("FROM_WHERE", "onClick: fromWhere");
                            etLocationTitle.setText(locationData.get(position).getTitle());
                            selectedImageTag = locationData.get(position).getTitleIcon();
                            switch (locationData.get(position).getTitleIcon()) {
                                case "Default":
                                    // In every icon state the first image mirrors the chosen icon,
                                    // and the chosen icon's own button shows its _select drawable.
                                    ivDefaultButton.setImageResource(R.drawable.ic_title);
                                    ivHomeButton.setImageResource(R.drawable.ic_home);
                                    ivOfficeButton.setImageResource(R.drawable.ic_office);
                                    ivHospital.setImageResource(R.drawable.ic_hospital);
                                    ivWall.setImageResource(R.drawable.ic_wall);
                                    ivDefaultLocationButton.setImageResource(R.drawable.ic_title_select);
                                    break;
                                case "Home":
                                    ivDefaultButton.setImageResource(R.drawable.ic_home);
                                    ivHomeButton.setImageResource(R.drawable.ic_home_select);
                                    ivOfficeButton.setImageResource(R.drawable.ic_office);
                                    ivHospital.setImageResource(R.drawable.ic_hospital);
                                    ivWall.setImageResource(R.drawable.ic_wall);
                                    ivDefaultLocationButton.setImageResource(R.drawable.ic_title);
                                    break;
                                case "Office":
                                    ivDefaultButton.setImageResource(R.drawable.ic_office);
                                    ivHomeButton.setImageResource(R.drawable.ic_home);
                                    ivOfficeButton.setImageResource(R.drawable.ic_office_select);
                                    ivHospital.setImageResource(R.drawable.ic_hospital);
                                    ivWall.setImageResource(R.drawable.ic_wall);
                                    ivDefaultLocationButton.setImageResource(R.drawable.ic_title);
                                    break;
                                case "Hospital":
                                    ivDefaultButton.setImageResource(R.drawable.ic_hospital);
                                    ivHomeButton.setImageResource(R.drawable.ic_home);
                                    ivOfficeButton.setImageResource(R.drawable.ic_office);
                                    ivHospital.setImageResource(R.drawable.ic_hospital_select);
                                    ivWall.setImageResource(R.drawable.ic_wall);
                                    ivDefaultLocationButton.setImageResource(R.drawable.ic_title);
                                    break;
                                case "Wall":
                                    ivDefaultButton.setImageResource(R.drawable.ic_wall);
                                    ivHomeButton.setImageResource(R.drawable.ic_home);
                                    ivOfficeButton.setImageResource(R.drawable.ic_office);
                                    ivHospital.setImageResource(R.drawable.ic_hospital);
                                    ivWall.setImageResource(R.drawable.ic_wall_select);
                                    ivDefaultLocationButton.setImageResource(R.drawable.ic_title);
                                    break;
                            }
                        }
                    }

                    // Each icon tap stores its key in the shared field and repaints all six
                    // images. The key outlives the dialog, so reopening the dialog for a new rule
                    // keeps the last tap even though the images reset.
                    ivDefaultLocationButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedImageTag = "Default";
                            ivDefaultButton.setImageResource(R.drawable.ic_title);
                            ivHomeButton.setImageResource(R.drawable.ic_home);
                            ivOfficeButton.setImageResource(R.drawable.ic_office);
                            ivHospital.setImageResource(R.drawable.ic_hospital);
                            ivWall.setImageResource(R.drawable.ic_wall);
                            ivDefaultLocationButton.setImageResource(R.drawable.ic_title_select);
                        }
                    });

                    ivHomeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedImageTag = "Home";
                            ivDefaultButton.setImageResource(R.drawable.ic_home);
                            ivHomeButton.setImageResource(R.drawable.ic_home_select);
                            ivOfficeButton.setImageResource(R.drawable.ic_office);
                            ivHospital.setImageResource(R.drawable.ic_hospital);
                            ivWall.setImageResource(R.drawable.ic_wall);
                            ivDefaultLocationButton.setImageResource(R.drawable.ic_title);
                        }
                    });

                    ivOfficeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedImageTag = "Office";
                            ivDefaultButton.setImageResource(R.drawable.ic_office);
                            ivHomeButton.setImageResource(R.drawable.ic_home);
                            ivOfficeButton.setImageResource(R.drawable.ic_office_select);
                            ivHospital.setImageResource(R.drawable.ic_hospital);
                            ivWall.setImageResource(R.drawable.ic_wall);
                            ivDefaultLocationButton.setImageResource(R.drawable.ic_title);
                        }
                    });

                    ivHospital.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedImageTag = "Hospital";
                            ivDefaultButton.setImageResource(R.drawable.ic_hospital);
                            ivHomeButton.setImageResource(R.drawable.ic_home);
                            ivOfficeButton.setImageResource(R.drawable.ic_office);
                            ivHospital.setImageResource(R.drawable.ic_hospital_select);
                            ivWall.setImageResource(R.drawable.ic_wall);
                            ivDefaultLocationButton.setImageResource(R.drawable.ic_title);
                        }
                    });

                    ivWall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectedImageTag = "Wall";
                            ivDefaultButton.setImageResource(R.drawable.ic_wall);
                            ivHomeButton.setImageResource(R.drawable.ic_home);
                            ivOfficeButton.setImageResource(R.drawable.ic_office);
                            ivHospital.setImageResource(R.drawable.ic_hospital);
                            ivWall.setImageResource(R.drawable.ic_wall_select);
                            ivDefaultLocationButton.setImageResource(R.drawable.ic_title);
                        }
                    });

                    // Cancel only closes the dialog. Mode, duration, days and coordinates stay in
                    // the fields for the next attempt.
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    btnSave.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            // The title is trimmed before checking, so one made only of spaces is
                            // rejected here. The later checks on the untrimmed text repeat this
                            // test.
                            String locationTitle = etLocationTitle.getText().toString().trim();
                            if (locationTitle.isEmpty()) {
                                Toast.makeText(activity, "Please Enter Title!!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (etLocationTitle != null) {
                                if (!etLocationTitle.getText().toString().isEmpty()) {

                                    // Geocoding runs only when both coordinates are zero or below,
                                    // for example the initial 0.0, 0.0. If it also fails, the row
                                    // is written with those coordinates.
                                    if (mLongitude <= 0 && mLatitude <= 0) {
                                        getLocationFromAddress(activity, etLocationAddress.getText().toString());
                                    }
                                    // An empty address blocks saving with the "Place not found"
                                    // message, whatever the coordinates are.
                                    if (!etLocationAddress.getText().toString().isEmpty()) {
                                        boolean needToShowAd = Share.isNeedToAdShow(activity);
                                        if (needToShowAd) {
                                            // When requestNewInterstitial returns true, the
                                            // database write moves into onAdClosed, and the dialog
                                            // is dismissed and the method returns so the immediate
                                            // write below does not also run. A false return, or no
                                            // ad needed, falls through to the immediate write.
                                            if (AutoSilenceApplication.getInstance().requestNewInterstitial()) {
                                                // Save only once the interstitial has been closed
                                                AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(new AdListener() {
                                                    @Override
                                                    public void onAdClosed() {
                                                        super.onAdClosed();
                                                        // The listener is detached and the ad and request
                                                        // references dropped before LoadAds, so this
                                                        // callback cannot fire for the next ad and a fresh
                                                        // request is prepared.
                                                        AutoSilenceApplication.getInstance().mInterstitialAd.setAdListener(null);
                                                        AutoSilenceApplication.getInstance().mInterstitialAd = null;
                                                        AutoSilenceApplication.getInstance().ins_adRequest = null;
                                                        AutoSilenceApplication.getInstance().LoadAds();

                                                        // On this deferred path a positive duration is
                                                        // stored as is and anything else is stored as 0,
                                                        // whereas the immediate path below stores -1.
                                                        if (minutes > 0) {
                                                            if (fromWhere == null) {
                                                                // Title and address are read from the views when the
                                                                // ad closes, not when Save was tapped.
                                                                helper.insertDataToLatLong(mLatitude, mLongitude, minutes, selectedMode, repeatDays,
                                                                        updatedMode, etLocationTitle.getText().toString(), etLocationAddress.getText().toString(), selectedImageTag,ShowTime);
                                                                setResult(RESULT_OK);
                                                                activity.finish();
                                                            } else if (fromWhere.equals("UpdateData")) {
                                                                Log.e("UpdateSelectedMode", "onSingleClick: 3 " + updatedMode);
                                                                // The update targets the stored row id of
                                                                // locationData at position, not the list index
                                                                // itself.
                                                                helper.updateData(locationData.get(position).getId(),
                                                                        mLatitude, mLongitude, minutes, selectedMode, repeatDays, updatedMode,
                                                                        etLocationTitle.getText().toString(), etLocationAddress.getText().toString(), selectedImageTag,ShowTime);
                                                                setResult(RESULT_OK);
                                                                activity.finish();
                                                            } else {
                                                                helper.insertDataToLatLong(mLatitude, mLongitude, minutes, selectedMode, repeatDays,
                                                                        updatedMode, etLocationTitle.getText().toString(), etLocationAddress.getText().toString(), selectedImageTag,ShowTime);
                                                                setResult(RESULT_OK);
                                                                activity.finish();
                                                            }
                                                        } else {
                                                            if (fromWhere == null) {
                                                                helper.insertDataToLatLong(mLatitude, mLongitude, 0, selectedMode, repeatDays,
                                                                        updatedMode, etLocationTitle.getText().toString(), etLocationAddress.getText().toString(), selectedImageTag,ShowTime);
                                                                setResult(RESULT_OK);
                                                                activity.finish();
                                                            } else if (fromWhere.equals("UpdateData")) {
                                                                Log.e("UpdateSelectedMode", "onSingleClick: 4 " + updatedMode);
                                                                helper.updateData(locationData.get(position).getId(),
                                                                        mLatitude, mLongitude, 0, selectedMode, repeatDays, updatedMode,
                                                                        etLocationTitle.getText().toString(), etLocationAddress.getText().toString(), selectedImageTag,ShowTime);
                                                                setResult(RESULT_OK);
                                                                activity.finish();
                                                            } else {
                                                                helper.insertDataToLatLong(mLatitude, mLongitude, 0, selectedMode, repeatDays, updatedMode,
                                                                        etLocationTitle.getText().toString(), etLocationAddress.getText().toString(), selectedImageTag,ShowTime);
                                                                setResult(RESULT_OK);
                                                                activity.finish();
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public void onAdFailedToLoad(int i) {
                                                        super.onAdFailedToLoad(i);

                                                    }

                                                    @Override
                                                    public void onAdLoaded() {
                                                        super.onAdLoaded();
                                                    }
                                                });
                                                alertDialog.dismiss();
                                                return;
                                            }

                                            Log.e("LatLongLog", "onClick: " + mLatitude + " : " + mLongitude);
                                        }

                                        // Immediate write for when no interstitial is shown. A
                                        // positive duration is stored in minutes, for example 90
                                        // for one and a half hours.
                                        if (minutes > 0) {
                                            if (fromWhere == null) {
                                                helper.insertDataToLatLong(mLatitude, mLongitude, minutes, selectedMode, repeatDays,
                                                        updatedMode, etLocationTitle.getText().toString(), etLocationAddress.getText().toString(), selectedImageTag,ShowTime);
                                                // setResult comes before finish so the caller
                                                // receives RESULT_OK. The dialog is dismissed too,
                                                // so its window does not outlive the finishing
                                                // activity.
                                                setResult(RESULT_OK);
                                                activity.finish();
                                                alertDialog.dismiss();
                                            } else if (fromWhere.equals("UpdateData")) {
                                                if (needToShowAd) {
                                                    Log.e("UpdateSelectedMode", "onSingleClick: 1 " + updatedMode + " : " + selectedMode);
                                                }
                                                // Edit mode rewrites every column of the stored row,
                                                // including coordinates that may have come from
                                                // geocoding during this save.
                                                helper.updateData(locationData.get(position).getId(),
                                                        mLatitude, mLongitude, minutes, selectedMode, repeatDays, updatedMode,
                                                        etLocationTitle.getText().toString(), etLocationAddress.getText().toString(), selectedImageTag,ShowTime);
                                                setResult(RESULT_OK);
                                                activity.finish();
                                                alertDialog.dismiss();
                                            } else {
                                                helper.insertDataToLatLong(mLatitude, mLongitude, minutes, selectedMode, repeatDays,
                                                        updatedMode, etLocationTitle.getText().toString(), etLocationAddress.getText().toString(), selectedImageTag,ShowTime);
                                                setResult(RESULT_OK);
                                                activity.finish();
                                                alertDialog.dismiss();
                                            }
                                        } else {
                                            // With no duration chosen, this path stores -1 in the
                                            // minutes column.
                                            if (fromWhere == null) {
                                                helper.insertDataToLatLong(mLatitude, mLongitude, -1, selectedMode, repeatDays,
                                                        updatedMode, etLocationTitle.getText().toString(), etLocationAddress.getText().toString(), selectedImageTag,ShowTime);
                                                setResult(RESULT_OK);
                                                activity.finish();
                                                alertDialog.dismiss();
                                            } else if (fromWhere.equals("UpdateData")) {
                                                if (needToShowAd) {
                                                    Log.e("UpdateSelectedMode", "onSingleClick: 2 " + updatedMode);
                                                }
                                                helper.updateData(locationData.get(position).getId(),
                                                        mLatitude, mLongitude, -1, selectedMode, repeatDays, updatedMode,
                                                        etLocationTitle.getText().toString(), etLocationAddress.getText().toString(), selectedImageTag,ShowTime);
                                                setResult(RESULT_OK);
                                                activity.finish();
                                                alertDialog.dismiss();
                                            } else {
                                                helper.insertDataToLatLong(mLatitude, mLongitude, -1, selectedMode, repeatDays, updatedMode,
                                                        etLocationTitle.getText().toString(), etLocationAddress.getText().toString(), selectedImageTag,ShowTime);
                                                setResult(RESULT_OK);
                                                activity.finish();
                                                alertDialog.dismiss();
                                            }
                                        }
                                    } else {
                                        // Reached only when the address field is empty. Nothing is
                                        // saved and the dialog stays open.
                                        Toast.makeText(activity, "Place not found!!", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(MapsActivity.this, "Please Enter Title!!", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(MapsActivity.this, "Please Enter Title!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // The inflated view must be attached before show for the dialog to display it.
                    alertDialog.setView(viewSaveData);
                    alertDialog.show();
                }
                break;
            case R.id.maps_tv_repeatedDays:
                // Repeat-days dialog. It is not cancelable, so only its Cancel or Save closes it.
                AlertDialog dialog = new AlertDialog.Builder(activity).create();
                LayoutInflater inflaterDays = this.getLayoutInflater();
                View viewDays = inflaterDays.inflate(R.layout.custom_dialog_set_repeatition_days, null);
                dialog.setCancelable(false);
                Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ImageView sundayDay = viewDays.findViewById(R.id.dialog_iv_sunday);
                ImageView mondayDay = viewDays.findViewById(R.id.dialog_iv_monday);
                ImageView tuesdayDay = viewDays.findViewById(R.id.dialog_iv_tuesday);
                ImageView wednesdayDay = viewDays.findViewById(R.id.dialog_iv_wednesday);
                ImageView thursdayDay = viewDays.findViewById(R.id.dialog_iv_thursday);
                ImageView fridayDay = viewDays.findViewById(R.id.dialog_iv_friday);
                ImageView saturdayDay = viewDays.findViewById(R.id.dialog_iv_saturday);
                TextView textView_Cancel = viewDays.findViewById(R.id.dialog_tv_cancelButton);
                TextView textView_Save = viewDays.findViewById(R.id.dialog_tv_saveButton);

                // Only days already committed to the days list are pre-highlighted. Every other
                // day keeps the layout's default icon, whatever its working flag holds.
                for (int i = 0; i < days.size(); i++) {
                    if (days.get(i).equals("Sunday")) {
                        sundayDay.setImageResource(R.drawable.ic_sa_selcet);
                    }
                    if (days.get(i).equals("Monday")) {
                        mondayDay.setImageResource(R.drawable.ic_m_selcet);
                    }
                    if (days.get(i).equals("Tuesday")) {
                        tuesdayDay.setImageResource(R.drawable.ic_t_selcet);
                    }
                    if (days.get(i).equals("Wednesday")) {
                        wednesdayDay.setImageResource(R.drawable.ic_w_selcet);
                    }
                    if (days.get(i).equals("Thursday")) {
                        thursdayDay.setImageResource(R.drawable.ic_t_selcet);
                    }
                    if (days.get(i).equals("Friday")) {
                        fridayDay.setImageResource(R.drawable.ic_f_selcet);
                    }
                    if (days.get(i).equals("Saturday")) {
                        saturdayDay.setImageResource(R.drawable.ic_sa_selcet);

                    }
                }

                // Each day tap flips its working flag and icon. Nothing is committed until Save.
                sundayDay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!isSundayChecked) {
                            isSundayChecked = true;
                            sundayDay.setImageResource(R.drawable.ic_sa_selcet);
                        } else {
                            isSundayChecked = false;
                            sundayDay.setImageResource(R.drawable.ic_sa);
                        }
                    }
                });

                mondayDay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!isMondayChecked) {
                            isMondayChecked = true;
                            mondayDay.setImageResource(R.drawable.ic_m_selcet);
                        } else {
                            isMondayChecked = false;
                            mondayDay.setImageResource(R.drawable.ic_m);
                        }
                    }
                });

                tuesdayDay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!isTuesdayChecked) {
                            isTuesdayChecked = true;
                            tuesdayDay.setImageResource(R.drawable.ic_t_selcet);
                        } else {
                            isTuesdayChecked = false;
                            tuesdayDay.setImageResource(R.drawable.ic_t);
                        }
                    }
                });

                wednesdayDay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!isWednesdayChecked) {
                            isWednesdayChecked = true;
                            wednesdayDay.setImageResource(R.drawable.ic_w_selcet);
                        } else {
                            isWednesdayChecked = false;
                            wednesdayDay.setImageResource(R.drawable.ic_w);
                        }
                    }
                });

                thursdayDay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!isThursdayChecked) {
                            isThursdayChecked = true;
                            thursdayDay.setImageResource(R.drawable.ic_t_selcet);
                        } else {
                            isThursdayChecked = false;
                            thursdayDay.setImageResource(R.drawable.ic_t);
                        }
                    }
                });

                fridayDay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!isFridayChecked) {
                            isFridayChecked = true;
                            fridayDay.setImageResource(R.drawable.ic_f_selcet);
                        } else {
                            isFridayChecked = false;
                            fridayDay.setImageResource(R.drawable.ic_f);
                        }
                    }
                });

                saturdayDay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!isSaturdayChecked) {
                            isSaturdayChecked = true;
                            saturdayDay.setImageResource(R.drawable.ic_sa_selcet);
                        } else {
                            isSaturdayChecked = false;
                            saturdayDay.setImageResource(R.drawable.ic_sa);
                        }
                    }
                });

                textView_Cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel rebuilds every flag from the committed list, so the next opening
                        // starts with flags that match what has been saved.
                        isSundayChecked = days.contains("Sunday");
                        isMondayChecked = days.contains("Monday");
                        isTuesdayChecked = days.contains("Tuesday");
                        isWednesdayChecked = days.contains("Wednesday");
                        isThursdayChecked = days.contains("Thursday");
                        isFridayChecked = days.contains("Friday");
                        isSaturdayChecked = days.contains("Saturday");
                        dialog.dismiss();
                    }
                });

                textView_Save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Save reconciles each flag with the list. An unchecked day loses its
                        // first case-insensitive match, and a checked day is appended if absent.
                        // Existing entries keep their place, so a list of [Monday] plus a newly
                        // checked Sunday becomes "Monday,Sunday".
                        repeatDays = "";
                        if (!isSundayChecked) {
                            for (int i = 0; i < days.size(); i++) {
                                if (days.get(i).equalsIgnoreCase("Sunday")) {
                                    days.remove(i);
                                    break;
                                }
                            }
                        } else if (!days.contains("Sunday")) {
                            days.add("Sunday");
                        }
                        if (!isMondayChecked) {
                            for (int i = 0; i < days.size(); i++) {
                                if (days.get(i).equalsIgnoreCase("Monday")) {
                                    days.remove(i);
                                    break;
                                }
                            }
                        } else if (!days.contains("Monday")) {
                            days.add("Monday");
                        }
                        if (!isTuesdayChecked) {
                            for (int i = 0; i < days.size(); i++) {
                                if (days.get(i).equalsIgnoreCase("Tuesday")) {
                                    days.remove(i);
                                    break;
                                }
                            }
                        } else if (!days.contains("Tuesday")) {
                            days.add("Tuesday");
                        }
                        if (!isWednesdayChecked) {
                            for (int i = 0; i < days.size(); i++) {
                                if (days.get(i).equalsIgnoreCase("Wednesday")) {
                                    days.remove(i);
                                    break;
                                }
                            }
                        } else if (!days.contains("Wednesday")) {
                            days.add("Wednesday");
                        }
                        if (!isThursdayChecked) {
                            for (int i = 0; i < days.size(); i++) {
                                if (days.get(i).equalsIgnoreCase("Thursday")) {
                                    days.remove(i);
                                    break;
                                }
                            }
                        } else if (!days.contains("Thursday")) {
                            days.add("Thursday");
                        }
                        if (!isFridayChecked) {
                            for (int i = 0; i < days.size(); i++) {
                                if (days.get(i).equalsIgnoreCase("Friday")) {
                                    days.remove(i);
                                    break;
                                }
                            }
                        } else if (!days.contains("Friday")) {
                            days.add("Friday");
                        }
                        if (!isSaturdayChecked) {
                            for (int i = 0; i < days.size(); i++) {
                                if (days.get(i).equalsIgnoreCase("Saturday")) {
                                    days.remove(i);
                                    break;
                                }
                            }
                        } else if (!days.contains("Saturday")) {
                            days.add("Saturday");
                        }
                        Log.e("ARRAY", "onClick: " + days.toString() + " : " + days.size());
                        String day = "";
                        // Joins with bare commas. An empty list gives "", and that becomes
                        // repeatDays.
                        for (int i = 0; i < days.size(); i++) {
                            if (i == 0)
                                day = days.get(i);
                            else {
                                day += "," + days.get(i);
                            }
                        }
                        Log.e("day", "onDateSet:>>>>>>>>>>>>> " + day);
                        // The field and its label change together, so what is shown is what will
                        // be saved.
                        repeatDays = day;
                        tvNewRepetedDays.setText(day);
                        dialog.dismiss();
                    }

                });
                dialog.setView(viewDays);
                dialog.show();
                break;

            case R.id.maps_tv_selectedMode:
                // Picks the mode applied on arrival. The follow-up mode dialog below reuses the
                // same layout.
                AlertDialog alertDialogNewMode = new AlertDialog.Builder(activity).create();
                LayoutInflater inflaterNewMode = this.getLayoutInflater();
                View viewNewMode = inflaterNewMode.inflate(R.layout.custom_dialog_device_mode_selection, null);
                alertDialogNewMode.setCancelable(false);
                Objects.requireNonNull(alertDialogNewMode.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView tvSilentMode = viewNewMode.findViewById(R.id.dialog_tv_silentMode);
                TextView tvVibrateMode = viewNewMode.findViewById(R.id.dialog_tv_vibrateMode);
                TextView tvGeneralMode = viewNewMode.findViewById(R.id.dialog_tv_generalMode);
                ImageView ivSelectSilentMode = viewNewMode.findViewById(R.id.dialog_iv_silentCheckMark);
                ImageView ivSelectVibrateMode = viewNewMode.findViewById(R.id.dialog_iv_vibrate_checkMark);
                ImageView ivSelectGeneralMode = viewNewMode.findViewById(R.id.dialog_iv_general_checkMark);
                TextView tvSaveSelectedMode = viewNewMode.findViewById(R.id.dialog_btn_save);
                TextView tvCancelSelectedMode = viewNewMode.findViewById(R.id.dialog_btn_cancel);

                // The checkmark is preselected only on an exact string match. Any other value
                // leaves the layout's default checkmark visibility.
                if (!selectedMode.isEmpty()) {
                    if (selectedMode.equals("Silent Mode")) {
                        ivSelectSilentMode.setVisibility(View.VISIBLE);
                        ivSelectVibrateMode.setVisibility(View.GONE);
                        ivSelectGeneralMode.setVisibility(View.GONE);
                    }
                    if (selectedMode.equals("Vibrate Mode")) {
                        ivSelectSilentMode.setVisibility(View.GONE);
                        ivSelectVibrateMode.setVisibility(View.VISIBLE);
                        ivSelectGeneralMode.setVisibility(View.GONE);
                    }
                    if (selectedMode.equals("General Mode")) {
                        ivSelectSilentMode.setVisibility(View.GONE);
                        ivSelectVibrateMode.setVisibility(View.GONE);
                        ivSelectGeneralMode.setVisibility(View.VISIBLE);
                    }
                }

                // Each option shows only its own checkmark, which keeps the three choices
                // exclusive. The dialog's result is read from those visibilities.
                tvSilentMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ivSelectSilentMode.setVisibility(View.VISIBLE);
                        ivSelectVibrateMode.setVisibility(View.GONE);
                        ivSelectGeneralMode.setVisibility(View.GONE);
                    }
                });

                tvVibrateMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ivSelectSilentMode.setVisibility(View.GONE);
                        ivSelectVibrateMode.setVisibility(View.VISIBLE);
                        ivSelectGeneralMode.setVisibility(View.GONE);
                    }
                });

                tvGeneralMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ivSelectSilentMode.setVisibility(View.GONE);
                        ivSelectVibrateMode.setVisibility(View.GONE);
                        ivSelectGeneralMode.setVisibility(View.VISIBLE);
                    }
                });

                tvCancelSelectedMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialogNewMode.dismiss();
                    }
                });

                tvSaveSelectedMode.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chosen mode is read back from the visible checkmark, checking
                        // General, then Vibrate, then Silent. If none is visible, selectedMode
                        // keeps its previous value.
                        if (ivSelectGeneralMode.getVisibility() == View.VISIBLE) {
                            selectedMode = "General Mode";
                            tvSelectedMode.setText(selectedMode);
                        } else if (ivSelectVibrateMode.getVisibility() == View.VISIBLE) {
                            selectedMode = "Vibrate Mode";
                            tvSelectedMode.setText(selectedMode);
                        } else if (ivSelectSilentMode.getVisibility() == View.VISIBLE) {
                            selectedMode = "Silent Mode";
                            tvSelectedMode.setText(selectedMode);
                        }
                        alertDialogNewMode.dismiss();
                    }
                });

                alertDialogNewMode.setView(viewNewMode);
                alertDialogNewMode.show();
                break;
            case R.id.maps_tv_timeDuration:
                // The picker opens at the current time in 24-hour form, but the picked hour and
                // minute are read as a duration, not as a clock time.
                final Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // amOrPm is only written to the log inside the listener.
                final String amOrPm = String.valueOf(calendar.get(Calendar.AM_PM));
                TimePickerDialog.OnTimeSetListener myTimeListener = new TimePickerDialog.OnTimeSetListener() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        // Callbacks that arrive while the picker view is not on screen are
                        // ignored, so they cannot change the duration.
                        if (view.isShown()) {
                            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendar.set(Calendar.MINUTE, minute);
                            // Display text examples: 1 and 30 give "1 : 30", 0 and 15 give "00 :
                            // 15", 2 and 0 give "2 : 00". A pick of 0 and 0 takes the hour-zero
                            // branch and gives "00 : 0".
                            if (hourOfDay != 0 && minute != 0) {
                                ShowTime = hourOfDay + " : " + minute ;
                            } else if (hourOfDay == 0) {
                                ShowTime = "00 : " + minute;
                            } else if (minute == 0) {
                                ShowTime = hourOfDay + " : " + "00";
                            }
                            Log.e("checkKaru", "onTimeSet: " + hourOfDay + " " + minute + " " + view.is24HourView() + " " + amOrPm);
                            // Total minutes, so 1:30 gives 90. A pick of 0:00 gives 0, which the
                            // save paths treat as no duration.
                            minutes =  hourOfDay*60 + minute;
                            tvTimeDuration.setText(String.valueOf(minutes));
                            Log.e("TimePickerClock", "onTimeSet: " + minutes);
                        }
                    }
                };
                TimePickerDialog timePickerDialog = new TimePickerDialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog,
                        myTimeListener, hour, minute, true);
                timePickerDialog.show();
                break;
            case R.id.maps_tv_updatedMode:
                // The follow-up mode dialog opens only once the duration label has some text,
                // either from a loaded row or a time pick.
                if (tvTimeDuration.getText().toString() != null && !tvTimeDuration.getText().toString().isEmpty()) {
                    AlertDialog alertDialogUpdateMode = new AlertDialog.Builder(activity).create();
                    LayoutInflater inflaterUpdateMode = this.getLayoutInflater();
                    View viewUpdateMode = inflaterUpdateMode.inflate(R.layout.custom_dialog_device_mode_selection, null);
                    alertDialogUpdateMode.setCancelable(false);
                    Objects.requireNonNull(alertDialogUpdateMode.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView tvUpdateSilentMode = viewUpdateMode.findViewById(R.id.dialog_tv_silentMode);
                    TextView tvUpdateVibrateMode = viewUpdateMode.findViewById(R.id.dialog_tv_vibrateMode);
                    TextView tvUpdateGeneralMode = viewUpdateMode.findViewById(R.id.dialog_tv_generalMode);
                    ImageView ivUpdateSilentMode = viewUpdateMode.findViewById(R.id.dialog_iv_silentCheckMark);
                    ImageView ivUpdateVibrateMode = viewUpdateMode.findViewById(R.id.dialog_iv_vibrate_checkMark);
                    ImageView ivUpdateGeneralMode = viewUpdateMode.findViewById(R.id.dialog_iv_general_checkMark);
                    TextView tvSaveUpdatedMode = viewUpdateMode.findViewById(R.id.dialog_btn_save);
                    TextView tvCancelUpdateMode = viewUpdateMode.findViewById(R.id.dialog_btn_cancel);

                    if (!updatedMode.isEmpty()) {
                        if (updatedMode.equals("Silent Mode")) {
                            ivUpdateSilentMode.setVisibility(View.VISIBLE);
                            ivUpdateVibrateMode.setVisibility(View.GONE);
                            ivUpdateGeneralMode.setVisibility(View.GONE);
                        }
                        if (updatedMode.equals("Vibrate Mode")) {
                            ivUpdateSilentMode.setVisibility(View.GONE);
                            ivUpdateVibrateMode.setVisibility(View.VISIBLE);
                            ivUpdateGeneralMode.setVisibility(View.GONE);
                        }
                        if (updatedMode.equals("General Mode")) {
                            ivUpdateSilentMode.setVisibility(View.GONE);
                            ivUpdateVibrateMode.setVisibility(View.GONE);
                            ivUpdateGeneralMode.setVisibility(View.VISIBLE);
                        }
                    }

                    tvUpdateSilentMode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ivUpdateSilentMode.setVisibility(View.VISIBLE);
                            ivUpdateVibrateMode.setVisibility(View.GONE);
                            ivUpdateGeneralMode.setVisibility(View.GONE);
                        }
                    });

                    tvUpdateVibrateMode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ivUpdateSilentMode.setVisibility(View.GONE);
                            ivUpdateVibrateMode.setVisibility(View.VISIBLE);
                            ivUpdateGeneralMode.setVisibility(View.GONE);
                        }
                    });

                    tvUpdateGeneralMode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ivUpdateSilentMode.setVisibility(View.GONE);
                            ivUpdateVibrateMode.setVisibility(View.GONE);
                            ivUpdateGeneralMode.setVisibility(View.VISIBLE);
                        }
                    });

                    tvCancelUpdateMode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialogUpdateMode.dismiss();
                        }
                    });

                    tvSaveUpdatedMode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A follow-up mode cannot be saved before the arrival mode is chosen.
                            if (selectedMode.isEmpty()) {
                                Toast.makeText(MapsActivity.this, "Set New Mode first!!", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Same visibility readback with the same priority order as the
                            // arrival-mode dialog. With no checkmark visible, updatedMode keeps
                            // its value.
                            if (ivUpdateGeneralMode.getVisibility() == View.VISIBLE) {
                                updatedMode = "General Mode";
                                tvUpdatedMode.setText(updatedMode);

                            } else if (ivUpdateVibrateMode.getVisibility() == View.VISIBLE) {
                                updatedMode = "Vibrate Mode";
                                tvUpdatedMode.setText(updatedMode);

                            } else if (ivUpdateSilentMode.getVisibility() == View.VISIBLE) {
                                updatedMode = "Silent Mode";
                                tvUpdatedMode.setText(updatedMode);
                            }
                            alertDialogUpdateMode.dismiss();
                        }
                    });

                    alertDialogUpdateMode.setView(viewUpdateMode);
                    alertDialogUpdateMode.show();
                    break;
                } else {
                    // Without a duration, no follow-up mode dialog is shown at all.
                    Toast.makeText(activity, "Please select time-duration for new mode.", Toast.LENGTH_SHORT).show();
                    break;
                }
        }
    }

    /*
     * On Create Function
     ********************/
    @SuppressLint("MissingPermission")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The activity references this is set before any helper or dialog is created from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        activity = this;
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The layout must contain a SupportMapFragment with id map, or the cast lookup below
        // yields nothing to attach to.
        assert mapFragment != null;
        // The map arrives later through onMapReady, so no code in onCreate may use mMap.
        mapFragment.getMapAsync(this);

        helper = new DatabaseHelper(this);

        // Views must be bound before listeners are wired and data is preloaded. The camera
        // listener is built in initViewAction, ahead of onMapReady.
        initViews();
        getLocationPermission();
        initActionListener();
        initViewAction();
    }

    /*
     * On Location Changed
     *********************/
    @Override
    public void onLocationChanged(Location location) {

        // Only logs. No rule coordinates are taken from location updates.
        Log.e("onLocationChanged", "onLocationChanged: 1516");
        Log.e("onMapReady", "onMapReady: Current Location 1516");
    }

    /**
     * Moves the map to the typed address. For new rules, the camera-idle listener then fires once
     * the animation settles, re-reads the centre into the coordinates and may replace the typed
     * text with the reverse-geocoded address line.
     */
    public void performSearch() {

        searchText = etLocationAddress.getText().toString();
        if (!searchText.isEmpty()) {
            // Blocks on network geocoding on the UI thread and, on success, already sets mLatitude
            // and mLongitude.
            LatLng location = getLocationFromAddress(this, searchText);
            // Old markers are removed even when the search then finds nothing.
            mMap.clear();
            if (location != null) {
                // Zoom 15 frames roughly street level around the found point.
                CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(location, 15f);
                mMap.animateCamera(camera);
            } else {
                Toast.makeText(this, "No Place Found!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

        // Clears the map, reverse-geocodes the tapped point and then places a marker and centres
        // on it. The address parts are kept only in local variables. Centring the camera makes the
        // idle listener, when present, update the stored coordinates and address.
        double latitude = latLng.latitude;
        double longitude = latLng.longitude;

        if (mMap != null) {
            mMap.clear();

            Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            try {
                // Up to three candidates are requested, but only the first is read, and only into
                // locals.
                List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 3);
                String addr = "";
                String knownName = "";
                String cityName = "";
                String stateName = "";
                String countryName = "";
                String postalCode = "";
                if (addresses.size() > 0) {
                    addr = addresses.get(0).getAddressLine(0);
                    cityName = addresses.get(0).getLocality();
                    stateName = addresses.get(0).getAdminArea();
                    countryName = addresses.get(0).getCountryName();
                    postalCode = addresses.get(0).getPostalCode();
                    knownName = addresses.get(0).getFeatureName(); // Only if available else return NULL
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The marker and camera move happen even when geocoding threw, because they sit after
            // the try block.
            mMap.addMarker(new MarkerOptions().position(latLng).title("New Location"));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        }
    }

    /*
     * On Map Ready
     ***************/
    @Override
    public void onMapReady(GoogleMap googleMap) {

        // The idle listener is attached now. In edit mode it is null, so no callback is
        // registered.
        mMap = googleMap;
        mMap.setOnCameraIdleListener(onCameraIdleListener);
        // Returns unless fine or coarse location is granted. setMyLocationEnabled throws
        // SecurityException without one of them.
        if (ActivityCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(MapsActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        assert locationManager != null;

        // Centres on the passive provider's last known fix, which needs no new location request. A
        // disabled provider, or no network, produces a toast instead.
        boolean passiveProvider = locationManager.isProviderEnabled(LocationManager.PASSIVE_PROVIDER);
        Log.e("onMapReady", "onMapReady: Current Location " + passiveProvider);
        if (passiveProvider) {

            Location currentLocation = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            // A null last-known fix only logs, leaving the camera at its default position.
            if (Utils.isNetworkConnected(activity)) {
                if (currentLocation != null) {
                    CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(currentLocation.getLatitude(),
                            currentLocation.getLongitude()), 15);
                    mMap.animateCamera(camera);
                } else {
                    Log.e("currentLocation", "onMapReady: currentLocation Null");
                }
            } else {
                Toast.makeText(activity, "Please Check Internet Connection!!", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(MapsActivity.this, "Please Check Internet Connection!! ", Toast.LENGTH_SHORT).show();
        }
    }

/*
 * On Request Permission Result
 *******************************/

    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        // The flag is reset first and set again only on a grant for this screen's request code. An
        // empty grantResults array means the request was cancelled.
        hasLocationPermission = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    hasLocationPermission = true;
                    // The map may not be ready yet when the permission answer arrives. In that
                    // case onMapReady enables the location layer later.
                    if (mMap != null) {
                        mMap.setMyLocationEnabled(true);
                    }
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    assert locationManager != null;
                    // After a fresh grant the network provider's last fix is used, unlike the
                    // passive provider used in onMapReady.
                    boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    if (isNetworkEnabled) {
                        Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (lastKnownLocation != null) {
                            Log.e("onMapReady", "onMapReady: Current Location");
                            CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(lastKnownLocation.getLatitude(),
                                    lastKnownLocation.getLongitude()), 15);
                            mMap.animateCamera(camera);
                        }
                    } else {
                        Toast.makeText(MapsActivity.this, "Please Check Internet Connection!! ", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Required by LocationListener and left empty, like onProviderEnabled and onStatusChanged.
     */
    @Override
    public void onProviderDisabled(String arg0) {

    }

    @Override
    public void onProviderEnabled(String arg0) {

    }

    @Override
    protected void onResume() {

        // When Utils.checkPermissions returns false, the app's launch activity is restarted with
        // FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above it in the task.
        if (!Utils.checkPermissions(activity)) {
            Intent intent = activity.getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        // super.onResume is still called after the relaunch request, as the framework requires for
        // every onResume.
        super.onResume();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }
}

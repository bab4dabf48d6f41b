/*
 * Lists saved Wi-Fi rules, each row showing a Wi-Fi state and a user location, with edit and
 * delete actions. Rows are inflated in onCreateViewHolder, their views cached in MyViewHolder, and
 * onBindViewHolder fills the two texts and wires the two tap handlers. Edits are only reported to
 * the owner through OnWifiListItemCLick with an empty message. A delete needs a confirmation
 * dialog, then removes the row by id through DatabaseHelper and from the shared list before
 * reporting "Delete".
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.auto.silent.mute.ringer.timer.schedule.phone.R;
import com.auto.silent.mute.ringer.timer.schedule.phone.database.DatabaseHelper;
import com.auto.silent.mute.ringer.timer.schedule.phone.model.WifiData;

import java.util.ArrayList;

public class TurnOnWifiAdapter extends RecyclerView.Adapter<TurnOnWifiAdapter.MyViewHolder> {

    private Context context;
    /**
     * The caller's list, held by reference, so the removal in the delete handler also shows in the
     * owner's copy.
     */
    private ArrayList<WifiData> wifiData;

    /**
     * May be null; both call sites check it first.
     */
    private OnWifiListItemCLick onWifiListItemCLick;
    /**
     * Time of the last accepted delete tap, shared by all rows, so one second of debounce covers
     * the whole list.
     */
    private long mLastClickTime = 0;

    /**
     * Created once in the constructor and used only for deletions.
     */
    private DatabaseHelper helper;

    public TurnOnWifiAdapter(Context context, ArrayList<WifiData> wifiData, OnWifiListItemCLick onWifiListItemCLick) {
        this.context = context;
        this.wifiData = wifiData;
        this.onWifiListItemCLick = onWifiListItemCLick;
        helper = new DatabaseHelper(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wifi_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Only the two texts are set from the item; titleIcon is looked up but not changed here.
        holder.wifiStateText.setText(wifiData.get(position).getWifiState());
        holder.locationTitleText.setText(wifiData.get(position).getUserLocation());

        // An edit tap passes the position and an empty message, which lets the owner tell it apart
        // from a delete.
        holder.updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("ID_POSITION", "onClick: " + wifiData.get(position).getId());

                if (onWifiListItemCLick != null) {
                    onWifiListItemCLick.OnItemClicked(position, "");
                }

            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                // The stamp is updated only on accepted taps. For taps at 0 and 900 ms the second
                // is ignored; a tap at 1000 ms would pass, since 1000 is not below 1000.
                mLastClickTime = SystemClock.elapsedRealtime();

                // Deletion waits for "Yes"; "No" just dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Data")
                        .setMessage("Are you sure you want to delete this data?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with delete

                                helper.deleteWifiData(String.valueOf(wifiData.get(position).getId()));
                                // The database row is removed by its id first, then the list entry
                                // at the position captured when this row was bound. The owner
                                // learns of the change through the "Delete" callback.
                                wifiData.remove(position);

                                if (onWifiListItemCLick != null) {
                                    onWifiListItemCLick.OnItemClicked(position, "Delete");
                                }

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();

                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });

    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so it reflects removals at once.
        return wifiData.size();
    }

    /**
     * Keeps a row's views found once, so each rebind reuses them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView wifiStateText, locationTitleText;
        LinearLayout updateLayout, deleteLayout;
        ImageView titleIcon;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            wifiStateText = itemView.findViewById(R.id.wifi_list_tv_wifiState);
            locationTitleText = itemView.findViewById(R.id.wifi_list_tv_locationTitle);
            updateLayout = itemView.findViewById(R.id.wifi_list_ll_update);
            deleteLayout = itemView.findViewById(R.id.wifi_list_ll_delete);
            titleIcon = itemView.findViewById(R.id.location_list_iv_titleIcon);
        }
    }

    /**
     * Owner callback. index is the adapter position; msg is "" for edit and "Delete" after a
     * confirmed removal.
     */
    public interface OnWifiListItemCLick {

        void OnItemClicked(int index, String msg);

    }

}

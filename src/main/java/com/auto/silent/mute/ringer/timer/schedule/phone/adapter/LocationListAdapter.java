/*
 * Binds saved location entries to list rows that show a title, an address and an icon chosen from
 * the entry's icon name, with an edit button and a delete button on each row. An edit tap is
 * passed to the OnAdapterItemCLick callback with an empty fromWhere. A delete tap is debounced and
 * confirmed in a dialog. It then removes the row from the database by id and from the list the
 * caller passed in, notifies the callback with "Delete" and rebinds all rows. Because the list
 * reference is shared, the caller sees the removal in its own list.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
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
import com.auto.silent.mute.ringer.timer.schedule.phone.model.LocationData;

import java.util.ArrayList;

public class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<LocationData> locationData;
    private OnAdapterItemCLick onAdapterItemCLick;
    /**
     * Used only by the delete confirmation, to remove rows from the database.
     */
    private DatabaseHelper helper;

    public LocationListAdapter(Context context, ArrayList<LocationData> locationData, OnAdapterItemCLick onAdapterItemCLick) {
        this.context = context;
        this.locationData = locationData;
        this.onAdapterItemCLick = onAdapterItemCLick;
        this.helper = new DatabaseHelper(context);
    }

    @Override
    public int getItemCount() {
        return locationData.size();
    }

    /**
     * Time of the last accepted delete tap, shared by every row; a tap within 1000 ms of it is
     * ignored. For example, taps at 5000 ms and 5600 ms open only one dialog.
     */
    private long mLastClickTime = 0;

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        Log.e("DATA_BINDING", "onBindViewHolder: " + locationData.size() + " : " + position);
        holder.titleView.setText(locationData.get(position).getTitle());
        holder.locationView.setText(locationData.get(position).getLocation());

        // The icon name must not be null, because a switch on a null String throws
        // NullPointerException; "Default" and any name not listed show ic_title.
        switch (locationData.get(position).getTitleIcon()) {
            case "Home":
                holder.iconView.setImageResource(R.drawable.ic_home);
                break;
            case "Office":
                holder.iconView.setImageResource(R.drawable.ic_office);
                break;
            case "Hospital":
                holder.iconView.setImageResource(R.drawable.ic_hospital);
                break;
            case "Wall":
                holder.iconView.setImageResource(R.drawable.ic_wall);
                break;
            case "Default":
                holder.iconView.setImageResource(R.drawable.ic_title);
                break;
            default:
                holder.iconView.setImageResource(R.drawable.ic_title);
                break;
        }

        holder.updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("ID_POSITION", "onClick: " + locationData.get(position).getId());
                // With a null callback the edit button does nothing.
                if (onAdapterItemCLick != null)
                    onAdapterItemCLick.OnItemClicked(position, "");
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Data")
                        .setMessage("Are you sure you want to delete this location data?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with delete
                                helper.deleteData(String.valueOf(locationData.get(position).getId()));
                                // The entry is removed from the list only after its id has been
                                // used for the database delete above.
                                locationData.remove(position);
                                if (onAdapterItemCLick != null)
                                    onAdapterItemCLick.OnItemClicked(position, "Delete");
                                // All rows are rebound, not just the removed one, which refreshes
                                // the position captured by each row's listeners.
                                notifyDataSetChanged();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_list_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * fromWhere is "" for an edit tap and "Delete" after a row has been deleted.
     */
    public interface OnAdapterItemCLick {
        void OnItemClicked(int position, String fromWhere);
    }

    /**
     * Holds a row's views, found once for each inflated item layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, locationView;
        LinearLayout updateLayout, deleteLayout;
        CardView cardView;
        ImageView iconView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.location_list_tv_locationTitle);
            locationView = itemView.findViewById(R.id.location_list_tv_user_location);
            updateLayout = itemView.findViewById(R.id.location_list_ll_update);
            deleteLayout = itemView.findViewById(R.id.location_list_ll_delete);
            iconView = itemView.findViewById(R.id.location_list_iv_titleIcon);
            cardView = itemView.findViewById(R.id.location_list_cardView);
        }
    }
}

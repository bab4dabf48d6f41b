/*
 * Shows each saved sleeping-time schedule as a list row with start and end times, AM/PM labels and
 * an on/off switch. onCreateViewHolder inflates a row, MyViewHolder looks up its views once, and
 * onBindViewHolder fills them from the list and wires four click handlers. A switch tap writes the
 * new status through DatabaseHelper and into the in-memory item, so the database and the list stay
 * in step. Edit and confirmed-delete taps are passed to the owner through OnSleepingListItemClick,
 * told apart by the message "" or "Delete".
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
import com.auto.silent.mute.ringer.timer.schedule.phone.model.SleepingData;

import java.util.ArrayList;

public class SleepingListAdapter extends RecyclerView.Adapter<SleepingListAdapter.MyViewHolder> {

    /**
     * Used to build the delete confirmation dialog and the DatabaseHelper.
     */
    private Context context;
    /**
     * The caller's list, held by reference rather than copied, so a removal made here also changes
     * the owner's list; getItemCount and every bind read from it.
     */
    private ArrayList<SleepingData> sleepingData;
    /**
     * May be null; each call site checks it before calling.
     */
    private OnSleepingListItemClick onSleepingListItemClick;

    /**
     * Time of the last accepted delete tap. It is one field for the whole adapter, so the
     * one-second window spans all rows, not just the tapped one.
     */
    private long mLastClickTime = 0;

    /**
     * Created once per adapter and shared by the switch and delete handlers.
     */
    private DatabaseHelper helper;

    public SleepingListAdapter(Context context, ArrayList<SleepingData> sleepingData, OnSleepingListItemClick onSleepingListItemClick) {
        this.context = context;
        this.sleepingData = sleepingData;
        this.onSleepingListItemClick = onSleepingListItemClick;
        helper = new DatabaseHelper(context);

        // The constructor calls size() on the list, so a null list fails here.
        Log.e("AdapterCool", "SleepingListAdapter: " + sleepingData.size());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sleeping_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        holder.startTimeText.setText(sleepingData.get(position).getStartTime());
        holder.endTimeText.setText(sleepingData.get(position).getEndTime());
        holder.startAmPmText.setText(sleepingData.get(position).getStartTimeAmPm());
        holder.endAmPmText.setText(sleepingData.get(position).getEndTimeAmPm());

        // The status is compared exactly with "On" and "Off"; any other value changes neither
        // switch image.
        if (sleepingData.get(position).getSleepingTimeStatus().equals("On")) {

            holder.switchOnView.setVisibility(View.VISIBLE);
            holder.switchOffView.setVisibility(View.GONE);

        } else if (sleepingData.get(position).getSleepingTimeStatus().equals("Off")) {

            holder.switchOnView.setVisibility(View.GONE);
            holder.switchOffView.setVisibility(View.VISIBLE);

        }

        // A tap on the visible "on" image turns the schedule off: swap the images at once, persist
        // "Off" by id, then mirror it in the list item so a later rebind shows the same state.
        holder.switchOnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.switchOnView.setVisibility(View.GONE);
                holder.switchOffView.setVisibility(View.VISIBLE);

                helper.updateSleepingTimeStatus(sleepingData.get(position).getId(), "Off");
                sleepingData.get(position).setSleepingTimeStatus("Off");

            }
        });

        // Same steps as the "on" handler with the values reversed, persisting "On".
        holder.switchOffView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.switchOnView.setVisibility(View.VISIBLE);
                holder.switchOffView.setVisibility(View.GONE);

                helper.updateSleepingTimeStatus(sleepingData.get(position).getId(), "On");
                sleepingData.get(position).setSleepingTimeStatus("On");

            }
        });

        // An edit tap reports the position with an empty message.
        holder.updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("ID_POSITION", "onClick: " + sleepingData.get(position).getId());

                if (onSleepingListItemClick != null) {
                    onSleepingListItemClick.OnItemClicked(position, "");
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
                // The stamp is set only when a tap is accepted. For taps at 0, 600 and 1200 ms,
                // the 600 ms tap is dropped (600 < 1000) and the 1200 ms tap is accepted (1200 ≥
                // 1000).
                mLastClickTime = SystemClock.elapsedRealtime();

                // Nothing is deleted unless "Yes" is chosen; "No" only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Delete Data")
                        .setMessage("Are you sure you want to delete this sleeping data?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with delete

                                helper.deleteSleepingData(String.valueOf(sleepingData.get(position).getId()));
                                // The database row is deleted by its id, given as a String, before
                                // the item leaves the list. The adapter calls no notify method
                                // itself; the "Delete" callback below gives the owner the removed
                                // position.
                                sleepingData.remove(position);

                                if (onSleepingListItemClick != null) {
                                    onSleepingListItemClick.OnItemClicked(position, "Delete");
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
        // Counts straight from the shared list, so removals made by the delete handler show here
        // at once.
        return sleepingData.size();
    }

    /**
     * Caches a row's views so binding doesn't repeat the findViewById lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView startTimeText, endTimeText, startAmPmText, endAmPmText;
        LinearLayout updateLayout, deleteLayout;
        ImageView switchOffView, switchOnView;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            startTimeText = itemView.findViewById(R.id.sleeping_list_startTime);
            endTimeText = itemView.findViewById(R.id.sleeping_list_endTime);
            startAmPmText = itemView.findViewById(R.id.sleeping_list_startAmPm);
            endAmPmText = itemView.findViewById(R.id.sleeping_list_endAmPm);
            switchOffView = itemView.findViewById(R.id.sleeping_list_switchOff);
            switchOnView = itemView.findViewById(R.id.sleeping_list_switchOn);
            updateLayout = itemView.findViewById(R.id.wifi_list_ll_update);
            deleteLayout = itemView.findViewById(R.id.wifi_list_ll_delete);
        }
    }

    /**
     * Implemented by the owning screen. index is the adapter position; msg is "" for edit and
     * "Delete" after the row was removed from both the database and the list.
     */
    public interface OnSleepingListItemClick {

        void OnItemClicked(int index, String msg);

    }

}

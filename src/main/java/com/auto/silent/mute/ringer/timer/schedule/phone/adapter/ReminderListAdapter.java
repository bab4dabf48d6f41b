/*
 * Binds reminder entries to list rows that show the reminder message and location, with an edit
 * button and a delete button on each row. An edit tap goes to OnReminderListItemCLick with an
 * empty fromWhere. A delete tap is debounced and confirmed in a dialog, then removes the reminder
 * from the database by id and from the caller's list, notifies the callback with "Delete" and
 * rebinds every row. The row layout is reminder_list_item, but its views are looked up with the
 * same ids the location list uses.
 */
package com.auto.silent.mute.ringer.timer.schedule.phone.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.auto.silent.mute.ringer.timer.schedule.phone.R;
import com.auto.silent.mute.ringer.timer.schedule.phone.database.DatabaseHelper;
import com.auto.silent.mute.ringer.timer.schedule.phone.model.ReminderData;

import java.util.ArrayList;

public class ReminderListAdapter extends RecyclerView.Adapter<ReminderListAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<ReminderData> reminderData;
    private OnReminderListItemCLick onReminderListItemCLick;
    /**
     * Used only by the delete confirmation, to remove reminders from the database.
     */
    private DatabaseHelper helper;

    public ReminderListAdapter(Context context, ArrayList<ReminderData> reminderData, OnReminderListItemCLick onReminderListItemCLick) {
        this.context = context;
        this.reminderData = reminderData;
        this.onReminderListItemCLick = onReminderListItemCLick;
        this.helper = new DatabaseHelper(context);
    }

    @Override
    public int getItemCount() {
        return reminderData.size();
    }

    /**
     * One-second debounce shared by the delete buttons of all rows; a tap within 1000 ms of the
     * last accepted one returns without opening a dialog.
     */
    private long mLastClickTime = 0;

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.messageView.setText(reminderData.get(position).getReminderMessage());
        // The location text goes into the view held as titleView.
        holder.titleView.setText(reminderData.get(position).getReminderLocation());
        holder.updateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a callback the edit button does nothing.
                if (onReminderListItemCLick != null)
                    onReminderListItemCLick.OnReminderItemClicked(position, "");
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
                        .setMessage("Are you sure you want to delete this Reminder data?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // continue with delete
                                helper.deleteReminderData(String.valueOf(reminderData.get(position).getId()));
                                // The entry is removed from the list only after its id has been
                                // passed to deleteReminderData, so the database delete uses the
                                // right row.
                                reminderData.remove(position);
                                if (onReminderListItemCLick != null)
                                    onReminderListItemCLick.OnReminderItemClicked(position, "Delete");
                                // Rebinding every row refreshes the positions captured by the
                                // listeners.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reminder_list_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * fromWhere is "" for an edit tap and "Delete" after a deletion.
     */
    public interface OnReminderListItemCLick {
        void OnReminderItemClicked(int position, String fromWhere);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView messageView, titleView;
        LinearLayout updateLayout, deleteLayout;
        CardView cardView;
        ImageView iconView;

        /**
         * reminder_list_item must contain these location_list ids, or findViewById returns null
         * for them.
         */
        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.location_list_tv_user_message);
            titleView = itemView.findViewById(R.id.location_list_tv_locationTitle);
            updateLayout = itemView.findViewById(R.id.location_list_ll_update);
            deleteLayout = itemView.findViewById(R.id.location_list_ll_delete);
            iconView = itemView.findViewById(R.id.location_list_iv_titleIcon);
            cardView = itemView.findViewById(R.id.location_list_cardView);
        }
    }
}

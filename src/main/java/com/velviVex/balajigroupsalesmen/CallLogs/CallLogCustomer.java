/*
 * Binds the server's per-number records to call-log rows, and each record's status string chooses
 * what the row shows and what a tap opens. Status "true" is treated as a known customer and opens
 * AddFollowDetails with the record id. "false" and "newLead" open AddCustomer in add mode, preset
 * with only the number. Any other status is read as a name and a user id joined by "BALAJI": the
 * detailed follow-up opens only when that id matches the stored user, and otherwise a toast names
 * who manages the record. The phone icon dials directly once CALL_PHONE is granted, and the
 * WhatsApp icon opens a chat link.
 */
package com.velviVex.balajigroupsalesmen.CallLogs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.CallLogs.CallModelDetails.DataItem;
import com.velviVex.balajigroupsalesmen.GlobleVariables.globleVariables;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomer;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.google.gson.Gson;

import java.util.List;

public class CallLogCustomer extends RecyclerView.Adapter<CallLogCustomer.RingViewHolder> {
    List<DataItem> models;
    Activity context;
    MeraSharedPreferance meraSharedPreferance;
    /**
     * Read once when the adapter is built, and compared with the id part of "BALAJI" statuses.
     */
    String user;

    public CallLogCustomer(List<DataItem> models, Activity context) {
        this.models = models;
        this.context = context;
        meraSharedPreferance = MeraSharedPreferance.getInstance(context);
        user = meraSharedPreferance.getData("userid");
    }

    @Override
    public RingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(context).inflate(R.layout.call_layout, parent, false);
        RingViewHolder ringViewHolder = new RingViewHolder(view);
        return ringViewHolder;
    }

    private RingViewHolder holder;

    @Override
    public void onBindViewHolder(RingViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The same number fills both the call line and the WhatsApp line.
        holder.number.setText(models.get(position).getNumber());
        holder.numberwtsp.setText(models.get(position).getNumber());

        // Statuses are compared ignoring case, so "TRUE" and "NewLead" match too.
        if (models.get(position).getStatus().equalsIgnoreCase("true")) {
            holder.name.setText(models.get(position).getName());
            holder.branch.setText(models.get(position).getFirm_name());
            holder.line_address.setVisibility(View.VISIBLE);
        } else if (models.get(position).getStatus().equalsIgnoreCase("false")) {
            holder.name.setText(models.get(position).getName());
            holder.branch.setText("Not Exist");

            holder.line_address.setVisibility(View.GONE);
        } else if (models.get(position).getStatus().equalsIgnoreCase("newLead")) {
            holder.name.setText(models.get(position).getName());
            holder.branch.setText("New Lead");

            holder.line_address.setVisibility(View.GONE);
        } else {
            // Other statuses carry the managing user's name and id, separated by "BALAJI"
            if (models.get(position).getStatus().split("BALAJI").length > 0) {
                holder.name.setText("Used By " + models.get(position).getStatus().split("BALAJI")[0]);
                holder.branch.setText(models.get(position).getFirm_name());
                holder.line_address.setVisibility(View.VISIBLE);
            }
        }

        // The address is set on every row, even when its line is hidden.
        holder.address.setText(models.get(position).getAddress());
        // Serial numbers start at 1 for position 0.
        holder.sn.setText((position + 1) + "");

        // position is the one captured at bind time, and the listener looks the record up by it on
        // each tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (models.get(position).getStatus().equalsIgnoreCase("true")) {

                    // Set before the follow-up screen opens; the record id goes along as the "id"
                    // extra.
                    globleVariables.addFollowUpIdentity = "oldCustomer";
                    Intent intent = new Intent(context, AddFollowDetails.class);
                    intent.putExtra("id", models.get(position).getId());
                    context.startActivity(intent);
                } else if (models.get(position).getStatus().equalsIgnoreCase("false")) {
                    // act_status and dataItem are static fields on AddCustomer. They must be set
                    // before the screen is launched: add mode prefills from dataItem, here a lead
                    // holding only this caller's number (state, district and source empty).
                    AddCustomer.act_status = "add";
                    AddCustomer.dataItem = new Gson().fromJson("{\"number\":\"" + models.get(position).getNumber() + "\",\"state\":\"\",\"district\":\"\",\"source\":\"\"}", com.velviVex.balajigroupsalesmen.NewLeads.DataItem.class);
                    Intent intent = new Intent(context, AddCustomer.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } else if (models.get(position).getStatus().equalsIgnoreCase("newLead")) {
                    // Same preset as for "false", so both statuses open the same add form.
                    AddCustomer.act_status = "add";
                    AddCustomer.dataItem = new Gson().fromJson("{\"number\":\"" + models.get(position).getNumber() + "\",\"state\":\"\",\"district\":\"\",\"source\":\"\"}", com.velviVex.balajigroupsalesmen.NewLeads.DataItem.class);
                    Intent intent = new Intent(context, AddCustomer.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                } else {
                    if (models.get(position).getStatus().split("BALAJI").length > 1) {

                        // Index 1 exists only if the status contained "BALAJI" followed by text. A
                        // status without them leaves the tap with nothing to do.
                        if (user.equalsIgnoreCase(models.get(position).getStatus().split("BALAJI")[1])) {
                            // Static field on AddFollowDetails, reset to 0 before the detailed
                            // view opens.
                            AddFollowDetails.status = 0;
                            Intent intent = new Intent(context, DetailedFollowUp.class);
                            intent.putExtra("id", models.get(position).getId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else {
                            // Part 0 of the status is the managing user's name.
                            Toast.makeText(context, "This is managed by " + models.get(position).getStatus().split("BALAJI")[0], Toast.LENGTH_SHORT).show();
                        }


                    }
                }
            }
        });

        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission is missing, it is requested with code 101 and this tap does
                // nothing; the user must tap again after granting it.
                if (requestPermission()) {
                    callCode(models.get(position).getNumber());

                }
            }
        });



        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatsapp(models.get(position).getNumber());

            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    private void whatsapp(String number) {
        try {
            // A number N becomes phone=91N; the server's numbers came from strings stripped of
            // "+91", so the code is added back here.
            String mobile = "91" + number;
            String msg = "/";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + mobile + "&text=" + msg)));

        } catch (Exception e) {
            // Any failure to start the activity, for example no app handling the link, ends in
            // this toast.
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();

        }
    }

    private void callCode(String number) {
        try {
            // ACTION_CALL places the call without a dialer step, which is why requestPermission
            // guards it.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + number));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context, "not working call", Toast.LENGTH_SHORT).show();

            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }

    /**
     * Returns true only when CALL_PHONE is already granted; otherwise it asks for it and returns
     * false.
     */
    private boolean requestPermission() {

        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {

            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 101);
            return false;
        }
    }

    /**
     * Looks up the row views once for each inflated layout, so binding can reuse them as rows
     * recycle.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView name, number, branch, address, sn, numberwtsp;
        ImageView edit, delete, number_icon, whatsapp_icon;
        LinearLayout card, line_address;

        public RingViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nameall);
            line_address = itemView.findViewById(R.id.line_address);
            number = itemView.findViewById(R.id.numberall);
            number_icon = itemView.findViewById(R.id.numberall_icon);
            numberwtsp = itemView.findViewById(R.id.mobilewtsp);
            whatsapp_icon = itemView.findViewById(R.id.mobilewtsp_icon);

            branch = itemView.findViewById(R.id.branchall);
            address = itemView.findViewById(R.id.addressall);
            edit = itemView.findViewById(R.id.edit);
            delete = itemView.findViewById(R.id.delete);
            sn = itemView.findViewById(R.id.sn);
            card = itemView.findViewById(R.id.card);
        }
    }
}

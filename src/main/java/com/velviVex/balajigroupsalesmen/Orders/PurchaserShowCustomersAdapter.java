/*
 * Shows each customer from a List of DataItem in a row with a 1-based serial number, name, date,
 * phone numbers, firm, type, submit time and an address joined from district, state and pincode.
 * Each row wires four taps. The row opens one of two order screens, chosen by
 * ShowPurchaserActivity.actType, and hands over the tapped item through that screen's static
 * field. The phone icon places a call once CALL_PHONE is granted, the WhatsApp icon opens a send
 * link, and the edit icon starts EditCustomer with the customer's fields as extras.
 */
package com.velviVex.balajigroupsalesmen.Orders;

import android.Manifest;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.editDetails.EditCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PurchaserShowCustomersAdapter extends RecyclerView.Adapter<PurchaserShowCustomersAdapter.RingViewHolder> {

    /**
     * Rows are read from this list both at bind time and at click time, and its size is the item
     * count; the list is used as passed in, not copied here.
     */
    List<DataItem> models;
    /**
     * Kept as an Activity rather than a plain Context because ActivityCompat.requestPermissions
     * needs an Activity.
     */
    Activity context;
    RefreshPerticularCustomer refreshPerticularCustomer;

    SimpleDateFormat sdf;
    SimpleDateFormat sdf1;
String url= "https://shop.example/assets-web/img/1.jpeg";
    public PurchaserShowCustomersAdapter(List<DataItem> models, Activity context, RefreshPerticularCustomer refreshPerticularCustomer) {
        this.models = models;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;

        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "MMM dd,yyyy";
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);


    }

    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but the row is not attached (false) because
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.all_customers_layout, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RingViewHolder holder, final int position) {
        // The serial number is 1-based, so position 0 shows "1".
        holder.sn.setText((position + 1) + "");
        // The follow-up and not-reachable counters in the shared row layout are hidden in this
        // list.
        holder.follow_count.setVisibility(View.GONE);
        holder.not_reachable_count.setVisibility(View.GONE);
        holder.name.setText(models.get(position).getName());
        holder.date.setText(models.get(position).getDate());
        holder.number.setText(models.get(position).getMobileNo1());
        holder.numberwtsp.setText(models.get(position).getWhatsappNo());
        holder.branch.setText(models.get(position).getFirmName());

        holder.type.setText(models.get(position).getType());
        holder.time.setText("Submitted On : " + models.get(position).getTime());
        // Parts are joined with " , ", so district A, state B and pincode 123456 give "A , B ,
        // 123456"; a null part shows as the text "null" through string concatenation.
        holder.address.setText(
                models.get(position).getDistrict() + " , "
                        + models.get(position).getState() + " , "
                        + models.get(position).getPincode()

        );

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // actType 0 opens PreviousOrders and any other value opens AllOrders. The tapped
                // item is handed over through the target's static dataItem field, set before the
                // start; position is the one captured when the row was bound.
                if (ShowPurchaserActivity.actType == 0) {
                    PreviousOrders.dataItem = models.get(position);
                    Intent intent = new Intent(context, PreviousOrders.class);
                    // NEW_TASK is set on each of these starts, here and in the other branch.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    AllOrders.dataItem = models.get(position);
                    Intent intent = new Intent(context, AllOrders.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }

            }
        });

        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the permission is missing, the user is asked for it and this tap places no
                // call; a later tap is needed once it is granted.
                if (requestPermission()) {
                    callCode(models.get(position).getMobileNo1());
                }
            }
        });
        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty message is passed, so the chat opens with no text filled in.
                whatsapp(models.get(position).getWhatsappNo(), "");
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against an empty list before the row's fields are copied as extras under
                // fixed key names.
                if (models.size() > 0) {

                    Intent intent = new Intent(context, EditCustomer.class);
                    intent.putExtra("id", models.get(position).getId());
                    intent.putExtra("name", models.get(position).getName());
                    intent.putExtra("firmname", models.get(position).getFirmName());
                    intent.putExtra("state", models.get(position).getState());
                    intent.putExtra("district", models.get(position).getDistrict());
                    intent.putExtra("pincode", models.get(position).getPincode());
                    intent.putExtra("mobile1", models.get(position).getMobileNo1());
                    intent.putExtra("mobile2", models.get(position).getMobileNo2());
                    intent.putExtra("whatsappNo", models.get(position).getWhatsappNo());
                    intent.putExtra("source", models.get(position).getSource());
                    intent.putExtra("type", models.get(position).getType());
                    // The row's date is sent under the next follow-up date key.
                    intent.putExtra("next_fup_date", models.get(position).getDate());
                    intent.putExtra("distance", models.get(position).getDistance());
                    // Both remarks always start empty.
                    intent.putExtra("remark1", "");
                    intent.putExtra("remark2", "");
                    intent.putExtra("products", models.get(position).getProducts());
                    intent.putExtra("pincodes", models.get(position).getCoverage_area());


                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);

                }
            }
        });
        // Delete is hidden and its listener does nothing, so rows cannot be removed from this
        // list.
        holder.delete.setVisibility(View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Looks up the row's views once, so each bind only sets their values.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView date;
        TextView number;
        ImageView number_icon;
        TextView numberwtsp;
        ImageView whatsapp_icon;
        TextView branch;
        TextView address;
        ImageView edit;
        ImageView delete;
        TextView sn;
        TextView follow_count;
        TextView not_reachable_count;
        TextView type;
        TextView time;

        public RingViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nameall);
            date = itemView.findViewById(R.id.date);
            number = itemView.findViewById(R.id.numberall);
            number_icon = itemView.findViewById(R.id.numberall_icon);

            numberwtsp = itemView.findViewById(R.id.mobilewtsp);
            whatsapp_icon = itemView.findViewById(R.id.mobilewtsp_icon);
            branch = itemView.findViewById(R.id.branchall);
            address = itemView.findViewById(R.id.addressall);
            edit = itemView.findViewById(R.id.edit);
            delete = itemView.findViewById(R.id.delete);
            sn = itemView.findViewById(R.id.sn);
            follow_count = itemView.findViewById(R.id.follow_count);
            not_reachable_count = itemView.findViewById(R.id.not_reachable);
            type = itemView.findViewById(R.id.type);
            time = itemView.findViewById(R.id.time);


        }
    }

    /**
     * Prefixes "91" to the number, which is expected without a country code, e.g. "9800000000"
     * becomes "919800000000". The text is inserted unencoded, so spaces or '&' in it change the
     * query.
     */
    private void whatsapp(String number, String text) {

        try {
            // The country code is prepended as text; a null number becomes "91null" through string
            // concatenation.
            String toNumber = "91" + number;

            // Opened as a plain https link with ACTION_VIEW, so any app that handles such links
            // may open it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + text));
            context.startActivity(intent);
        } catch (Exception e) {
            // Any exception, including no app for the link, ends in a short toast.
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }
    }

    private void callCode(String number) {
        try {
            // ACTION_CALL places the call at once instead of opening the dialer, which is why the
            // CALL_PHONE check comes before this method is used.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + number));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context, "not working call", Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }

    private boolean requestPermission() {
        // Returns true only when the permission is already granted. Otherwise it asks the user
        // with request code 101 and returns false, and the caller then skips the call.
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 101);
            return false;
        }
    }
}

/*
 * Shows a list of customer follow-up records as cards and wires each card to calling, WhatsApp and
 * a detail screen. onBindViewHolder fills every card from the DataItem at its position: text
 * fields, a de-duplicated department list, follow and not-reachable counts (only when status is
 * non-zero), and a background color chosen from the purchaser flag and purchase count. Tapping a
 * card sets a static flag in AddFollowDetails and starts DetailedFollowUp with the record's fields
 * as extras. The phone icon places a call only once CALL_PHONE has been granted. addData and
 * addClearData change the list shared with the caller and redraw every row.
 */
package com.velviVex.balajigroupsalesmen.followCustomer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter over the list of DataItem records; each row is inflated from all_customers_layout and
 * held in a RingViewHolder.
 */
public class FollowUpAdapter extends RecyclerView.Adapter<FollowUpAdapter.RingViewHolder>{

    /**
     * The same list object the caller passed in, not a copy, so addData and addClearData also
     * change the caller's list.
     */
    List<DataItem> models;
    Activity context;
    RefreshPerticularCustomer refreshPerticularCustomer;
    /**
     * Zero hides the follow and not-reachable counts on every card; any other value shows them.
     */
    int status;

    public FollowUpAdapter(List<DataItem> models, Activity context, RefreshPerticularCustomer refreshPerticularCustomer, int status) {
        this.models = models;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;
        this.status = status;
    }

    /**
     * Caches the card's views so binding does not repeat findViewById for each row.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder{
        TextView name, date, number, branch, address, sn, follow_count, not_reachable_count, department_name, numberwtsp, mobile2;
        ImageView edit,delete, number_icon, whatsapp_icon;
        LinearLayout card;
        CardView cardColor;

        public RingViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nameall);
            cardColor = itemView.findViewById(R.id.cardColor);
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
            card = itemView.findViewById(R.id.card);
            department_name = itemView.findViewById(R.id.department_name);
            mobile2 = itemView.findViewById(R.id.mobile2);

        }
    }

    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.all_customers_layout, parent, false);

        return new RingViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RingViewHolder holder, final int position) {
        holder.name.setText(models.get(position).getName());

        holder.date.setText("Next Date : "+models.get(position).getNextFollowUpDate());
        holder.number.setText(models.get(position).getMobileNo1());
        holder.numberwtsp.setText(models.get(position).getWhatsappNo());
        // Serial number is one-based; the row at position 0 shows "1".
        holder.sn.setText((position+1)+"");

        // Show each department only once
        if (models.get(position).getDepartment_name() != null) {
            // Splitting on commas and collecting into a HashSet drops repeats, but a HashSet does
            // not keep order, so "A,B,A" may come out as "B,A". Parts are not trimmed, so "A" and
            // " A" count as different entries.
            Set<String> hs = new HashSet<>();
            hs.addAll(Arrays.asList(models.get(position).getDepartment_name().split(",")));
            String department = TextUtils.join(",", hs);
            holder.department_name.setText(department);
        } else {
            holder.department_name.setText("");
        }

        holder.branch.setText(models.get(position).getFirmName());
        holder.address.setText(models.get(position).getDistrict()+" , "+models.get(position).getState()+" , "+models.get(position).getPincode());
        // Rows in this list cannot be edited or deleted from the card, so both icons are hidden on
        // every bind.
        holder.edit.setVisibility(View.GONE);
        holder.delete.setVisibility(View.GONE);

        holder.mobile2.setText(models.get(position).getMobileNo2());
        // The second number is shown only when it differs, ignoring case, from both the first
        // mobile number and the WhatsApp number.
        if(models.get(position).getMobileNo2().equalsIgnoreCase(models.get(position).getMobileNo1())){
            holder.mobile2.setVisibility(View.GONE);
        } else if (models.get(position).getMobileNo2().equalsIgnoreCase(models.get(position).getWhatsappNo())) {
            holder.mobile2.setVisibility(View.GONE);
        } else {
            holder.mobile2.setVisibility(View.VISIBLE);
        }

        if(status==0) {
            holder.follow_count.setVisibility(View.GONE);
            holder.not_reachable_count.setVisibility(View.GONE);
        }else{
            // The counts are concatenated with an empty string so setText receives a String rather
            // than an int, which setText would read as a resource id.
            holder.follow_count.setText(""+models.get(position).getR_count());
            holder.not_reachable_count.setText(""+models.get(position).getReach_count());
            holder.follow_count.setVisibility(View.VISIBLE);
            holder.not_reachable_count.setVisibility(View.VISIBLE);
        }
        // Listeners capture the position from this bind; notifyDataSetChanged in addData and
        // addClearData rebinds every row, so the captured positions stay in step with the list.
        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the permission is not yet granted, requestPermission only asks for it and
                // returns false, so no call is placed; the user must tap again after granting.
                if(requestPermission())
                    callCode(models.get(position).getMobileNo1());
            }
        });
        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whatsapp(models.get(position).getWhatsappNo());
            }
        });


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Static flag set before leaving this screen, read by AddFollowDetails rather than
                // passed as an extra.
                AddFollowDetails.status = 1;
                Intent intent = new Intent(context, DetailedFollowUp.class);
                intent.putExtra("id", models.get(position).getId());
                intent.putExtra("name", models.get(position).getName());
                intent.putExtra("date", models.get(position).getDate());
                intent.putExtra("firmname", models.get(position).getFirmName());
                intent.putExtra("state", models.get(position).getState());
                intent.putExtra("district", models.get(position).getDistrict());
                intent.putExtra("pincode", models.get(position).getPincode());
                intent.putExtra("mobile1", models.get(position).getMobileNo1());
                intent.putExtra("mobile2", models.get(position).getMobileNo2());
                intent.putExtra("source", models.get(position).getSource());
                intent.putExtra("whatsapp", models.get(position).getWhatsappNo());
                intent.putExtra("type", models.get(position).getType());
                intent.putExtra("distance", models.get(position).getDistance());
                intent.putExtra("tag", models.get(position).getTag());
                // The activity is started from the application context, which is not an Activity,
                // so Android requires FLAG_ACTIVITY_NEW_TASK here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
            }
        });

        // Color rules: purchaser ("true", any case) with a purchase count above zero gives
        // #9600B0; non-purchaser with a count above zero gives #0087F2; a count of zero gives
        // #264796 either way. The count must be a numeric string, since Integer.parseInt throws
        // NumberFormatException otherwise.
        if(models.get(position).getIsPurchaser().equalsIgnoreCase("true")){
            if(Integer.parseInt(models.get(position).getPurchase_count())>0){
                holder.cardColor.setCardBackgroundColor(Color.parseColor("#9600B0"));
            }else{
                holder.cardColor.setCardBackgroundColor(Color.parseColor("#264796"));
            }

        }else{
            if(Integer.parseInt(models.get(position).getPurchase_count())>0){
                holder.cardColor.setCardBackgroundColor(Color.parseColor("#0087F2"));

            }else{
                holder.cardColor.setCardBackgroundColor(Color.parseColor("#264796"));

            }

        }
    }



    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Opens a WhatsApp send link through ACTION_VIEW; any exception while building or starting the
     * intent is reduced to a short toast.
     */
    private void whatsapp(String whatsappNo) {
        try {
            // Prefix the country code for the WhatsApp link
            String mobile = "91"+whatsappNo;
            String msg = "/";

            // For whatsappNo "12345" the URL ends in "phone=9112345&text=/", so the chat opens
            // with "/" as its text.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone="+mobile+"&text="+msg)));

        } catch (Exception e) {
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_CALL dials straight away instead of opening the dialer, which is why the caller
     * checks CALL_PHONE first. Only ActivityNotFoundException is caught here.
     */
    private void callCode(String mobileNo1) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:"+mobileNo1));

            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context, "not working call", Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it starts the system
     * permission prompt with request code 101 and returns false at once, because the prompt's
     * answer comes later to the hosting Activity's permission callback.
     */
    private boolean requestPermission(){
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if(result == PackageManager.PERMISSION_GRANTED){
            return true;
        }else{
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 101);
            return false;
        }

    }

    /**
     * Asks for confirmation before removing a customer; "No" just cancels the dialog.
     */
    private void deleteAlert(String id) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("Detele");

        // Setting Dialog Message
        alertDialog.setMessage("Do You Want Delete This Customer");

        // Setting Icon to Dialog
        alertDialog.setIcon(R.mipmap.ic_launcher);

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                // The refresh callback runs before deleteUser enqueues the request, so it does not
                // wait for the server's answer.
                refreshPerticularCustomer.getId();
                deleteUser(id);
            }
        });

        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();


    }

    /**
     * Sends the "DeleteUser" action with the customer id through Retrofit. enqueue runs the
     * request off the main thread and delivers the callbacks on it, so the toasts can be shown
     * directly.
     */
    private void deleteUser(String id) {

        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseDeleteCustomer> call = getData.deleteCustomer("DeleteUser",id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                // The server's message is shown either way; a "success" result gets a short toast,
                // any other result a long one.
                if(response.body().getRes().equals("success")){
                    Toast.makeText(context, ""+ response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, ""+ response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                Toast.makeText(context, "Error  "+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        }


    /**
     * Appends a page of records to the end of the list and redraws all rows.
     */
    public void addData(List<DataItem> arrayList, int page){
        this.models.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and redraws, so the RecyclerView shows no rows until addData is called
     * again.
     */
    public void addClearData(){
        this.models.clear();
        notifyDataSetChanged();
    }
}

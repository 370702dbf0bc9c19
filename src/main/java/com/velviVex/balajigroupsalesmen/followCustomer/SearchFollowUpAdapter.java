/*
 * Shows a list of customer search results as cards and wires each card's controls to calling,
 * WhatsApp, opening the customer's detail screen, editing and deleting. The adapter keeps the list
 * given to its constructor; every bind and click reads rows from it by position, and addData
 * appends to that same list. Deleting goes through a confirmation dialog, then an asynchronous
 * Retrofit request. On success it calls the host's RefreshPerticularCustomer so the host can
 * reload, because the adapter never removes the row itself. The Activity is needed for the dialog,
 * for launching screens and for asking for the call permission.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.PerticularCustomer;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.editDetails.EditCustomer;
import com.velviVex.balajigroupsalesmen.editDetails.EditFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetSearch.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class SearchFollowUpAdapter extends RecyclerView.Adapter<SearchFollowUpAdapter.RingViewHolder> {

    /**
     * Rows shown by the adapter; each holder position indexes straight into this list, so it must
     * not be null.
     */
    List<DataItem> models;
    /**
     * Kept as an Activity rather than a plain Context because ActivityCompat.requestPermissions
     * takes an Activity, and the confirmation dialog is built from it.
     */
    Activity context;
    /**
     * Called only after the server confirms a delete, so the host can fetch fresh data.
     */
    RefreshPerticularCustomer refreshPerticularCustomer;

    public SearchFollowUpAdapter(List<DataItem> models, Activity context, RefreshPerticularCustomer refreshPerticularCustomer) {
        this.models = models;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;
    }

    @Override
    public RingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.search_user_layout, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RingViewHolder holder, final int position) {

        holder.name.setText(models.get(position).getName());
        holder.date.setText("Next Date : "+models.get(position).getNextFollowUpDate());
        holder.number.setText(models.get(position).getMobileNo1());
        holder.numberwtsp.setText(models.get(position).getWhatsappNo());
        holder.type.setText(models.get(position).getType());
        holder.time.setText("Submitted On :"+models.get(position).getTime());
        // The serial number is 1-based: position 0 shows "1", position 4 shows "5".
        holder.sn.setText(""+(position+1));
        holder.branch.setText(models.get(position).getFirmName());
        // The three parts are joined with " , ", so district A, state B and pincode C show as "A ,
        // B , C".
        holder.address.setText(models.get(position).getDistrict()+" , "+models.get(position).getState()+" , "+models.get(position).getPincode());
        // Set on every bind because holders are recycled and a reused view keeps whatever
        // visibility it had before.
        holder.edit.setVisibility(View.VISIBLE);
        holder.delete.setVisibility(View.VISIBLE);
        holder.mobile2.setText(models.get(position).getMobileNo2());

        // Hide the second number when it duplicates the first or the WhatsApp number
        if (models.get(position).getMobileNo2().equalsIgnoreCase(models.get(position).getMobileNo1())) {
            holder.mobile2.setVisibility(View.GONE);
        } else if(models.get(position).getMobileNo2().equalsIgnoreCase(models.get(position).getWhatsappNo())){
            holder.mobile2.setVisibility(View.GONE);
        }else{
            // Restored explicitly because a recycled holder may still be GONE from an earlier row
            // whose numbers matched.
            holder.mobile2.setVisibility(View.VISIBLE);
        }

        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the permission is missing, requestPermission starts the system request and
                // returns false, so this tap places no call; the user has to tap again after
                // granting.
                if (requestPermission()) {
                    callCode(models.get(position).getMobileNo1());
                }

            }
        });


        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatsapp(models.get(position).getWhatsappNo());
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Writes static fields on two other classes before the detail screen starts, so
                // those values must be set before startActivity.
                AddFollowDetails.status =0;
                EditFollowUp.customerType = models.get(position).getIsPurchaser();
                Intent intent = new Intent(context, PerticularCustomer.class);
                intent.putExtra("id", models.get(position).getId());
                intent.putExtra("whatsapp", models.get(position).getWhatsappNo());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every editable field travels as a string extra; the key names are what the
                // receiving screen has to read back.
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
                intent.putExtra("distance", models.get(position).getDistance());
                intent.putExtra("products", models.get(position).getProducts());
                intent.putExtra("pincodes", models.get(position).getCoverage_area());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);


            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is deleted here; the network call runs only if the user confirms in the
                // dialog.
                deleteAlert(models.get(position).getId());
            }
        });

        // Three colours over four cases, from isPurchaser (case-insensitive "true") and
        // purchase_count parsed as an int. Purchaser with count "3" gets the first colour,
        // non-purchaser with count "3" the third, and both count-"0" cases share one colour. A
        // non-numeric count makes parseInt throw NumberFormatException.
        if (models.get(position).getIsPurchaser().equalsIgnoreCase("true")) {
            if (Integer.parseInt(models.get(position).getPurchase_count()) > 0) {
                holder.cardColor.setCardBackgroundColor(Color.parseColor("#9600B0"));
            } else {
                holder.cardColor.setCardBackgroundColor(Color.parseColor("#264796"));
            }

        } else {

            if (Integer.parseInt(models.get(position).getPurchase_count()) > 0) {
                holder.cardColor.setCardBackgroundColor(Color.parseColor("#0087F2"));
            } else {
                holder.cardColor.setCardBackgroundColor(Color.parseColor("#264796"));
            }

        }


    }


    @Override
    public int getItemCount() {
        // Reflects the shared list, so it grows after addData.
        return models.size();
    }


    @SuppressLint("QueryPermissionsNeeded")
    private void whatsapp(String whatsappNo){
        try {
            // Prefix with the country code expected by the WhatsApp link
            String mob = "91"+whatsappNo;
            String msg = "/";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone="+mob+"&text="+msg)));
        }catch (Exception e){
            // Any exception, including no app able to open the link, ends in this toast instead of
            // a crash.
            Toast.makeText(context,"not working wtsp",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_CALL places the call straight away rather than opening the dialer, which is why
     * CALL_PHONE must be granted first.
     */
    private void callCode(String mobileNo1) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);



            callIntent.setData(Uri.parse("tel:" + mobileNo1));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context,"not working call",Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it starts the asynchronous
     * system request with code 101 and returns false at once; the user's answer goes to the
     * Activity's onRequestPermissionsResult, not back here.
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
     * Looks up each child view once per inflated layout, so binding only sets values on cached
     * references.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {

        TextView name,number,date,numberwtsp,branch,address,sn,follow_count,not_reachable_count,type,time,mobile2;
        ImageView edit,delete,number_icon,whatsapp_icon;
        CardView cardColor;
        LinearLayout card;

        public RingViewHolder(View itemView) {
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
            type = itemView.findViewById(R.id.type);
            time = itemView.findViewById(R.id.time);
            mobile2 = itemView.findViewById(R.id.mobile2);
        }
    }

    /**
     * Builds a two-button confirmation; only "Yes" leads to deleteUser, and the id is final so the
     * listener can capture it.
     */
    private void deleteAlert(final String id) {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Detele");
        alertDialog.setMessage("Do You Want Delete This Customer");
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        deleteUser(id);
                    }
                });

        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
        alertDialog.show();

    }

    /**
     * Creates the service from the shared Retrofit instance and enqueues the request without
     * blocking. Retrofit on Android delivers both callbacks on the main thread, which the toasts
     * and the refresh call rely on.
     */
    private void deleteUser(final String id) {
        Retrofit retrofit = RetrofitInstance.getRetrofitInstance();
        GetData getData = retrofit.create(GetData.class);
        // The server action name "DeleteUser" and the customer id are the request's two arguments.
        Call<ResponseDeleteCustomer> call = getData.deleteCustomer("DeleteUser", id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {

                // response.body() is null for non-2xx responses, so an HTTP error status is passed
                // on to onFailure. Only the exact lowercase value "success" counts as success.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    // The adapter's list is left unchanged; the deleted row disappears only if the
                    // host reloads its data through this callback.
                    refreshPerticularCustomer.getId();
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    // A body whose res is anything other than "success" still shows the server's
                    // message, with a longer toast.
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {

                // onFailure covers network and conversion errors, and HTTP error statuses passed on
                // from onResponse.
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Appends to the same list object held since construction and rebinds every row, so each click
     * listener captures its current position again.
     */
    public void addData(List<DataItem> arrayList, int page) {
        models.addAll(arrayList);
        notifyDataSetChanged();
    }
}

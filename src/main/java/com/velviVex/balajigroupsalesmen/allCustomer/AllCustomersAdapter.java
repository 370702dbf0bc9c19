/*
 * Shows customer records in a RecyclerView, one card per record, and turns taps on a card into
 * actions. Binding fills the card's text fields, hides a second number when it repeats another,
 * and picks the card color from the purchaser flag and the purchase count. Taps open a detail
 * screen or an edit screen with the record's fields as extras, place a phone call once the call
 * permission is held, or open a WhatsApp chat link. Deleting goes through a confirmation dialog
 * and then an asynchronous Retrofit request, and a success calls back into the supplied refresh
 * listener. The backing list is shared with the caller, and addData and addClearData grow or empty
 * it and then redraw every row.
 */
package com.velviVex.balajigroupsalesmen.allCustomer;

import android.Manifest;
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
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllCustomersAdapter extends RecyclerView.Adapter<AllCustomersAdapter.RingViewHolder>{

    /**
     * Backing list held by reference together with the caller; addData and addClearData change it
     * in place, and every position used in binding and in the click handlers indexes into it.
     */
    List<DataItem> models;
    /**
     * Listener that is called only after a delete request reports success.
     */
    RefreshPerticularCustomer refreshPerticularCustomer;
    /**
     * Must be an Activity rather than a plain Context because ActivityCompat.requestPermissions
     * needs one; it also inflates rows and launches screens and dialogs.
     */
    Activity context;
    public AllCustomersAdapter(List<DataItem> models, Activity context,RefreshPerticularCustomer refreshPerticularCustomer) {
        this.models = models;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;
    }
    @Override
    public RingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.all_customers_layout, parent, false);
        return new RingViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RingViewHolder holder, final int position) {
        // The serial number is one-based: position 0 shows "1" and position 9 shows "10".
        holder.sn.setText(""+(position+1));
        // Both counters stay hidden for every row in this list.
        holder.follow_count.setVisibility(View.GONE);
        holder.not_reachable_count.setVisibility(View.GONE);
        holder.name.setText(models.get(position).getName());
        holder.date.setText(models.get(position).getDate());
        holder.number.setText(models.get(position).getMobileNo1());
        holder.numberwtsp.setText(models.get(position).getWhatsappNo());
        holder.branch.setText(models.get(position).getFirmName());
        holder.type.setText(models.get(position).getType());
        holder.time.setText("Submitted On : "+models.get(position).getTime());
        // District, state and pincode are joined with " , ", so district A, state B and pincode
        // 123456 give "A , B , 123456".
        holder.address.setText(models.get(position).getDistrict()+" , "+models.get(position).getState()
                +" , "+models.get(position).getPincode());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static status field on AddFollowDetails is reset to 0 before each launch of
                // the detail screen from this list.
                AddFollowDetails.status = 0;
                Intent intent = new Intent(context, PerticularCustomer.class);
                intent.putExtra("id",models.get(position).getId());
                intent.putExtra("whatsapp",models.get(position).getWhatsappNo());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.mobile2.setText(models.get(position).getMobileNo2());

        // The second number is hidden when it matches the first number or the WhatsApp number,
        // ignoring case. For example, mobile2 "111" with mobile1 "111" is hidden, while mobile2
        // "222" with mobile1 "111" and WhatsApp "333" is shown. getMobileNo2 must not be null
        // here, or the comparison throws.
        if(models.get(position).getMobileNo2().equalsIgnoreCase(models.get(position).getMobileNo1())){
            holder.mobile2.setVisibility(View.GONE);
            }else if(models.get(position).getMobileNo2().equalsIgnoreCase(models.get(position).getWhatsappNo())){
            holder.mobile2.setVisibility(View.GONE);
        }else {
            holder.mobile2.setVisibility(View.VISIBLE);
        }

        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The call goes out only if CALL_PHONE is already granted; otherwise this tap only
                // raises the permission prompt, and the user has to tap again after granting it.
                if (requestPermission()){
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

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is launched when the list is empty.
                if (models.size()>0){
                    Intent intent = new Intent(context, EditCustomer.class);
                    intent.putExtra("id",models.get(position).getId());
                    intent.putExtra("name",models.get(position).getName());
                    intent.putExtra("firmname",models.get(position).getFirmName());
                    intent.putExtra("state",models.get(position).getState());
                    intent.putExtra("district",models.get(position).getDistrict());
                    intent.putExtra("pincode",models.get(position).getPincode());
                    intent.putExtra("mobile1",models.get(position).getMobileNo1());
                    intent.putExtra("mobile2",models.get(position).getMobileNo2());
                    intent.putExtra("whatsappNo",models.get(position).getWhatsappNo());
                    intent.putExtra("source",models.get(position).getSource());
                    intent.putExtra("type",models.get(position).getType());
                    intent.putExtra("next_fup_date",models.get(position).getDate());
                    intent.putExtra("distance",models.get(position).getDistance());
                    // Both remarks go out empty, so the edit screen gets no remark text from this
                    // list.
                    intent.putExtra("remark1","");
                    intent.putExtra("remark2" ,"");
                    intent.putExtra("products" ,models.get(position).getProducts());
                    intent.putExtra("pincodes",models.get(position).getCoverage_area());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read now and carried through the dialog, so the request names the
                // record whose delete icon was tapped.
                deleteAlert(models.get(position).getId());
            }
        });

        // Three colors are possible. A purchaser flag of "true" (any case) with a purchase count
        // above 0 gives one color. Any other flag with a count above 0 gives a second. A count of
        // 0 or below gives a third whatever the flag is. The purchase count must parse as a
        // decimal int, or parseInt throws NumberFormatException during binding.
        if (models.get(position).getIsPurchaser().equalsIgnoreCase("true")){
            if (Integer.parseInt(models.get(position).getPurchase_count())>0){
                holder.cardColor.setCardBackgroundColor(Color.parseColor("#9600B0"));}
            else {
                holder.cardColor.setCardBackgroundColor(Color.parseColor("#264796"));}
        }else {
            if (Integer.parseInt(models.get(position).getPurchase_count())>0){
                holder.cardColor.setCardBackgroundColor(Color.parseColor("#0087F2"));}
            else {
                holder.cardColor.setCardBackgroundColor(Color.parseColor("#264796"));}
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Looks up the row's views once when the holder is created, so that binding reuses them
     * instead of searching the layout each time.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView name,date,branch,number,numberwtsp,address,sn,follow_count,not_reachable_count,type,time,mobile2;
        ImageView number_icon,whatsapp_icon,edit,delete;
        CardView cardColor;
        public RingViewHolder(View itemView) {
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
            cardColor = itemView.findViewById(R.id.cardColor);
            mobile2 = itemView.findViewById(R.id.mobile2);
        }
    }

    private void whatsapp(String whatsappNo) {
        try {
            // The number gets a fixed "91" prefix before it goes into the phone parameter of the
            // link, and a fixed message is appended as the text parameter.
            String mobile="91"+whatsappNo;
            String msg="Its Working";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + mobile
                    + "&text=" + msg)));
        }catch (Exception e){
            // Any exception thrown while starting the activity, such as having no app that can
            // handle the link, ends in this short toast instead of a crash.
            Toast.makeText(context,"not working wtsp",Toast.LENGTH_SHORT).show();
        }
    }

    private void callCode(String mobileNo1) {
        try {
            // ACTION_CALL dials at once without the dialer's confirmation, which is why CALL_PHONE
            // has to be granted first.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:"+mobileNo1));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context,"not working call",Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }

    /**
     * Returns true when CALL_PHONE is granted. Otherwise it starts the system permission request,
     * whose answer arrives in the Activity's onRequestPermissionsResult, and returns false right
     * away.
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
     * The delete request is sent only when the user presses Yes; No just cancels the dialog.
     */
    private void deleteAlert(final String id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Detele");
        alertDialog.setMessage("Do You Want Delete This Customer");
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int which) {
                deleteUser(id);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    private void deleteUser(String id) {
        // The request carries the action name "DeleteUser" and the id. A fresh service proxy is
        // created from the Retrofit instance on each delete.
        Call<ResponseDeleteCustomer> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).deleteCustomer("DeleteUser",id);
        // enqueue runs the request in the background and delivers the callbacks on Android's main
        // thread, so the toasts below can be shown directly from them.
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                // body() is null on a non-2xx reply, which is reported through onFailure; only an
                // exact "success" triggers the refresh.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The server's message is shown in both branches; a success gets a short toast and
                // any other result a long one.
                if (response.body().getRes().equals("success")){
                    refreshPerticularCustomer.getId();
                    Toast.makeText(context,""+response.body().getMsg(),Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context,""+response.body().getMsg(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                // Network errors, and the empty-body replies passed along above, all end here and
                // show the throwable's message.
                Toast.makeText(context,"Error  "+t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends the new records after the existing ones, then redraws the whole list instead of only
     * the inserted range.
     */
    public void addData(List<DataItem> arrayList,int page){
        models.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list in place, so the caller's reference sees the same empty list, then
     * redraws.
     */
    public void addClearData(){
        models.clear();
        notifyDataSetChanged();
    }
}

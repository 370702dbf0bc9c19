/*
 * Shows customer records in a RecyclerView, one row per DataItem, with name, next follow-up date,
 * phone numbers, automation text, firm and address. Tapping a row opens DetailedFollowUp with that
 * record's fields as intent extras. The phone icon places a call once CALL_PHONE is granted, and
 * the WhatsApp icon opens a send link. The rows come from the caller's own list, which addData
 * extends and addClearData empties, each followed by a full redraw. The status given at
 * construction decides whether each row shows its two counts, and a confirm dialog can post a
 * delete request to the server.
 */
package com.velviVex.balajigroupsalesmen.Automation;

import static android.Manifest.permission.CALL_PHONE;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;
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

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutomationAdapter  extends RecyclerView.Adapter<AutomationAdapter.RingViewHolder> {
    /**
     * Callback whose getId() runs when the delete dialog is confirmed, just before the delete
     * request is sent.
     */
    RefreshPerticularCustomer refreshPerticularCustomer;
    /**
     * Must be an Activity rather than a plain Context because requestPermission passes it to
     * ActivityCompat.requestPermissions.
     */
    Activity context;
    /**
     * The same list object the caller passed in, not a copy, so changes made by addData and
     * addClearData are visible to the caller too.
     */
    List<DataItem> models;
    /**
     * Fixed at construction: 0 hides both count views in every row, and any other value shows
     * them.
     */
    int status;
    public AutomationAdapter(List<DataItem> models, Activity context, RefreshPerticularCustomer refreshPerticularCustomer,int status) {
        this.models = models;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;
        this.status=status;
    }

    @Override
    public RingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // attachToRoot is false because RecyclerView attaches the row itself; parent is passed so
        // the layout's parameters resolve against it.
        view = LayoutInflater.from(context).inflate(R.layout.all_customers_layout, parent, false);

        RingViewHolder holder=new AutomationAdapter.RingViewHolder(view);

        return holder;
    }

    /**
     * Refills a recycled row from models.get(position); every view whose visibility varies is set
     * in each branch, so a reused row never keeps the previous customer's shown or hidden state.
     */
    @Override
    public void onBindViewHolder(final RingViewHolder holder, final int position) {
        holder.name.setText(models.get(position).getName());
        holder.date.setText("Next Date : "+models.get(position).getNextFollowUpDate());
        holder.number.setText(models.get(position).getMobileNo1());
        holder.numberwtsp.setText(models.get(position).getWhatsappNo());
        holder.automation.setText(models.get(position).getAutomation());
        holder.automation.setVisibility(View.VISIBLE);
        // Evaluated left to right, so the addition happens before the string join: position 0
        // shows "1", not "01".
        holder.sn.setText(position+1+"");
        holder.branch.setText(models.get(position).getFirmName());
        // Joined as "district , state , pincode".
        holder.address.setText(models.get(position).getDistrict()+
                " , "+models.get(position).getState()+" , "+models.get(position).getPincode());
        holder.edit.setVisibility(View.GONE);
        holder.delete.setVisibility(View.GONE);
        holder.mobile2.setText(models.get(position).getMobileNo2());
        // The second mobile is hidden when it repeats the first mobile or the WhatsApp number,
        // ignoring case; e.g. mobile1 "12345" and mobile2 "12345" hide it. getMobileNo2() must be
        // non-null, since equalsIgnoreCase is called on it.
        if(models.get(position).getMobileNo2().equalsIgnoreCase(models.get(position).getMobileNo1())){
            holder.mobile2.setVisibility(View.GONE);
        }
        else if(models.get(position).getMobileNo2().equalsIgnoreCase(models.get(position).getWhatsappNo())){
            holder.mobile2.setVisibility(View.GONE);
        }else{
            holder.mobile2.setVisibility(View.VISIBLE);
        }
        if (status==0){
            holder.follow_count.setVisibility(View.GONE);
            holder.not_reachable_count.setVisibility(View.GONE);
        }
        else {
            holder.follow_count.setText(models.get(position).getR_count()+"");
            holder.not_reachable_count.setText(models.get(position).getReach_count()+"");
            holder.follow_count.setVisibility(View.VISIBLE);
            holder.not_reachable_count.setVisibility(View.VISIBLE);
        }

        // Calls only if CALL_PHONE is already granted; otherwise the prompt appears and this tap
        // places no call, so the user must tap again after granting. The listener uses the
        // position captured at bind time.
        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(requestPermission()){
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
            public void onClick(View view) {
                // Static field on AddFollowDetails, so the value is shared through the class and
                // is not carried in the intent.
                AddFollowDetails.status=1;
                Intent intent =new Intent(context, DetailedFollowUp.class);
                intent.putExtra("id",models.get(position).getId());
                intent.putExtra("name",models.get(position).getName());
                intent.putExtra("date",models.get(position).getDate());
                intent.putExtra("firmname",models.get(position).getFirmName());
                intent.putExtra("state",models.get(position).getState());
                intent.putExtra("district",models.get(position).getDistrict());
                intent.putExtra("pincode",models.get(position).getPincode());
                intent.putExtra("whatsapp",models.get(position).getWhatsappNo());
                intent.putExtra("mobile1",models.get(position).getMobileNo1());
                intent.putExtra("mobile2",models.get(position).getMobileNo2());
                intent.putExtra("source",models.get(position).getSource());
                intent.putExtra("type",models.get(position).getType());
                intent.putExtra("distance",models.get(position).getDistance());
                intent.putExtra("tag",models.get(position).getTag());
                // Needed because the activity is started from the application context, which is
                // not an activity and has no task to join.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Holds the row's views, found once when the row is inflated so that binding does not repeat
     * findViewById.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder{
        TextView name,date,number,numberwtsp,branch,address,sn,follow_count,not_reachable_count,automation;
        ImageView number_icon,whatsapp_icon,edit,delete;
        LinearLayout card;
        TextView mobile2;
        public RingViewHolder(View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.nameall);
            date=itemView.findViewById(R.id.date);
            number=itemView.findViewById(R.id.numberall);
            number_icon=itemView.findViewById(R.id.numberall_icon);
            numberwtsp=itemView.findViewById(R.id.mobilewtsp);
            whatsapp_icon=itemView.findViewById(R.id.mobilewtsp_icon);
            branch=itemView.findViewById(R.id.branchall);
            address=itemView.findViewById(R.id.addressall);
            edit=itemView.findViewById(R.id.edit);
            delete=itemView.findViewById(R.id.delete);
            sn=itemView.findViewById(R.id.sn);
            follow_count=itemView.findViewById(R.id.follow_count);
            not_reachable_count=itemView.findViewById(R.id.not_reachable);
            card=itemView.findViewById(R.id.card);
            automation=itemView.findViewById(R.id.automation);
            mobile2=itemView.findViewById(R.id.mobile2);
        }
    }
    /**
     * Prepends "91" to the stored number, sets the text parameter to "/", and opens the link with
     * ACTION_VIEW. Any exception, such as no app handling the link, becomes a short toast.
     */
    private void whatsapp(String whatsappNo) {
        try {
            String url = "https://api.whatsapp.com/send?phone=" + "91"+whatsappNo +"&text="+"/";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }
    }
    private void callCode(String number) {
        try {
            // ACTION_CALL dials immediately and requires CALL_PHONE, which is why the click
            // handler checks requestPermission first; only ActivityNotFoundException is caught
            // here.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + number));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context, "not working call", Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }
    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it starts the system request
     * with code 101 and returns false at once, without waiting for the user's answer.
     */
    private boolean requestPermission() {
        int result = ContextCompat.checkSelfPermission(context, CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        else{
            String[] permissions = {CALL_PHONE};
            ActivityCompat.requestPermissions(context, permissions, 101);
        }
        return false;
    }
    /**
     * "Yes" calls refreshPerticularCustomer.getId() and then deleteUser with the same id; "No"
     * just cancels the dialog.
     */
    private void deleteAlert(final String id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Detele");
        alertDialog.setMessage("Do You Want Delete This Customer");
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                refreshPerticularCustomer.getId();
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
    /**
     * Sends the "DeleteUser" action asynchronously. Both replies show the server's message, short
     * when res is "success" and long otherwise, and the rows in models are not touched here.
     */
    private void deleteUser(String id) {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        final Call<ResponseDeleteCustomer> call;
        call = getData.deleteCustomer("DeleteUser",id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                if (response.body().getRes().equals("success")) {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Appends a page after the existing rows and redraws every row, so serial numbers continue
     * from the previous count.
     */
    public void addData(List<DataItem> arrayList, int page_count) {
        models.addAll(arrayList);
        notifyDataSetChanged();
    }
    /**
     * Empties the shared list, so the next addData starts numbering again from 1.
     */
    public void addClearData(){
        models.clear();
        notifyDataSetChanged();
    }
}

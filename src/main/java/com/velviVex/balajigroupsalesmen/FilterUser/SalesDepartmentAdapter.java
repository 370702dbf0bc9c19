/*
 * Binds a list of sales-department contact records into RecyclerView rows that show name,
 * department, salesperson, firm, address, lead type and a purchaser badge, with tappable call and
 * WhatsApp icons. The adapter holds the caller's list by reference, so addData and addClearData
 * change that same list and then redraw every row. The call icon checks the CALL_PHONE permission
 * first and dials only when it is already granted, while the WhatsApp icon opens a send link. A
 * confirm-then-delete path posts a DeleteUser request and reports the server's message in a toast.
 */
package com.velviVex.balajigroupsalesmen.FilterUser;

import android.Manifest;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.SalesDepartmentData.DataItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are inflated from reference_layout. The Activity passed in serves as context for inflation,
 * intents, toasts and dialogs, and as the target of the runtime permission request, so it has to
 * be an Activity and not an application context.
 */
public class SalesDepartmentAdapter extends RecyclerView.Adapter<SalesDepartmentAdapter.RingViewHolder> {
    /**
     * Backing list, stored as given rather than copied; getItemCount reads its size, so it must
     * not be null.
     */
    List<DataItem> models;
    Activity context;

    public SalesDepartmentAdapter(List<DataItem> models, Activity context) {
        this.models = models;
        this.context = context;
    }

    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(context).inflate(R.layout.reference_layout, parent, false);

        return new RingViewHolder(view);
    }

    /**
     * Sets every text view and every visibility on each bind, because a recycled holder keeps
     * whatever state the row it showed before left on it.
     */
    @Override
    public void onBindViewHolder(@NonNull RingViewHolder holder, int position) {
        holder.name.setText(models.get(position).getName());
        holder.number.setText(models.get(position).getMobileNo2());
        holder.numberwtsp.setText(models.get(position).getWhatsappNo());
        holder.department.setText(models.get(position).getDepartment());
        holder.salsname.setText(models.get(position).getSalesName());
        // The serial number is one-based: position 0 shows "1".
        holder.sn.setText((position+1)+"");
        holder.branch.setText(models.get(position).getFirmName());
        // Joins district, state and pincode with " , "; string concatenation prints a null part as
        // the text null.
        holder.address.setText(
                models.get(position).getDistrict()+" , "+
                models.get(position).getState()+" , "+
                models.get(position).getPincode());
        holder.leadType.setText(models.get(position).getLead_type());

        // Only the value "true", in any letter case, shows the purchaser label, and every other
        // string hides it. Both branches set visibility so that a recycled row does not keep the
        // badge.
        if (models.get(position).getIsPurchaser().equalsIgnoreCase("true")){
            holder.purchaser.setVisibility(View.VISIBLE);
        }
        else{
            holder.purchaser.setVisibility(View.GONE);
        }

        // The call and WhatsApp rows are always shown and the plain number text views are hidden,
        // so the numbers are reached only through the icons.
        holder.line_whatsapp.setVisibility(View.VISIBLE);
        holder.line_call.setVisibility(View.VISIBLE);
        holder.numberwtsp.setVisibility(View.GONE);
        holder.number.setVisibility(View.GONE);


        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission is missing, requestPermission asks for it and returns false,
                // so this tap places no call; the user has to tap again once it is granted.
                boolean check=requestPermission();
                if (check) {
                    // Dials the second mobile number, which is the same value bound to the hidden
                    // number text.
                    callCode(models.get(position).getMobileNo2());
                }
            }
        });
        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The WhatsApp link uses getMobileNo1, while the row's WhatsApp text view is
                // filled from getWhatsappNo.
                whatsapp(models.get(position).getMobileNo1());
            }
        });


    }

    @Override
    public int getItemCount() {
        return models.size();
    }
    /**
     * Prefixes the number with "91" and opens an api.whatsapp.com send link with "/" as the
     * message through ACTION_VIEW. For example, 12345 becomes phone=9112345&text=/. Any exception,
     * including having no app that handles the link, ends in a short toast.
     */
    private void whatsapp(String mobileNo1) {
        try {
            String mob = "91" + mobileNo1;
            String msg = "/";

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + mob + "&text=" + msg));
            context.startActivity(intent);
        }catch (Exception e){
            Toast.makeText(context,"not working wtsp",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * ACTION_CALL dials directly and needs CALL_PHONE, so callers check the permission first, as
     * the click handler does. Only ActivityNotFoundException is caught; it is shown in a toast and
     * logged.
     */
    private void callCode(String mobileNo2) {
        try {
            final Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + mobileNo2));
            context.startActivity(callIntent);

        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context,"not working call",Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it launches the system
     * request with code 101 and returns false at once; the grant result goes to the activity's
     * onRequestPermissionsResult, which this adapter does not observe.
     */
    private boolean requestPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 101);
        }
        return false;
    }
    /**
     * Looks up each row view once, when the holder is created, so that binding only sets values on
     * views already found.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder{
        TextView name,number,branch,address,sn,numberwtsp,department,salsname,leadType,purchaser;
        LinearLayout card,line_whatsapp,line_call;
        ImageView number_icon,whatsapp_icon;
        public RingViewHolder(@NonNull View itemView) {
            super(itemView);


            name=itemView.findViewById(R.id.nameall);
            number=itemView.findViewById(R.id.numberall);
            number_icon=itemView.findViewById(R.id.numberall_icon);
            numberwtsp=itemView.findViewById(R.id.mobilewtsp);
            whatsapp_icon=itemView.findViewById(R.id.mobilewtsp_icon);
            branch=itemView.findViewById(R.id.branchall);
            address=itemView.findViewById(R.id.addressall);
            sn=itemView.findViewById(R.id.sn);
            card=itemView.findViewById(R.id.card);
            department=itemView.findViewById(R.id.department);
            salsname=itemView.findViewById(R.id.salsname);
            line_whatsapp=itemView.findViewById(R.id.line_whatsapp);
            line_call=itemView.findViewById(R.id.line_call);
            leadType=itemView.findViewById(R.id.leadType);
            purchaser=itemView.findViewById(R.id.purchaser);
        }
    }
    /**
     * Asks for confirmation before deleting: only Yes calls deleteUser, and No just cancels the
     * dialog.
     */
    private void deleteAlert(String id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("Detele");

        // Setting Dialog Message
        alertDialog.setMessage("Do You Want Delete This Customer");

        // Setting Icon to Dialog
        alertDialog.setIcon(R.mipmap.ic_launcher);

        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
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
     * Sends the DeleteUser action with the id asynchronously and shows the server's msg either
     * way, as a short toast on success and a long one otherwise. The list is not changed here, so
     * a deleted entry stays visible until the data is reloaded.
     */
    private void deleteUser(String id) {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseDeleteCustomer> call = getData.deleteCustomer("DeleteUser",id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                if (response.body().getRes().equals("success")){
                    Toast.makeText(context,""+response.body().getMsg(),Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(context,""+response.body().getMsg(),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                // Network or conversion failures show the throwable's message after "Error".
                Toast.makeText(context,"Error  "+t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Appends repos to the end of the held list and redraws all rows, so loading several pages
     * builds one growing list.
     */
    public void addData(List<DataItem> repos,int page){
        models.addAll(repos);
        notifyDataSetChanged();
    }
    /**
     * Empties the held list, which is also the caller's list, and redraws so that the view shows
     * no rows.
     */
    public void addClearData(){
        models.clear();
        notifyDataSetChanged();
    }
}

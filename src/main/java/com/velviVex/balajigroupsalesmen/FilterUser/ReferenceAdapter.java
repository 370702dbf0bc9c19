/*
 * A RecyclerView adapter that shows customer records as rows of reference_layout, with name, phone
 * and WhatsApp numbers, department, salesperson, firm, a joined address and a 1-based serial
 * number. Tapping the phone icon checks the CALL_PHONE permission and then places a direct call,
 * and tapping the WhatsApp icon opens a chat link. The caller's list is kept by reference and
 * changed in place by addData and addClearData, and each redraws the whole list. deleteAlert asks
 * for confirmation before deleteUser sends an asynchronous Retrofit delete request and shows the
 * server's message in a toast.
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
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferenceAdapter extends RecyclerView.Adapter<ReferenceAdapter.RingViewHolder> {

    Activity context;
    /**
     * Backing rows for the adapter; the caller's list object itself is kept, so appends and clears
     * made here also change the caller's list.
     */
    List<DataItem> models;
    RefreshPerticularCustomer refreshPerticularCustomer;
    int status = 0;

    public ReferenceAdapter(List<DataItem> models, Activity context, RefreshPerticularCustomer refreshPerticularCustomer, int status) {
        this.models = models;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;
        this.status = status;
    }


    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the row the parent's layout params,
        // while RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.reference_layout, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RingViewHolder holder, final int position) {
        holder.name.setText(models.get(position).getName());

        holder.number.setText(models.get(position).getMobileNo2());
        holder.numberwtsp.setText(models.get(position).getWhatsappNo());
        holder.department.setText(models.get(position).getDepartment());
        holder.salsname.setText(models.get(position).getSales_name());
        // Numeric addition happens before the string concatenation, so position 0 shows "1" and
        // position 9 shows "10".
        holder.sn.setText(position + 1 + "");
        holder.branch.setText(models.get(position).getFirmName());
        // District, state and pincode are joined with " , ", so "A", "B", "123" becomes "A , B ,
        // 123"; a null part is printed as "null" by Java concatenation.
        holder.address.setText(models.get(position).getDistrict() + " , " + models.get(position).getState()
                + " , " + models.get(position).getPincode());
        // line1 is hidden on every bind, so no row ever shows it.
        holder.line1.setVisibility(View.GONE);
        // Only "0", in any letter case, shows the call and WhatsApp rows. Both branches set
        // visibility because holders are recycled, and a reused row must not keep the previous
        // item's state. INVISIBLE keeps the rows' space in the layout.
        if (models.get(position).getIsMyUser().equalsIgnoreCase("0")) {
            holder.line_whatsapp.setVisibility(View.VISIBLE);
            holder.line_call.setVisibility(View.VISIBLE);
        } else {
            holder.line_whatsapp.setVisibility(View.INVISIBLE);
            holder.line_call.setVisibility(View.INVISIBLE);
        }

        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // When permission is missing, the system prompt is shown and this tap places no
                // call, so the user has to tap again after granting.
                if (requestPermission()) {
                    callCode(models.get(position).getMobileNo2());
                }
            }
        });
        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The chat link is built from the WhatsApp number shown beside this icon.
                whatsapp(models.get(position).getWhatsappNo());
            }
        });
    }


    @Override
    public int getItemCount() {

        return models.size();
    }

    /**
     * Looks up every child view once per holder, so binds only set values and listeners.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView salsname, name, number, numberwtsp, address, branch, sn, department;
        ImageView number_icon, whatsapp_icon;
        LinearLayout card;
        LinearLayout line_whatsapp, line_call, line1;

        public RingViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nameall);
            number = itemView.findViewById(R.id.numberall);
            number_icon = itemView.findViewById(R.id.numberall_icon);
            numberwtsp = itemView.findViewById(R.id.mobilewtsp);
            whatsapp_icon = itemView.findViewById(R.id.mobilewtsp_icon);
            branch = itemView.findViewById(R.id.branchall);
            address = itemView.findViewById(R.id.addressall);
            sn = itemView.findViewById(R.id.sn);
            card = itemView.findViewById(R.id.card);
            department = itemView.findViewById(R.id.department);
            salsname = itemView.findViewById(R.id.salsname);
            line_whatsapp = itemView.findViewById(R.id.line_whatsapp);
            line_call = itemView.findViewById(R.id.line_call);
            line1 = itemView.findViewById(R.id.line1);
        }
    }

    /**
     * Prefixes "91" to the stored number, so "12345" becomes phone=9112345, and sends "/" as the
     * prefilled text. Any exception, such as no app being able to open the link, ends in a short
     * toast.
     */
    private void whatsapp(String whatsappNo) {
        try {
            String initial = "91";
            String mobile = initial + whatsappNo;
            String msg = "/";
            Intent sendIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://api.whatsapp.com/send?phone=" + mobile + "&text=" + msg));
            context.startActivity(sendIntent);
        } catch (Exception e) {
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * ACTION_CALL dials at once instead of opening the dialer, which is why the click handler
     * checks CALL_PHONE before calling this. Only ActivityNotFoundException is caught, and it is
     * logged and shown as a toast.
     */
    private void callCode(String mobileNo2) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + mobileNo2));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context, "not working call", Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it starts the asynchronous
     * request with code 101, which the host Activity receives in its permission-result callback,
     * and returns false.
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
     * On "Yes", getId is called on the refresh callback before the delete request is sent. On
     * "No", the dialog is only cancelled.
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

    private void deleteUser(String id) {
        // A new service is built from the shared Retrofit instance on each call, sending the
        // action name "DeleteUser" with the given id. enqueue runs the request off the main
        // thread, and the callbacks come back on Android's main thread.
        Call<ResponseDeleteCustomer> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).deleteCustomer("DeleteUser", id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                // Both branches show the server's msg and differ only in toast length. The ""
                // prefix turns a null msg into the text "null" instead of passing null.
                if (response.body().getRes().equals("success")) {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                // Reached on network errors or when the response cannot be converted, not on a
                // non-success res value.
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends to the end, so the serial numbers continue; with 10 rows already shown, the first
     * new row is numbered 11.
     */
    public void addData(List<DataItem> arrayList, int page) {
        models.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list and redraws, leaving an empty list before a fresh load.
     */
    public void addClearData() {
        models.clear();
        notifyDataSetChanged();
    }
}

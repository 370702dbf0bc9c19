/*
 * Binds customer records into cards in a RecyclerView. Each card shows name, numbers, firm,
 * address and de-duplicated department names, plus follow-up and not-reachable counts when status
 * is non-zero. The call icon dials only once CALL_PHONE is granted, the WhatsApp icon opens a chat
 * link, and tapping a card starts DetailedFollowUp with the row's fields as extras. The hosting
 * Activity serves as inflater context, dialog owner and permission requester. The list passed in
 * is held directly and grown or emptied in place by addData and addClearData, each followed by a
 * full redraw.
 */
package com.velviVex.balajigroupsalesmen.Management;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerFollowUpAdapter extends RecyclerView.Adapter<ManagerFollowUpAdapter.RingViewHolder> {

    /**
     * Typed as Activity rather than Context because requestPermission hands it to
     * ActivityCompat.requestPermissions and deleteAlert builds a dialog on it.
     */
    Activity context;
    /**
     * The constructor stores the caller's list reference, so addData and addClearData change that
     * same list.
     */
    List<DataItem> models;
    /**
     * Used only by the delete confirmation, which calls its getId just before sending the delete
     * request.
     */
    RefreshPerticularCustomer refreshPerticularCustomer;
    /**
     * Zero hides the follow and not-reachable counters on every row; any other value shows and
     * fills them.
     */
    int status;
    public ManagerFollowUpAdapter(List<DataItem> models, Activity context, RefreshPerticularCustomer refreshPerticularCustomer, int status) {
        this.models = models;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;
        this.status = status;
    }

    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // still lets the root's layout params resolve.
        View view = LayoutInflater.from(context).inflate(R.layout.all_customers_layout, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RingViewHolder holder, int position) {
        holder.name.setText(models.get(position).getName());
        holder.date.setText("Modified On : " + models.get(position).getModified_date());
        holder.number.setText(models.get(position).getMobileNo1());
        holder.numberwtsp.setText(models.get(position).getWhatsappNo());
        // The serial number is one-based, so position 0 shows "1".
        holder.sn.setText((position + 1) + "");

        // With no department name the view is emptied, so a recycled holder keeps no text from the
        // row it showed before.
        if(models.get(position).getDepartment_name() != null) {
            // Splitting on commas into a HashSet drops repeats, e.g. "Sales,Service,Sales" leaves
            // two names. The set keeps no order, so the joined text may list them differently from
            // the source.
            final HashSet<String> noDupes = new HashSet<String>();
            noDupes.addAll(Arrays.asList((models.get(position).getDepartment_name()).split(",")));

            holder.department_name.setText(TextUtils.join(",", noDupes));
        } else {
            holder.department_name.setText("");
        }
        holder.isConnected.setVisibility(View.VISIBLE);
        holder.isConnected.setText(models.get(position).getIsConnected());
        holder.branch.setText(models.get(position).getFirmName());
        // The three parts are joined as given; a null part appears as the text "null".
        holder.address.setText(models.get(position).getDistrict() + " , " + models.get(position).getState() + " , " + models.get(position).getPincode());

        // The card layout carries edit and delete buttons, but this adapter hides both on every
        // bind.
        holder.edit.setVisibility(View.GONE);
        holder.delete.setVisibility(View.GONE);

        holder.mobile2.setText(models.get(position).getMobileNo2());

        // The second mobile is hidden when it equals the first mobile or the WhatsApp number,
        // ignoring case, so a number is not shown twice. Every branch sets visibility, so a
        // recycled card never keeps the previous row's state.
        if (models.get(position).getMobileNo2().equalsIgnoreCase(models.get(position).getMobileNo1())){
            holder.mobile2.setVisibility(View.GONE);
        }else if(models.get(position).getMobileNo2().equalsIgnoreCase(models.get(position).getWhatsappNo())){
            holder.mobile2.setVisibility(View.GONE);
        }else {
            holder.mobile2.setVisibility(View.VISIBLE);
        }

        // Both branches set visibility explicitly, so switching status between adapters never
        // leaves counters in a stale state on reused holders.
        if (status == 0) {
            holder.follow_count.setVisibility(View.GONE);
            holder.not_reachable_count.setVisibility(View.GONE);
        } else {
            // Concatenating with an empty string turns the count into text. An int passed straight
            // to setText would be read as a string resource id.
            holder.follow_count.setText(models.get(position).getR_count() + "");
            holder.not_reachable_count.setText(models.get(position).getReach_count() + "");
            holder.follow_count.setVisibility(View.VISIBLE);
            holder.not_reachable_count.setVisibility(View.VISIBLE);
        }

        // The listener captures the position from bind time and reads the number from models at
        // that index when clicked.
        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When permission is missing, this tap only starts the permission request and
                // places no call; the user must tap again once it is granted.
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
                // The intent is started from the application context, which is not an Activity.
                // Android requires FLAG_ACTIVITY_NEW_TASK for that, or startActivity fails.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(intent);
            }
        });

        // A positive purchase count picks one colour for purchasers and another for the rest. A
        // count of zero or less falls back to a shared third colour whatever the flag. The count
        // is a string parsed here, e.g. "3" gives 3 > 0.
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
        // Row count comes straight from the shared list, so it reflects addData and addClearData
        // immediately.
        return models.size();
    }

    /**
     * Finds every child view once when the holder is created, so binding only sets values and
     * listeners.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        TextView date;
        CardView cardColor;
        TextView number;
        TextView numberwtsp;
        TextView branch;
        TextView address;
        ImageView edit;
        ImageView delete;
        ImageView whatsapp_icon;
        ImageView number_icon;
        TextView follow_count;
        TextView not_reachable_count;
        TextView sn;
        LinearLayout card;
        TextView department_name;
        TextView mobile2;
        TextView isConnected;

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
            department_name = itemView.findViewById(R.id.department_name);
            mobile2 = itemView.findViewById(R.id.mobile2);
            isConnected = itemView.findViewById(R.id.isConnected);

        }

    }

    /**
     * The stored number gets the fixed prefix 91, so 9876543210 is sent as 919876543210. Any
     * exception from starting the link, such as no app to handle it, is caught and shown as a
     * toast.
     */
    private void whatsapp(String whatsappNo) {
        try {
            String mobile = "91" + whatsappNo;
            String msg = "/";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + mobile + "&text=" + msg)));
        } catch (Exception e) {
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialer, which is why callers
     * check CALL_PHONE first. A missing handler is caught and logged.
     */
    private void callCode(String mobileNo1) {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + mobileNo1));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context, "not working call", Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }

    /**
     * Returns true only when CALL_PHONE is already granted. Otherwise it starts the asynchronous
     * permission request under code 101 and returns false. The user's answer arrives in the
     * Activity's onRequestPermissionsResult, not here.
     */
    private boolean requestPermission() {
        int result = ContextCompat.checkSelfPermission(context, android.Manifest.permission.CALL_PHONE);

        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;

        } else {
            ActivityCompat.requestPermissions(context, new String[]{android.Manifest.permission.CALL_PHONE}, 101);
            return false;
        }
    }

    /**
     * On Yes, the refresh callback's getId runs first, then the delete request for the given id.
     * No only cancels the dialog.
     */
    private void deleteAlert(String id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Detele");
        alertDialog.setMessage("Do You Want Delete This Customer");
        alertDialog.setIcon(R.mipmap.ic_launcher);

        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                refreshPerticularCustomer.getId();
                deleteUser(id);
            }
        });

        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();

    }

    /**
     * Sends the DeleteUser action with the id through Retrofit's asynchronous enqueue. On Android
     * its callbacks run on the main thread, so toasts are shown directly. This adapter's list is
     * not changed here.
     */
    private void deleteUser(String id) {
        Call<ResponseDeleteCustomer> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).deleteCustomer("DeleteUser", id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                // Both outcomes show the server's msg; only the toast length differs, short for
                // "success" and long for any other result.
                if (response.body().getRes().equals("success")) {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                // Transport or parsing failures land here and show the throwable's message.
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends the batch after the existing rows and redraws every row rather than only the
     * inserted range.
     */
    public void addData(List<DataItem> arrayList, int page) {
        models.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list in place and redraws, leaving the RecyclerView blank until addData
     * supplies rows again.
     */
    public void addClearData() {
        models.clear();
        notifyDataSetChanged();
    }
}

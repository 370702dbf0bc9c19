/*
 * Displays lost customers as RecyclerView rows built from the shared all_customers_layout, one row
 * per DataItem in the models list. onBindViewHolder fills each row and wires its tap targets: the
 * row opens DetailedFollowUp, the phone icon places a call after a CALL_PHONE check, and the
 * WhatsApp icon opens a chat link. Deletion goes from deleteAlert to deleteUser's asynchronous
 * request, then asks the host to refresh through RefreshPerticularCustomer. The adapter keeps the
 * caller's list object and changes it in place through addData and addClearData, so that list must
 * be mutable.
 */
package com.velviVex.balajigroupsalesmen.LostCustomers;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.LostCustomers.LostModel.DataItem;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.editDetails.EditCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LostCustomersAdapter extends RecyclerView.Adapter<LostCustomersAdapter.RingViewHolder> {
    /**
     * Backing list, held by reference and not copied, so additions and clears made here are
     * visible to whoever passed it in.
     */
    List<DataItem> models;
    /**
     * Typed as Activity because ActivityCompat.requestPermissions takes one; it also inflates
     * rows, builds the dialog and starts screens.
     */
    Activity context;
    /**
     * Host callback whose getId() is invoked once the server confirms a delete.
     */
    RefreshPerticularCustomer refreshPerticularCustomer;

    public LostCustomersAdapter(List<DataItem> models, Activity context, RefreshPerticularCustomer refreshPerticularCustomer) {
        this.models = models;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;

    }

    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the layout's params apply.
        View v = LayoutInflater.from(context).inflate(R.layout.all_customers_layout, parent, false);
        return new RingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RingViewHolder holder, int position) {
        // Serial number is 1-based: position 0 shows "1".
        holder.sn.setText((position + 1) + "");
        // DataItem has no follow-up or not-reachable counts, so these views of the shared layout
        // are hidden on every bind, including recycled rows.
        holder.follow_count.setVisibility(View.GONE);
        holder.not_reachable_count.setVisibility(View.GONE);
        holder.name.setText(models.get(position).getName());
        holder.date.setText(models.get(position).getDate());
        holder.number.setText(models.get(position).getMobileNo2());
        holder.numberwtsp.setText(models.get(position).getMobileNo1());
        holder.branch.setText(models.get(position).getFirmName());
        holder.type.setText(models.get(position).getType());
        holder.time.setText("Submitted On : " + models.get(position).getTime());
        // Joins district, state and pincode, e.g. "Pune , Maharashtra , 411001"; a null part
        // prints as "null".
        holder.address.setText(models.get(position).getDistrict() + " , " + models.get(position).getState() + " , " +
                models.get(position).getPincode());

        // Each listener captures the bind-time position and reads the models entry at that index
        // when tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the static status and isFirst of AddFollowDetails to 0 before each detail
                // screen opens, since static state outlives any single screen.
                AddFollowDetails.status=0;
                AddFollowDetails.isFirst=0;
                Intent n=new Intent(context, DetailedFollowUp.class);
                n.putExtra("id",models.get(position).getId());
                n.putExtra("name",models.get(position).getName());
                n.putExtra("date",models.get(position).getDate());
                n.putExtra("firmname",models.get(position).getFirmName());
                n.putExtra("state",models.get(position).getState());
                n.putExtra("district",models.get(position).getDistrict());
                n.putExtra("pincode",models.get(position).getPincode());
                n.putExtra("mobile1",models.get(position).getMobileNo1());
                n.putExtra("mobile2",models.get(position).getMobileNo2());
                n.putExtra("source",models.get(position).getSource());
                n.putExtra("type",models.get(position).getType());
                n.putExtra("distance",models.get(position).getDistance());
                n.putExtra("whatsapp",models.get(position).getWhatsappNo());
                n.putExtra("tag",models.get(position).getTag());
                // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK; Android
                // refuses to start an activity from a non-activity context without it.
                n.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.getApplicationContext().startActivity(n);

            }
        });
        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // If CALL_PHONE is not yet granted, requestPermission shows the system prompt and
                // returns false, so this tap places no call and the user must tap again after
                // granting.
                if (requestPermission()) {
                    callCode(models.get(position).getMobileNo2());
                }
            }
        });

        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatsapp(models.get(position).getMobileNo1());

            }
        });
        // Edit and delete icons are hidden on every row of this list.
        holder.edit.setVisibility(View.GONE);
        holder.delete.setVisibility(View.GONE);
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                    // next_fup_date is filled from the row date, and both remarks are sent empty
                    // because DataItem carries no remarks.
                    intent.putExtra("next_fup_date", models.get(position).getDate());
                    intent.putExtra("distance", models.get(position).getDistance());
                    intent.putExtra("remark1", "");
                    intent.putExtra("remark2", "");
                    intent.putExtra("products", models.get(position).getProducts());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion always passes through a Yes/No confirmation before any request is sent.
                deleteAlert(models.get(position).getId());

            }
        });


    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Prefixes "91" to the stored number and opens the WhatsApp send URL with the fixed text "Its
     * Working", e.g. number 12345 gives phone=9112345. Any exception, such as no app handling the
     * link, ends in a short toast.
     */
    private void whatsapp(String number) {
        try {

            String contact = "91" + number;
            String url = "https://api.whatsapp.com/send?phone=" + contact + "&text=" + "Its Working";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ACTION_CALL dials at once and needs CALL_PHONE, so callers check requestPermission first;
     * only a missing dialer activity is caught, then reported by toast and log.
     */
    private void callCode(String number) {
        try {
            Intent i = new Intent(Intent.ACTION_CALL);
            i.setData(Uri.parse("tel:" + number));
            context.startActivity(i);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context, "not working call", Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }

    }

    /**
     * Returns true only when CALL_PHONE is already granted; otherwise it starts the asynchronous
     * request with code 101 and returns false before the user answers.
     */
    private boolean requestPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        else {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 101);
            return false;
        }
    }

    /**
     * Only Yes proceeds to deleteUser with the given id; No just dismisses the dialog.
     */
    private void deleteAlert(String id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);

        // Setting Dialog Title
        alertDialog.setTitle("Detele");

        // Setting Dialog Message
        alertDialog.setMessage("Do You Want Delete This Customer");


        // Setting Icon to Dialog
        alertDialog.setIcon(R.mipmap.ic_launcher);

        // Setting Positive "Yes" Btn
        alertDialog.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        deleteUser(id);
                    }
                });

        // Setting Negative "NO" Btn
        alertDialog.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // Showing Alert Dialog
        alertDialog.show();

    }

    /**
     * Sends action "DeleteUser" with the customer id through enqueue, so the result arrives later
     * on a callback; on Android, Retrofit delivers it on the main thread, which lets the toasts
     * run.
     */
    private void deleteUser(String id) {
        Call<ResponseDeleteCustomer> call = RetrofitInstance.getRetrofitInstance().create(GetData.class)
                .deleteCustomer("DeleteUser", id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                // A "success" res triggers the host refresh and a short toast with the server
                // message; any other res shows the message in a long toast.
                if (response.body().getRes().equals("success")) {
                    refreshPerticularCustomer.getId();
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                // Network or conversion failures land here, shown with the throwable's message.
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Appends every item of arrayList after the current rows, keeping their order, then redraws
     * all rows; an empty arrayList still triggers the redraw.
     */
    public void addData(List<DataItem> arrayList, int pg) {

        for (int i = 0; i < arrayList.size(); i++) {
            models.add(arrayList.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the shared list in place, so the caller's list is emptied too, and redraws so no
     * stale rows remain.
     */
    public void addClearData() {
        models.clear();
        notifyDataSetChanged();
    }

    /**
     * Holds one row's views, looked up once per holder so rebinding does not repeat findViewById.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView date, follow_count, not_reachable_count;
        TextView number;
        ImageView number_icon;
        ImageView whatsapp_icon;
        TextView numberwtsp;
        TextView branch, time, type;
        TextView address;
        ImageView edit, delete;
        TextView sn;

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
}

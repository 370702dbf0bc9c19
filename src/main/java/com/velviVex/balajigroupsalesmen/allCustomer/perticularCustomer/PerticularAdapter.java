/*
 * RecyclerView adapter over a customer's follow-ups, one row each, showing date and time, call
 * status, type, next date, two remarks and a tag. Tapping a row starts EditFollowUp with the row's
 * values in extras. The delete icon asks for confirmation, then sends DeleteFollowUp with the
 * row's id. On success it asks the owning screen to reload through one of the two callbacks passed
 * in. The adapter never removes rows itself, so the list changes only when the screen rebuilds it.
 */
package com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.NewLeads.Refresh;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.editDetails.EditFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.DeteleFollowUp.ResponseDeleteFollowUp;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One follow-up of a customer a row. A tap opens EditFollowUp for that follow-up; the delete icon
 * removes it and asks the screen to reload. status tells the screens apart: 0 is a history screen
 * (DetailedFollowUp, PerticularCustomer), reloaded through refresh.onRefresh(); 1 is the strip of
 * AddFollowDetails, reloaded through refreshPerticularCustomer.getId().
 */
public class PerticularAdapter extends RecyclerView.Adapter<PerticularAdapter.RingViewHolder> {

    /**
     * Chooses the reload callback after a delete: 0 uses refresh, and every other value uses
     * refreshPerticularCustomer.
     */
    int status;
    List<DataItem> models;
    /**
     * Passed unchanged to EditFollowUp in the whatsapp extra.
     */
    String whatsapp;
    /**
     * An Activity, because rows start activities and build dialogs from it.
     */
    Activity context;
    RefreshPerticularCustomer refreshPerticularCustomer;
    Refresh refresh;

    public PerticularAdapter(int status, List<DataItem> models, String whatsapp, Activity context, RefreshPerticularCustomer refreshPerticularCustomer, Refresh refresh) {
        this.status = status;
        this.models = models;
        this.whatsapp = whatsapp;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;
        this.refresh = refresh;
    }

    @Override
    public RingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.perticular_layout, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RingViewHolder holder, final int position) {
        // Date and time are joined with a space; a null part shows as the text null.
        holder.date.setText(models.get(position).getDate() + " " + models.get(position).getTime());
        holder.reachable.setText("Call : " + models.get(position).getReachable());
        holder.type.setText("Type : " + models.get(position).getType());
        holder.nextDate.setText("Next Date : " + models.get(position).getNextFollowUpDate());
        holder.remark1.setText("Remark : " + models.get(position).getRemark1());
        holder.remark2.setText("Remarks : " + models.get(position).getRemark2());
        holder.tag.setText("Tag : " + models.get(position).getTag());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EditFollowUp reads isEdit before it starts, to show the call status choice.
                EditFollowUp.isEdit = true;
                Intent intent = new Intent(context, EditFollowUp.class);
                // The date extra carries the next follow-up date, not the date this follow-up was
                // made.
                intent.putExtra("id", models.get(position).getId());
                intent.putExtra("reachable", models.get(position).getReachable());
                intent.putExtra("tag", models.get(position).getTag());
                intent.putExtra("reach_count", models.get(position).getReach_count());
                intent.putExtra("remark1", models.get(position).getRemark1());
                intent.putExtra("remark2", models.get(position).getRemark2());
                intent.putExtra("date", models.get(position).getNextFollowUpDate());
                intent.putExtra("whatsapp", whatsapp);
                context.startActivity(intent);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is passed on; deleteAlert handles both the confirmation and the
                // request.
                deleteAlert(models.get(position).getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Yes sends the delete and No only cancels. Nothing changes on screen until the screen
     * reloads.
     */
    private void deleteAlert(final String id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Detele");
        alertDialog.setMessage("Do You Want Delete This Follow Up");
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteFollowUp(id);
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
     * Builds the Retrofit service for this one request. Success must be exactly lowercase success;
     * the server's msg is then shown before the reload.
     */
    private void deleteFollowUp(String id) {
        Call<ResponseDeleteFollowUp> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).deleteFollowUp("DeleteFollowUp", id);
        call.enqueue(new Callback<ResponseDeleteFollowUp>() {
            @Override
            public void onResponse(Call<ResponseDeleteFollowUp> call, Response<ResponseDeleteFollowUp> response) {
                if (response.body().getRes().equals("success")) {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // Any status other than 0 takes the else branch, not only 1.
                    if (status == 0) {
                        refresh.onRefresh();
                    } else {
                        refreshPerticularCustomer.getId();
                    }
                } else {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteFollowUp> call, Throwable t) {
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Looks up the row's views once per holder, so binding only sets text and listeners.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView date, reachable, type, nextDate, remark1, remark2, tag;
        ImageView delete;

        public RingViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.followDate);
            reachable = itemView.findViewById(R.id.reachable);
            type = itemView.findViewById(R.id.followType);
            nextDate = itemView.findViewById(R.id.nextDate);
            remark1 = itemView.findViewById(R.id.remark1);
            remark2 = itemView.findViewById(R.id.remark2);
            tag = itemView.findViewById(R.id.tag);
            delete = itemView.findViewById(R.id.deleteFollowUp);
        }
    }
}

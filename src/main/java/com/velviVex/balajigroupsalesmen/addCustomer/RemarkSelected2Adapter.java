/*
 * Shows picked remark names as rows, one for each DataItem in the list passed to the constructor.
 * The list is stored, not copied, so its contents at bind time decide what appears. The host in
 * this document rebuilds the adapter after each change instead of notifying it.
 */
package com.velviVex.balajigroupsalesmen.addCustomer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.DataItem;

import java.util.List;

public class RemarkSelected2Adapter extends RecyclerView.Adapter<RemarkSelected2Adapter.RingViewHolder> {

    List<DataItem> models;
    Context context;
    AddList refreshPerticularCustomer;

    public RemarkSelected2Adapter(List<DataItem> models, Context context, AddList refreshPerticularCustomer){
        this.models=models;
        this.context=context;
        this.refreshPerticularCustomer=refreshPerticularCustomer;
    }



    @NonNull
    @Override
    public RemarkSelected2Adapter.RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.selected_remark_layout,parent,false);
        return new RemarkSelected2Adapter.RingViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RemarkSelected2Adapter.RingViewHolder holder, int position) {
        // Only the name of each item is shown, in the row's nameall view.
        holder.name.setText(models.get(position).getName());

    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size, so an empty list shows no rows.
        return models.size();
    }

    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView name;


        public RingViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.nameall);


        }

    }
}

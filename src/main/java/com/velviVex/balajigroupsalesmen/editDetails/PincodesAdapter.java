/*
 * Shows a list of pincode strings, one row each with a delete icon. Tapping delete passes the
 * row's position to EditCustomer.refresh when it is set, and leaves changing the list to that
 * listener. Every position gets its own view type and holders are not recycled, so each row keeps
 * the listener bound for its position.
 */
package com.velviVex.balajigroupsalesmen.editDetails;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;

import java.util.List;

public class PincodesAdapter extends RecyclerView.Adapter<PincodesAdapter.RingViewHolder> {
    Context context;
    List<String> models;

    public PincodesAdapter( List<String> models,Context context) {
        this.context = context;
        this.models = models;
    }

    @Override
    public RingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(context).inflate(R.layout.pincode_list_layout, parent, false);
        return new RingViewHolder(view);

    }


    @Override
    public void onBindViewHolder(final PincodesAdapter.RingViewHolder holder, final int position) {
        // Together with getItemViewType returning the position, this stops the holder from being
        // reused for another row.
        holder.setIsRecyclable(false);
        holder.pincode.setText(models.get(position));


        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when the row was bound. If the list shrinks
                // without a rebind, later rows still pass their old index.
                if(EditCustomer.refresh!=null){
                    EditCustomer.refresh.onRefresh(position);
                }
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never shared between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }


    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView pincode;
        ImageView delete;

        public RingViewHolder(View itemView) {
            super(itemView);

           pincode=itemView.findViewById(R.id.pincode);
            delete = itemView.findViewById(R.id.delete);
        }
    }
}

/*
 * RecyclerView adapter over remark items; tapping a row's card toggles its selectRemark icon and
 * reports the name through AddList.multiselection or multiDelete. Selection is stored in dummy as
 * one 0/1 flag per position, filled with 0 in the constructor from models' size at that moment.
 * Binding reapplies the stored flag, so the icon matches the selection after a rebind.
 */
package com.velviVex.balajigroupsalesmen.addCustomer;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.DataItem;

import java.util.ArrayList;
import java.util.List;

public class Remark2Adapter extends RecyclerView.Adapter<Remark2Adapter.RingViewHolder> {

    List<DataItem> models;
    /**
     * One flag per item: 1 is selected, 0 is not.
     */
    ArrayList<Integer> dummy=new ArrayList<Integer>();
    int status=0;
    SparseBooleanArray checkedItems = new SparseBooleanArray();

    Context context;
    AddList refreshPerticularCustomer;
    public Remark2Adapter(List<DataItem> models, Context context,
                          AddList refreshPerticularCustomer) {
        this.models = models;
        this.context = context;

        for (int i=0;i<models.size();i++){
            dummy.add(0);
        }

        this.refreshPerticularCustomer=refreshPerticularCustomer;

    }


    @Override
    public RingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(context).inflate(R.layout.select_remark_layout, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RingViewHolder holder, final int position) {

        // Keeps this holder from being recycled, so its listener and icon stay tied to this
        // position.
        holder.setIsRecyclable(false);

        holder.name.setText(models.get(position).getName());

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The icon's visibility serves as the toggle state. The flag is updated alongside
                // it so a rebind restores the same state.
                if (holder.selectRemark.getVisibility()==View.GONE){
                    holder.selectRemark.setVisibility(View.VISIBLE);
                    dummy.set(position, 1);
                    refreshPerticularCustomer.multiselection(models.get(position).getName());
                }else {
                    dummy.set(position, 0);
                    holder.selectRemark.setVisibility(View.GONE);
                    refreshPerticularCustomer.multiDelete(models.get(position).getName());
                }
            }
        });
        // Applied on every bind; a position flagged 1 shows the icon.
        if(dummy.get(position)==1) {

            holder.selectRemark.setVisibility(View.VISIBLE);

        }else {
            holder.selectRemark.setVisibility(View.GONE);
        }
    }

    /**
     * Giving each position its own view type means a holder created for one position is never
     * bound to another.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }



    @Override
    public int getItemCount() {
        return models.size();
    }

    public class RingViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView selectRemark;
        CardView card;
        public RingViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.nameall);
            selectRemark = itemView.findViewById(R.id.selectRemark);
            card = itemView.findViewById(R.id.card);
        }
    }
}

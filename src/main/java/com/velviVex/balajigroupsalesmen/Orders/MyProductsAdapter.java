/*
 * Shows one row per product name with its amount after a rupee sign, taken from two parallel
 * string arrays. The row count comes from the products array only.
 */
package com.velviVex.balajigroupsalesmen.Orders;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;

public class MyProductsAdapter extends RecyclerView.Adapter<MyProductsAdapter.RingViewHolder> {
    String[] products;
    /**
     * Indexed by the same position as products, so it must be at least as long.
     */
    String[] amounts;
    Activity context;
    public MyProductsAdapter(String[] products, String[] amounts, Activity context) {
        this.products = products;
        this.amounts = amounts;
        this.context = context;
    }

    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.product_layout_list, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RingViewHolder holder, int position) {
        holder.name.setText(products[position]);
        holder.price.setText("₹"+amounts[position]);

        // Row 0 and odd rows keep the look the layout gives them. Even rows from 2 on get the
        // light gray tint, so positions 2 and 4 are tinted and 1, 3 and 5 are not.
        if(position!=0){

            // shade every other row
            float check = position%2;

            // position%2 is 0 or 1, stored as a float, so this test is true exactly for even
            // positions.
            if(check==0){
                holder.card.setBackgroundTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.gray_light)));
            }
        }
    }


    @Override
    public int getItemCount() {
        return products.length;
    }

    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView name,price;
        LinearLayout card;
        public RingViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            card = itemView.findViewById(R.id.card);
        }
    }

}

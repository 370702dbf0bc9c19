/*
 * Lists a customer's orders, each row showing the order id, the date and a nested list of its
 * products with their amounts. Each bind builds a fresh MyProductsAdapter from the order's
 * comma-joined product and amount strings.
 */
package com.velviVex.balajigroupsalesmen.Orders;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseMyOrders.DataItem;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.RingViewHolder> {
    /**
     * Orders read by position; its size is the row count.
     */
    List<DataItem> order;
    Activity context;
    public MyOrderAdapter(List<DataItem> order, Activity context) {
        this.order = order;
        this.context = context;
    }

    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_order_layout, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RingViewHolder holder, int position) {

        holder.order_id.setText(order.get(position).getOrder_id());
        holder.date.setText(order.get(position).getDate());
        holder.products.setLayoutManager(new LinearLayoutManager(context));
        holder.products.setHasFixedSize(true);
        // Splits both strings on commas into parallel arrays. For example, products "A,B" and
        // amounts "10,20" give two rows: A with 10 and B with 20. The amounts string needs at
        // least as many parts as products, because the inner adapter indexes amounts by product
        // position.
        holder.products.setAdapter(new MyProductsAdapter(order.get(position).getProducts().split(","),order.get(position).getAmounts().split(","),context));
    }


    @Override
    public int getItemCount() {
        return order.size();
    }

    public class RingViewHolder extends RecyclerView.ViewHolder {
        RecyclerView products;
        TextView order_id,date;
        public RingViewHolder(@NonNull View itemView) {
            super(itemView);

            products = itemView.findViewById(R.id.productList);
            order_id = itemView.findViewById(R.id.order_id);
            date = itemView.findViewById(R.id.date);
        }
    }

}

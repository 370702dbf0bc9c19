package com.velviVex.balajigroupsalesmen.Orders;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;

import java.util.List;

/**
 * One row per product picked in OrderActivity. The amount typed in a row is written into amounts
 * at that row's position, so products and amounts stay index-aligned; the remove icon asks
 * OrderActivity to drop the row through its static refresh hook.
 */
public class CreateOrderAdapter extends RecyclerView.Adapter<CreateOrderAdapter.RingViewHolder> {
    List<String> products;
    List<String> amounts;
    Activity context;
    /**
     * products and amounts must be the same length. Binding reads amounts.get(position) and the
     * watcher calls set, and neither adds entries.
     */
    public CreateOrderAdapter(List<String> products, List<String> amounts, Activity context) {
        this.products = products;
        this.amounts = amounts;
        this.context = context;
    }

    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.create_order_list, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RingViewHolder holder, final int position) {
        holder.name.setText(products.get(position));
        // The adapter is rebuilt on every change of the list, so the amount already typed is shown
        // again here.
        holder.amount.setText(amounts.get(position));

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured at bind. It stays correct because a removal rebuilds the
                // adapter.
                OrderActivity.refresh.onRefresh(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        EditText amount;
        ImageView delete;
        public RingViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            amount = itemView.findViewById(R.id.amount);
            delete = itemView.findViewById(R.id.delete);

            // Added once per row view; it writes to the position the row is bound to at the time.
            amount.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // getAdapterPosition is NO_POSITION (-1) while the row is detached or awaiting
                    // layout, and writing then would throw.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        amounts.set(getAdapterPosition(), s.toString());
                    }
                }
            });
        }
    }

}

/*
 * Binds main order entries to cards that show amount, date and creation date, with a label and
 * card color picked by the entry's type. Edit passes the tapped entry to the static
 * AllOrders.editOrder hook. Delete first shows a confirmation dialog and then sends a
 * DeleteMainOrder request through Retrofit. After a successful delete the adapter leaves its own
 * list as it is and calls the static AllOrders.refresh hook, if set, to reload; the server message
 * is shown in either case.
 */
package com.velviVex.balajigroupsalesmen.Orders;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.MainOrders.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyMainOrderAdapter extends RecyclerView.Adapter<MyMainOrderAdapter.RingViewHolder>{
    /**
     * Backing list, read by position on every bind. The adapter keeps the caller's list reference,
     * so row count and contents follow whatever that list holds when the view next binds.
     */
    List<DataItem> order;
    Activity context;
    public MyMainOrderAdapter(List<DataItem> order, Activity context) {
        this.order = order;
        this.context = context;
    }

    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.my_main_order_layout, parent, false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RingViewHolder holder, final int position) {

        holder.amount.setText(order.get(position).getAmounts());
        holder.date.setText(order.get(position).getDate());
        holder.created_at.setText(order.get(position).getCreatedDate());

        // Delete goes through deletealert first, so no request is sent until the user confirms.
        // The item's id is read when the button is tapped.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletealert(order.get(position).getId());
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit hook is a static field on AllOrders; while it is null, a tap does
                // nothing.
                if(AllOrders.editOrder!=null) {
                    AllOrders.editOrder.onEdit(order.get(position));
                }
            }
        });

        // Only a type equal to "Despatch", ignoring case, gets the despatch label and the first
        // card color. Every other type, such as "Return", gets the return label and the second
        // color.
        if(order.get(position).getType().equalsIgnoreCase("Despatch")){

            holder.txtDate.setText("Despatch Date");
            holder.card.setCardBackgroundColor(Color.parseColor("#4CAF50"));
        }
        else {

            holder.txtDate.setText("Return Date");

            holder.card.setCardBackgroundColor(Color.parseColor("#DF564C"));
        }
    }

    @Override
    public int getItemCount() {
        return order.size();
    }

    /**
     * Holds the row's views, looked up once per inflated layout so that binding only sets text and
     * listeners.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate,date,amount,created_at;
        ImageView delete,edit;
        CardView card;
        public RingViewHolder(@NonNull View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.amount);
            created_at = itemView.findViewById(R.id.createdAt);
            date = itemView.findViewById(R.id.date);
            delete = itemView.findViewById(R.id.delete);
            edit = itemView.findViewById(R.id.edit);
            card = itemView.findViewById(R.id.card);
            txtDate = itemView.findViewById(R.id.txtDate);
        }
    }

    /**
     * Sends the DeleteMainOrder action with the order id. On a success result it asks
     * AllOrders.refresh to reload the list; otherwise it only shows the server message.
     */
    private void deleteOrder(String id){
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseDeleteCustomer> call = getData.deleteMainOrder("DeleteMainOrder",id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                // An error status leaves no parsed body; it is reported as a failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Only the exact lowercase "success" counts. Any other res value is treated as a
                // refusal, and its server message stays on screen longer.
                if (response.body().getRes().equals("success")) {
                    if(AllOrders.refresh!=null){
                        AllOrders.refresh.onRefresh();
                    }
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a Yes/No dialog: Yes calls deleteOrder with the given id, and No just closes the
     * dialog.
     */
    private void deletealert(String id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Confirmation");
        alertDialog.setMessage("Do you want to delete this Despatch?");
        alertDialog.setIcon(R.mipmap.ic_launcher);

        alertDialog.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {

                deleteOrder(id);
            }
        });
        alertDialog.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }

}

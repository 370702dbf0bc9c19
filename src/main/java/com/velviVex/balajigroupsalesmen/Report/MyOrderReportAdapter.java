/*
 * Shows a list of main orders as report rows and lets the user edit or delete each one.
 * onBindViewHolder fills each row from the matching DataItem, and the row's edit and delete icons
 * drive the other paths. Edit hands the item to the static OrderReport.editOrder listener. Delete
 * opens a confirmation dialog, then sends a Retrofit request and, on success, asks the static
 * OrderReport.refresh listener to reload the list. Both listeners are read from OrderReport at tap
 * or response time and may be unset.
 */
package com.velviVex.balajigroupsalesmen.Report;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import retrofit2.Retrofit;

public class MyOrderReportAdapter extends RecyclerView.Adapter<MyOrderReportAdapter.RingViewHolder> {
    /**
     * Stored as passed in, not copied, so the row count and bound values follow whatever the
     * caller later puts in this list.
     */
    List<DataItem> order;
    /**
     * Used to inflate rows and to show the dialog and toasts.
     */
    Activity context;
    public MyOrderReportAdapter(List<DataItem> order, Activity context) {
        this.order=order;
        this.context=context;
    }

    @Override
    public RingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.my_order_report_layout,parent,false);
        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RingViewHolder holder, final int position) {
        // The serial number is one-based: the row at position 0 shows "1".
        holder.sn.setText(""+(position+1));
        holder.amount.setText(order.get(position).getAmounts());
        holder.date.setText(order.get(position).getDate());
        holder.created_at.setText(order.get(position).getCreatedDate());
        holder.name.setText(order.get(position).getUser_name());
        holder.firmName.setText(order.get(position).getFirm_name());
        holder.mobile.setText(order.get(position).getMobile());
        holder.address.setText(order.get(position).getAddress());
        // Any type other than "despatch", in any letter case, is labelled as a return, so
        // "DESPATCH" gives "Despatch Date" and "Return" gives "Return Date".
        if (order.get(position).getType().equalsIgnoreCase("despatch")){
            holder.txtType.setText("Despatch Date");
        }else {
            holder.txtType.setText("Return Date");
        }
        // Deleting is never immediate; the tap only opens the confirmation dialog with this row's
        // id.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deletealert(order.get(position).getId());
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no edit listener is registered on OrderReport, tapping edit does nothing.
                if(OrderReport.editOrder!=null){
                    OrderReport.editOrder.onEdit(order.get(position));
                }
            }
        });
        // The same case-insensitive type test colours the serial cell: green for despatch, red for
        // every other type.
        if(order.get(position).getType().equalsIgnoreCase("Despatch")){
            holder.sn.setBackgroundColor(Color.parseColor("#4CAF50"));
        }else {
            holder.sn.setBackgroundColor(Color.parseColor("#DF564C"));
        }
    }

    @Override
    public int getItemCount() {
        return order.size();
    }

    /**
     * Looks up every child view once per inflated row so binding can reuse the references.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder{
        TextView amount,sn,created_at,date,name,firmName,mobile,address,txtType;
        ImageView delete,edit;
        CardView card;
        public RingViewHolder(View itemView) {
            super(itemView);
            amount=itemView.findViewById(R.id.amount);
            sn=itemView.findViewById(R.id.sn);
            created_at=itemView.findViewById(R.id.createdAt);
            date=itemView.findViewById(R.id.date);
            delete=itemView.findViewById(R.id.delete);
            name=itemView.findViewById(R.id.name);
            firmName=itemView.findViewById(R.id.firmName);
            mobile=itemView.findViewById(R.id.mobile);
            address=itemView.findViewById(R.id.address);
            edit=itemView.findViewById(R.id.edit);
            card=itemView.findViewById(R.id.card);
            txtType=itemView.findViewById(R.id.txtType);
        }
    }

    /**
     * Sends the delete request asynchronously, with the action name "DeleteMainOrder" and the
     * order id. The result is reported only through toasts and the refresh listener.
     */
    private void deleteOrder(String id){
        Retrofit retrofit= RetrofitInstance.getRetrofitInstance();
        GetData getData=retrofit.create(GetData.class);
        final Call<ResponseDeleteCustomer> call = getData.deleteMainOrder("DeleteMainOrder",
                id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                // A response with no parsed body is handed to onFailure. For example, a 500 reply
                // shows "Error  HTTP 500".
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The comparison is case-sensitive, so only an exact "success" refreshes the list.
                // Any other value shows the server's message for longer and leaves the list as it
                // is.
                if (response.body().getRes().equals("success")) {
                    if(OrderReport.refresh!=null){
                        OrderReport.refresh.onRefresh();
                    }
                    Toast.makeText(context, ""+response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, ""+response.body().getMsg(), Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                // Transport failures, such as no network or a parse error, and error statuses end
                // here with the throwable's message, and the list is not refreshed.
                Toast.makeText(context, "Error  "+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Asks for confirmation before deleting and passes the id through to deleteOrder only when the
     * user picks Yes.
     */
    private void deletealert(String id) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Confirmation");
        alertDialog.setMessage("Do you want to delete this Despatch?");

        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteOrder(id);
            }
        });

        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Choosing No closes the dialog without any request.
                dialog.cancel();
            }
        });
        alertDialog.show();

    }
}

/*
 * Lists a customer's past orders, fetched with a GetOrder request for the id of the static
 * dataItem and shown through MyOrderAdapter. The create button passes the same customer to
 * OrderActivity. This activity stores itself in the static refresh field, so a successful order
 * there triggers onRefresh, which fetches the list again. A progress indicator is shown for each
 * fetch and hidden on both the success and the failure path.
 */
package com.velviVex.balajigroupsalesmen.Orders;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.NewLeads.Refresh;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.ProgressDisplay;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseMyOrders.ResponseOrders;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PreviousOrders extends AppCompatActivity implements Refresh {
    RecyclerView dataList;
    /**
     * The customer whose orders are shown. It must be set before this activity starts, because
     * getAllOrders reads its id.
     */
    public static DataItem dataItem;
    ProgressDisplay progressDisplay;

    /**
     * Set to this instance in onCreate so OrderActivity can reload the list after a successful
     * order.
     */
    public static Refresh refresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous_orders);
        refresh = this;

        progressDisplay = new ProgressDisplay(this);
        findViewById(R.id.createOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hands the same customer to OrderActivity through its static field before
                // starting it.
                OrderActivity.dataItem = dataItem;
                startActivity(new Intent(getApplicationContext(),OrderActivity.class));
            }
        });
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        dataList = findViewById(R.id.dataList);

        getAllOrders();

    }

    /**
     * Shows the progress indicator, then sends GetOrder with the customer's id. Here success is
     * matched ignoring case, and the list gets a new MyOrderAdapter over the returned data.
     */
    private void getAllOrders(){
        progressDisplay.showProgress();
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseOrders> call = getData.getAllOrders("GetOrder",dataItem.getId());
        call.enqueue(new Callback<ResponseOrders>() {
            @Override
            public void onResponse(Call<ResponseOrders> call, Response<ResponseOrders> response) {
                // Any exception while reading the response, such as a null body, is reported as a
                // failure, and the progress indicator below still gets hidden.
                try {
                    if(response.body().getRes().equalsIgnoreCase("success")) {
                        dataList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        dataList.setHasFixedSize(true);
                        dataList.setAdapter(new MyOrderAdapter(response.body().getData(),PreviousOrders.this));
                    } else {
                        Toast.makeText(PreviousOrders.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                }
                catch (Exception e){
                    onFailure(call, e);
                }
                progressDisplay.hideProgress();
            }

            @Override
            public void onFailure(Call<ResponseOrders> call, Throwable t) {
                progressDisplay.hideProgress();
                Toast.makeText(PreviousOrders.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Fetches again from the server instead of updating the current adapter.
        getAllOrders();
    }
}

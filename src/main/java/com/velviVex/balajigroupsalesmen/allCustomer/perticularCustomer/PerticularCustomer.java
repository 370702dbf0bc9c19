/*
 * Loads one customer's follow-up list from the server and shows it in a RecyclerView. onCreate
 * keeps the intent's id and WhatsApp number in fields, stores the activity in the static refresh,
 * and then calls getRecentFollowUp, which sends the GetFollowUpData request. getId (called by list
 * rows) and onRefresh (called through the static field) both run the same reload with the stored
 * id. A reload therefore always asks for the customer the screen was opened with.
 */
package com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.NewLeads.Refresh;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseGetFollowUpData;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the follow-up history of the customer in the "id" extra. The list rows reload it after a
 * delete, and EditFollowUp reloads it through the static refresh after an edit.
 */
public class PerticularCustomer extends AppCompatActivity implements RefreshPerticularCustomer, Refresh {
    RecyclerView pertRCV;
    /**
     * Both are read once in onCreate and reused by every reload; whatsapp is handed to each new
     * adapter.
     */
    String id, whatsapp;
    /**
     * Holds the most recently created instance, so a second open of this screen overwrites it and
     * onRefresh then reloads that newer one.
     */
    public static Refresh refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perticular_customer);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Set before the first request so a refresh can reach this screen as soon as it exists.
        refresh = this;
        id = getIntent().getStringExtra("id");
        whatsapp = getIntent().getStringExtra("whatsapp");
        pertRCV = findViewById(R.id.perticularRecyclarView);
        pertRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        getRecentFollowUp(id);
    }

    private void getRecentFollowUp(String id) {
        // Uses the first server base; the flag string names the server action and id selects the
        // customer.
        Call<ResponseGetFollowUpData> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getFollowUpData("GetFollowUpData", id);
        call.enqueue(new Callback<ResponseGetFollowUpData>() {
            @Override
            public void onResponse(Call<ResponseGetFollowUpData> call, Response<ResponseGetFollowUpData> response) {
                // The callers set AddFollowDetails.status before starting this screen. A reply
                // without follow-ups still replaces the list, so a deleted last row goes away.
                pertRCV.setAdapter(new PerticularAdapter(AddFollowDetails.status, response.body().getData(), whatsapp, PerticularCustomer.this, PerticularCustomer.this, PerticularCustomer.this));
                // A reply whose res is not success still leaves its new adapter in place, and its
                // msg is shown as a long toast.
                if (!response.body().getRes().equals("success")) {
                    Toast.makeText(PerticularCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseGetFollowUpData> call, Throwable t) {
                // On a network or parsing failure the list keeps its old adapter and only the
                // error text is shown.
                Toast.makeText(PerticularCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void getId() {
        // Reloads with the id from onCreate, not with anything the row passes.
        getRecentFollowUp(id);
    }

    @Override
    public void onRefresh() {
        getRecentFollowUp(id);
    }
}

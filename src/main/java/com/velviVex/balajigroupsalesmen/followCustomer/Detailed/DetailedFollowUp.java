/*
 * Shows one customer's details and recent follow-ups, and lets the salesman mark a "Customer" as a
 * purchaser. onCreate reads the intent extras, wires the views and starts two requests:
 * getUserData fills the fields and the purchaser switch, and getRecentFollowUp fills a horizontal
 * list. Turning the switch calls changeStatu, which puts the switch back if the server does not
 * accept the change. The static actType must be set before launch because it decides which
 * controls are shown. The static refresh lets other screens close this activity through onRefresh.
 */
package com.velviVex.balajigroupsalesmen.followCustomer.Detailed;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.Automation.AutomationCustomer;
import com.velviVex.balajigroupsalesmen.GlobleVariables.globleVariables;
import com.velviVex.balajigroupsalesmen.NewLeads.Refresh;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.PerticularAdapter;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.editDetails.EditFollowUp;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.UserDeatils.ResponseUserData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseGetFollowUpData;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity passes itself to PerticularAdapter as its callback for both interfaces; onRefresh
 * closes the screen and getId does nothing.
 */
public class DetailedFollowUp extends AppCompatActivity implements Refresh, RefreshPerticularCustomer {
    RecyclerView pertRCV;
    TextView name, date, firmName, state, district, pincode, mobile1, mobile2, source,distance,pincodes,products,isPurchaserTxt;
    SwitchCompat automation;
    /**
     * Static, so the caller sets it before starting this activity and it stays set across
     * launches; only "follow" (any case) shows the switch and the next button, and any other
     * value, including the empty default, shows the read-only purchaser text instead.
     */
    public static String actType="";
    ProgressDialog pd;
    Button next;
    /**
     * user_id is filled by getUserData and is empty until that reply arrives; whatsapp comes from
     * the intent and is passed on to the next screen and the adapter.
     */
    String id, user_id = "",whatsapp="";
    /**
     * Stays 0 until getUserData has filled the form, and is 0 again for a moment while changeStatu
     * puts the switch back; the switch listener ignores changes while it is 0, so setChecked calls
     * made by the code send nothing to the server.
     */
    int stateInt = 0;
    /**
     * isPurchaser holds the server's text "true" or "false", or "" before any data arrives; it is
     * copied into AddFollowDetails and EditFollowUp.
     */
    String type="",mobile,isPurchaser="",tag="",tagStr="";
    /**
     * Holds the most recently created instance so that another screen can call onRefresh and close
     * it.
     */
    public static Refresh refresh;
TextView recentFoloupDetails;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_follow_up);

        // Tells AutomationCustomer, if it registered itself, to reload before this screen closes.
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AutomationCustomer.refresh!=null){
                    AutomationCustomer.refresh.onRefresh();
                }
                finish();
            }
        });

        refresh=this;
        pd=new ProgressDialog(this);
        pd.setMessage("please wait...");
        // Each extra is null if the caller did not supply it; id keys both requests, and mobile is
        // what changeStatu sends to the server.
        id = getIntent().getStringExtra("id");
        mobile = getIntent().getStringExtra("mobile1");
        whatsapp = getIntent().getStringExtra("whatsapp");
        tagStr = getIntent().getStringExtra("tag");
        name = findViewById(R.id.name);
        automation = findViewById(R.id.automation);
        distance = findViewById(R.id.distance);
        date = findViewById(R.id.date);
        firmName = findViewById(R.id.firmName);
        state = findViewById(R.id.state);
        district = findViewById(R.id.district);
        pincode = findViewById(R.id.pincode);
        mobile1 = findViewById(R.id.mobile1);
        mobile2 = findViewById(R.id.mobile2);
        source = findViewById(R.id.source);
        products = findViewById(R.id.products);
        pincodes= findViewById(R.id.pincodes);
        pertRCV = findViewById(R.id.perticularRecyclarView);
        next = findViewById(R.id.btn_login);
        isPurchaserTxt=findViewById(R.id.isPurchaserTxt);
        automation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Nested check: the switch only acts after getUserData has succeeded, and only for
                // users whose type is "Customer" (any case).
                if(stateInt!=0){
                if(type.equalsIgnoreCase("Customer")){
                    String bst;
                if(b==true){
                    bst="true";
                    isPurchaser="true";
                }else{
                    bst="false";
                    isPurchaser="false";
                }
                // isPurchaser changes at once, before the server answers; for example, turning the
                // switch on stores "true" and sends "true", and onFailure restores "false" if the
                // request fails.
                changeStatu(user_id,bst);
                }else{
                    // For a user who is not a customer, the switch is forced back off instead of
                    // sending a request.
                    automation.setChecked(false);
                    Toast.makeText(getApplicationContext(),"You can not make a non customer user to purchaser",Toast.LENGTH_LONG).show();
                }
            }
            }
        });
        // The two requests run in parallel and may finish in either order; both copy isPurchaser
        // into EditFollowUp.customerType, so the loaded value is there whichever finishes last.
        getUserData(id);
        // The static fields of AddFollowDetails must be set before startActivity, because that
        // screen reads them rather than extras; if user data has not loaded yet, they carry the
        // empty defaults.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                globleVariables.addFollowUpIdentity="oldCustomer";
                AddFollowDetails.customerType=isPurchaser;
                AddFollowDetails.typeSTr=type;
                AddFollowDetails.tagStr=tagStr;
                Intent intent = new Intent(DetailedFollowUp.this, AddFollowDetails.class);
                intent.putExtra("id", id);
                intent.putExtra("whatsapp",whatsapp);
                startActivity(intent);
            }
        });

        // Only "follow" (any case) lets the user add a follow-up from here.
        if(actType.equalsIgnoreCase("follow")){
            next.setVisibility(View.VISIBLE);
        }else{
            next.setVisibility(View.GONE);
        }
        getRecentFollowUp(id);
    }
//this method is used to get Followup
    private void getRecentFollowUp(String id) {
        // Asks for the follow-ups linked to this id through the default Retrofit instance.
        Call<ResponseGetFollowUpData> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getFollowUpData("GetFollowUpData", id);  //here we created tha call object for the data
        call.enqueue(new Callback<ResponseGetFollowUpData>() {
                         @Override
                         public void onResponse(Call<ResponseGetFollowUpData> call, Response<ResponseGetFollowUpData> response) {

                             // body() is null on a non-2xx response, which goes to onFailure; only
                             // the exact lowercase "success" is accepted here, unlike the
                             // ignore-case check in getUserData.
                             if (response.body() == null) {
                                 onFailure(call, new IOException("HTTP " + response.code()));
                                 return;
                             }
                             if (response.body().getRes().equals("success")) {
                                 EditFollowUp.customerType = isPurchaser;

                                 // The list scrolls horizontally; the adapter gets start index 0,
                                 // the reply's data, whatsapp, and this activity for each of its
                                 // last three arguments.
                                 pertRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
                                 pertRCV.setHasFixedSize(true);
                                 pertRCV.setAdapter(new PerticularAdapter(0,response.body().getData(), whatsapp, DetailedFollowUp.this, DetailedFollowUp.this,DetailedFollowUp.this));
                             } else {
                                 // A reply that is not "success" shows the server's message and
                                 // leaves the list empty.
                                 Toast.makeText(DetailedFollowUp.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                             }
                             pd.dismiss();
                         }

                         @Override
                         public void onFailure(Call<ResponseGetFollowUpData> call, Throwable t) {
                             Toast.makeText(DetailedFollowUp.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                             pd.dismiss();
                         }
                     }
        );
    }

    //this method is used to get user data
    private void getUserData(String id) {
        // Uses the default Retrofit instance, while changeStatu uses getRetrofitInstance1.
        Call<ResponseUserData> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getUserData("getUserDeatils", id);  //here we created tha call object for the data
        call.enqueue(new Callback<ResponseUserData>() {
            @Override
            public void onResponse(Call<ResponseUserData> call, Response<ResponseUserData> response) {
                // A null body or an empty data list throws inside this block and ends in the
                // catch, which shows the exception's message; stateInt then stays 0, so the switch
                // stays inactive.
                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        // Only the first record of the reply is used.
                        name.setText(response.body().getData().get(0).getName());
                        user_id = response.body().getData().get(0).getId();
                        date.setText(response.body().getData().get(0).getDate());
                        type=response.body().getData().get(0).getType();
                        isPurchaser=response.body().getData().get(0).getIsPurchaser();
                        EditFollowUp.customerType = isPurchaser;
                        firmName.setText(response.body().getData().get(0).getFirmName());
                        state.setText(response.body().getData().get(0).getState());
                        district.setText(response.body().getData().get(0).getDistrict());
                        pincode.setText(response.body().getData().get(0).getPincode());
                        mobile1.setText(response.body().getData().get(0).getMobileNo1());
                        mobile2.setText(response.body().getData().get(0).getMobileNo2());
                        source.setText(response.body().getData().get(0).getSource());
                        // The distance is shown with " KM" appended, for example 12 becomes "12
                        // KM".
                        distance.setText(response.body().getData().get(0).getDistance()+" KM");
                        pincodes.setText(response.body().getData().get(0).getCoverage_area());
                        products.setText(response.body().getData().get(0).getProducts());
                        isPurchaserTxt.setText(response.body().getData().get(0).getIsPurchaser());
                        tag=response.body().getData().get(0).getTag();

                        // The switch is set while stateInt is still 0, so the listener ignores
                        // this change on the first load and does not send it back to the server.
                        if(response.body().getData().get(0).getIsPurchaser().equalsIgnoreCase("true")){
                            automation.setChecked(true);
                        }else{
                            automation.setChecked(false);
                        }
                        // Follow mode shows the editable switch; other modes show the same value
                        // as plain text.
                        if(actType.equalsIgnoreCase("follow")) {
                            automation.setVisibility(View.VISIBLE);
                            isPurchaserTxt.setVisibility(View.GONE);
                        }else{
                            automation.setVisibility(View.GONE);
                            isPurchaserTxt.setVisibility(View.VISIBLE);
                        }

                        // From here on, changes to the switch send changeStatu requests.
                        stateInt=1;
                    } else {
                        Toast.makeText(getApplicationContext(), response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseUserData> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.getMessage().toString(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //this method is used to change the status
    private void changeStatu(String id,String status) {
        // The request names the user by the mobile extra from the intent, not by its first
        // parameter, and sends the fixed code "BSC4" with the new status text.
        GetData getData = RetrofitInstance.getRetrofitInstance1().create(GetData.class);
        Call<ResponseDeleteCustomer> call = getData.changeSTatus("ChangeStatus",mobile,"BSC4", status);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                // A success reply changes nothing on screen; an error status or a non-success reply
                // goes to onFailure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The success branch is empty because the switch and isPurchaser already show the
                // new value.
                if (response.body().getRes().equals("success")){
                } else {
                    onFailure(call, new IOException(response.body().getMsg()));
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                // The change was not saved, so the switch and isPurchaser go back to the saved
                // value; stateInt 0 keeps the listener from sending that back.
                stateInt = 0;
                // Inverts the status that was sent: a failed "true" turns the switch off and sets
                // isPurchaser to "false", and a failed "false" turns the switch on and sets
                // "true".
                automation.setChecked(!status.equals("true"));
                isPurchaser = status.equals("true") ? "false" : "true";
                stateInt = 1;
                Toast.makeText(getApplicationContext(), "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Closing here also runs onDestroy, which asks AutomationCustomer to reload.
        finish();
    }

    @Override
    public void getId() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs whenever the activity is destroyed, whether through the back button, onRefresh or
        // the system, so the automation list reloads each time.
        if(AutomationCustomer.refresh!=null){
            AutomationCustomer.refresh.onRefresh();
        }
    }
}

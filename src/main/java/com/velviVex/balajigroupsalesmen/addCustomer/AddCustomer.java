/*
 * Collects a new customer's details in a form, checks them and sends them to the server; on
 * success it opens AddFollowDetails with the id the server returns. When the static act_status is
 * "add", the form and the state, source and district spinners are prefilled from the static
 * dataItem lead, which must then be set, since onCreate and selectDist read it without a null
 * check. Picking a state calls selectDist, which rebuilds the district spinner asynchronously.
 * Spinner listeners keep state, district, sourceStr and type in fields, which the submit handler
 * and addCustomer read later.
 */
package com.velviVex.balajigroupsalesmen.addCustomer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.velviVex.balajigroupsalesmen.GlobleVariables.WebhookResponse;
import com.velviVex.balajigroupsalesmen.GlobleVariables.globleVariables;
import com.velviVex.balajigroupsalesmen.NewLeads.DataItem;
import com.velviVex.balajigroupsalesmen.NewLeads.NewLeadsActivity;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.retrofitSetup.Constant;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.ResponseGetDistrict;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseAddCustomer;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AddCustomer extends AppCompatActivity {


    EditText name,firmname,distance,pincode,mobile1,mobile2;
    ProgressDialog pd;
    /**
     * Read from shared preferences in onCreate and sent with every add request.
     */
    String userid="";
    /**
     * Holds the selected state's text, including the placeholder; the submit check compares
     * against "---Select State---".
     */
    String state="";
    /**
     * Holds the selected district's text; it equals "--Select District--" until a real district is
     * picked, which blocks submit.
     */
    String district="";
    MeraSharedPreferance meraSharedPreferance;
    Spinner typeSpinner,stateSpinner,distSpinner,source;
    String type="";
    /**
     * Selected source text; the submit check rejects "--Select Source--".
     */
    String sourceStr="";
    Switch sw1,sw2;
    /**
     * Set at submit time from whichever mobile field's switch is checked; sent to the server and
     * passed on to the next screen.
     */
    String whatsapp_no="";
    /**
     * "add" (any case) switches on prefill from dataItem; any other value clears the form fields.
     */
    public static String act_status="";
    public static String mobile_n="";
    /**
     * Replaced each time the district list is rebuilt; the district listener reads items from it,
     * so it must always be the adapter installed on distSpinner.
     */
    DistSpinAdapter adapterrr;
    /**
     * Index 0 is always the placeholder entry; fetched districts follow from index 1.
     */
    com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem districts[];

    public static com.velviVex.balajigroupsalesmen.NewLeads.DataItem dataItem;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_add_customer);

       findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });

       // Shown just before addCustomer; every network callback here dismisses it.
       pd=new ProgressDialog(this);
       pd.setMessage("please wait...");

        meraSharedPreferance=MeraSharedPreferance.getInstance(AddCustomer.this);

        userid=meraSharedPreferance.getData("userid");

        name=findViewById(R.id.et_name);
        firmname=findViewById(R.id.et_firm_name);
        distance=findViewById(R.id.et_distance);
        pincode=findViewById(R.id.et_pincode);
        mobile1=findViewById(R.id.et_mobile);
        sw1=findViewById(R.id.sw1);
        mobile2=findViewById(R.id.et_alternate_mobile);
        sw2=findViewById(R.id.sw2);
        source=findViewById(R.id.source);




        // Clicking one switch unchecks the other, so at most one number is marked as the WhatsApp
        // number; clicking a checked switch can leave both off, which the submit check catches.
        sw1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sw2.setChecked(false);
            }
        });

        sw2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sw1.setChecked(false);
            }
        });

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If neither switch is checked, whatsapp_no keeps its previous value, but submit
                // is then refused further down.
                if (sw1.isChecked()){
                    whatsapp_no=mobile1.getText().toString();
                }
                else if (sw2.isChecked()){
                    whatsapp_no=mobile2.getText().toString();
                }
                // Checks run in order and stop at the first failure, showing one toast. Both
                // mobile numbers are required and must begin with a digit of 5 or more: "4123..."
                // fails because 4 < 5, while "9876..." passes.
                if (state.equals("---Select State---")){
                    Toast.makeText(AddCustomer.this, "please select state", Toast.LENGTH_SHORT).show();
                } else if (district.equalsIgnoreCase("--Select District--")){
                    Toast.makeText(AddCustomer.this, "please select district", Toast.LENGTH_SHORT).show();
                } else if (mobile1.getText().toString().length()==0){
                    Toast.makeText(AddCustomer.this, "please enter mobile no.", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(""+mobile1.getText().toString().charAt(0))<5){
                    Toast.makeText(AddCustomer.this, "please enter valid  mobile no.", Toast.LENGTH_SHORT).show();
                } else if (mobile2.getText().toString().length()==0){
                    Toast.makeText(AddCustomer.this, "please enter valid  mobile no.", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(""+mobile2.getText().toString().charAt(0))<5){
                    Toast.makeText(AddCustomer.this, "please enter valid  mobile no.", Toast.LENGTH_SHORT).show();
                } else if (!sw1.isChecked() && !sw2.isChecked()){
                    Toast.makeText(AddCustomer.this, "please select whatsapp no", Toast.LENGTH_SHORT).show();
                } else if (sourceStr.toString().equalsIgnoreCase("--Select Source--")){
                    Toast.makeText(AddCustomer.this, "please Select source", Toast.LENGTH_SHORT).show();
                }else {

                    // The dialog stays up until addCustomer's callback dismisses it.
                    pd.show();
                    addCustomer();
                }

            }
        });

        // Spinner positions to select after setup; they stay 0, the first entry, unless prefill
        // finds a match.
        int pos=0;
        int source_pos=0;

        if (act_status.equalsIgnoreCase("add")){

            mobile1.setText(dataItem.getNumber());
            mobile2.setText(dataItem.getMobile2());
            name.setText(dataItem.getName());
            firmname.setText(dataItem.getFirm_name());
            pincode.setText(dataItem.getPincode());
            distance.setText(dataItem.getDistance());

            List<String> states = Arrays.asList(getResources().getStringArray(R.array.stateList));
            // Case-insensitive match against the lead's state; a later match overwrites an earlier
            // one, and no match leaves 0.
            for (int i = 0; i < states.size(); i++) {
                if (dataItem.getState().equalsIgnoreCase(states.get(i))){
                    pos=i;
                }
            }

            List<String> sources = Arrays.asList(Constant.source);
            for (int i = 0; i < sources.size(); i++) {
                if (dataItem.getSource().equalsIgnoreCase(sources.get(i))){
                    source_pos=i;
                }
            }


        }else {
            // Outside prefill mode the fields are cleared.
            mobile1.setText("");
            mobile2.setText("");
            name.setText("");
            firmname.setText("");
            pincode.setText("");
            distance.setText("");
        }


        //State Spinner
        stateSpinner = findViewById(R.id.stateSpinner);
        ArrayAdapter<CharSequence> adaptorState = ArrayAdapter.createFromResource(this,
                R.array.stateList, android.R.layout.simple_spinner_item);
        adaptorState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(adaptorState);

        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This also fires for the initial selection, including the setSelection below. The
                // placeholder does not fetch districts, so the district spinner keeps whatever
                // list it had.
                state=parent.getItemAtPosition(position).toString();

                if (!state.equals("---Select State---")){
                    selectDist(state);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Set after the listener is attached so the prefilled state triggers selectDist and loads
        // its districts.
        stateSpinner.setSelection(pos);


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddCustomer.this,
                android.R.layout.simple_spinner_item, Constant.source);
        source.setAdapter(adapter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sourceStr=parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });

        // Sets sourceStr through the listener to the prefilled source, or to the first entry.
        source.setSelection(source_pos);




        //Dist Spinner
        distSpinner = findViewById(R.id.distSpinner);

        distSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // adapterrr and the spinner's adapter are replaced together, so the position
                // indexes the list now shown.
                com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem districtItem = adapterrr.getItem(position);

                district=districtItem.getDistrict();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Installs a placeholder-only list so the spinner has an item before any state is chosen.
        defaultDistrict();


        //type Spinner
        typeSpinner = findViewById(R.id.typeSpinner);
        ArrayAdapter<CharSequence> adaptorType = ArrayAdapter.createFromResource(this,
                R.array.typeList, android.R.layout.simple_spinner_item);
        adaptorType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adaptorType);

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type=parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Builds a one-element array holding only the placeholder and installs it, leaving district
     * equal to "--Select District--".
     */
    private void defaultDistrict() {
        districts = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem[1];
       
        

        districts[0] = new  com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem();
        districts[0].setDistrict("--Select District--");
        districts[0].setState("");
        districts[0].setId("");

        adapterrr= new DistSpinAdapter(AddCustomer.this,
                android.R.layout.simple_spinner_item,
                        districts);

        distSpinner.setAdapter(adapterrr);
        adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Fetches districts for a state and rebuilds the spinner with the placeholder at index 0. A
     * null body, as on an HTTP error status, is reported through onFailure.
     */
    private void selectDist(String state) {

        Retrofit retrofit= RetrofitInstance.getRetrofitInstance();
        GetData getData=retrofit.create(GetData.class);
        Call<ResponseGetDistrict> call=getData.getDistrict("GetDistrict",state);
        call.enqueue(new Callback<ResponseGetDistrict>() {
            @Override
            public void onResponse(Call<ResponseGetDistrict> call, Response<ResponseGetDistrict> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Only "success" installs the fetched districts; any other result resets to the
                // placeholder list and shows the server's message.
                if (response.body().getRes().equals("success")){


                    // One extra slot for the placeholder: 3 districts from the server give length
                    // 4, with server item i stored at i + 1.
                    districts = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem[response.body().getData().size()+1];


                    districts[0] = new  com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");

                    for (int i=0;i<response.body().getData().size();i++){
                        // Copies id, district and state into new DataItem objects rather than
                        // reusing the response objects.
                        districts[i+1] = new  com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem();
                        districts[i+1].setId(response.body().getData().get(i).getId());
                        districts[i+1].setDistrict(response.body().getData().get(i).getDistrict());
                        districts[i+1].setState(response.body().getData().get(i).getState());
                    }

                    adapterrr= new DistSpinAdapter(AddCustomer.this,
                            android.R.layout.simple_spinner_item,
                            districts);

                    distSpinner.setAdapter(adapterrr);
                    adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // In prefill mode, selects the lead's district by case-insensitive match; no
                    // match leaves the placeholder at 0. This runs on every successful fetch, so
                    // picking another state later also tries the lead's district.
                    int pos=0;
                    if (act_status.equalsIgnoreCase("add")){
                        for (int i = 0; i < districts.length; i++) {
                            if (dataItem.getDistrict().equalsIgnoreCase(districts[i].getDistrict())){
                                pos=i;
                            }
                        }

                        distSpinner.setSelection(pos);

                    }


                }else {

                    districts = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem[1];
                    districts[0] = new  com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");

                    adapterrr= new DistSpinAdapter(AddCustomer.this,
                            android.R.layout.simple_spinner_item,
                            districts);

                    distSpinner.setAdapter(adapterrr);
                    adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    Toast.makeText(AddCustomer.this, ""+response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetDistrict> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(AddCustomer.this, "Error  "+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Reads the EditTexts at call time, plus state, district, whatsapp_no and sourceStr as set by
     * the listeners and the submit handler. The selected type is not part of the request; it goes
     * to the next screen through AddFollowDetails' static fields.
     */
    private void addCustomer() {

      GetData getData=RetrofitInstance.getRetrofitInstance().create(GetData.class);

      Call<ResponseAddCustomer> call=getData.addCustomer("AddUser",userid, name.getText().toString()
      , firmname.getText().toString(), state,district,pincode.getText().toString(), mobile1.getText().toString(), mobile2.getText().toString(),
      whatsapp_no, sourceStr, "", distance.getText().toString());

      call.enqueue(new Callback<ResponseAddCustomer>() {
          @Override
          public void onResponse(Call<ResponseAddCustomer> call, Response<ResponseAddCustomer> response) {
              // A null body, as on an HTTP error status, is reported through onFailure. Any other
              // exception here is swallowed; the dialog is still dismissed below.
              if (response.body() == null) {
                  onFailure(call, new IOException("HTTP " + response.code()));
                  return;
              }
              try{
                  if (response.body().getRes().equals("success")){
                      // The static refresh listener on NewLeadsActivity is invoked only when one
                      // is set.
                      if (NewLeadsActivity.refresh!=null){
                          NewLeadsActivity.refresh.onRefresh();
                      }

                      new SweetAlertDialog(AddCustomer.this, SweetAlertDialog.SUCCESS_TYPE)
                              .setTitleText(response.body().getMsg())
                              .setConfirmText("Ok")
                              .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                  @Override
                                  public void onClick(SweetAlertDialog sweetAlertDialog) {

                                      // These statics on AddFollowDetails are set before it is
                                      // started; customerType and typeSTr both take the selected
                                      // type.
                                      globleVariables.addFollowUpIdentity="newCustomer";
                                      AddFollowDetails.customerType=type;
                                      AddFollowDetails.typeSTr=type;
                                      AddFollowDetails.tagStr="";
                                      AddFollowDetails.isFirst=0;

                                      Intent intent = new Intent(AddCustomer.this, AddFollowDetails.class);
                                      // The id returned by the server is passed on as the "id"
                                      // extra.
                                      intent.putExtra("id",response.body().getId());
                                      intent.putExtra("whatsapp",whatsapp_no);

                                      startActivity(intent);
                                      // Closes this form after starting the next screen, so going
                                      // back skips it.
                                      finish();

                                  }
                              })
                              .show();

                  }else {
                      Toast.makeText(AddCustomer.this, ""+response.body().getMsg(), Toast.LENGTH_LONG).show();
                  }
              }catch (Exception e){
              }
              pd.dismiss();

          }

          @Override
          public void onFailure(Call<ResponseAddCustomer> call, Throwable t) {
              Toast.makeText(AddCustomer.this, "Error  "+t.getMessage(), Toast.LENGTH_SHORT).show();
              pd.dismiss();
          }
      });

    }


    /**
     * Posts a raw string to Constant.WebhookURL through its own Retrofit instance, with lenient
     * Gson parsing of the reply, and shows the server's message or the error as a toast.
     */
    private void sendData(String bodydata) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constant.WebhookURL)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .build();
        GetData api = retrofit.create(GetData.class);

        Call<WebhookResponse> call = api.sendDataWebhook(bodydata);
        call.enqueue(new Callback<WebhookResponse>() {
            @Override
            public void onResponse(Call<WebhookResponse> call, Response<WebhookResponse> response) {


                // Both branches show the same message toast.
                if (response.body().getStatus().equals("success")){
                    Toast.makeText(AddCustomer.this, ""+response.body().getMessage(), Toast.LENGTH_LONG).show();
                }else {
                    Toast.makeText(AddCustomer.this, ""+response.body().getMessage(), Toast.LENGTH_LONG).show();
                }


            }

            @Override
            public void onFailure(Call<WebhookResponse> call, Throwable t) {
                Toast.makeText(AddCustomer.this, "Error  "+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}

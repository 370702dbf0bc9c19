/*
 * Shows the leads fetched for the current user's mobile in a list, and lets the user narrow it by
 * phone number, date, state, district, source and a count, or switch between a "five" and an "All"
 * listing. Startup reads the stored user id and fetches the user's own mobile, which then triggers
 * the first lead request in mode "five"; a separate call fills the Lost label with a count. Filter
 * values live in fields and view text that getAllUsersData reads at call time, so every listener
 * updates its field first and then reloads. Picking a state fetches that state's districts into
 * the district spinner, whose first entry is a placeholder. The static Refresh reference lets
 * other code ask for a reload.
 */
package com.velviVex.balajigroupsalesmen.NewLeads;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velviVex.balajigroupsalesmen.LostCustomers.LostCustomerActivity;
import com.velviVex.balajigroupsalesmen.LostCustomers.LostModel.ResponseLostCustomer;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomer;
import com.velviVex.balajigroupsalesmen.addCustomer.DistSpinAdapter;
import com.velviVex.balajigroupsalesmen.retrofitSetup.Constant;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.ResponseGetDistrict;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponsePersonalDetails;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.suke.widget.SwitchButton;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Refresh and passes itself to NewLeadAdapter; onRefresh reloads in mode "five" with
 * whatever filter values are current.
 */
public class NewLeadsActivity extends AppCompatActivity implements Refresh {
    RecyclerView allCustRCV;
    ProgressDialog pd;
    String usr;
    MeraSharedPreferance meraSharedPreferance;
    /**
     * Stays "" until getMyData receives "data found"; every lead request sends it, so a request
     * made before then carries an empty mobile.
     */
    String mobile = "";
    FloatingActionButton add_newLead;
    LinearLayout no_data;
    ImageView empty_box;
    EditText number, selectDate;
    Calendar myCalendar;
    SimpleDateFormat sdf,sdf1;
    TextView lostCustomers, clearFilter;
    Spinner stateSpinner, districtSpinner, sourceSpinner;
    DistSpinAdapter adapterrr;
    com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem[] districts;
    List<DataItem> arraylist = new ArrayList<DataItem>();
    List<DataItem> arraylist1 = new ArrayList<DataItem>();
    List<DataItem> tempArray = new ArrayList<DataItem>();
    /**
     * Filter values sent with each lead request, where "" means the filter is off; each is reset
     * to "" when its spinner returns to position 0 or its field is emptied.
     */
    String stateStr = "", distStr = "", sourceStr="", nrCount = "";
    /**
     * Holds the most recently created instance, so code with no reference to this activity can
     * still reach onRefresh.
     */
    public static Refresh refresh;
    EditText nrCountEdit;
    SwitchButton switchButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_leads);
        // Assigned first, so from creation onward the static reference points at this instance; a
        // newer instance replaces it.
        refresh = this;
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pd = new ProgressDialog(this);
        pd.setMessage("please wait...");
        // The dialog shown here is dismissed by a district or lead callback, or by their
        // failures, or by getMyData failing or not returning "data found".
        pd.show();
        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        usr = meraSharedPreferance.getData("userid");

        lostCustomers = findViewById(R.id.lostCustomers);
        lostCustomers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), LostCustomerActivity.class);
                startActivity(i);
            }
        });
        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "dd/MM/yyyy";
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);

        switchButton = findViewById(R.id.switchButton);
        // The switch chooses the mode: checked asks for "All", unchecked for "five". Both branches
        // first reset every filter so leftover values do not narrow the mode request.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    selectDate.setText("");
                    // Clearing the count field runs its watcher with empty text, which sets
                    // nrCount to "" before the request below is built.
                    nrCountEdit.setText("");
                    stateStr = "";
                    distStr = "";
                    sourceStr = "";
                    // A spinner that moves to position 0 runs its listener's else branch, which
                    // only clears the field and starts no request.
                    stateSpinner.setSelection(0);
                    districtSpinner.setSelection(0);
                    sourceSpinner.setSelection(0);
                    clearFilter.setVisibility(View.GONE);
                    getAllUsersData(mobile, "All");
                } else {
                    selectDate.setText("");
                    nrCountEdit.setText("");
                    stateStr = "";
                    distStr = "";
                    sourceStr = "";
                    stateSpinner.setSelection(0);
                    districtSpinner.setSelection(0);
                    sourceSpinner.setSelection(0);
                    clearFilter.setVisibility(View.GONE);
                    getAllUsersData(mobile, "five");
                }
            }
        });
        nrCountEdit = findViewById(R.id.nrCount);
        // Each edit that leaves text makes that text the count filter and fires a search at once;
        // the phone number is cleared first so it does not also narrow the search.
        nrCountEdit.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    nrCount = s.toString();
                    clearFilter.setVisibility(View.VISIBLE);
                    number.setText("");
                    getAllUsersData(mobile, "");
                } else {
                    // an emptied field no longer filters by count
                    nrCount = "";
                }

            }
        });


        selectDate = findViewById(R.id.et_follow_date);
        clearFilter = findViewById(R.id.clearFilter);

        stateSpinner = findViewById(R.id.stateSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        sourceSpinner = findViewById(R.id.sourceSpinner);

        // Keeps the last picked date, so the picker reopens on it; at first it holds the current
        // date.
        myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // monthOfYear is zero-based, so it is shifted by one and padded with "0" when
                // below 9: monthOfYear 2 gives "/03/" and 10 gives "/11/". The day is not padded.
                if (monthOfYear < 9) {
                    selectDate.setText(dayOfMonth + "/0" + (monthOfYear + 1) + "/" + year);
                } else {
                    selectDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                }
                clearFilter.setVisibility(View.VISIBLE);
                number.setText("");
                // The dd/MM/yyyy text is reparsed and shown as "MMM dd,yyyy", so day 5 with
                // monthOfYear 2 becomes "Mar 05," followed by the year; this displayed text is
                // what the lead request sends as the date. If parsing fails, the unpadded dd/MM
                // text stays.
                try {
                    Date date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(selectDate.getText().toString());
                    String dtt = new SimpleDateFormat("MMM dd,yyyy", Locale.US).format(date);
                    selectDate.setText(dtt);
                } catch (Exception e) {
                }
                getAllUsersData(mobile, "");
            }

        };

        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the date and the three spinner filters but not the count field, so a
                // typed count still filters the reload that follows.
                selectDate.setText("");
                stateStr = "";
                distStr = "";
                sourceStr = "";
                stateSpinner.setSelection(0);
                districtSpinner.setSelection(0);
                sourceSpinner.setSelection(0);
                clearFilter.setVisibility(View.GONE);
                getAllUsersData(mobile, "");
            }
        });
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number.setText("");
                // The phone number is cleared before the picker opens, so the date search is not
                // also narrowed by it.
                new DatePickerDialog(NewLeadsActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // States come from the stateList1 array resource; position 0 is treated as "no state".
        ArrayAdapter<CharSequence> adaptorState = ArrayAdapter.createFromResource(this,
                R.array.stateList1, android.R.layout.simple_spinner_item);
        adaptorState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(adaptorState);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The field is set from the item before the check, so at position 0 it briefly
                // holds that item's text until the else branch resets it to "".
                stateStr = parent.getItemAtPosition(position).toString();
                if (position != 0) {
                    clearFilter.setVisibility(View.VISIBLE);
                    number.setText("");
                    // Fetches the state's districts and searches right away, dropping any district
                    // picked for the previous state.
                    distStr = "";
                    // selectDist replaces the district adapter asynchronously; the search below
                    // goes out with distStr "" and does not wait for the district list.
                    selectDist(stateStr);
                    getAllUsersData(mobile, "");
                } else {
                    stateStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Constant.source fills this spinner; position 0 is treated as "no source".
        ArrayAdapter<String> adaptorSource = new ArrayAdapter<String>(NewLeadsActivity.this,
                android.R.layout.simple_spinner_item, Constant.source);
        adaptorSource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sourceSpinner.setAdapter(adaptorSource);
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sourceStr = parent.getItemAtPosition(position).toString();
                if (position != 0) {
                    clearFilter.setVisibility(View.VISIBLE);
                    number.setText("");
                    getAllUsersData(mobile, "");
                } else {
                    sourceStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // adapterrr must be the adapter currently set on the spinner, because position
                // indexes into its districts array, where index 0 is the placeholder. The
                // placeholder is recognised by its text, so this string must match the one set in
                // defaultDistrict and selectDist.
                com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem district = adapterrr.getItem(position);
                distStr = district.getDistrict();
                if (!district.getDistrict().equals("--Select District--")) {
                    clearFilter.setVisibility(View.VISIBLE);
                    number.setText("");
                    getAllUsersData(mobile, "");
                } else {
                    distStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Sets a placeholder-only adapter until a state is picked, so the district listener always
        // has an adapterrr to read.
        defaultDistrict();

        // Found only here, after listeners that use it are attached; those uses run on user input
        // or on a non-zero spinner selection, and the position-0 branches do not touch it.
        number = findViewById(R.id.number);
        findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a number of exactly 10 characters is searched; other active filters are
                // sent along with it, since getAllUsersData reads them all.
                if (number.getText().toString().length() > 0) {
                    if (number.getText().toString().length() == 10) {
                        getAllUsersData(mobile, "");
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Number", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Number", Toast.LENGTH_LONG).show();
                }
            }
        });


        add_newLead = findViewById(R.id.add_newLead);
        add_newLead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddCustomer.act_status is a static field, set to "home" before the screen is
                // launched.
                AddCustomer.act_status = "home";
                Intent i = new Intent(getApplicationContext(), AddCustomer.class);
                startActivity(i);
            }
        });
        // Starts the chain that loads the first list: getMyData fills mobile and then requests
        // mode "five".
        getMyData(usr);

        // Runs alongside getMyData; its only effect is the Lost label, and it never touches the
        // progress dialog.
        getLostCustomers(usr);

        //No Data Layout
        no_data = findViewById(R.id.no_data);
        empty_box = findViewById(R.id.empty_box);

        // The list gets an adapter only when a lead response succeeds.
        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        allCustRCV.setLayoutManager(layoutManager);
        //GIF image
        Glide.with(this).load(R.raw.empty).into(empty_box);
    }

    private void defaultDistrict() {
        // One-entry array holding just the placeholder, with empty state and id.
        districts = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem[1];
        districts[0] = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem();
        districts[0].setDistrict("--Select District--");
        districts[0].setState("");
        districts[0].setId("");
        adapterrr = new DistSpinAdapter(NewLeadsActivity.this,
                android.R.layout.simple_spinner_item, districts);
        districtSpinner.setAdapter(adapterrr);
        adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }


    private void selectDist(final String state) {
        GetData api = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseGetDistrict> call = api.getDistrict("GetDistrict",state);

        //calling the api
        call.enqueue(new Callback<ResponseGetDistrict>() {

            @Override
            public void onResponse(Call<ResponseGetDistrict> call, Response<ResponseGetDistrict> response) {
                // An error status has no body: it is reported as a failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    // The array is one longer than the data so that index 0 keeps the placeholder:
                    // 3 districts from the server give length 4, with server item i at index i +
                    // 1.
                    districts = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem[response.body().getData().size() + 1];
                    districts[0] = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        districts[i + 1] = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem();
                        districts[i + 1].setId(response.body().getData().get(i).getId());
                        districts[i + 1].setDistrict(response.body().getData().get(i).getDistrict());
                        districts[i + 1].setState(response.body().getData().get(i).getState());
                    }

                    adapterrr = new DistSpinAdapter(NewLeadsActivity.this,
                            android.R.layout.simple_spinner_item, districts);
                    // The new adapter shows the placeholder again, so any earlier district pick no
                    // longer applies.
                    districtSpinner.setAdapter(adapterrr);
                    adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                } else {
                    // A non-success result falls back to the placeholder-only list and shows the
                    // server message.
                    districts = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem[1];
                    districts[0] = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");
                    adapterrr = new DistSpinAdapter(NewLeadsActivity.this,
                            android.R.layout.simple_spinner_item, districts);
                    districtSpinner.setAdapter(adapterrr);
                    adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Toast.makeText(NewLeadsActivity.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();

            }

            @Override
            public void onFailure(Call<ResponseGetDistrict> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(NewLeadsActivity.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getMyData(String userid) {
        //creating the api interface
        GetData api = RetrofitInstance.getRetrofitInstance().create(GetData.class);

        //making the call with response object
        Call<ResponsePersonalDetails> call = api.personalDetails("GetSelfDetails", userid);

        //calling the api
        call.enqueue(new Callback<ResponsePersonalDetails>() {

            @Override
            public void onResponse(Call<ResponsePersonalDetails> call, Response<ResponsePersonalDetails> response) {
                // An error status has no body: it is reported as a failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Other messages, and onFailure, leave mobile as "". Leads are then never loaded
                // automatically; the dialog is dismissed and the reason shown.
                if (response.body().getMsg().equals("data found")) {
                    // Stored in the field so that every later filter search reuses it.
                    mobile = response.body().getData().getMobile();
                    getAllUsersData(mobile, "five");
                } else {
                    pd.dismiss();
                    Toast.makeText(NewLeadsActivity.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponsePersonalDetails> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(NewLeadsActivity.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * nr is the mode: "five", "All", or "" when a filter is used.
     */
    private void getAllUsersData(String mobile, String nr) {
        // Reads the number, the date text and the filter fields at call time, so callers must
        // update those first; nr is passed through unchanged as the mode.
        GetData allUsersRetrofit = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseNewLead> callAllusers = allUsersRetrofit.getNewLead("GetLeads",
                mobile, number.getText().toString(), selectDate.getText().toString(),
                sourceStr, stateStr, distStr, nrCount, nr);
        callAllusers.enqueue(new Callback<ResponseNewLead>() {
            @Override
            public void onResponse(Call<ResponseNewLead> call, Response<ResponseNewLead> response) {
                // An error status has no body: it is reported as a failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    // Each success builds a fresh adapter from this response alone, so the list
                    // shows only the latest result.
                    allCustRCV.setAdapter(new NewLeadAdapter(response.body().getData(),
                            NewLeadsActivity.this, NewLeadsActivity.this));
                    arraylist.addAll(response.body().getData());
                    allCustRCV.setVisibility(View.VISIBLE);
                    no_data.setVisibility(View.GONE);
                } else {
                    // Any non-success res shows the empty layout; the server message is not shown.
                    no_data.setVisibility(View.VISIBLE);
                    allCustRCV.setVisibility(View.GONE);
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseNewLead> call, Throwable t) {
                pd.dismiss();
                // A failure also shows the empty layout, with no message to the user.
                no_data.setVisibility(View.VISIBLE);
                allCustRCV.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onRefresh() {
        // The dialog is shown again because only the lead callbacks dismiss it on this path;
        // current filters and the typed number are still sent, now with mode "five".
        pd.show();
        getAllUsersData(mobile, "five");
    }

    private void getLostCustomers(String usr) {
        GetData api = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // Requests lost customers with an empty second argument and the user id; only the size of
        // the result is used.
        Call<ResponseLostCustomer> call = api.getLostCustomers("GetLostCustomers",
                "", usr);
        call.enqueue(new Callback<ResponseLostCustomer>() {

            @Override
            public void onResponse(Call<ResponseLostCustomer> call, Response<ResponseLostCustomer> response) {
                // Any exception, including a null body from an error status, is swallowed and the
                // label keeps its layout text; onFailure does nothing either.
                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        // The label counts the returned items, so 4 items give "Lost (4)".
                        lostCustomers.setText("Lost (" + response.body().getData().size() + ")");
                    } else {
                        lostCustomers.setText("Lost (0)");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResponseLostCustomer> call, Throwable t) {
            }
        });

    }
}

/*
 * Shows a manager the customers due for follow-up, loaded from the server in batches and filtered
 * by salesman, date, phone number, type, state, district, source and tag. Each filter control
 * writes its value into a shared field (s_id, typeStr, stateStr, distStr, tag, sourceStr, or the
 * date and number texts), and for a real choice it resets page and count before calling
 * getAllUsersData, which sends all of those fields in one request. Choosing a state first fetches
 * that state's districts into the district spinner. The salesman and tag spinners get their
 * listeners only once their lists arrive from the server. Scrolling to the bottom asks for the
 * next batch at a row offset, and only the reply to the newest customer request is shown, together
 * with its connected and not-connected totals.
 */
package com.velviVex.balajigroupsalesmen.Management;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.Management.GetAllSalesmen.ResponseGetAllSalesmennnn;
import com.velviVex.balajigroupsalesmen.NewLeads.Refresh;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.DistSpinAdapter;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.Constant;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GeTags.ResponseGetTag;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.ResponseGetDistrict;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.ResponseGetAllCustomerssss;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManagerFollowUpCustomer extends AppCompatActivity implements RefreshPerticularCustomer, Refresh {

    /**
     * Dismissed at the end of the district and tag requests, on success and on failure.
     */
    ProgressDialog pd;
    /**
     * Static handle pointed at the newest instance in onCreate, so other classes can reach it
     * through the Refresh interface; onRefresh in this class has an empty body.
     */
    public static Refresh refresh;
    RecyclerView allCustRCV;
    /**
     * Backing list of the first adapter only; filter changes clear it, but every later adapter is
     * built straight from a reply's own rows instead of from this list.
     */
    List<com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem> model = new ArrayList<>();
    ManagerFollowUpAdapter followAdapter;
    MeraSharedPreferance meraSharedPreferance;
    String usr;
    /**
     * sdf1 formats the text of the date field, which is also sent as the date filter, as
     * abbreviated month, day, comma and year; sdf is used only by updateLabel.
     */
    SimpleDateFormat sdf1, sdf;
    Spinner stateSpinner, typeSpinner, districtSpinner, tagSpinner, salesmanSpinner;
    TextView clearFilter, connected, not_connected;
    /**
     * Tapping selectDate opens a date picker rather than taking typed text; number holds the phone
     * number sent with every query, empty when no number search is active.
     */
    EditText selectDate, number;
    Calendar myCalendar;
    ImageView search;
    String tag = "";
    /**
     * page is a row offset, not a page number; count is the size of the last batch asked for and
     * decides how far the next scroll moves page. scrollStatus is 1 while a next-page request
     * waits for a successful reply.
     */
    int page = 0, count = 50, scrollStatus = 0, scrollStatusForData = 0;
    /**
     * An empty string means no filter; each spinner writes an empty string back when its
     * placeholder is chosen.
     */
    String typeStr = "", stateStr = "", distStr = "", sourceStr = "";
    /**
     * District choices for the chosen state, with the placeholder at index 0; the whole array is
     * replaced on each state change.
     */
    DataItem[] districts;
    DistSpinAdapter adapterrr;
    HorizontalScrollView lineState;
    NestedScrollView main_layout;
    ProgressBar progressBar;
    /**
     * Stays 0 until the type spinner's first selection callback, which comes from setting its
     * adapter rather than from the user.
     */
    int actTrans = 0;
    /**
     * Set only by updateLabel.
     */
    Date selected_date;
    Spinner sourceSpinner;
    /**
     * Id of the salesman picked in the salesman spinner; empty until the salesmen list loads, and
     * sent with every customer request.
     */
    String s_id = "";
    /**
     * The latest customer request; a reply to an older one arrives too late to be shown.
     */
    Call<ResponseGetAllCustomerssss> lastCall;
    /**
     * Filled in server order, so position i of the salesman spinner maps to salesmen.get(i).
     */
    ArrayList<com.velviVex.balajigroupsalesmen.Management.GetAllSalesmen.DataItem> salesmen = new ArrayList<>();

    /**
     * Wires every control and sets the date field to today, then starts the district placeholder,
     * the tag load and the salesman load. When the salesman list arrives, the spinner's initial
     * selection starts a customer fetch, and that fetch is filtered by today's date because of the
     * date field.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_follow_customer);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pd = new ProgressDialog(this);
        pd.setMessage("please wait...");
        refresh = this;
        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "MMM dd,yyyy";
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        usr = meraSharedPreferance.getData("userid");
        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        progressBar = findViewById(R.id.progressBar);
        main_layout = findViewById(R.id.main_layout);
        main_layout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // load the next page once the user scrolls down to the bottom; a shorter page
                // pulling the view back up does not count
                if (scrollY > oldScrollY && scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    onScrolledToBottom();
                }
            }
        });
        selectDate = findViewById(R.id.et_follow_date);
        number = findViewById(R.id.number);
        search = findViewById(R.id.search);
        clearFilter = findViewById(R.id.clearFilter);
        stateSpinner = findViewById(R.id.stateSpinner);
        typeSpinner = findViewById(R.id.typeSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        sourceSpinner = findViewById(R.id.sourceSpinner);
        tagSpinner = findViewById(R.id.tagSpinner);
        lineState = findViewById(R.id.lineState);
        salesmanSpinner = findViewById(R.id.salesman);
        connected = findViewById(R.id.connected);
        not_connected = findViewById(R.id.not_connected);
        lineState.setVisibility(View.VISIBLE);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A number search needs exactly 10 characters. It empties the date field and the
                // state, district and tag filters so the number drives the query, while type,
                // source and salesman keep their values.
                if (number.getText().toString().length() > 0) {
                    if (number.getText().toString().length() == 10) {
                        selectDate.setText("");
                        clearFilter.setVisibility(View.GONE);
                        model.clear();
                        followAdapter.addClearData();
                        page = 0;
                        count = 50;
                        stateStr = "";
                        distStr = "";
                        stateSpinner.setSelection(0);
                        // Index 0 of the district and tag spinners is a placeholder, so a callback
                        // from these resets clears the field without starting a fetch.
                        districtSpinner.setSelection(0);
                        tagSpinner.setSelection(0);
                        tag = "";
                        // Starts again at offset 0 with 50 rows; the number text still in the
                        // field is what filters the request.
                        getAllUsersData(usr, page, count);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Number", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Number", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Drops the date, state, district and tag filters and reloads from offset 0; the number
        // text, type, source and salesman are left as they are.
        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate.setText("");
                followAdapter.addClearData();
                page = 0;
                count = 50;
                // Goes back to 0 here; updateLabel is the only place that sets it to 1.
                scrollStatusForData = 0;
                stateStr = "";
                distStr = "";
                stateSpinner.setSelection(0);
                districtSpinner.setSelection(0);
                tagSpinner.setSelection(0);
                tag = "";
                getAllUsersData(usr, 0, count);
                clearFilter.setVisibility(View.GONE);
            }
        });
        // The date field starts at today, so every request made before a date is picked filters by
        // today's date.
        myCalendar = Calendar.getInstance();
        selectDate.setText(sdf1.format(myCalendar.getTime()));
        // A picked date replaces any number search and reloads the first 100 rows. Because count
        // is 100, the first scroll after it asks for rows from offset 100.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                selectDate.setText(sdf1.format(myCalendar.getTime()));
                clearFilter.setVisibility(View.VISIBLE);
                model.clear();
                number.setText("");
                followAdapter.addClearData();
                page = 0;
                count = 100;
                getAllUsersData(usr, 0, count);

            }

        };
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the picker drops the number search even if the dialog is then cancelled.
                number.setText("");
                new DatePickerDialog(ManagerFollowUpCustomer.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Initial adapter over model; each customer reply replaces it with a new adapter.
        followAdapter = new ManagerFollowUpAdapter(model, ManagerFollowUpCustomer.this, ManagerFollowUpCustomer.this, 1);
        allCustRCV.setAdapter(followAdapter);
        ArrayAdapter<CharSequence> adaptorState = ArrayAdapter.createFromResource(this, R.array.stateList1, android.R.layout.simple_spinner_item);
        adaptorState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(adaptorState);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's text itself is what the request sends as the state filter.
                stateStr = parent.getItemAtPosition(position).toString();
                // Only the exact text "---Select State---" counts as no state. Any other item
                // starts a district load and an immediate customer fetch.
                if (!stateStr.equals("---Select State---")) {
                    selectDist(stateStr);
                    clearFilter.setVisibility(View.VISIBLE);
                    model.clear();
                    number.setText("");
                    followAdapter.addClearData();
                    page = 0;
                    count = 50;
                    // The request goes out at once, before the district list for the new state
                    // arrives, so the previous state's district is dropped from it.
                    distStr = "";
                    getAllUsersData(usr, 0, count);
                } else {
                    stateStr = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Index 0, "Type", is the placeholder and is sent as an empty type; every other label is
        // sent as shown.
        final String[] arraySpinner = new String[]{"Type", "Customer", "Self Use", "Sub Dealer", "Contractor", "Builder", "Future Customer", "Purchaser", "Wrong Number", "Out Of Trade", "Out Of Delivery", "Competitor", "Fraud"};
        ArrayAdapter<String> adaptorType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, arraySpinner);
        adaptorType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adaptorType);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                typeStr = parent.getItemAtPosition(position).toString();
                // the first callback comes from setting the adapter and only marks the spinner as ready
                if (actTrans != 0) {
                    clearFilter.setVisibility(View.VISIBLE);
                    model.clear();
                    number.setText("");
                    followAdapter.addClearData();
                    page = 0;
                    count = 50;
                    if (typeStr.equalsIgnoreCase("type")) {
                        typeStr = "";
                    }
                    getAllUsersData(usr, 0, count);
                } else {
                    actTrans = 1;
                    if (typeStr.equalsIgnoreCase("type")) {
                        typeStr = "";
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ArrayAdapter<String> adaptorSource = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constant.source);
        adaptorSource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sourceSpinner.setAdapter(adaptorSource);
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sourceStr = parent.getItemAtPosition(position).toString();
                // Position 0 of Constant.source counts as no source, whatever its text.
                if (position != 0) {
                    clearFilter.setVisibility(View.VISIBLE);
                    model.clear();
                    number.setText("");
                    followAdapter.addClearData();
                    page = 0;
                    count = 50;
                    getAllUsersData(usr, 0, count);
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
                // adapterrr is always built over the current districts array, so the spinner
                // position indexes it directly.
                DataItem district = adapterrr.getItem(position);
                distStr = district.getDistrict();
                // The placeholder text must equal the one put in districts[0]. Otherwise it would be
                // sent as a district. District selections ask for 100 rows.
                if (!district.getDistrict().equals("--Select District--")) {
                    clearFilter.setVisibility(View.VISIBLE);
                    model.clear();
                    number.setText("");
                    followAdapter.addClearData();
                    page = 0;
                    count = 100;
                    getAllUsersData(usr, 0, count);
                } else {
                    distStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The district spinner gets the placeholder-only list before any state is picked, so a
        // district callback always finds an adapter.
        defaultDistrict();
        getTags();
        getSalesPerson();
    }

    /**
     * Loads every salesman for the salesman spinner. A null body is passed to onFailure with the
     * HTTP code. Any msg other than "data found" is shown as a toast, and the spinner then gets no
     * adapter and s_id stays empty.
     */
    public void getSalesPerson() {
        Call<ResponseGetAllSalesmennnn> call = RetrofitInstance.getRetrofitInstance()
                .create(GetData.class)
                .allSalesmen("GetSalesMan");
        call.enqueue(new Callback<ResponseGetAllSalesmennnn>() {
            @Override
            public void onResponse(Call<ResponseGetAllSalesmennnn> call, Response<ResponseGetAllSalesmennnn> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Only the exact msg "data found" fills the spinner.
                if (response.body().getMsg().equals("data found")) {

                    String[] salesmanNames = new String[response.body().getData().size()];


                    for (int i = 0; i < response.body().getData().size(); i++) {
                        salesmen.add(response.body().getData().get(i));
                        salesmanNames[i] = response.body().getData().get(i).getName();
                    }

                    ArrayAdapter<String> adaptorSalesman = new ArrayAdapter<String>(ManagerFollowUpCustomer.this, android.R.layout.simple_spinner_item, salesmanNames);
                    adaptorSalesman.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    salesmanSpinner.setAdapter(adaptorSalesman);
                    salesmanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Spinner positions index salesmen because both it and salesmanNames were
                            // filled in the same order from the same response. Setting the adapter
                            // fires this once with position 0, which loads the first salesman's
                            // customers straight away.
                            s_id = salesmen.get(position).getId();
                            page = 0;
                            count = 50;
                            // count is reset to 50 so the next scroll moves page by 50 from this
                            // fresh offset 0.
                            getAllUsersData(usr, page, 50);
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });

                } else {
                    Toast.makeText(getApplicationContext(), "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseGetAllSalesmennnn> call, Throwable t) {
                // A failed salesman load leaves s_id empty and the spinner without choices.
                Toast.makeText(getApplicationContext(), "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The scrollStatus flag lets only one next-page request be in flight at a time. page is a row
     * offset that moves past the last batch (count rows: 100 after a date or district pick, else
     * 50); the batches asked for here hold 50.
     */
    private void onScrolledToBottom() {
        if (scrollStatus == 0) {
            scrollStatus = 1;
            // Example: after a date pick, page is 0 and count is 100, so the first scroll asks for
            // 50 rows at offset 100 and the second for 50 at offset 150.
            page = page + count;
            count = 50;
            getAllUsersData(usr, page, 50);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Callback from the adapter: reloads the first 50 rows with the current filters, and paging
     * starts again from there.
     */
    @Override
    public void getId() {
        model.clear();
        page = 0;
        count = 50;
        getAllUsersData(usr, 0, 50);
    }

    /**
     * Empty, so a call through the static refresh handle changes nothing on this screen.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * districts[0] is always the "--Select District--" placeholder. Real districts start at index 1.
     */
    private void defaultDistrict() {
        districts = new DataItem[1];
        districts[0] = new DataItem();
        districts[0].setDistrict("--Select District--");
        districts[0].setState("");
        districts[0].setId("");
        // The district listener reads adapterrr, so it is assigned before the spinner gets it.
        adapterrr = new DistSpinAdapter(ManagerFollowUpCustomer.this, android.R.layout.simple_spinner_item, districts);
        districtSpinner.setAdapter(adapterrr);
        adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Fetches the districts of the given state and rebuilds districts and adapterrr. Any res other
     * than "success" falls back to the placeholder alone and shows the server's msg. Replacing the
     * adapter moves the spinner back to index 0, the placeholder.
     */
    private void selectDist(String stateStr) {
        Call<ResponseGetDistrict> call = RetrofitInstance.getRetrofitInstance()
                .create(GetData.class)
                .getDistrict("GetDistrict", stateStr);
        call.enqueue(new Callback<ResponseGetDistrict>() {
            @Override
            public void onResponse(Call<ResponseGetDistrict> call, Response<ResponseGetDistrict> response) {
                // A null body, as on an HTTP error status, goes to onFailure as an IOException
                // carrying the status code.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    // One slot more than the reply, so real districts sit at i + 1. Example: 12
                    // districts from the server give an array of 13.
                    districts = new DataItem[response.body().getData().size() + 1];
                    districts[0] = new DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        districts[i + 1] = new DataItem();
                        districts[i + 1].setId(response.body().getData().get(i).getId());
                        districts[i + 1].setDistrict(response.body().getData().get(i).getDistrict());
                        districts[i + 1].setState(response.body().getData().get(i).getState());
                    }
                    adapterrr = new DistSpinAdapter(ManagerFollowUpCustomer.this, android.R.layout.simple_spinner_item, districts);
                    districtSpinner.setAdapter(adapterrr);
                    adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                } else {
                    districts = new DataItem[1];
                    districts[0] = new DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");
                    adapterrr = new DistSpinAdapter(ManagerFollowUpCustomer.this, android.R.layout.simple_spinner_item, districts);
                    districtSpinner.setAdapter(adapterrr);
                    adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Toast.makeText(ManagerFollowUpCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetDistrict> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(ManagerFollowUpCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns myCalendar into MM/dd/yyyy text and parses it back with the Date(String) constructor,
     * which keeps the day and drops the time of day. The date is then shown in the default
     * locale's date style, and that text becomes the date filter. Asks for the first 2000 rows
     * with scrollStatusForData set to 1.
     */
    private void updateLabel() {
        Date date = new Date(sdf.format(myCalendar.getTime()));
        selected_date = new Date(sdf.format(myCalendar.getTime()));
        String format1 = DateFormat.getDateInstance().format(date);
        selectDate.setText(format1);
        clearFilter.setVisibility(View.VISIBLE);
        model.clear();
        number.setText("");
        followAdapter.addClearData();
        page = 0;
        scrollStatusForData = 1;
        getAllUsersData(usr, 0, 2000);

    }

    /**
     * Sends one customer query with every current filter: s_id, the batch size countt, the date
     * and number field texts, type, state, district, tag, source and page as the row offset, with
     * numbers sent as strings. Every reply rebuilds the adapter from that reply's rows alone, so
     * the list shows only the latest batch, not the batches before it.
     */
    private void getAllUsersData(String usr, int page, int countt) {
        progressBar.setVisibility(View.VISIBLE);
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);

        Call<ResponseGetAllCustomerssss> call = getData.getCustomers("GetManagerUsers", s_id, countt + "", "", "", selectDate.getText().toString(),
                number.getText().toString(), typeStr, stateStr, distStr, tag, sourceStr, page + "");
        // A reply whose call is no longer lastCall is dropped. If a filter change fires while an
        // earlier batch is loading, only the later reply is shown.
        lastCall = call;
        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {
                // A stale reply returns before touching the progress bar, so the bar stays visible
                // until the latest reply is handled.
                if (call != lastCall) {
                    return;
                }
                try {
                    // A null body, as on an HTTP error status, throws here and is handled by the
                    // catch below.
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        if (selectDate.getText().toString().length() != 0) {
                            followAdapter = new ManagerFollowUpAdapter(response.body().getData(), ManagerFollowUpCustomer.this, ManagerFollowUpCustomer.this, 1);
                            allCustRCV.setAdapter(followAdapter);
                        } else if (number.getText().toString().length() != 0) {
                            followAdapter = new ManagerFollowUpAdapter(response.body().getData(), ManagerFollowUpCustomer.this, ManagerFollowUpCustomer.this, 1);
                            allCustRCV.setAdapter(followAdapter);
                        } else {
                            followAdapter = new ManagerFollowUpAdapter(response.body().getData(), ManagerFollowUpCustomer.this, ManagerFollowUpCustomer.this, 1);
                            allCustRCV.setAdapter(followAdapter);
                        }

                        // A row counts as connected only if its isConnected text equals
                        // "connected" in any letter case; every other value counts as not
                        // connected, and a null value throws into the catch, which zeroes both
                        // totals. Example: 50 rows with 30 connected show 30 and 20.
                        int connectedCount = 0, notConnectedCount = 0;
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            if (response.body().getData().get(i).getIsConnected().equalsIgnoreCase("connected")) {
                                connectedCount = connectedCount + 1;
                            } else {
                                notConnectedCount = notConnectedCount + 1;
                            }
                        }
                        connected.setText("" + connectedCount);
                        not_connected.setText("" + notConnectedCount);


                        // Only a successful reply lets the next scroll request another batch; on
                        // any other outcome scrollStatus keeps its value.
                        scrollStatus = 0;
                    } else {
                        // A reply that is not a success still replaces the list with whatever rows
                        // it holds, and both totals show zero.
                        followAdapter = new ManagerFollowUpAdapter(response.body().getData(), ManagerFollowUpCustomer.this, ManagerFollowUpCustomer.this, 1);
                        allCustRCV.setAdapter(followAdapter);
                        connected.setText("0");
                        not_connected.setText("0");
                        Toast.makeText(ManagerFollowUpCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    connected.setText("0");
                    not_connected.setText("0");
                    // an error status brings no body: the list is left as it is
                    if (response.body() != null) {
                        followAdapter = new ManagerFollowUpAdapter(response.body().getData(), ManagerFollowUpCustomer.this, ManagerFollowUpCustomer.this, 1);
                        allCustRCV.setAdapter(followAdapter);
                    }
                    // String.valueOf turns a null exception message into the text "null" for the
                    // toast.
                    Toast.makeText(ManagerFollowUpCustomer.this, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
                }

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {
                // A network failure zeroes the totals but keeps the list currently shown.
                connected.setText("0");
                not_connected.setText("0");
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ManagerFollowUpCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Loads tag names into the tag spinner and attaches its listener only after they arrive, so no
     * tag can be chosen before then. A null body goes to onFailure with the HTTP code, and a res
     * other than "success" shows the server's msg and leaves the spinner empty.
     */
    private void getTags() {
        Call<ResponseGetTag> call = RetrofitInstance.getRetrofitInstance()
                .create(GetData.class)
                .getTags("GetTags");
        call.enqueue(new Callback<ResponseGetTag>() {
            @Override
            public void onResponse(Call<ResponseGetTag> call, Response<ResponseGetTag> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Only res "success" builds the tag list.
                if (response.body().getRes().equals("success")) {
                    // tagNames[0] is the placeholder, and the server's tag i is stored at i + 1.
                    String[] tagNames = new String[response.body().getData().size() + 1];
                    tagNames[0] = "-- Select Tag --";
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        tagNames[i + 1] = response.body().getData().get(i).getName();
                    }
                    ArrayAdapter<CharSequence> adaptorTag = new ArrayAdapter<>(getApplicationContext(),
                            android.R.layout.simple_spinner_item, tagNames);
                    adaptorTag.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    tagSpinner.setAdapter(adaptorTag);
                    tagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            tag = parent.getItemAtPosition(position).toString();
                            // This must equal tagNames[0] exactly. Setting the adapter fires this with
                            // the placeholder, which clears tag without starting a fetch.
                            if (!tag.equalsIgnoreCase("-- Select Tag --")) {
                                clearFilter.setVisibility(View.VISIBLE);
                                model.clear();
                                number.setText("");
                                followAdapter.addClearData();
                                page = 0;
                                count = 50;
                                getAllUsersData(usr, 0, count);
                            } else {
                                tag = "";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    Toast.makeText(ManagerFollowUpCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                // Dismissed after either branch, and in onFailure.
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetTag> call, Throwable t) {
                Toast.makeText(ManagerFollowUpCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();

            }
        });
    }
}

/*
 * Shows a list of automation entries for the stored user, fetched through Retrofit and drawn by an
 * AutomationAdapter in a RecyclerView. onCreate wires up the widgets and starts a first load. The
 * switch, number search, date picker, clear button and both refresh callbacks each reset the list
 * state and call getAllUsersData again with the current flag, page and count. The response handler
 * picks how to fill the list from what the filters hold: date text appends sorted data to the
 * current adapter, a number shows the server's order in a new adapter, and no filter shows sorted
 * data in a new adapter.
 */
package com.velviVex.balajigroupsalesmen.Automation;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.NewLeads.Refresh;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.ResponseGetAllCustomerssss;
import com.suke.widget.SwitchButton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutomationCustomer extends AppCompatActivity implements RefreshPerticularCustomer, Refresh {
    /**
     * Backing list handed to the first adapter; the search, date and getId paths clear it before a
     * reload, but responses fill adapters rather than this list directly.
     */
    List<DataItem> model = new ArrayList<>();
    EditText number, selectDate;
    TextView clearFilter;
    ProgressBar progressBar;
    RecyclerView allCustRCV;
    HorizontalScrollView lineState;
    MeraSharedPreferance meraSharedPreferance;
    /**
     * Set to the current instance in onCreate and released in onDestroy, so code outside the
     * activity can reach onRefresh while this screen is alive.
     */
    public static Refresh refresh;
    ProgressDialog pd;
    String usr;
    /**
     * Page index sent with each request; every path in this file resets it to 0, so requests
     * always ask for the first page.
     */
    int page = 0;
    /**
     * Page size: 50 normally and 100 after a date is picked; onRefresh resends whatever value is
     * held.
     */
    int count = 50;
    int scrollStatus = 0;
    int scrollStatusForData = 0;
    AutomationAdapter followAdapter;
    ImageView search;
    Calendar myCalendar;
    Date selected_date;
    SimpleDateFormat sdf1, sdf;
    /**
     * Flag sent as the fourth request argument: "1" while the switch is off and "0" when it is on;
     * responses compare against it to drop replies for a flag the switch has left.
     */
    String isCustomerData="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_customer);


        TextView tvTitle = findViewById(R.id.toolBar);
        tvTitle.setText("Automation");
        findViewById(R.id.backImage).setOnClickListener(view -> finish());
        pd = new ProgressDialog(this);
        pd.setMessage("please wait...");
        refresh = this;
        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "dd/MM/yyyy";
        // sdf renders month-first text that updateLabel parses back into a Date.
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        usr = meraSharedPreferance.getData("userid");
        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        progressBar = findViewById(R.id.progressBar);
        selectDate = findViewById(R.id.et_follow_date);
        number = findViewById(R.id.number);
        search = findViewById(R.id.search);
        clearFilter = findViewById(R.id.clearFilter);
        lineState = findViewById(R.id.lineState);
        lineState.setVisibility(View.GONE);
        findViewById(R.id.lineNonCustomer).setVisibility(View.VISIBLE);
        // This runs before followAdapter is created at the end of onCreate. It works because
        // Retrofit delivers the callback on the main thread after onCreate returns, and without
        // date text the response builds its own adapter anyway.
        getAllUsersData(usr, page, 50,isCustomerData);
        SwitchButton   switchButton  = findViewById(R.id.switchButton);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Empties the adapter and rewinds to page 0 before reloading, so rows for the old
                // flag do not stay on screen while the new list loads.
                followAdapter.addClearData();
                page = 0;
                if (isChecked) {
                    isCustomerData = "0";
                } else {
                    isCustomerData = "1";
                }
                getAllUsersData(usr, page, 50, isCustomerData);
            }
        });

        search.setOnClickListener(view -> {
            // Only exactly ten characters start a search: 9 digits shows the valid-number toast,
            // and an empty field shows the enter-number toast. The date text is cleared first so
            // the response takes the number branch.
            if (number.getText().toString().length() > 0) {
                if (number.getText().toString().length() == 10) {
                    selectDate.setText("");
                    clearFilter.setVisibility(View.GONE);
                    model.clear();
                    followAdapter.addClearData();
                    page = 0;
                    count = 50;
                    getAllUsersData(usr, page, 50, isCustomerData);
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Valid Number", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please Enter Number", Toast.LENGTH_LONG).show();
            }
        });

        // Clearing the date returns to the 50-row list, but the number field is not cleared here,
        // so a typed number still filters the reload.
        clearFilter.setOnClickListener(view -> {
            selectDate.setText("");
            followAdapter.addClearData();
            page = 0;
            count = 50;
            scrollStatusForData = 0;
            getAllUsersData(usr, 0, 50, isCustomerData);
            clearFilter.setVisibility(View.GONE);
        });

        myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            // The month is zero-based and padded to two digits: monthOfYear 2 becomes 03, while 10
            // becomes 11 with no padding. The day is written as given.
            if (monthOfYear < 9) {
                selectDate.setText(dayOfMonth + "/" + "0" + (monthOfYear + 1) + "/" + year);
            } else {
                selectDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            }
            clearFilter.setVisibility(View.VISIBLE);
            model.clear();
            number.setText("");
            followAdapter.addClearData();
            page = 0;
            // Date mode asks for 100 rows; this count stays in force for onRefresh until a search
            // or clear resets it to 50.
            count = 100;
            getAllUsersData(usr, 0, count, isCustomerData);
        };
        selectDate.setOnClickListener(view -> {
            number.setText("");
            new DatePickerDialog(AutomationCustomer.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        // The date field starts hidden and is never made visible in this file.
        selectDate.setVisibility(View.GONE);
        followAdapter = new AutomationAdapter(model, AutomationCustomer.this, this, 1);
        allCustRCV.setAdapter(followAdapter);
    }

    /**
     * Formats the calendar month-first, parses that back into a Date and shows it in the locale's
     * default style. It then reloads from page 0, asking for up to 20000 rows in one call.
     */
    private void updateLabel() {
        Date date = null;

            date = new Date(sdf.format(myCalendar.getTime()));
            selected_date = new Date(sdf.format(myCalendar.getTime()));


        String stringDate = DateFormat.getDateInstance().format(date);

        selectDate.setText(stringDate);
        clearFilter.setVisibility(View.VISIBLE);
        model.clear();
        number.setText("");
        followAdapter.addClearData();
        page = 0;
        scrollStatusForData = 1;
        getAllUsersData(usr, 0, 20000, isCustomerData);
    }

    // Loads automation entries, filtered by the entered number when present
    private void getAllUsersData(String usr, int page, int count,String isCustomerData) {
        progressBar.setVisibility(View.VISIBLE);
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // Arguments are positional strings: action name, user id, row count, customer flag, the
        // entered number and, last, the page. The remaining filters are sent as empty strings.
        Call<ResponseGetAllCustomerssss> call = getData.getCustomers("GetAutomations", usr, count + "", isCustomerData, "", "", number.getText().toString(), "", "", "", "", "", page + "");
        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {
                // A reply for the flag the switch has since left is not shown.
                if (!isCustomerData.equals(AutomationCustomer.this.isCustomerData)) {
                    return;
                }
                try {
                    // A null body, a missing field or a comparator failure throws into the catch
                    // below, which shows the exception message instead of updating the list.
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        if (selectDate.getText().toString().length() != 0){
                            // Sorts ascending by reach count using its compareTo, so lower counts
                            // come first. The page passed to addData is this call's own argument,
                            // not the field.
                            Collections.sort(response.body().getData(), new Comparator<DataItem>() {
                                @Override
                                public int compare(DataItem o1, DataItem o2) {

                                    return o1.getReach_count().compareTo(o2.getReach_count());
                                }
                            });
                            followAdapter.addData(response.body().getData(), page);
                        }
                        else if (number.getText().toString().length() != 0) {
                            // A number search replaces the adapter and keeps the order the server
                            // sent.
                            followAdapter = new AutomationAdapter(response.body().getData(), AutomationCustomer.this, AutomationCustomer.this,  1);
                            allCustRCV.setAdapter(followAdapter);
                        }
                        else{
                            Collections.sort(response.body().getData(), new Comparator<DataItem>() {
                                @Override
                                public int compare(DataItem o1, DataItem o2) {

                                    return o1.getReach_count().compareTo(o2.getReach_count());
                                }
                            });
                            followAdapter = new AutomationAdapter(response.body().getData(), AutomationCustomer.this, AutomationCustomer.this, 1);
                            allCustRCV.setAdapter(followAdapter);
                        }
                        allCustRCV.setVisibility(View.VISIBLE);
                        scrollStatus = 0;
                    } else {
                        // A non-success reply hides the list and shows the server's message.
                        allCustRCV.setVisibility(View.GONE);
                        Toast.makeText(AutomationCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(AutomationCustomer.this, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
                // Reached after both success and caught errors, so the spinner stops either way.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AutomationCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static handle set in onCreate is let go with this screen.
        if (refresh == this) {
            refresh = null;
        }
    }

    @Override
    public void getId() {
        model.clear();
        getAllUsersData(usr, 0, 50, isCustomerData);
    }

    @Override
    public void onRefresh() {
        followAdapter.addClearData();
        page = 0;
        getAllUsersData(usr, 0, count,isCustomerData);
    }
}

/*
 * Shows a user's customers loaded from a server through Retrofit, and narrows them with a status
 * switch, a 10-digit number search, or a date that replaces the list with that day's follow-up
 * entries. onCreate wires the views and listeners and makes the first load. Customer loads go
 * through getAllUsersData, which reads the date and number fields as request filters, and date
 * loads go through getAllEntry. The fields page, valStatus and scrollStatus hold the offset, the
 * status filter and a latch that allows one bottom-scroll load at a time. getId reloads whichever
 * view is showing.
 */
package com.velviVex.balajigroupsalesmen.allCustomer;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.SearchFollowUpAdapter;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetSearch.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetSearch.ResponseGetSearch;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.ResponseGetAllCustomerssss;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllCustomer extends AppCompatActivity implements RefreshPerticularCustomer {

    /**
     * Source of the "userid" value read once in onCreate and sent with every request.
     */
    MeraSharedPreferance meraSharedPreferance;

    List<DataItem> entry = new ArrayList<>();

    RecyclerView allCustRCV;
    String usr;
    SearchFollowUpAdapter searchFollowUpAdapter;

    ProgressBar progressBar;

    /**
     * Static handle to the most recently created instance, set in onCreate; it points at the
     * activity through its RefreshPerticularCustomer side.
     */
    public static RefreshPerticularCustomer refresh;

    int scrollStatusFinal = 0;
    /**
     * Offset of the last customer page requested, in rows; it grows by 50 per bottom-scroll load
     * and resets to 0 whenever a filter changes.
     */
    int page = 0;
    int limit = 2;

    /**
     * Integer twin of valStatus: 0 when the switch is off and 1 when it is on. onScrolledToBottom
     * reads it to choose between paging and reloading.
     */
    int valStatusStatus = 0;

    SwitchButton switchButton;
    /**
     * Scroll latch: 0 lets the next bottom-scroll start one load, and 1 blocks it.
     * onScrolledToBottom closes it before requesting, and a full page of 50 rows reopens it.
     */
    int scrollStatus = 0;
    int scrollStatusForData = 0;
    /**
     * Status value sent to the server: "1" with the switch off and "0" with it on. getAllUsersData
     * also uses it to choose between appending and replacing.
     */
    String valStatus = "1";
    ProgressDialog pd;
    EditText number;

    ImageView search;
    EditText selectDate;
    TextView clearFilter;

    Calendar myCalendar;
    SimpleDateFormat sdf;
    SimpleDateFormat sdf1;

    Date selected_date;

    AllCustomersAdapter allCustomersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_customer);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        refresh = this;
        allCustRCV = findViewById(R.id.allCustomerRecyclarView);

        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "MMM dd,yyyy";

        // sdf (month/day/year digits) is used only to build a Date. sdf1 (short month name, day,
        // comma, year) formats the text shown in selectDate, and that text is sent as the date
        // filter.
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);

        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        usr = meraSharedPreferance.getData("userid");

        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        progressBar = findViewById(R.id.progressBar);

        allCustRCV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // canScrollVertically(1) is false once the list cannot move further down. This
                // fires on every downward scroll at the bottom, so onScrolledToBottom must guard
                // itself. A layout that changes the shown rows reports dy 0 and is no scroll.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    onScrolledToBottom();
                }
            }
        });

        switchButton = findViewById(R.id.switchButton);

        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                // Paging restarts at offset 0 and the latch is reopened so the new status starts a
                // fresh list, shown in the list's adapter even if a date search replaced it.
                page = 0;
                if (isChecked) {

                    valStatus = "0";
                    valStatusStatus = 1;


                } else {

                    valStatus = "1";
                    valStatusStatus = 0;

                }
                scrollStatus = 0;

                // addClearData empties the customer adapter, and setAdapter puts it back in case
                // the date view had swapped in a SearchFollowUpAdapter.
                allCustomersAdapter.addClearData();
                allCustRCV.setAdapter(allCustomersAdapter);
                getAllUsersData(usr, page, 50);

            }
        });

        number = findViewById(R.id.number);
        search = findViewById(R.id.search);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only input of exactly 10 characters is searched; an empty field and any other
                // length each get their own toast.
                if (number.getText().toString().length() > 0) {

                    if (number.getText().toString().length() == 10) {

                        // The date is cleared first because getAllUsersData sends both fields, so
                        // this request filters by number alone.
                        selectDate.setText("");
                        clearFilter.setVisibility(View.GONE);

                        entry.clear();
                        allCustomersAdapter.addClearData();

                        page = 0;
                        scrollStatusForData = 1;

                        // With number text present, the response replaces the adapter rather than
                        // appending to it.
                        getAllUsersData(usr, 0, 50);
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Number", Toast.LENGTH_LONG).show();
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "Please Enter Number", Toast.LENGTH_LONG).show();
                }

            }
        });

        clearFilter = findViewById(R.id.clearFilter);

        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The date text is emptied before the reload so the request goes out without a
                // date filter. The customer adapter is restored because the date view replaced it.
                selectDate.setText("");

                allCustomersAdapter.addClearData();
                allCustRCV.setAdapter(allCustomersAdapter);
                page = 0;
                scrollStatusForData = 0;
                clearFilter.setVisibility(View.GONE);
                getAllUsersData(usr, 0, 50);

            }
        });

        myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The two Date values here are derived from the picked day but are not used by the
                // requests; the requests use the text set into selectDate below.
                String valu = sdf.format(myCalendar.getTime());

                Date date = new Date(valu);

                selected_date = new Date(sdf1.format(myCalendar.getTime()));


                String valu1 = sdf1.format(myCalendar.getTime());
                // This displayed text is what getAllEntry and getAllUsersData send as the date.
                selectDate.setText(valu1);
                scrollStatusForData = 1;
                entry.clear();
                allCustomersAdapter.addClearData();
                clearFilter.setVisibility(View.VISIBLE);
                // An empty follow-up adapter is shown at once, so the old customer rows disappear
                // while the day's entries load. getAllEntry then installs its own adapter.
                searchFollowUpAdapter = new SearchFollowUpAdapter(new ArrayList<DataItem>(), AllCustomer.this, AllCustomer.this);
                allCustRCV.setAdapter(searchFollowUpAdapter);
                page = 0;
                getAllEntry(usr, 0, 500);

            }
        };

        selectDate = findViewById(R.id.et_follow_date);

        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the number keeps the two filters apart, because a later getAllUsersData
                // would otherwise send both.
                number.setText("");
                // The picker opens on myCalendar's current value, which is today at first and
                // afterwards the last day chosen.
                new DatePickerDialog(AllCustomer.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // The list starts with an empty customer adapter. This first load has the switch off and
        // no number, so it takes the append branch of getAllUsersData. It must come after number
        // and selectDate are found, because the request reads both fields.
        allCustomersAdapter = new AllCustomersAdapter(new ArrayList<com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem>(), AllCustomer.this, this);
        allCustRCV.setAdapter(allCustomersAdapter);
        getAllUsersData(usr, 0, 50);


    }

    /**
     * Example with the switch off: after the first load of 50 rows, reaching the bottom closes the
     * latch and requests offset 50. Another 50 rows reopen it, and the next bottom requests offset
     * 100. A reply of 20 rows leaves it closed, so loading stops.
     */
    private void onScrolledToBottom() {

        if (scrollStatus == 0) {

            scrollStatus = 1;

            // With the switch unchecked (valStatusStatus 0), page is an offset that grows by the
            // limit, so requests go out for 0, 50, 100 and so on. Otherwise the list reloads from
            // offset 0.
            if (valStatusStatus == 0) {
                page = page + 50;
                getAllUsersData(usr, page, 50);

            } else {
                page = 0;
                getAllUsersData(usr, 0, 50);
            }


        }

    }

    /**
     * pageStatus is the row offset and limitStatus the page size. Every caller passes 50 and sets
     * page to match before calling.
     */
    private void getAllUsersData(String usrId, final int pageStatus, int limitStatus) {

        progressBar.setVisibility(View.VISIBLE);

        // The service proxy is built from the shared Retrofit instance on every call.
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // The arguments go out in this order: request name, user id, limit, status, date text,
        // number text, and the offset last. The blank strings fill filter slots this screen does
        // not use.
        Call<ResponseGetAllCustomerssss> call = getData.getCustomers("GetUser", usrId, limitStatus + "", "", valStatus, selectDate.getText().toString(), number.getText().toString(), "", "", "", "", "", pageStatus + "");
        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {


                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {

                        // A number search replaces the adapter with a fresh one holding only the
                        // results instead of appending to the paged list; allCustomersAdapter then
                        // names the one shown, which later clears and pages work on.
                        if (number.getText().toString().length() != 0) {
                            allCustRCV.setAdapter(allCustomersAdapter = new AllCustomersAdapter(response.body().getData(), AllCustomer.this, AllCustomer.this));

                        } else {
                            // With the switch on, the reply replaces the whole list and the latch
                            // stays closed, so that view is not paged by scrolling.
                            if (valStatus.equalsIgnoreCase("0")) {
                                allCustRCV.setAdapter(allCustomersAdapter = new AllCustomersAdapter(response.body().getData(), AllCustomer.this, AllCustomer.this));
                                scrollStatus = 1;

                            } else {
                                // Paged view: rows are appended at pageStatus. A reply under 50
                                // rows marks the end, and a full one allows the next page.
                                allCustomersAdapter.addData(response.body().getData(), pageStatus);

                                if (response.body().getData().size() < 50) {
                                    scrollStatus = 1;
                                } else {
                                    scrollStatus = 0;
                                }
                            }
                        }
                        allCustRCV.setVisibility(View.VISIBLE);
                    } else {
                        // When the server reports anything other than success, the list is hidden
                        // and its message shown.
                        allCustRCV.setVisibility(View.GONE);

                        Toast.makeText(AllCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {

                }
                // Reached after success, after a non-success reply and after any caught exception,
                // such as a missing body. The bar is hidden in each case, while the latch and list
                // are left as they were.
                progressBar.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {

                // A transport failure changes neither the latch nor the list. A closed latch stays
                // closed until a later load or the switch reopens it.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AllCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Fetches one day's follow-up entries for the date in selectDate. Its callers pass offset 0
     * and a limit of 500, and paging is not used.
     */
    private void getAllEntry(String userId, int page, int limit) {
        progressBar.setVisibility(View.VISIBLE);

        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseGetSearch> call = getData.getTOdayUser("GetTodayUsersById", userId, selectDate.getText().toString(), limit + "", page + "");
        call.enqueue(new Callback<ResponseGetSearch>() {
            @Override
            public void onResponse(Call<ResponseGetSearch> call, Response<ResponseGetSearch> response) {

                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {

                        // When a success reply has no data, the empty adapter placed by the caller
                        // stays on screen.
                        if (response.body().getData() != null) {
                            allCustRCV.setAdapter(new SearchFollowUpAdapter(response.body().getData(), AllCustomer.this, AllCustomer.this));
                        }

                    } else {
                        Toast.makeText(AllCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                    // The date view has no paging, so the scroll latch stays closed until a list
                    // load reopens it.
                    scrollStatus = 1;
                } catch (Exception e) {
                    Toast.makeText(AllCustomer.this, "" + e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
                progressBar.setVisibility(View.GONE);


            }

            @Override
            public void onFailure(Call<ResponseGetSearch> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(AllCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Reload hook of RefreshPerticularCustomer; this activity passes itself to both adapters. It
     * does not reset page.
     */
    @Override
    public void getId() {

        // The date view shows the day's follow-up entries, so those are what reloads there.
        if (selectDate.getText().toString().length() != 0) {
            allCustRCV.setAdapter(new SearchFollowUpAdapter(new ArrayList<DataItem>(), AllCustomer.this, AllCustomer.this));
            getAllEntry(usr, 0, 500);
            return;
        }
        // Outside the date view, the customer list is emptied, the switch is turned off, and the
        // list reloads from offset 0 with whatever number text is present.
        allCustomersAdapter.addClearData();
        switchButton.setChecked(false);
        getAllUsersData(usr, 0, 50);

    }
}

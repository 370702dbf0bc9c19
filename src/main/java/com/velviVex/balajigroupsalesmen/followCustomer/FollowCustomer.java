/*
 * Shows a paged, filterable list of customers loaded from the server through the Retrofit GetUsers
 * call, and lets the user narrow it by phone number, follow-up date, type, state, district, source
 * and tag. Each spinner handler and the date picker do the same steps: show the clear-filter link,
 * empty the list and the adapter, reset the row offset in page and the batch size in count, then
 * call getAllUsersData. getAllUsersData reads every filter field and both text boxes when it sends
 * the request. Scrolling to the bottom asks for the next 50 rows at the next offset, and each
 * successful batch is sorted by reach count before it goes to FollowUpAdapter. District choices
 * are fetched for each state and tag choices once at start; both lists begin with a placeholder
 * entry that means no filter.
 */
package com.velviVex.balajigroupsalesmen.followCustomer;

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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the callback target for FollowUpAdapter, which gets this activity in two of its
 * constructor arguments; getId is the callback that reloads the list.
 */
public class FollowCustomer extends AppCompatActivity implements RefreshPerticularCustomer, Refresh {

    MeraSharedPreferance meraSharedPreferance;
    String usr;
    /**
     * The list passed to the adapter built in onCreate; every filter change clears it together
     * with followAdapter.addClearData so old rows are not kept.
     */
    List<com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem> model = new ArrayList<>();
    RecyclerView allCustRCV;
    NestedScrollView main_layout;
    ProgressBar progressBar;
    EditText selectDate;
    EditText number;
    ImageView search;
    Calendar myCalendar;
    SimpleDateFormat sdf,sdf1;
    TextView clearFilter;
    Date selected_date;
    Spinner stateSpinner, typeSpinner, districtSpinner, sourceSpinner,tagSpinner;
    DistSpinAdapter adapterrr;
    ProgressDialog pd;
    FollowUpAdapter followAdapter;
    HorizontalScrollView lineState;
    /**
     * Static, so it points to the activity instance whose onCreate ran last; other code can reach
     * this screen's Refresh methods through it.
     */
    public static Refresh refresh;
    /**
     * Empty means no tag filter; set only by the tag spinner, which exists once getTags has
     * loaded.
     */
    String tag = "";

    /**
     * Row offset sent as the last GetUsers argument; 0 means start from the first row.
     */
    int page = 0;
    /**
     * Size of the last batch asked for; onScrolledToBottom adds it to page to find where the next
     * batch starts.
     */
    int count = 50;
    /**
     * 1 while a scroll-triggered load is in flight, so repeated bottom events do not send the same
     * offset twice.
     */
    int scrollStatus = 0;
    int scrollStatusForData = 0;
    /**
     * Starts as "Customer", the first entry of the type spinner, so the first load and the spinner
     * agree; an empty string sends no type filter.
     */
    String typeStr = "Customer";
    String stateStr = "";
    String distStr = "";
    String sourceStr = "";
    /**
     * Lets the type spinner ignore its first, automatic selection so it does not start a second
     * load during setup.
     */
    int actTrans = 0;
    /**
     * District entries for the spinner; index 0 is always the "--Select District--" placeholder
     * and any server rows follow from index 1.
     */
    DataItem districts[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_customer);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FollowCustomer.this.finish();
            }
        });

        pd = new ProgressDialog(this);
        pd.setMessage("please wait...");

        // Published before any list work so other code can call back into this instance through
        // the static field.
        refresh = this;

        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "dd/MM/yyyy";
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        // User id read from shared preferences and sent as usrid with every GetUsers request.
        usr = meraSharedPreferance.getData("userid");

        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        progressBar = findViewById(R.id.progressBar);
        main_layout = findViewById(R.id.main_layout);
        selectDate = findViewById(R.id.et_follow_date);
        number = findViewById(R.id.number);
        search = findViewById(R.id.search);
        clearFilter = findViewById(R.id.clearFilter);

        // The first load runs before the spinners and the adapter are set up, so it uses only the
        // default filters: typeStr "Customer" and empty strings for the rest. If it answers before
        // setup, it writes into followAdapter while that is still null. The exception is then
        // caught and shown as a toast in onResponse.
        getAllUsersData(usr, page, 50);

        stateSpinner = findViewById(R.id.stateSpinner);
        typeSpinner = findViewById(R.id.typeSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        sourceSpinner = findViewById(R.id.sourceSpinner);
        tagSpinner = findViewById(R.id.tagSpinner);

        lineState = findViewById(R.id.lineState);
        lineState.setVisibility(View.VISIBLE);

        // Infinite scroll: a downward scroll that can go no further (canScrollVertically(1) false)
        // asks for the next batch.
        allCustRCV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A layout that changes the shown rows reports dy 0 and is no scroll.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    onScrolledToBottom();
                }
            }
        });

        // A phone-number search needs exactly 10 characters, e.g. "98765" gives the valid-number
        // toast and an empty box gives the enter-number toast; only then is the list reloaded.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (number.getText().toString().length() > 0) {
                    if (number.getText().toString().length() == 10) {
                        // The date must be cleared because onResponse checks the date box before
                        // the number box; with a date left in, the result would be appended
                        // instead of shown as a search result.
                        selectDate.setText("");

                        clearFilter.setVisibility(View.GONE);
                        model.clear();

                        followAdapter.addClearData();
                        page = 0;
                        count = 50;
                        // State, district and tag are reset, while type and source stay as chosen
                        // and are still sent with the number.
                        stateStr = "";
                        distStr = "";
                        stateSpinner.setSelection(0);
                        districtSpinner.setSelection(0);
                        tagSpinner.setSelection(0);
                        tag = "";

                        getAllUsersData(usr, page, 50);
                    } else {

                        Toast.makeText(getApplicationContext(), "Please Enter Valid Number", Toast.LENGTH_LONG).show();
                    }
                } else {

                    Toast.makeText(getApplicationContext(), "Please Enter Number", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Resets date, state, district and tag and reloads 50 rows from offset 0; type, source and
        // the number box keep their values and still go into the request.
        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate.setText("");
                followAdapter.addClearData();
                page = 0;
                count = 50;
                scrollStatusForData = 0;
                stateStr = "";
                distStr = "";
                stateSpinner.setSelection(0);
                districtSpinner.setSelection(0);
                tagSpinner.setSelection(0);
                tag = "";
                getAllUsersData(usr, page, 50);
                clearFilter.setVisibility(View.GONE);
            }
        });

        myCalendar = Calendar.getInstance();
        // Picking a date sets it as the follow-up filter and reloads the list with the number
        // filter removed.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // monthOfYear is 0-based and gets a leading zero below October: day 5 with
                // monthOfYear 2 writes "5/03/" and then the year, while monthOfYear 9 writes
                // "5/10/"; the day is never padded.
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
                // A date filter fetches 100 rows for its first batch; the next scroll batch starts
                // after them.
                count = 100;
                getAllUsersData(usr, page, count);
            }

        };

        // Tapping the date box empties the number box first and opens the picker on myCalendar,
        // which holds the last picked day or today's date before any pick.
        selectDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                number.setText("");
                new DatePickerDialog(FollowCustomer.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }

        });
        // Built on model so that handlers which clear model and call addClearData start from an
        // empty list; a number search later swaps in a different adapter from onResponse.
        followAdapter = new FollowUpAdapter(model, FollowCustomer.this, FollowCustomer.this,1);

        allCustRCV.setAdapter(followAdapter);

        // The state names come from the stateList1 resource; its placeholder must match the
        // "---Select State---" literal in the listener below, or picking it would be treated as a
        // real state.
        ArrayAdapter<CharSequence> adaptorState = ArrayAdapter.createFromResource(this, R.array.stateList1, android.R.layout.simple_spinner_item);
        adaptorState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        stateSpinner.setAdapter(adaptorState);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // On a real state the district list is fetched and the customer list reloaded,
                // with both requests running at once; on the placeholder stateStr becomes empty
                // and nothing is reloaded.
                stateStr = adapterView.getItemAtPosition(i).toString();
                if (!stateStr.equals("---Select State---")) {
                    selectDist(stateStr);
                    clearFilter.setVisibility(View.VISIBLE);
                    model.clear();
                    number.setText("");

                    followAdapter.addClearData();
                    page = 0;
                    count = 50;
                    // the district picked for the previous state does not belong to this one
                    distStr = "";
                    getAllUsersData(usr, page, count);
                } else {
                    stateStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // "Type" is the last entry and means no type filter: the listener turns it into an empty
        // typeStr.
        String type[] = {"Customer", "Self Use", "Sub Dealer", "Contractor", "Builder", "Future Customer", "Purchaser", "Wrong Number", "Out Of Trade", "Out Of Delivery", "Competitor", "Fraud", "Cold Customer", "Type"};

        ArrayAdapter<String> adaptorType = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, type);
        adaptorType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        typeSpinner.setAdapter(adaptorType);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                typeStr = adapterView.getItemAtPosition(i).toString();
                // the first call comes from the initial selection and is skipped
                if (actTrans != 0) {
                    clearFilter.setVisibility(View.VISIBLE);
                    model.clear();
                    number.setText("");

                    followAdapter.addClearData();
                    page = 0;
                    count = 50;
                    // Matched without case so only the "Type" entry clears the filter; every other
                    // entry is sent as written.
                    if (typeStr.equalsIgnoreCase("type")) {
                        typeStr = "";
                    }
                    getAllUsersData(usr, page, count);
                } else {
                    actTrans = 1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Position 0 of Constant.source is treated as no source filter whatever its text, because
        // the check is on the index rather than the string.
        ArrayAdapter<String> adaptorSource = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Constant.source);
        adaptorSource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        sourceSpinner.setAdapter(adaptorSource);
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sourceStr = adapterView.getItemAtPosition(i).toString();
                if (i != 0) {
                    clearFilter.setVisibility(View.VISIBLE);
                    model.clear();
                    number.setText("");

                    followAdapter.addClearData();
                    page = 0;
                    count = 50;
                    getAllUsersData(usr, page, count);
                } else {
                    sourceStr = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // The chosen row comes from adapterrr, the adapter currently on the spinner, which is
        // replaced each time selectDist loads a new state.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                final DataItem district = adapterrr.getItem(i);
                distStr = district.getDistrict();
                if (!district.getDistrict().equals("--Select District--")) {
                    clearFilter.setVisibility(View.VISIBLE);
                    model.clear();
                    number.setText("");

                    followAdapter.addClearData();
                    page = 0;
                    // Like the date filter, a district pick asks for 100 rows, so the first scroll
                    // load starts at offset 100.
                    count = 100;
                    getAllUsersData(usr, page, count);

                } else {
                    distStr = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Gives the district spinner a placeholder-only adapter before any state is picked, so the
        // district listener always has adapterrr to read from.
        defaultDistrict();

        // Loaded only once per onCreate; the tag spinner stays without a listener until this
        // answers.
        getTags();

    }

    private void onScrolledToBottom() {
        // scrollStatus goes back to 0 only in the success branch of getAllUsersData's onResponse;
        // filter reloads do not change it.
        if (scrollStatus == 0) {
            scrollStatus = 1;
            // page is a row offset, not a page index: it moves past the last batch (count rows,
            // 100 after a date or district pick, else 50); the batches asked for here hold 50.
            page += count;
            // Example: after a date pick, page 0 and count 100, so the first scroll asks for 50
            // rows at offset 100 and the next at offset 150.
            count = 50;
            getAllUsersData(usr, page, 50);
        }
    }

    /**
     * Leaves the district spinner with only its placeholder, so distStr stays empty until a state
     * has been chosen.
     */
    private void defaultDistrict() {
        districts = new DataItem[1];
        districts[0] = new DataItem();
        districts[0].setDistrict("--Select District--");
        districts[0].setState("");
        districts[0].setId("");

        adapterrr = new DistSpinAdapter(FollowCustomer.this, android.R.layout.simple_spinner_item, districts);
        districtSpinner.setAdapter(adapterrr);
        adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Fetches the districts of the given state and puts them in a new spinner adapter with the
     * placeholder at the top.
     */
    private void selectDist(String state) {
        final GetData service = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseGetDistrict> call = service.getDistrict("GetDistrict", state);

        call.enqueue(new Callback<ResponseGetDistrict>() {
            @Override
            public void onResponse(Call<ResponseGetDistrict> call, Response<ResponseGetDistrict> response) {
                // A reply without a body, such as an HTTP error, goes to onFailure, so the toast
                // reads "Error  HTTP " followed by the status code.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    // One slot more than the server rows, e.g. 3 districts make an array of 4 with
                    // the placeholder at index 0.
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
                    // A new adapter rather than an update of the old one; the spinner then starts
                    // again at the placeholder entry.
                    adapterrr = new DistSpinAdapter(FollowCustomer.this, android.R.layout.simple_spinner_item, districts);
                    districtSpinner.setAdapter(adapterrr);
                    adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                } else {
                    // A non-success reply falls back to the placeholder-only list so districts of
                    // an earlier state cannot be picked, then shows the server message.
                    districts = new DataItem[1];
                    districts[0] = new DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");

                    adapterrr = new DistSpinAdapter(FollowCustomer.this, android.R.layout.simple_spinner_item, districts);
                    districtSpinner.setAdapter(adapterrr);
                    adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Toast.makeText(FollowCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetDistrict> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(FollowCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void updateLabel() {
        Date date = new Date(sdf.format(myCalendar.getTime()));
        selected_date = new Date(sdf.format(myCalendar.getTime()));

        String output = DateFormat.getDateInstance().format(date);
        selectDate.setText(output);
        clearFilter.setVisibility(View.VISIBLE);
        model.clear();
        number.setText("");

        followAdapter.addClearData();
        page = 0;
        scrollStatusForData = 1;
        getAllUsersData(usr, 0, 2000);
    }

    /**
     * The page and count parameters hide the fields of the same names, so the callback below hands
     * addData the offset this request was sent with, even if the fields have changed since.
     */
    private void getAllUsersData(String usrid, int page, int count) {

        progressBar.setVisibility(View.VISIBLE);
        GetData service = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // Date and number are read from the text boxes at send time; count and page go as strings;
        // an empty filter string sends no filter for that field.
        Call<ResponseGetAllCustomerssss> call = service.getCustomers("GetUsers", usrid, "" + count, "","", selectDate.getText().toString(), number.getText().toString(), typeStr, stateStr, distStr, tag, sourceStr, "" + page);
        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {

            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {
                // Any exception in handling, such as a missing body or a null reach count during
                // sorting, is shown as a toast instead of ending the activity.
                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                          // A date filter takes priority: the batch is appended in order, even
                          // when the number box is filled.
                          if (selectDate.getText().toString().length() != 0) {
                            // Sorted ascending by reach count; each batch is sorted on its own, so
                            // order across batches stays as the server sent them.
                            Collections.sort(response.body().getData(), new Comparator<com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem>() {
                                @Override
                                public int compare(com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem s1, com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem s2) {
                                    return s1.getReach_count().compareTo(s2.getReach_count());
                                }
                            });
                            followAdapter.addData(response.body().getData(), page);
                        } else {
                            // A number search shows the reply in a new adapter instead of
                            // appending, and later addData and addClearData calls go to that new
                            // adapter.
                            if (number.getText().toString().length() != 0) {
                                followAdapter = new FollowUpAdapter(response.body().getData(), FollowCustomer.this, FollowCustomer.this,1);
                                allCustRCV.setAdapter(followAdapter);
                            } else {
                                Collections.sort(response.body().getData(), new Comparator<com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem>() {
                                    @Override
                                    public int compare(com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem s1, com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem s2) {
                                        return s1.getReach_count().compareTo(s2.getReach_count());
                                    }
                                });
                                followAdapter.addData(response.body().getData(), page);
                            }
                        }
                        // Only a successful reply lets the next bottom-of-list scroll ask for more
                        // rows.
                        scrollStatus = 0;

                    } else {
                        // On a non-success reply the server message is shown and scrollStatus is
                        // left as it was.
                        Toast.makeText(FollowCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(FollowCustomer.this, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
                }
                // Hidden after every reply, even when another request is still running.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(FollowCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onRefresh() {


    }

    /**
     * Called back through RefreshPerticularCustomer. It empties the list and reloads the first 50
     * rows with the current filters, so paging starts again from offset 0.
     */
    @Override
    public void getId() {
        model.clear();
        followAdapter.addClearData();
        page = 0;
        count = 50;
        getAllUsersData(usr, 0, 50);
    }

    /**
     * Fetches tag names, fills the tag spinner with a placeholder first, and only then attaches
     * its listener, so tag filtering works only after this returns.
     */
    private void getTags() {
        final GetData service = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseGetTag> call = service.getTags("GetTags");

        call.enqueue(new Callback<ResponseGetTag>() {
            @Override
            public void onResponse(Call<ResponseGetTag> call, Response<ResponseGetTag> response) {
                // A reply without a body is sent to onFailure with the HTTP status code as the
                // error message.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    // One slot more than the server tags for the "-- Select Tag --" placeholder at
                    // index 0, e.g. 4 tags make 5 entries.
                    String tags[] = new String[response.body().getData().size() + 1];
                    tags[0] = "-- Select Tag --";


                    for (int i = 0; i < response.body().getData().size(); i++) {
                        tags[i + 1] = response.body().getData().get(i).getName();

                    }

                    ArrayAdapter<CharSequence> adaptorTag = new ArrayAdapter<CharSequence>(getApplicationContext(), android.R.layout.simple_spinner_item, tags);
                    adaptorTag.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    tagSpinner.setAdapter(adaptorTag);

                    tagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Picking the placeholder, including the spinner's first automatic
                            // selection, sets the tag filter to empty and starts no reload.
                            tag = adapterView.getItemAtPosition(i).toString();
                            if (tag.equalsIgnoreCase("-- Select Tag --")) {
                                tag = "";
                            } else {
                                clearFilter.setVisibility(View.VISIBLE);
                                model.clear();
                                number.setText("");

                                followAdapter.addClearData();
                                page = 0;
                                count = 50;
                                // Passes 0 directly, so the reload always starts at the first row
                                // whatever page held before.
                                getAllUsersData(usr, 0, count);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });


                } else {
                    Toast.makeText(FollowCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetTag> call, Throwable t) {
                Toast.makeText(FollowCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }
}

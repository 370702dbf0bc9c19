/*
 * Lets the user look up people by a 10-digit mobile number, or by a state and then a district, and
 * shows the results in the salesData list. Choosing a state loads that state's districts into the
 * district spinner, and choosing a district calls getAllPurchaser. A number search clears both
 * filters and calls getAllUsersData. The fields stateStr, distStr, page and scrollStatus are
 * shared by the listeners, the requests and the bottom-scroll pager. Each successful reply
 * installs a new adapter on salesData, so the list shows only the latest page.
 */
package com.velviVex.balajigroupsalesmen.FilterUser;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.ResponseGetDistrict;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.SalesDepartmentData.ResponseSalesDepartment;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.ResponseGetAllCustomerssss;
import com.suke.widget.SwitchButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferenceCustomer extends AppCompatActivity implements RefreshPerticularCustomer, Refresh {
    /**
     * The logged-in user's id, read from shared preferences, which every request sends.
     */
    String usr;

    RecyclerView allCustRCV;
    ReferenceAdapter followAdapter;
    NestedScrollView main_layout;
    MeraSharedPreferance meraSharedPreferance;
    ProgressBar progressBar;
    ProgressBar s_progressBar;
    ImageView search, s_search;
    /**
     * Backs the first followAdapter. getId clears it, but later results go into new adapters
     * rather than into this list.
     */
    List<com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem> model = new ArrayList<>();
    ProgressDialog pd;
    public static Refresh refresh;
    EditText number, s_number;
    Spinner stateSpinner, districtSpinner;
    DistSpinAdapter adapterrr;
    /**
     * The offset sent with each request. Searches, district choices and getId reset it to 0, and
     * each bottom scroll adds count to it.
     */
    int page = 0;
    SwitchButton switchButton;
    RecyclerView salesData;
    SalesDepartmentAdapter salesDepartmentAdapter;
    LinearLayout lineRefernce, lineSales;
    /**
     * The page size. getAllPurchaser sends it as the count, while getAllUsersData sends a fixed
     * "20", so both ask for the same size.
     */
    int count = 20;
    int scrollStatus = 0;
    int scrollStatusForData = 0;
    /**
     * Backs the district spinner. Every builder in this class puts the "--Select District--"
     * placeholder at index 0 with empty state and id.
     */
    com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem districts[];

    /**
     * Both are empty when no filter applies. The spinner listeners store the chosen names here,
     * and both requests read them.
     */
    String stateStr="";
    String distStr="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_customer);
        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        usr = (meraSharedPreferance.getData("userid"));


        switchButton = findViewById(R.id.switchButton);
        lineRefernce = findViewById(R.id.lineReference);
        lineSales = findViewById(R.id.lineSales);
        s_number = findViewById(R.id.s_number);
        s_search = findViewById(R.id.s_search);
        salesData = findViewById(R.id.allSalsData);
        s_progressBar = findViewById(R.id.s_progressBar);
        TextView toolBar=findViewById(R.id.toolBar);

        main_layout = findViewById(R.id.main_layout);
        // The bottom test compares scrollY with the content height minus the viewport height. For
        // example, content 3000 px high in a 1200 px viewport triggers when scrollY reaches 1800.
        main_layout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // load the next page once the bottom is reached
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    if (scrollStatusForData == 0) {
                        // scrollStatus acts as an in-flight flag. It is set to 1 before the
                        // request and is put back to 0 only by a successful response (a purchaser
                        // page by any reply), so repeated bottom-scroll events cannot queue
                        // duplicate pages. After a failure it stays 1 until a later request
                        // succeeds.
                        if (scrollStatus == 0) {
                            scrollStatus = 1;
                            // The offset grows by the page size each time: 0, then 20, 40, and so
                            // on, while count stays at 20. A chosen district shows purchasers, so
                            // their next page comes from the same request.
                            page += count;
                            if (distStr.isEmpty()) {
                                getAllUsersData(usr, page, count);
                            } else {
                                getAllPurchaser(usr, page, count);
                            }
                        }

                    }
                }


            }
        });

        lineRefernce.setVisibility(View.GONE);
        lineSales.setVisibility(View.VISIBLE);
        toolBar.setText("Reference");

        // A number search must have exactly 10 characters. Any other length shows a toast and
        // sends nothing.
        s_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (s_number.getText().toString().length() > 0) {
                    if (s_number.getText().toString().length() == 10) {

                        stateStr = "";
                        distStr = "";

                        // Moving both spinners back to their placeholders keeps the visible
                        // filters in line with the cleared stateStr and distStr that the request
                        // will send.
                        stateSpinner.setSelection(0);
                        districtSpinner.setSelection(0);

                        salesDepartmentAdapter.addClearData();

                        // A new search starts from the first page. A leftover offset from earlier
                        // scrolling would skip results.
                        page = 0;
                        getAllUsersData(usr, page, count);

                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Number", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Number", Toast.LENGTH_LONG).show();
                }
            }
        });


        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pd = new ProgressDialog(this);
        pd.setMessage("please wait...");

        // Stores this activity in the static refresh field as its Refresh instance.
        refresh = this;
        number = findViewById(R.id.number);
        search = findViewById(R.id.search);
        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        progressBar = findViewById(R.id.progressBar);

        // Validates the number field but calls the same loader as s_search. getAllUsersData sends
        // the text of s_number, not of this field.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (number.getText().toString().length() > 0) {
                    if (number.getText().toString().length() == 10) {


                        stateStr = "";
                        distStr = "";

                        stateSpinner.setSelection(0);
                        districtSpinner.setSelection(0);

                        salesDepartmentAdapter.addClearData();

                        page = 0;
                        getAllUsersData(usr, page, count);

                    } else {
                        Toast.makeText(getApplicationContext(), "Please Enter Valid Number", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Enter Number", Toast.LENGTH_LONG).show();
                }
            }
        });
        // These lookups come after the click listeners that use the spinners. That order works
        // because the listeners only run on a later click, by which time onCreate has assigned
        // both fields.
        stateSpinner = findViewById(R.id.stateSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);


        // The last argument, 1, is passed to every ReferenceAdapter this class creates.
        followAdapter = new ReferenceAdapter(model, this, this, 1);
        allCustRCV.setAdapter(followAdapter);


        // The state names come from the stateList1 array resource. Its placeholder entry must read
        // exactly "---Select State---" to match the listener's check.
        ArrayAdapter<CharSequence> adaptorState = ArrayAdapter.createFromResource(this,
                R.array.stateList1, android.R.layout.simple_spinner_item);
        adaptorState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(adaptorState);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                stateStr = adapterView.getItemAtPosition(i).toString();
                // Choosing the placeholder, which also happens on the spinner's initial selection
                // and after a number search resets it, triggers no district lookup and means no
                // state filter.
                if (!stateStr.equals("---Select State---")) {
                    // Choosing a state clears the number field and the reference list before the
                    // state's districts are fetched.
                    s_number.setText("");
                    followAdapter.addClearData();
                    selectDist(stateStr);
                } else {
                    stateStr = "";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The item comes from the adapter rather than the AdapterView, so it is a district
                // DataItem whose district name is read directly.
                com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem district = adapterrr.getItem(i);
                distStr = district.getDistrict();
                // The placeholder district, which is selected by default and again after each
                // district reload or number search, must not start a purchaser request and means
                // no district filter.
                if (!distStr.equals("--Select District--")) {
                    followAdapter.addClearData();
                    s_progressBar.setVisibility(View.VISIBLE);
                    s_number.setText("");

                    salesDepartmentAdapter.addClearData();

                    // A district choice restarts paging. Later bottom scrolls then go to
                    // getAllPurchaser, because distStr is no longer empty.
                    page = 0;
                    getAllPurchaser(usr, page, count);


                } else {
                    distStr = "";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Fills the district spinner with the placeholder alone before any state is chosen. It
        // must run after districtSpinner is found above.
        defaultDistrict();

        salesData.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        salesData.setHasFixedSize(true);
        // Created only at the end of onCreate. It must exist before any search click, district
        // choice or getId call, because each of those calls addClearData on it.
        salesDepartmentAdapter = new SalesDepartmentAdapter(new ArrayList<>(), this);
        salesData.setAdapter(salesDepartmentAdapter);

    }


    /**
     * Installing a new adapter sets the district spinner back to position 0. Its listener then
     * sees the placeholder, leaves distStr empty, and makes no request.
     */
    private void defaultDistrict() {
        districts = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem[1];
        districts[0] = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem();
        districts[0].setDistrict("--Select District--");
        districts[0].setState("");
        districts[0].setId("");
        adapterrr = new DistSpinAdapter(ReferenceCustomer.this, android.R.layout.simple_spinner_item, districts);
        districtSpinner.setAdapter(adapterrr);
        adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * Asks the service for the districts of the given state and rebuilds the district spinner from
     * the reply. A non-success reply leaves only the placeholder and shows the server's message.
     */
    private void selectDist(String state) {

        GetData service = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseGetDistrict> call = service.getDistrict("GetDistrict", state);

        call.enqueue(new Callback<ResponseGetDistrict>() {
            @Override
            public void onResponse(Call<ResponseGetDistrict> call, Response<ResponseGetDistrict> response) {
                // An error status has no body: it is reported as a failure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    // The array has one extra slot for the placeholder. For example, three
                    // districts give a length of 4: index 0 is the placeholder and indexes 1 to 3
                    // hold copies of the returned id, district and state.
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
                    // A fresh adapter puts the spinner back on the placeholder, so loading new
                    // districts never starts a purchaser request by itself.
                    adapterrr = new DistSpinAdapter(ReferenceCustomer.this, android.R.layout.simple_spinner_item, districts);
                    districtSpinner.setAdapter(adapterrr);
                    adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                } else {
                    districts = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem[1];
                    districts[0] = new com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");
                    adapterrr = new DistSpinAdapter(ReferenceCustomer.this, android.R.layout.simple_spinner_item, districts);
                    districtSpinner.setAdapter(adapterrr);
                    adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    // The message is prefixed with an empty string, so a null message shows as the
                    // text "null" instead of throwing.
                    Toast.makeText(ReferenceCustomer.this,"" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetDistrict> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(ReferenceCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }



    /**
     * Requests a page of people for the chosen state and district and shows them in salesData
     * through a new ReferenceAdapter. This request reads the number field, where getAllUsersData
     * reads s_number.
     */
    private void getAllPurchaser(String usr, int page, int count) {
        s_progressBar.setVisibility(View.VISIBLE);
        GetData service1 = RetrofitInstance.getRetrofitInstance1().create(GetData.class);
        // The count and the page offset are sent as strings, count first. getAllUsersData takes
        // them in the opposite order.
        Call<ResponseGetAllCustomerssss> call = service1.getReferenceCustomer("GetUser",
                "BSC4"
                , usr
                , number.getText().toString(), stateStr, distStr, "" + count, "" + page);

        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {
                try {
                    // A missing body throws here. The catch below turns that into a toast, and
                    // scrollStatus stays 1.
                    if (response.body().getRes().equalsIgnoreCase("success")) {

                        // Sorts the page in ascending order of getIsMyUser, using that value's own
                        // compareTo. A null value in the lhs item would throw into the catch.
                        Collections.sort(response.body().getData(),
                                new Comparator<com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem>() {
                                    @Override
                                    public int compare(com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem lhs,
                                                       com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem rhs) {
                                        return lhs.getIsMyUser().compareTo(rhs.getIsMyUser());
                                    }
                                });

                        // Replaces both the followAdapter field and the salesData adapter. The new
                        // page takes the place of the shown rows rather than being appended to
                        // them.
                        followAdapter = new ReferenceAdapter(response.body().getData(), ReferenceCustomer.this,ReferenceCustomer.this, 1);
                        salesData.setAdapter(followAdapter);

                    }
                    // Any reply that parses, whatever its res value, frees the pager for the next
                    // page.
                    scrollStatus = 0;
                } catch (Exception e) {
                    Toast.makeText(ReferenceCustomer.this, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }

                s_progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {
                s_progressBar.setVisibility(View.GONE);
                Toast.makeText(ReferenceCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clears the stored list and the shown sales rows, then reloads from offset 0 with the current
     * number and filters.
     */
    @Override
    public void getId() {
        model.clear();
        salesDepartmentAdapter.addClearData();
        page = 0;
        getAllUsersData(usr, 0, count);
    }

    /**
     * Left empty, so a Refresh notification changes nothing on this screen.
     */
    @Override
    public void onRefresh() {

    }


    /**
     * Requests a page of sales-department users for the s_number text and the current filters. On
     * success it installs a new SalesDepartmentAdapter holding just that page.
     */
    private void getAllUsersData(String usr, int page, int count) {
        s_progressBar.setVisibility(View.VISIBLE);
        GetData service1 = RetrofitInstance.getRetrofitInstance1().create(GetData.class);
        // The offset goes before the size here. The size is the literal "20", not the count
        // argument.
        Call<ResponseSalesDepartment> call = service1.getSalesDepartmentData("GetUser", usr, s_number.getText().toString(), stateStr,
                distStr, "" + page, "20");

        call.enqueue(new Callback<ResponseSalesDepartment>() {
            @Override
            public void onResponse(Call<ResponseSalesDepartment> call, Response<ResponseSalesDepartment> response) {

                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        salesDepartmentAdapter = new SalesDepartmentAdapter(response.body().getData(), ReferenceCustomer.this);
                        salesData.setAdapter(salesDepartmentAdapter);

                        // Only a success reply frees the pager. A non-success reply shows the
                        // server message and keeps scrollStatus at 1.
                        scrollStatus = 0;
                    } else {
                        Toast.makeText(ReferenceCustomer.this, response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ReferenceCustomer.this, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
                s_progressBar.setVisibility(View.GONE);
            }

            // A network failure only hides the spinner and shows the error. scrollStatus stays as
            // it was, so no further page loads until a later request succeeds.
            @Override
            public void onFailure(Call<ResponseSalesDepartment> call, Throwable t) {

                s_progressBar.setVisibility(View.GONE);
                Toast.makeText(ReferenceCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

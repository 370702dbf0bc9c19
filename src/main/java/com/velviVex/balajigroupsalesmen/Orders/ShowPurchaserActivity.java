/*
 * Lists the current user's purchasers, loaded with the GetPurchaser request from the stored user
 * id and an order-zero flag toggled by a switch. Each successful load refills userList and sets a
 * new PurchaserShowCustomersAdapter over the response data. The phone-number box filters userList
 * locally by prefix, without a new request. The Activity publishes itself in the static refresh
 * field so other screens can call getId() to reload. Two date fields with pickers reject future
 * dates, although their layout starts hidden.
 */
package com.velviVex.balajigroupsalesmen.Orders;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.Report.OrderReport;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;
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

public class ShowPurchaserActivity extends AppCompatActivity implements RefreshPerticularCustomer {

    RecyclerView allCustRCV;
    EditText date1;
    EditText date2;
    MeraSharedPreferance meraSharedPreferance;
    LinearLayout dateLayout,searchLayout;
    /**
     * Static, so other classes can read the chosen range. Both are reset to empty in onCreate, and
     * strDate2 is then set to yesterday.
     */
    public static String strDate1 = "";
    public static String strDate2 = "";
    Calendar myCalendar;
    SimpleDateFormat sdf;
    SimpleDateFormat sdf1;
    TextView clearFilter;
    SwitchButton switchButton;
    EditText number;
    int page = 0;
    int limit = 2;
    String usr;
    /**
     * The adapter reads this on a row tap: 0 opens PreviousOrders and any other value opens
     * AllOrders. This class never changes it.
     */
    public static int actType=0;
    /**
     * Full, unfiltered result of the last successful load; the number search filters from it.
     */
    List<DataItem> userList = new ArrayList<>();
    /**
     * Static handle so other screens can trigger getId(). It is cleared when this Activity is
     * destroyed.
     */
    public static RefreshPerticularCustomer refresh;

    /**
     * Sent to the server as the text "true" or "false" and set by switchButton.
     */
    String isOrderZero="false";

    TextView orderReport;

    ProgressBar progressBar;
    ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchaser);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Set on every onCreate, so the newest instance takes the field.
        refresh = this;
        dateLayout = findViewById(R.id.dateLayout);
        searchLayout = findViewById(R.id.searchLayout);

        // The date filter starts hidden and the number search shown; the date pickers below are
        // wired all the same.
        dateLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);


        orderReport = findViewById(R.id.orderReport);
        orderReport.setVisibility(View.VISIBLE);

        orderReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), OrderReport.class));
            }
        });

        strDate1 = "";
        strDate2 = "";

        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        date1 = findViewById(R.id.date1);
        date2 = findViewById(R.id.date2);

        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "MMM dd,yyyy";
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        usr = meraSharedPreferance.getData("userid");


        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        progressBar = findViewById(R.id.progressBar);
        myCalendar = Calendar.getInstance();

        // Moves the calendar back one day, so the end date starts as yesterday in the MMM dd,yyyy
        // form. Both pickers share this calendar and open at whatever date it last held.
        myCalendar.add(Calendar.DATE, -1);
        strDate2 = sdf1.format(myCalendar.getTime());
        date2.setText(strDate2);

        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DATE, dayOfMonth);
                // A date later than now is rejected. Picking today passes because the calendar
                // keeps the time of day from when it was created, which is earlier than now.
                if (!new Date().after(myCalendar.getTime()) && !new Date().equals(myCalendar.getTime())) {
                    Toast.makeText(getApplicationContext(), "Date आज से बड़ी नहीं हो सकती है", Toast.LENGTH_LONG).show();
                } else {

                    // Only an accepted date updates strDate1. A rejected one still leaves
                    // myCalendar moved to it, so the next dialog opens at the rejected date.
                    strDate1 = sdf1.format(myCalendar.getTime());
                    date1.setText(strDate1);
                }
            }
        };

        DatePickerDialog.OnDateSetListener newDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DATE, dayOfMonth);
                if (!new Date().after(myCalendar.getTime()) && !new Date().equals(myCalendar.getTime())) {
                    Toast.makeText(getApplicationContext(), "Date आज से बड़ी नहीं हो सकती है", Toast.LENGTH_LONG).show();
                } else {
                    strDate2 = sdf1.format(myCalendar.getTime());
                    date2.setText(strDate2);
                }
            }
        };
        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ShowPurchaserActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DATE)).show();
            }
        });
        date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(ShowPurchaserActivity.this, newDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DATE)).show();
            }
        });


        number = findViewById(R.id.number);
        number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change to the text runs the filter again over the whole userList, not over
                // the rows already shown.
                if (s.toString().length() > 0) {
                    List<DataItem> temp = new ArrayList<>();
                    for (int i = 0; i < userList.size(); i++) {

                        // A prefix match on mobileNo1 or mobileNo2; a missing number does not
                        // match.
                        if ((userList.get(i).getMobileNo1() != null && userList.get(i).getMobileNo1().startsWith(number.getText().toString()))
                                || (userList.get(i).getMobileNo2() != null && userList.get(i).getMobileNo2().startsWith(number.getText().toString()))) {
                            temp.add(userList.get(i));
                        }
                    }
                    // When nothing matches, the adapter is left as it was and the previous rows
                    // stay shown.
                    if (temp.size() > 0) {
                        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        allCustRCV.setHasFixedSize(true);
                        PurchaserShowCustomersAdapter showCustomersAdapter = new PurchaserShowCustomersAdapter(temp, ShowPurchaserActivity.this, ShowPurchaserActivity.this);
                        allCustRCV.setAdapter(showCustomersAdapter);
                    }
                } else {
                    // Clearing the box shows the full list again.
                    allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    allCustRCV.setHasFixedSize(true);
                    PurchaserShowCustomersAdapter showCustomersAdapter = new PurchaserShowCustomersAdapter(userList, ShowPurchaserActivity.this, ShowPurchaserActivity.this);
                    allCustRCV.setAdapter(showCustomersAdapter);
                }
            }
        });


        switchButton = findViewById(R.id.switchButton);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    isOrderZero="true";
                } else {
                    isOrderZero="false";
                }
                // Reloads at once so the list follows the switch.
                getAllUsersData(usr, 0, 50);
            }
        });

        // First load when the screen opens.
        getAllUsersData(usr, 0, 50);


    }

    private void getAllUsersData(String usr, int page, int count) {

        // Shown until the response or the failure callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseGetAllCustomerssss> call = getData.getPurchaser("GetPurchaser",isOrderZero, usr);
        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {


                try {
                    // A null body or null res throws here; the catch reports it as a failure.
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        // Cleared and refilled rather than reassigned, so the search listener
                        // keeps reading the same list object.
                        userList.clear();
                        userList.addAll(response.body().getData());

                        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        allCustRCV.setHasFixedSize(true);

                        // The adapter gets the response list itself, while userList holds the same
                        // elements in its own list.
                        allCustRCV.setAdapter(new PurchaserShowCustomersAdapter(response.body().getData(), ShowPurchaserActivity.this, ShowPurchaserActivity.this));


                    } else {


                        // On any res other than "success" the server's msg is shown; the "" +
                        // turns a null msg into the text "null".
                        Toast.makeText(ShowPurchaserActivity.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception is routed to onFailure, which hides the progress bar and shows
                    // the exception's message.
                    onFailure(call, e);
                }

                // Hidden after both the success and the error path, including any caught
                // exception.
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ShowPurchaserActivity.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void getId() {
        // Reloads with the current state of the switch.
        getAllUsersData(usr, 0, 50);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compared with this so that a newer instance, which has already replaced the field, is
        // not cleared by an older one being destroyed.
        if (refresh == this) {
            refresh = null;
        }
    }
}

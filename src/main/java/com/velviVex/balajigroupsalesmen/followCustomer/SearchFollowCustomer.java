/*
 * Lets the user pick a date and lists that date's follow-up customers for the logged-in user. The
 * user id is read from shared preferences once in onCreate. Choosing a date writes it into the
 * date field and calls getAllUsersData, which sends the field's text to the server and, on each
 * reply, installs a new SearchFollowUpAdapter with the returned records. A progress dialog covers
 * each request. The activity implements RefreshPerticularCustomer so the adapter can ask for a
 * reload through getId.
 */
package com.velviVex.balajigroupsalesmen.followCustomer;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetSearch.ResponseGetSearch;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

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

public class SearchFollowCustomer extends AppCompatActivity implements RefreshPerticularCustomer {

    /**
     * Cleared in onResume, getId and updateLabel before reloads.
     */
    List<DataItem> model = new ArrayList<>();
    RecyclerView allCustRCV;
    MeraSharedPreferance meraSharedPreferance;
    /**
     * User id read from the "userid" preference key; every search request is sent with this value.
     */
    String usr;
    TextView clearFilter;
    EditText selectDate;
    Calendar myCalendar;
    Date selected_date;
    ProgressDialog pd;
    SimpleDateFormat sdf;
    SimpleDateFormat sdf1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_follow_customer);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        pd = new ProgressDialog(this);
        pd.setMessage("please wait...");

        // sdf uses month-first and sdf1 day-first order; only updateLabel reads them.
        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "dd/MM/yyyy";
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);

        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        usr = meraSharedPreferance.getData("userid");

        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        clearFilter = findViewById(R.id.clearFilter);
        // Clears the date text and hides the button, but sends no new request, so the rows already
        // shown stay on screen.
        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDate.setText("");
                clearFilter.setVisibility(View.GONE);
            }
        });

        myCalendar = Calendar.getInstance();
        // monthOfYear is zero-based, hence the +1; day 5 with monthOfYear 2 is written as "5/3/"
        // plus the year, with no zero padding. This text is the date sent to the server by
        // getAllUsersData.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                selectDate.setText(dayOfMonth+"/"+(monthOfYear+1)+"/"+year);
                getAllUsersData(usr);

            }

        };

        selectDate = findViewById(R.id.et_follow_date);
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the day stored in myCalendar, which is set to the current
                // time in onCreate and is not changed by a selection.
                DatePickerDialog dg = new DatePickerDialog(SearchFollowCustomer.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dg.show();
            }
        });
    }

    /**
     * Formats myCalendar through the deprecated Date(String) parser. The label is built from
     * Date.getDay() (day of week, 0 to 6), getMonth() (zero-based) and getYear() (years since
     * 1900). It then shows the clear button and reloads.
     */
    private void updateLabel() {
        Date date = new Date(sdf.format(myCalendar.getTime()));
        selected_date = new Date(sdf1.format(myCalendar.getTime()));

        String myFormat = DateFormat.getDateInstance().format(date);
        selectDate.setText(selected_date.getDay()+"/"+selected_date.getMonth()+"/"+selected_date.getYear());
        clearFilter.setVisibility(View.VISIBLE);
        model.clear();
        getAllUsersData(usr);
    }

    /**
     * Sends the "GetTodayUsersById" action with the user id, the date field's text exactly as
     * shown, and two empty strings.
     */
    private void getAllUsersData(String usr) {
        pd.show();
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);

        Call<ResponseGetSearch> call = getData.getTOdayUser("GetTodayUsersById", usr, selectDate.getText().toString(), "", "");

        call.enqueue(new Callback<ResponseGetSearch>() {
            @Override
            public void onResponse(Call<ResponseGetSearch> call, Response<ResponseGetSearch> response) {
                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        // A fresh adapter replaces the old one on every reply, so earlier rows are
                        // dropped rather than merged.
                        allCustRCV.setAdapter(new SearchFollowUpAdapter(response.body().getData(), SearchFollowCustomer.this, SearchFollowCustomer.this));
                    } else {
                        // A non-success reply still installs an adapter with whatever data came
                        // back, then shows the server's message.
                        allCustRCV.setAdapter(new SearchFollowUpAdapter(response.body().getData(), SearchFollowCustomer.this, SearchFollowCustomer.this));
                        Toast.makeText(SearchFollowCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(SearchFollowCustomer.this, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetSearch> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(SearchFollowCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        model.clear();
    }

    /**
     * Called back by the adapter to reload the list for the date currently in the field.
     */
    @Override
    public void getId() {
        model.clear();
        getAllUsersData(usr);
    }
}

/*
 * Shows the lost customers of the logged-in user, optionally narrowed to a day picked from a date
 * dialog. Each load sends the GetLostCustomers action with the date field's current text and the
 * user id read from shared preferences, so that text is the only filter state the request sees. A
 * successful reply replaces the adapter with a fresh one, while an error reply or a failure hides
 * the list and shows a toast. Loads start in onCreate, after a date is picked, when the filter is
 * cleared, and when getId is called back.
 */
package com.velviVex.balajigroupsalesmen.LostCustomers;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.LostCustomers.LostModel.ResponseLostCustomer;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.SearchFollowUpAdapter;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetSearch.DataItem;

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

public class LostCustomerActivity extends AppCompatActivity implements RefreshPerticularCustomer {
    SimpleDateFormat sdf;
    RecyclerView allCustRCV;
    MeraSharedPreferance meraSharedPreferance;
    ProgressBar progressBar;
    /**
     * Holds the last picked day, so the dialog reopens on it; it starts at the current date.
     */
    Calendar myCalendar;
    EditText selectDate;
    SimpleDateFormat sdf1;
    ProgressDialog pd;
    TextView clearFilter;
    SearchFollowUpAdapter searchFollowUpAdapter;
    List<DataItem> entry = new ArrayList<>();
    NestedScrollView main_layout;
    int page = 0;
    int limit = 2;
    int scrollStatus = 0;
    Date selected_date;
    int scrollStatusForData = 0;
    LostCustomersAdapter allCustomersAdapter;
    String usr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_customer);


        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        // The month-first pattern of sdf matters because updateLabel parses its output back with
        // Date(String), which reads slash dates as month/day/year.
        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "dd/MM/yyyy";
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);

        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        // The user id is read once here and reused for every later load.
        usr = meraSharedPreferance.getData("userid");

        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        progressBar = findViewById(R.id.progressBar);
        main_layout = findViewById(R.id.main_layout);

        clearFilter = findViewById(R.id.clearFilter);
        clearFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text first matters because getAllUsersData sends this text as the
                // date filter, so the reload that follows asks for the unfiltered list.
                selectDate.setText("");
                // No list has been shown yet when every load so far failed.
                if (allCustomersAdapter != null) {
                    allCustomersAdapter.addClearData();
                }
                page = 0;
                scrollStatusForData = 0;
                clearFilter.setVisibility(View.GONE);
                getAllUsersData(usr);
            }
        });

        myCalendar = Calendar.getInstance();
        // Stores the picked day in myCalendar, which updateLabel reads; updateLabel then also
        // starts the filtered load.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                clearFilter.setVisibility(View.VISIBLE);
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        selectDate = findViewById(R.id.et_follow_date);
        selectDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens on myCalendar's day: today at first, and the last picked day afterwards.
                new DatePickerDialog(LostCustomerActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        getAllUsersData(usr);
    }

    private void updateLabel() {
        // Formatting to MM/dd/yyyy and parsing the result back yields midnight of the picked day,
        // dropping the time of day the calendar carried.
        Date date = new Date(sdf.format(myCalendar.getTime()));
        selected_date = new Date(sdf.format(myCalendar.getTime()));

        // The US default date format gives the month abbreviation, the day with its comma and the
        // year, such as "Mar 5, <year>". Splitting on spaces gives three parts, and joining them
        // writes "Mar 5,<year>", which is the exact filter text sent to the server.
        String dateParts[] = DateFormat.getDateInstance(DateFormat.DEFAULT, Locale.US).format(date).split(" ");

        selectDate.setText(dateParts[0] + " " + dateParts[1] + dateParts[2]);
        clearFilter.setVisibility(View.VISIBLE);

        // Loads at once with the new text, since there is no separate apply step.
        getAllUsersData(usr);
    }

    /**
     * Shows the spinner and then fetches asynchronously; Retrofit on Android delivers the
     * callbacks on the main thread, so they update views directly.
     */
    private void getAllUsersData(String usr) {
        progressBar.setVisibility((View.VISIBLE));
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // The date argument is the raw label text, which is empty when no day is chosen or after a
        // clear.
        Call<ResponseLostCustomer> call = getData.getLostCustomers("GetLostCustomers",selectDate.getText().toString(),usr);
        call.enqueue(new Callback<ResponseLostCustomer>() {
            @Override
            public void onResponse(Call<ResponseLostCustomer> call, Response<ResponseLostCustomer> response) {
                try {
                    if (response.body().getRes().equalsIgnoreCase("success")){

                        // Each successful reply gets a new adapter that replaces the old one
                        // rather than appending to it, so the list always matches the last
                        // response.
                        allCustomersAdapter = new LostCustomersAdapter(response.body().getData(), LostCustomerActivity.this,LostCustomerActivity.this);
                        allCustRCV.setAdapter(allCustomersAdapter);
                        allCustRCV.setVisibility(View.VISIBLE);
                    }else {
                        // Any res other than success hides the list and shows the server's msg in
                        // a long toast.
                        allCustRCV.setVisibility((View.GONE));
                        Toast.makeText(LostCustomerActivity.this,""+response.body().getMsg(),Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    // Any exception while reading the reply, such as a null body on an HTTP error,
                    // ends here and hides the list.
                    allCustRCV.setVisibility((View.GONE));
                    Toast.makeText(LostCustomerActivity.this, "Error  " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches and after the catch, so the spinner is hidden once any
                // reply arrives.
                progressBar.setVisibility((View.GONE));
            }

            @Override
            public void onFailure(Call<ResponseLostCustomer> call, Throwable t) {
                // On a transport failure the list is hidden as well, so stale rows from an earlier
                // load are not shown.
                progressBar.setVisibility((View.GONE));
                allCustRCV.setVisibility((View.GONE));
                Toast.makeText(LostCustomerActivity.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    protected void onResume() {
        // Adds nothing to the superclass, so returning to this screen does not reload; fresh data
        // comes from getId or the filter controls.
        super.onResume();
    }

    @Override
    public void getId() {
        // Reloads with whatever date text is currently in the field, so an active filter is kept.
        getAllUsersData(usr);
    }
}

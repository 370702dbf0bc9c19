/*
 * Shows a salesman's counts per category for a date range, fetched from a remote service. onCreate
 * reads the stored user id, binds the count views and the two date fields, gives each field a date
 * picker, and then calls getReports once with whatever the fields hold at start. Each later date
 * pick calls getReports again once both fields hold text. getReports sends the two date strings
 * and the user id, and on a success reply copies each named value from the reply's data object
 * into its view.
 */
package com.velviVex.balajigroupsalesmen.Report;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportsActivity extends AppCompatActivity {
    /**
     * Each of these views is written only from one key of the reply's data object in getReports,
     * so it keeps its layout text until a success reply arrives.
     */
    TextView outCount, outDelCount, wrongCount, custCount, subCount, futureCount, compCount, froudCount, otherCount, competiterCount,
            totalCount,dealerCount,fraudCount;
    EditText date1, date2;
    Calendar myCalendar;
    MeraSharedPreferance meraSharedPreferance;
    String userid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reports);
        // The user id is read once here, so a change to the stored value takes effect only when
        // the screen is opened again.
        meraSharedPreferance=MeraSharedPreferance.getInstance(ReportsActivity.this);
        userid=meraSharedPreferance.getData("userid");

        custCount = findViewById(R.id.custCount);
        subCount = findViewById(R.id.subCount);
        outCount = findViewById(R.id.outCount);
        outDelCount = findViewById(R.id.outDelCount);
        wrongCount = findViewById(R.id.wrong_count);
        compCount = findViewById(R.id.compCount);
        froudCount = findViewById(R.id.froudCount);
        fraudCount=findViewById(R.id.fraudCount);
        otherCount = findViewById(R.id.otherCount);
        futureCount = findViewById(R.id.futureCount);
        competiterCount = findViewById(R.id.competitorCount);
        date1 = findViewById(R.id.date1);
        date2 = findViewById(R.id.date2);
        totalCount = findViewById(R.id.totalCount);
        dealerCount = findViewById(R.id.dealerCount);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportsActivity.this.finish();
            }
        });

        // One calendar is shared by both pickers, so each dialog opens on the date last picked in
        // either field, not on that field's own date.
        myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener startDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Builds MM/DD/YYYY with zero padding: picking day 5 of the third month gives
                // monthOfYear 2 and dayOfMonth 5, so the text starts "03/05/" followed by the
                // year.
                String day = "";
                if (dayOfMonth <= 9) {
                    day = "0" + dayOfMonth;
                } else {
                    day = dayOfMonth + "";
                }

                // monthOfYear is zero-based, so below 9 covers displayed months 1 to 9, which need
                // a leading zero; the day test uses 9 inclusive because days are one-based.
                if (monthOfYear < 9) {
                    date1.setText("0" + (monthOfYear + 1) + "/" + day + "/" + year);
                } else {
                    date1.setText((monthOfYear + 1) + "/" + day + "/" + year);
                }

                // A report is fetched only when the end date is already set; otherwise picking a
                // start date just fills the field.
                if (!date2.getText().toString().equalsIgnoreCase("")) {
                    getReports();
                }
            }
        };

        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(ReportsActivity.this, startDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        final DatePickerDialog.OnDateSetListener endDateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String day = "";
                if (dayOfMonth <= 9) {
                    day = "0" + dayOfMonth;
                } else {
                    day = dayOfMonth + "";
                }

                if (monthOfYear < 9) {
                    date2.setText("0" + (monthOfYear + 1) + "/" + day + "/" + year);
                } else {
                    date2.setText((monthOfYear + 1) + "/" + day + "/" + year);
                }

                // Unlike the start listener, an empty start date here gives a prompt instead of a
                // silent skip.
                if (!date1.getText().toString().equalsIgnoreCase("")) {
                    getReports();
                }else{
                    Toast.makeText(getApplicationContext(),"Please Select Start Date !",Toast.LENGTH_LONG).show();
                }

            }
        };

        date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(ReportsActivity.this, endDateListener, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // Runs before any date is picked, so this first request sends the date fields' text as it
        // stands at start.
        getReports();
    }


    /**
     * Every call opens a new progress dialog and a new request; nothing cancels earlier ones, so
     * quick picks can run several requests whose replies each overwrite the views in arrival
     * order.
     */
    public void getReports() {

        // Closed on each path: at the end of onResponse, including after a caught error, and in
        // onFailure.
        final ProgressDialog pd = ProgressDialog.show(ReportsActivity.this, "", "Loading...");
        GetData getDataServices = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<JsonObject> call = getDataServices.getReport("Reports", date1.getText().toString(), date2.getText().toString(),userid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() == null) {
                    // A null body is treated as a failure carrying the status code, for example
                    // "HTTP 500"; the return keeps the later dismiss from running a second time.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                try {

                    JsonObject js=response.body();
                    // The Gson tree is turned back into text and parsed with org.json so the
                    // getString lookups below can be used; getString throws when a key is missing,
                    // which lands in the catch.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(js));

                    // Any res value other than success, ignoring case, shows the server's msg
                    // field instead of updating the views.
                    if (jsonObject.getString("res").equalsIgnoreCase("success")) {


                        // Each key below must exist in data, or the catch is taken with the views
                        // set before it already updated and the rest left as they were.
                        JSONObject data=jsonObject.getJSONObject("data");
                        custCount.setText(data.getString("Shop Keeper"));
                        subCount.setText(data.getString("Builder"));
                        wrongCount.setText(data.getString("Contractor"));
                        outCount.setText(data.getString("Self Use"));
                        outDelCount.setText(data.getString("Wrong Number"));
                        futureCount.setText(data.getString("Future Customer"));
                        compCount.setText(data.getString("Out of Trade"));
                        froudCount.setText(data.getString("Out Of Delivery"));
                        otherCount.setText(data.getString("Other"));
                        competiterCount.setText(data.getString("Competitor"));
                        fraudCount.setText(data.getString("Fraud"));
                        totalCount.setText(data.getString("total"));
                        dealerCount.setText(data.getString("Sub Dealer"));

                    } else {
                        Toast.makeText(ReportsActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();

                    }

                } catch (Exception e) {
                    // Error statuses are reported above, so the body shown here is the server's
                    // reply
                    Toast.makeText(ReportsActivity.this, String.valueOf(response.body()), Toast.LENGTH_LONG).show();
                }

                // Reached after both success and a caught error, since the catch does not return.
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network or conversion failures land here rather than in onResponse, as do error
                // statuses passed on from onResponse, so the dialog must be closed here too.
                pd.dismiss();
                // String.valueOf shows the text "null" when the throwable has no message, instead
                // of passing a null to the toast.
                Toast.makeText(ReportsActivity.this, String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
            }
        });

    }


}

/*
 * Loads a list of purchaser records for the stored user and shows them in a RecyclerView. onCreate
 * wires the views and two date pickers, marks itself as the live refresh target, then calls
 * getAllUsersData. That method makes an asynchronous Retrofit call and, on a "success" reply,
 * installs a new PurchaserCustomersAdapter over the returned data. Through
 * RefreshPerticularCustomer, getId reruns the same load, so other code holding the static refresh
 * reference can reload the list. Both date pickers write into one shared Calendar and into the
 * static strings strDate1 and strDate2.
 */
package com.velviVex.balajigroupsalesmen.Purchaser;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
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

import com.velviVex.balajigroupsalesmen.MainActivity;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.ResponseGetAllCustomerssss;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PurchaserActivity extends AppCompatActivity implements RefreshPerticularCustomer {

    RecyclerView allCustRCV;
    ProgressDialog pd;
    String usr;
    MeraSharedPreferance meraSharedPreferance;
TextView clearFilter;

    EditText date1;
    EditText date2;

    Calendar myCalendar;
    /**
     * Public static, so its value outlives this activity and is shared by every instance; onCreate
     * resets both strings before setting defaults. Values are text in the "MMM dd,yyyy" pattern.
     */
    public static String strDate1 = "";
    public static String strDate2 = "";
    /**
     * sdf uses the "MM/dd/yyyy" pattern and sdf1 uses "MMM dd,yyyy". Only sdf1 formats the shown
     * date strings. Locale.US keeps the month abbreviations in English whatever the device
     * language.
     */
    SimpleDateFormat sdf,sdf1;
int page = 0;
int limit = 2;
ProgressBar progressBar;
    /**
     * Points at the last created instance while it is alive; it is cleared when that instance is
     * destroyed, so callers check it for null.
     */
    public static RefreshPerticularCustomer refresh;
    LinearLayout dateLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchaser);
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Set before any network call, so a refresh request can reach this instance as soon as
        // onCreate runs.
        refresh = this;
        dateLayout = findViewById(R.id.dateLayout);
        // The date-range row appears only when MainActivity.isStatus is exactly 1; any other value
        // hides it.
        if(MainActivity.isStatus==1){
            dateLayout.setVisibility(View.VISIBLE);
        }else{
            dateLayout.setVisibility(View.GONE);
        }
        // Needed because static fields keep whatever an earlier instance left in them.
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

        meraSharedPreferance = MeraSharedPreferance.getInstance(PurchaserActivity.this.getApplicationContext());
        // The stored user id becomes the auth argument of every request this screen sends.
        usr = meraSharedPreferance.getData("userid");

        allCustRCV = findViewById(R.id.allCustomerRecyclarView);
        allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        progressBar = findViewById(R.id.progressBar);
        // The date pickers open on this Calendar's date and both write back into it, so it always
        // holds the last date chosen in either picker.
        myCalendar = Calendar.getInstance();

        // Default end date is yesterday
        myCalendar.add(Calendar.DATE, -1);
        strDate2 = sdf1.format(myCalendar.getTime());
        date2.setText(strDate2);


        // The start-date picker overwrites year, month and day on the shared Calendar, but the
        // time of day stays as set by Calendar.getInstance. For example, picking today gives a
        // moment just before now and is accepted, while picking tomorrow is later than now and is
        // refused.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (new Date().after(myCalendar.getTime()) || new Date().equals(myCalendar.getTime())){
                    strDate1 = sdf1.format(myCalendar.getTime());
                    date1.setText(strDate1);
                }else{
                    // The Hindi message says the date cannot be later than today.
                    Toast.makeText(getApplicationContext(), "Date आज से बड़ी नही हो सकती है", Toast.LENGTH_LONG).show();

                }
        }
        };
        // The end-date picker follows the same rule as the start-date picker but writes strDate2
        // and date2.
        DatePickerDialog.OnDateSetListener newDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (new Date().after(myCalendar.getTime()) || new Date().equals(myCalendar.getTime())){
                    strDate2 = sdf1.format(myCalendar.getTime());
                    date2.setText(strDate2);
                }else{
                    Toast.makeText(getApplicationContext(), "Date आज से बड़ी नही हो सकती है", Toast.LENGTH_LONG).show();

                }
            }
        };
        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens on whatever date myCalendar holds, which may be a date last set through
                // the other picker.
                new DatePickerDialog(PurchaserActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(PurchaserActivity.this, newDate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });




        // First load, run once the views and default dates are ready.
        getAllUsersData(usr,0,50);

    }

    /**
     * Sends the "GetPurchaser" action with the fixed flag "false" and auth. Neither date string
     * goes into this request, and pageCount and limitNum do not either.
     */
    private void getAllUsersData(String auth,int pageCount,int limitNum) {

        // Shown here and hidden on every completion path below, whether the call succeeds, fails
        // or throws.
        progressBar.setVisibility(View.VISIBLE);
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseGetAllCustomerssss> call = getData.getPurchaser("GetPurchaser","false",auth);
        // enqueue returns at once; on Android, Retrofit delivers both callbacks on the main
        // thread, so they can touch views directly.
        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {
                // The try covers a null body or a null res field. Such errors are reported as a
                // failure, and the spinner is still hidden afterwards.
                try {

            // The check ignores case, so "Success" or "SUCCESS" also loads the list.
            if (response.body().getRes().equalsIgnoreCase("success")){

                allCustRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                allCustRCV.setHasFixedSize(true);
                // A new adapter replaces the old one on every successful load, so a refresh
                // rebuilds the whole list instead of appending to it.
                allCustRCV.setAdapter(new PurchaserCustomersAdapter(response.body().getData(), PurchaserActivity.this,PurchaserActivity.this));


            }else {
                // Concatenating with "" turns a null msg into the text "null" instead of throwing.
                Toast.makeText(PurchaserActivity.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();

            }

                } catch (Exception e) {
                    // Routes the error through the same handler as a network failure; the spinner
                    // is then hidden a second time below, which has no further effect.
                    onFailure(call, e);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // If the Throwable has no message, the toast reads "Error  null".
                Toast.makeText(PurchaserActivity.this,"Error  "+t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void getId() {
        getAllUsersData(usr,0,50);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check matters when a newer instance has already replaced refresh:
        // destroying an older instance then leaves the newer reference in place.
        if(refresh==this){
            refresh=null;
        }
    }
}

/*
 * Shows the device's incoming and missed calls for one day, today by default or the day picked in
 * the date field, looked up on the server. The getData task shows a progress dialog and runs
 * getCallDetails off the main thread. getCallDetails scans the call log, keeps matching calls in
 * arrayList and joins their numbers into one comma-separated string. checkCallDetails sends that
 * string with the stored user id through Retrofit. A successful reply replaces the RecyclerView
 * adapter with a CallLogCustomer over the returned items. Fetches start from onCreate, onResume
 * and each date pick, once the call-log permissions are granted.
 */
package com.velviVex.balajigroupsalesmen.CallLogs;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.CallLogs.CallModelDetails.ResponseCallDetails;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class CallLogActivity extends AppCompatActivity {

    MeraSharedPreferance meraSharedPreferance;
    String usr;
    Cursor managedCursor;
    /**
     * Filled by getCallDetails with one CallModel per kept call, and cleared at the start of every
     * run.
     */
    ArrayList<CallModel> arrayList = new ArrayList<>();
    /**
     * Request code passed to requestPermissions in checkCallLogPermission.
     */
    public static int REQUEST_ID_MULTIPLE_PERMISSIONS = 0;
    RecyclerView callDetails;
    EditText selectDate;
    ImageView backImage;
    Calendar myCalendar;
    /**
     * Month-first pattern: updateLabel formats the picked day with it and parses the text back
     * into a Date, which drops the time of day.
     */
    SimpleDateFormat sdf;
    SimpleDateFormat sdf1;
    /**
     * Midnight of the picked day, set by updateLabel; getCallDetails reads it only once the date
     * field holds text.
     */
    Date selected_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_log);
        selectDate = findViewById(R.id.et_follow_date);

        callDetails = findViewById(R.id.callDetails);
        backImage = findViewById(R.id.backImage);
        String myFormat = "MM/dd/yyyy";
        String myFormat1 = "dd/MM/yyyy";
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        sdf1 = new SimpleDateFormat(myFormat1, Locale.US);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // When a permission is missing, this only asks for it and starts no fetch; onResume
        // fetches later if READ_CALL_LOG has been granted by then.
        if (checkCallLogPermission()) {
            new getData().execute(null, null, null);
        }

        // Starts at the current time; it seeds the picker and keeps the last picked day between
        // dialogs.
        myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are zero-based, like Calendar.MONTH, so they are stored as
                // they come.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };


        selectDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new DatePickerDialog(CallLogActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

    }

    private void updateLabel() {

        // The 5th of March becomes "03/05/" plus the year; Date(String) reads that month first,
        // which gives that day at local midnight.
        Date date = new Date(sdf.format(myCalendar.getTime()));
        selected_date = new Date(sdf.format(myCalendar.getTime()));
        // The label uses the default locale's date style; from now on the non-empty text switches
        // getCallDetails from today to selected_date.
        String stringDate = DateFormat.getDateInstance().format(date);
        selectDate.setText(stringDate);

        // checkCallLogPermission itself also starts a getData task when it returns true. A
        // granted check here therefore launches two fetches for one date pick.
        if (checkCallLogPermission()) {
            new getData().execute(null, null, null);
        }
    }

    public class getData extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(CallLogActivity.this, "", "Fetching Data...");
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog closes when the call-log scan ends, not when the server answers, because
            // checkCallDetails only enqueues the request.
            pd.dismiss();
        }

        @Override
        protected String doInBackground(String... strings) {
            getCallDetails();
            return null;
        }
    }


    /**
     * Returns false after asking for the permissions, and true after starting a fetch itself.
     */
    private boolean checkCallLogPermission() {
        int readCallLog = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG);
        int writeCallLog = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALL_LOG);

        List<String> listPermissionsNeeded = new ArrayList<>();

        // If either permission is missing, both are asked for together.
        if (readCallLog != PackageManager.PERMISSION_GRANTED || writeCallLog != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CALL_LOG);
            listPermissionsNeeded.add(Manifest.permission.WRITE_CALL_LOG);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        new getData().execute(null, null, null);
        return true;
    }

    private void getCallDetails() {

        String phNumber, callType, callDate, callDuration;
        String dir;
        int flag = 0;

        // Without this clear, repeated fetches would pile up entries from earlier runs.
        arrayList.clear();

        // Comma-separated numbers (without +91) of the day's incoming and missed calls
        String new_ins_mis = "";

        Date currentDate = new Date();
        if (managedCursor != null) {
            managedCursor = null;
        }
        // No selection or projection, so every row and column comes back, newest first; the date
        // filter runs in the loop below.
        managedCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null,
                CallLog.Calls.DATE + " DESC");
        int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
        int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
        int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
        int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
        while (managedCursor.moveToNext()) {
            phNumber = managedCursor.getString(number);
            callType = managedCursor.getString(type);
            callDate = managedCursor.getString(date);
            // DATE holds epoch milliseconds as text.
            Date callDayTime = new Date(Long.valueOf(callDate));
            callDuration = managedCursor.getString(duration);
            // Only the INCOMING and MISSED type codes add entries; outgoing and any other codes
            // are passed over.
            int dircode = Integer.parseInt(callType);


            switch (dircode) {
                case CallLog.Calls.INCOMING_TYPE:
                    if (selectDate.getText().toString().equalsIgnoreCase("")) {

                        // No date picked: compare month, day and year with today
                        String[] dates = callDayTime.toString().split(" ");
                        String[] dates1 = currentDate.toString().split(" ");
                        // Date.toString follows "EEE MMM dd HH:mm:ss zzz yyyy" in the default time
                        // zone, so tokens 1, 2 and 5 are month, day and year, and two calls match
                        // when all three agree.
                        if ((dates[1] + dates[2] + dates[5]).equalsIgnoreCase(dates1[1] + dates1[2] + dates1[5])) {
                            dir = "INCOMING";
                            CallModel cd;
                            cd = new CallModel(phNumber, dir, callDayTime, callDuration);
                            arrayList.add(cd);
                            // flag marks the first kept number: the first starts the string and
                            // later ones append after a comma, so "+91A" then "B" give "A,B".
                            // Repeat callers appear once per call.
                            if (Integer.valueOf(flag) == 0) {
                                flag = flag + 1;
                                new_ins_mis = phNumber.replace("+91", "");
                            } else {
                                new_ins_mis = new_ins_mis + "," + phNumber.replace("+91", "");

                            }
                        }
                    } else {

                        String[] dates = callDayTime.toString().split(" ");
                        String[] dates1 = selected_date.toString().split(" ");
                        // The added separators don't change the result, because both sides are
                        // built the same way.
                        if ((dates[1] + " " + dates[2] + ", " + dates[5]).equalsIgnoreCase(dates1[1] + " " + dates1[2] + ", " + dates1[5])) {
                            dir = "INCOMING";
                            CallModel cd;
                            cd = new CallModel(phNumber, dir, callDayTime, callDuration);
                            arrayList.add(cd);
                            if (Integer.valueOf(flag) == 0) {
                                flag = flag + 1;
                                new_ins_mis = phNumber.replace("+91", "");
                            } else {
                                new_ins_mis = new_ins_mis + "," + phNumber.replace("+91", "");

                            }
                        }
                    }
                    break;

                case CallLog.Calls.OUTGOING_TYPE:
                    break;

                // Missed calls share the list and string with incoming ones, so the string keeps
                // the log's newest-first order across both types.
                case CallLog.Calls.MISSED_TYPE:
                    if (selectDate.getText().toString().equalsIgnoreCase("")) {
                        String[] dates = callDayTime.toString().split(" ");
                        String[] dates1 = currentDate.toString().split(" ");
                        if ((dates[1] + dates[2] + dates[5]).equalsIgnoreCase(dates1[1] + dates1[2] + dates1[5])) {

                            dir = "MISSED";
                            CallModel cd;
                            cd = new CallModel(phNumber, dir, callDayTime, callDuration);
                            arrayList.add(cd);
                            if (Integer.valueOf(flag) == 0) {
                                flag = flag + 1;
                                new_ins_mis = phNumber.replace("+91", "");
                            } else {
                                new_ins_mis = new_ins_mis + "," + phNumber.replace("+91", "");
                            }
                        }
                    } else {
                        String[] dates = callDayTime.toString().split(" ");
                        String[] dates1 = selected_date.toString().split(" ");
                        if ((dates[1] + " " + dates[2] + ", " + dates[5]).equalsIgnoreCase(dates1[1] + " " + dates1[2] + ", " + dates1[5])) {
                            dir = "MISSED";
                            CallModel cd;
                            cd = new CallModel(phNumber, dir, callDayTime, callDuration);
                            arrayList.add(cd);
                            if (Integer.valueOf(flag) == 0) {
                                flag = flag + 1;
                                new_ins_mis = phNumber.replace("+91", "");
                            } else {
                                new_ins_mis = new_ins_mis + "," + phNumber.replace("+91", "");
                            }
                        }
                    }
                    break;
            }
        }

        // Sent even when no call matched, in which case the string is empty.
        checkCallDetails(new_ins_mis);
        managedCursor.close();

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Fetches on every resume once the call log may be read. Together with the fetches started
        // in onCreate, the first launch runs several overlapping tasks.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
            new getData().execute(null, null, null);
        }


    }

    /**
     * Posts the "GetCallDetails" action with the user id from preferences and the joined numbers;
     * the reply arrives on the main thread, where the views can be updated.
     */
    public void checkCallDetails(String mobileNumber) {

        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        usr = meraSharedPreferance.getData("userid");
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        retrofit2.Call<ResponseCallDetails> call = getData.getCallDetails("GetCallDetails", usr, mobileNumber);

        call.enqueue(new retrofit2.Callback<ResponseCallDetails>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseCallDetails> call, Response<ResponseCallDetails> response) {

                try {
                    // The list changes only when the status is success, data is non-empty and the
                    // first number is non-empty; in every other case the previous rows stay on
                    // screen.
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        if (response.body().getData().size() > 0) {
                            if (!response.body().getData().get(0).getNumber().equalsIgnoreCase("")) {
                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                callDetails.setLayoutManager(layoutManager);
                                callDetails.setHasFixedSize(true);
                                CallLogCustomer callLogCustomer = new CallLogCustomer(response.body().getData(), CallLogActivity.this);
                                callDetails.setAdapter(callLogCustomer);
                            }
                        }
                    }
                } catch (Exception e) {

                    // Any exception thrown while reading the reply, such as a missing body, is
                    // shown as a toast.
                    Toast.makeText(CallLogActivity.this.getApplicationContext(), e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseCallDetails> call, Throwable t) {
                Toast.makeText(CallLogActivity.this.getApplicationContext(), t.getMessage().toString(), Toast.LENGTH_LONG).show();
            }
        });
    }
}

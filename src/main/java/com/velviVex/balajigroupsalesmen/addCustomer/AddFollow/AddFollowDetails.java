/*
 * Collects one follow-up entry for a customer, identified by the intent's "id" and "whatsapp"
 * extras, and posts it to the server. onCreate wires the call-status radios, date picker, type
 * spinner and submit button, then starts asynchronous loads of remark choices and tags, plus the
 * latest follow-up when globleVariables marks an "oldCustomer". The chosen remarks live in
 * modelsH, which the remark adapters change through the multiselection and multiDelete callbacks,
 * and which is joined into one comma string on submit. Static fields carry prefill values and
 * flags between screens. After a successful save, other screens' refresh hooks run, WhatsApp may
 * open, and the activity finishes.
 */
package com.velviVex.balajigroupsalesmen.addCustomer.AddFollow;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.GlobleVariables.globleVariables;
import com.velviVex.balajigroupsalesmen.NewLeads.Refresh;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddList;
import com.velviVex.balajigroupsalesmen.addCustomer.Remark2Adapter;
import com.velviVex.balajigroupsalesmen.addCustomer.RemarkSelected2Adapter;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.PerticularAdapter;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.editDetails.EditFollowUp;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.followCustomer.FollowCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GeTags.ResponseGetTag;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.ResponseGetRemark2;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseAddFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseGetFollowUpData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFollowDetails extends AppCompatActivity implements AddList, RefreshPerticularCustomer, Refresh {
    EditText remark1;
    Switch reachable;
    Spinner tagSpinner, typeSpinner;
    RadioGroup radioGroup;
    RadioButton radioConnected, radioNotConnected, radio_other;
    /**
     * tag, remark2 and rechablestatus start as "" so the empty-string checks on submit work before
     * any choice is made; type stays null until the type spinner reports a selection.
     */
    String tag = "", remark2 = "", type, rechablestatus = "";
    ProgressDialog pd;
    EditText next_f_date;
    Calendar myCalendar;
    RecyclerView selectedRemark2RCV, selectRemar2RCV, pertRCV;
    String id, whatsapp;
    /**
     * Remarks picked so far; the same list instance is handed to RemarkSelected2Adapter and is
     * joined into remark2 when the form is submitted.
     */
    List<DataItem> modelsH = new ArrayList();
    Remark2Adapter remarkAdapter;
    TextView recentFoloupDetails;
    /**
     * Set to this activity in onCreate so code holding only the static field can trigger onRefresh
     * here.
     */
    public static Refresh refresh;
    /**
     * isFirst is compared with 0 after a successful save; only then can WhatsApp open, and it is
     * set back to 1 right after.
     */
    public static int status = 0, isFirst = 1;
    /**
     * Read in onCreate and getTags to preselect the type and tag; customerType "true" limits which
     * types may be saved.
     */
    public static String customerType = "", tagStr = "", typeSTr = "";
    /**
     * Sent with the follow-up as a string, seeded from the server's reach_count for an existing
     * customer.
     */
    int reachCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_follow_details);
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refresh = this;
        pd = new ProgressDialog(this);
        pd.setMessage("please wait...");
        id = getIntent().getStringExtra("id");
        whatsapp = getIntent().getStringExtra("whatsapp");
        remark1 = findViewById(R.id.et_remark);
        reachable = findViewById(R.id.reachableSwitch);
        tagSpinner = findViewById(R.id.tagSpinner);
        radioGroup = findViewById(R.id.radioGroup);
        radioConnected = findViewById(R.id.radio_home);
        radioNotConnected = findViewById(R.id.radio_work);
        radio_other = findViewById(R.id.radio_other);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A "not connected" call increases the count of unreachable attempts
                if (checkedId == R.id.radio_home) {
                    // Choosing Connected resets the streak to zero; radio_other matches neither
                    // branch, so rechablestatus keeps whatever value it had before.
                    reachCount = 0;
                    rechablestatus = "Connected";
                } else if (checkedId == R.id.radio_work) {
                    reachCount++;
                    rechablestatus = "Not Connected";

                }
            }
        });
        myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // DatePicker months are 0-based like Calendar.MONTH, so monthOfYear 2 is stored as
                // is and later printed as "03".
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        next_f_date = findViewById(R.id.et_follow_date);
        next_f_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AddFollowDetails.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The index is looked up in typeList but applied to a spinner backed by typeListAddFollow,
        // so the preselection depends on both arrays listing types in the same order; with no
        // match, the first entry stays selected, and with several matches the last one wins.
        List<String> types = Arrays.asList(getResources().getStringArray(R.array.typeList));
        int typepos = 0;
        for (int i = 0; i < types.size(); i++) {
            if (typeSTr.equalsIgnoreCase(types.get(i))) {
                typepos = i;
            }
        }

        typeSpinner = findViewById(R.id.typeSpinner);
        ArrayAdapter<CharSequence> adaptorType = ArrayAdapter.createFromResource(this,
                R.array.typeListAddFollow, android.R.layout.simple_spinner_item);
        adaptorType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adaptorType);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The only place type is assigned; the submit handler depends on this having run
                // at least once.
                type = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Selecting programmatically still fires onItemSelected, which is how type gets its
        // initial value.
        typeSpinner.setSelection(typepos);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a customerType of "true", only Customer or Fraud may be saved; any other
                // type stops here with a toast.
                if (customerType.equalsIgnoreCase("true")) {
                    if (!type.equalsIgnoreCase("Customer") && !type.equalsIgnoreCase("Fraud")) {
                        Toast.makeText(AddFollowDetails.this, "You can not change the type of  purchaser to " + type, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The checks run in order (call status, type placeholder, date), and only the
                // first failing one is reported.
                if (rechablestatus.equalsIgnoreCase("")) {
                    Toast.makeText(AddFollowDetails.this, "please select Call Status", Toast.LENGTH_SHORT).show();
                } else if (type.equalsIgnoreCase("--Select Type--")) {
                    Toast.makeText(AddFollowDetails.this, "please select Type", Toast.LENGTH_SHORT).show();
                } else if (next_f_date.getText().toString().length() == 0) {
                    Toast.makeText(AddFollowDetails.this, "please select date", Toast.LENGTH_SHORT).show();
                } else {
                    // Rebuilt on every tap because index 0 overwrites the previous value; for
                    // example, "Busy" then "Callback" gives "Busy,Callback". An empty list leaves
                    // remark2 as it was, initially "".
                    for (int i = 0; i < modelsH.size(); i++) {
                        if (i == 0) {
                            remark2 = modelsH.get(i).getName();
                        } else {
                            remark2 = remark2 + "," + modelsH.get(i).getName();
                        }

                    }
                    // The dialog shown here is dismissed by the addFollowUp callbacks.
                    pd.show();
                    addFollowUp();
                }
            }
        });
        selectRemar2RCV = findViewById(R.id.selectRemark2);
        selectRemar2RCV.setHasFixedSize(true);

        selectedRemark2RCV = findViewById(R.id.selectedRemark2);
        // The choices list scrolls vertically, while the picked remarks show as a horizontal
        // strip.
        selectRemar2RCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        selectedRemark2RCV.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        // These requests run concurrently, and each callback dismisses pd whether or not it is
        // showing.
        getRemark2();
        setData();
        getTags();
        pertRCV = findViewById(R.id.perticularRecyclarView);
        recentFoloupDetails = findViewById(R.id.recentFoloupDetails);
        if (globleVariables.addFollowUpIdentity.equals("newCustomer")) {

        } else if (globleVariables.addFollowUpIdentity.equals("oldCustomer")) {
            // A known customer: its latest follow-up seeds reachCount and fills the recent strip.
            getRecentFollowUp(id);
        }
        pertRCV.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    private void getRecentFollowUp(String id) {
        Call<ResponseGetFollowUpData> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getFollowUpData(
                "GetFollowUpData", id);
        call.enqueue(new Callback<ResponseGetFollowUpData>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onResponse(Call<ResponseGetFollowUpData> call, Response<ResponseGetFollowUpData> response) {

                // Only the first item of the returned data feeds reachCount, and an empty
                // reach_count counts as zero; the whole list still goes to the horizontal strip.
                if (response.body().getRes().equals("success")) {

                    if (!response.body().getData().get(0).getReach_count().equalsIgnoreCase("")) {
                        // Passes the current customerType on to EditFollowUp's static field.
                        EditFollowUp.customerType = customerType;
                        reachCount = Integer.parseInt(response.body().getData().get(0).getReach_count());
                    } else {
                        reachCount = 0;
                    }
                    // This activity fills all three listener roles, so actions on a row come back
                    // through getId or onRefresh here.
                    pertRCV.setAdapter(new PerticularAdapter(1, response.body().getData(), whatsapp, AddFollowDetails.this, AddFollowDetails.this, AddFollowDetails.this));
                } else {
                    Toast.makeText(AddFollowDetails.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();

                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetFollowUpData> call, Throwable t) {
                Toast.makeText(AddFollowDetails.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }

        });
    }

    private void getRemark2() {
        Call<ResponseGetRemark2> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getRemark2(
                "GetRemarks");
        call.enqueue(new Callback<ResponseGetRemark2>() {
            @Override
            public void onResponse(Call<ResponseGetRemark2> call, Response<ResponseGetRemark2> response) {

                if (response.body().getRes().equals("success")) {

                    // This activity receives the adapter's multiselection and multiDelete calls,
                    // which keep modelsH in step with the taps.
                    remarkAdapter = new Remark2Adapter(response.body().getData(), AddFollowDetails.this, AddFollowDetails.this);
                    selectRemar2RCV.setAdapter(remarkAdapter);
                } else {
                    Toast.makeText(AddFollowDetails.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetRemark2> call, Throwable t) {
                Toast.makeText(AddFollowDetails.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }

        });
    }

    private void getTags() {
        Call<ResponseGetTag> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getTags(
                "GetTags");
        call.enqueue(new Callback<ResponseGetTag>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(Call<ResponseGetTag> call, Response<ResponseGetTag> response) {

                if (response.body().getRes().equals("success")) {
                    // Slot 0 holds a placeholder, so the array is one longer than the server list;
                    // three tags give four entries, with the real names at indices 1 to 3.
                    String[] tags = new String[response.body().getData().size() + 1];
                    tags[0] = "-- Select Tag --";

                    for (int i = 0; i < response.body().getData().size(); i++) {
                        tags[i + 1] = response.body().getData().get(i).getName();

                    }
                    ArrayAdapter<CharSequence> adaptorTag = new ArrayAdapter(getApplicationContext(),
                            android.R.layout.simple_spinner_item, tags);
                    adaptorTag.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    tagSpinner.setAdapter(adaptorTag);
                    tagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            tag = parent.getItemAtPosition(position).toString();
                            // Picking the placeholder clears tag, so an unselected tag is sent as
                            // "".
                            if (tag.equalsIgnoreCase("-- Select Tag --")) {
                                tag = "";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    int tagPos = 0;
                    // tagStr is matched ignoring case; with no match, the placeholder at index 0
                    // stays selected.
                    for (int i = 0; i < tags.length; i++) {
                        if (tags[i].equalsIgnoreCase(tagStr)) {
                            tagPos = i;
                        }
                    }
                    tagSpinner.setSelection(tagPos);


                } else {
                    Toast.makeText(AddFollowDetails.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetTag> call, Throwable t) {
                Toast.makeText(AddFollowDetails.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }

        });
    }

    private void addFollowUp() {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // The argument order here is the form sent to the server; reachCount is turned into a
        // string by concatenating it with "".
        Call<ResponseAddFollowUp> call = getData.addFollowUp("AddFollowUp", id, rechablestatus, type,
                next_f_date.getText().toString(), remark1.getText().toString(), remark2, tag, "" + reachCount);
        call.enqueue(new Callback<ResponseAddFollowUp>() {
            @Override
            public void onResponse(Call<ResponseAddFollowUp> call, Response<ResponseAddFollowUp> response) {

                if (response.body().getRes().equals("success")) {
                    Toast.makeText(AddFollowDetails.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // The static refresh hooks are null when those screens are not set up, hence
                    // the guards.
                    if (DetailedFollowUp.refresh != null)
                        DetailedFollowUp.refresh.onRefresh();
                    if (FollowCustomer.refresh != null)
                        FollowCustomer.refresh.onRefresh();
                    if (isFirst == 0){
                        // The single | evaluates all four comparisons but yields the same result
                        // as ||; WhatsApp opens only for these four types.
                        if (type.equalsIgnoreCase("Customer")
                                | type.equalsIgnoreCase("Contractor") |
                                type.equalsIgnoreCase("Builder") |
                                type.equalsIgnoreCase("Future Customer")) {
                            whatsapp(whatsapp);
                        }
                        // Resetting here means the WhatsApp step happens once per save that starts
                        // with isFirst at 0.
                        isFirst = 1;
                    }
                    // The activity finishes on success only; on a server error it stays open with
                    // the toast.
                    finish();
                } else {
                    Toast.makeText(AddFollowDetails.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseAddFollowUp> call, Throwable t) {
                Toast.makeText(AddFollowDetails.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }

        });
    }


    private void whatsapp(String whatsappNo) {
        try {
            // The digits 91 are prepended to the number from the intent, which is then put in a
            // WhatsApp send link with "/" as the message text.
            String mobile = "91"+whatsappNo;
            String msg = "/";
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://api.whatsapp.com/send?phone=" + mobile + "&text=" + msg));
            startActivity(intent);
        } catch (Exception e) {
            // Any exception while starting the view intent, such as no app handling it, ends in
            // this toast instead of a crash.
            Toast.makeText(getApplicationContext(), "not working wtsp", Toast.LENGTH_SHORT).show();
        }
    }

    private void setData() {
        // A fresh adapter over the same modelsH list is built each time, which is how the strip
        // shows the current picks.
        selectedRemark2RCV.setAdapter(new RemarkSelected2Adapter(modelsH, this, this));
    }

    private void updateLabel() {
        String myFormat = "dd/MM/yyyy";
        // Locale.US keeps the digits and separators fixed whatever the device locale is; month
        // index 2, day 5 prints as "05/03/" followed by the year.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        next_f_date.setText(sdf.format(myCalendar.getTime()));
    }

    @Override
    public void multiselection(String name) {
        // Appends without checking for an existing entry, so the same name can appear more than
        // once.
        modelsH.add(new DataItem(name));
        setData();
    }

    @Override
    public void multiDelete(String name) {
        // Removes an entry whose name equals the given one, then rebuilds the strip so the removal
        // shows.
        for (int i = 0; i < modelsH.size(); i++) {
            if (name.equals(modelsH.get(i).getName())) {
                modelsH.remove(i);
            }
        }
        setData();
    }

    @Override
    public void getId() {
        // Both callbacks reload the latest follow-up for the same customer id given by the intent.
        getRecentFollowUp(id);
    }

    @Override
    public void onRefresh() {
        getRecentFollowUp(id);
    }
}

/*
 * Edits an existing follow-up. Its fields are filled from intent extras, and the user can change
 * the date, type, tag, connection status and a set of secondary remarks, which are all sent in one
 * edit request. On create it starts two requests: the remark request fills the remark picker list,
 * and the tag request fills the tag spinner and then selects the tag that came with the intent.
 * This activity is an AddList, so multiselection and multiDelete keep modelsH and the
 * selected-remarks strip in step. Submitting checks the purchaser type rule, the date and the
 * type, joins modelsH into remark2 and calls addFollowUp. On success that asks each registered
 * screen to refresh and closes this one.
 */
package com.velviVex.balajigroupsalesmen.editDetails;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.addCustomer.AddList;
import com.velviVex.balajigroupsalesmen.addCustomer.Remark2Adapter;
import com.velviVex.balajigroupsalesmen.addCustomer.RemarkSelected2Adapter;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.PerticularCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.followCustomer.FollowCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.EditFollowUp.ResponseEditFollowUp;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GeTags.ResponseGetTag;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetRemark2.ResponseGetRemark2;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditFollowUp extends AppCompatActivity implements AddList {
    EditText next_f_date, remark1;
    /**
     * type holds the type spinner's current text. An empty tag means no tag was chosen, because
     * the tag listener turns the placeholder into "".
     */
    String type = "", tag = "", whatsapp;
    Calendar myCalendar;
    String id;
    Spinner tagSpinner, typeSpinner;
    RadioButton radioConnected, radioNotConnected, radio_other;
    RadioGroup radioGroup;
    /**
     * Read once in onCreate to show or hide the connection radio group, so it has to be set before
     * this activity starts.
     */
    public static boolean isEdit = false;
    Switch reachable;
    String rechablestatus;
    ProgressDialog pd;
    public static int status = 0;
    RecyclerView selectRemar2RCV, selectedRemark2RCV;
    /**
     * Starts as the intent's remark2. Submit overwrites it only when modelsH has entries, so with
     * nothing picked the incoming value is sent unchanged.
     */
    String remark2 = "";
    List<DataItem> modelsH = new ArrayList<>();
    /**
     * When this is "true", submit only accepts the types Customer or Fraud (any case).
     */
    public static String customerType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_follow_up);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shown only just before addFollowUp, but the tag and remark callbacks also dismiss it.
        pd = new ProgressDialog(EditFollowUp.this);
        pd.setMessage("please wait...");

        reachable = findViewById(R.id.reachableSwitch);

        remark1 = findViewById(R.id.et_remark);
        tagSpinner = findViewById(R.id.tagSpinner);

        radioGroup = findViewById(R.id.radioGroup);
        radioConnected = findViewById(R.id.radio_home);
        radioNotConnected = findViewById(R.id.radio_work);
        radio_other = findViewById(R.id.radio_other);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Connected resets the count to 0, while Not Connected adds one each time it is
                // checked. For example, a passed count of 2, then a switch to Connected and back,
                // gives 0 and then 1. Any other button leaves both the count and the status as
                // they were.
                if (checkedId == R.id.radio_home) {
                    reachCount = 0;
                    rechablestatus = "Connected";

                } else if (checkedId == R.id.radio_work) {
                    reachCount = reachCount + 1;
                    rechablestatus = "Not Connected";

                }

            }
        });

        if (isEdit) {
            radioGroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.GONE);
        }
        // Compared case-insensitively with "Connected" below. Any other value starts the screen on
        // Not Connected.
        rechablestatus = getIntent().getStringExtra("reachable");

        tag = getIntent().getStringExtra("tag");
        remark1.setText(getIntent().getStringExtra("remark1"));
        remark2 = getIntent().getStringExtra("remark2");


        id = getIntent().getStringExtra("id");
        whatsapp = getIntent().getStringExtra("whatsapp");


        myCalendar = Calendar.getInstance();

        // Writes the picked day into myCalendar, then shows it in the date field through
        // updateLabel.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        next_f_date = findViewById(R.id.et_follow_date);

        next_f_date.setText(getIntent().getStringExtra("date"));
        // The dialog opens at myCalendar, which is today until a date is picked. It is not parsed
        // from the date text passed in.
        next_f_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(EditFollowUp.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        typeSpinner = findViewById(R.id.typeSpinner);
        ArrayAdapter<CharSequence> adaptorType = ArrayAdapter.createFromResource(this,
                R.array.typeListAddFollow, android.R.layout.simple_spinner_item);
        adaptorType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        typeSpinner.setAdapter(adaptorType);
        // Fires once the adapter shows its first entry, so type is never left empty after layout.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                type = adapterView.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // This runs after the listener is set, so checking a button here fires it; reachCount is
        // read from the intent only afterwards, so opening a follow-up leaves its count as passed.
        if (rechablestatus.equalsIgnoreCase("Connected")) {
            radioConnected.setChecked(true);
            radioNotConnected.setChecked(false);
        } else {
            radioNotConnected.setChecked(true);
            radioConnected.setChecked(false);

        }
        // An empty reach_count means 0. Otherwise the text must be a plain integer for parseInt,
        // for example "3" gives 3.
        if (!getIntent().getStringExtra("reach_count").equalsIgnoreCase("")) {
            reachCount = Integer.parseInt(getIntent().getStringExtra("reach_count"));

        } else {
            reachCount = 0;

        }


        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This rule is checked before the date and type checks, so a purchaser with a
                // blocked type sees only this message.
                if (customerType.equalsIgnoreCase("true") && !type.equalsIgnoreCase("Customer") && !type.equalsIgnoreCase("Fraud")) {
                    Toast.makeText(EditFollowUp.this, "You can not change the type of  purchaser to " + type, Toast.LENGTH_SHORT).show();

                } else {

                    if (next_f_date.getText().toString().length() == 0) {
                        Toast.makeText(EditFollowUp.this, "please select date", Toast.LENGTH_SHORT).show();
                    } else if (type.toString().equalsIgnoreCase("--Select Type--")) {
                        Toast.makeText(EditFollowUp.this, "please Select Type", Toast.LENGTH_SHORT).show();
                    } else {
                        // join the selected remarks into a comma separated list
                        for (int i = 0; i < modelsH.size(); i++) {
                            if (i == 0) {
                                remark2 = modelsH.get(i).getName();
                            } else {
                                remark2 = remark2 + "," +
                                        modelsH.get(i).getName();
                            }
                        }
                        pd.show();
                        addFollowUp();
                    }
                }
            }
        });

        selectRemar2RCV = findViewById(R.id.selectRemark2);
        selectedRemark2RCV = findViewById(R.id.selectedRemark2);
        selectRemar2RCV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        selectedRemark2RCV.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        // setData binds the still empty modelsH, so the selected strip shows nothing until remarks
        // are picked.
        getRemark2();
        setData();
        getTags();

    }

    /**
     * Sent as decimal text in addFollowUp. It is updated by the radio listener and by the
     * reach_count extra.
     */
    int reachCount = 0;

    /**
     * Fills the tag spinner from the server and preselects the incoming tag. Its callbacks run on
     * the main thread, so they can touch the views.
     */
    private void getTags() {

        Call<ResponseGetTag> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getTags("GetTags");

        call.enqueue(new Callback<ResponseGetTag>() {
            @Override
            public void onResponse(Call<ResponseGetTag> call, Response<ResponseGetTag> response) {

                // An HTTP error response has a null body, which is reported through onFailure.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    // One extra slot holds the placeholder at index 0. For example, 3 tags give an
                    // array of 4 with the tags at 1 to 3.
                    String items[] = new String[response.body().getData().size() + 1];
                    items[0] = "-- Select Tag --";
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        items[i + 1] = response.body().getData().get(i).getName();
                    }

                    ArrayAdapter<CharSequence> adaptorTag = new ArrayAdapter<>(getApplicationContext(),
                            android.R.layout.simple_spinner_item, items);
                    adaptorTag.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


                    tagSpinner.setAdapter(adaptorTag);
                    tagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                            tag = adapterView.getItemAtPosition(position).toString();
                            // Maps the placeholder to an empty tag, so it is never sent as a real
                            // tag.
                            if (tag.equalsIgnoreCase("-- Select Tag --")) {
                                tag = "";
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    // preselect the tag passed in with the intent
                    int tagPos = 0;
                    // Case-insensitive match. The last matching index wins, and with no match the
                    // placeholder at 0 stays selected.
                    for (int i = 0; i < items.length; i++) {
                        if (items[i].equalsIgnoreCase(tag)) {
                            tagPos = i;
                        }
                    }

                    tagSpinner.setSelection(tagPos);

                } else {
                    Toast.makeText(EditFollowUp.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetTag> call, Throwable t) {
                Toast.makeText(EditFollowUp.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    /**
     * Loads the remark choices into the picker list. Picks are reported back through this activity
     * as its AddList.
     */
    private void getRemark2() {

        Call<ResponseGetRemark2> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getRemark2("GetRemarks");

        call.enqueue(new Callback<ResponseGetRemark2>() {
            @Override
            public void onResponse(Call<ResponseGetRemark2> call, Response<ResponseGetRemark2> response) {

                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    // This activity is passed both as the context and as the AddList.
                    selectRemar2RCV.setAdapter(new Remark2Adapter(response.body().getData(), EditFollowUp.this, EditFollowUp.this));
                } else {
                    Toast.makeText(EditFollowUp.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseGetRemark2> call, Throwable t) {
                Toast.makeText(EditFollowUp.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    private void setData() {
        // Builds a new adapter over modelsH on every call, so the strip always shows the list's
        // current contents.
        selectedRemark2RCV.setAdapter(new RemarkSelected2Adapter(modelsH, this, this));

    }

    private void addFollowUp() {
        GetData data = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // Arguments go in the order the edit call takes them. reachCount is turned into text, and
        // the date is sent exactly as it appears in the field.
        Call<ResponseEditFollowUp> call = data.editFollowUp("EditFollowUp", id, "" + reachCount, rechablestatus, type, next_f_date.getText().toString(), remark1.getText().toString(), tag, remark2);
        call.enqueue(new Callback<ResponseEditFollowUp>() {
            @Override
            public void onResponse(Call<ResponseEditFollowUp> call, Response<ResponseEditFollowUp> response) {

                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    Toast.makeText(EditFollowUp.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    // Each of these screens exposes a static refresh listener. A null one means
                    // that screen has none registered and is skipped.
                    if (DetailedFollowUp.refresh != null) {
                        DetailedFollowUp.refresh.onRefresh();
                    }
                    if (FollowCustomer.refresh != null) {
                        FollowCustomer.refresh.onRefresh();
                    }
                    if (PerticularCustomer.refresh != null) {
                        PerticularCustomer.refresh.onRefresh();
                    }

                    if (AddFollowDetails.refresh != null) {
                        AddFollowDetails.refresh.onRefresh();
                    }


                    // Closes only on success. On a server error the form stays open with its
                    // values, so the user can submit again.
                    finish();
                } else {
                    Toast.makeText(EditFollowUp.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseEditFollowUp> call, Throwable t) {
                Toast.makeText(EditFollowUp.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    private void whatsapp(String mobileNo1) {
        try {
            // The two digits are put in front of the number as given, for example "12345" becomes
            // "9112345".
            String mobile = "91" + mobileNo1;
            String msg = "/";

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + mobile + "&text=" + msg)));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "not working wtsp", Toast.LENGTH_SHORT).show();
        }

    }

    private void updateLabel() {

        String myFormat = "dd/MM/yy";
        // The US locale keeps the digits ASCII. The output is a two-digit day, month and year
        // joined by slashes.
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        next_f_date.setText(sdf.format(myCalendar.getTime()));
    }


    ////////////// Remark 2 ///////////////////////////
    @Override
    public void multiselection(String name) {
        // Duplicates are not checked, so picking the same name twice adds it twice and it appears
        // twice in the joined remark2.
        modelsH.add(new DataItem(name));
        setData();
    }

    @Override
    public void multiDelete(String name) {
        for (int i = 0; i < modelsH.size(); i++) {
            // Names must match exactly, including case.
            if (name.equals(modelsH.get(i).getName())) {
                modelsH.remove(i);
            }
        }
        setData();
    }
}

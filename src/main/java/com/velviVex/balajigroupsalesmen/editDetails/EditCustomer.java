/*
 * Loads an existing customer record from the launching intent's string extras into a form of text
 * fields, switches, spinners, product check boxes and a pincode grid, then posts the edited record
 * back with the EditUser action. onCreate fills the views and attaches listeners. Choosing a state
 * calls selectDist, whose GetDistrict reply rebuilds the district spinner and preselects the
 * district that came in the intent. pincodeList is shared state: the add button and onRefresh
 * change it, and updateCustomer joins it into the request. On a success reply the activity calls
 * getId on the AllCustomer and PurchaserActivity refresh hooks, when set, and closes.
 */
package com.velviVex.balajigroupsalesmen.editDetails;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.Purchaser.PurchaserActivity;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.DistSpinAdapter;
import com.velviVex.balajigroupsalesmen.allCustomer.AllCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.Constant;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RefreshById;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.ResponseGetDistrict;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseEditCustomer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements RefreshById so that code holding the static refresh field can ask this screen to drop
 * a pincode by index. onCreate stores the instance in that field for this purpose.
 */
public class EditCustomer extends AppCompatActivity implements RefreshById {
    EditText name, pincode,firmname, mobile1,
            mobile2, et_distance, et_pincodes;
    Spinner  stateSpinner, typeSpinner, source, distSpinner;
    Switch sw1, sw2;
    Calendar myCalendar;
    ProgressDialog pd;
    Button addPincode;
    RecyclerView pincodeRecycler;

    CheckBox check_ring, check_siment, check_saria, check_plumbing, check_senetory,
            check_tils, check_loha, check_siment_chader, check_steelChader, check_inmesekoinhi,
            check_balu, check_morang, checkgitti, check_bijli, check_pent;
    /**
     * These are the working values sent in the update request. state, type and sourceStr follow
     * their spinners, and dis follows the district spinner. whatsapp_no is taken from mobile1 or
     * mobile2 at submit time. dis starts empty, so submit is refused until a district has been
     * selected.
     */
    String idii = "", state = "", dis = "",
            whatsapp_no = "",
            type = "", remark2 = "bhejenge", sourceStr = "", products = "";
    /**
     * These are indexes into the state, type and source lists that match the intent values. Each
     * stays 0, the first entry, when no match is found.
     */
    int statePos = 0, typePos = 0, sourcePos = 0;
    /**
     * The district name from the intent is kept as a field because the GetDistrict reply arrives
     * asynchronously and compares against it to choose the preselected district.
     */
    String districtii = "";
    /**
     * This static handle to the live instance is assigned in onCreate and is not cleared anywhere
     * in this class.
     */
    public static RefreshById refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_customer);
        // The back image closes the screen without sending anything.
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The submit handler shows this dialog. Both network callbacks dismiss it, and so does the
        // district lookup.
        pd = new ProgressDialog(EditCustomer.this);
        pd.setMessage("please wait...");
        refresh=this;
        name = findViewById(R.id.et_name);
        firmname=findViewById(R.id.et_firm_name);
        distSpinner=findViewById(R.id.distSpinner);
        pincode = findViewById(R.id.et_pincode);
        mobile1 = findViewById(R.id.et_mobile);
        sw1 = findViewById(R.id.sw1);
        mobile2 = findViewById(R.id.et_alternate_mobile);
        sw2 = findViewById(R.id.sw2);
        source = findViewById(R.id.source);
        et_distance = findViewById(R.id.et_distance);

        //PINCODE
        et_pincodes=findViewById(R.id.pincodes);
        addPincode=findViewById(R.id.addPincode);
        pincodeRecycler=findViewById(R.id.pincodeList);
        addPincode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A pincode is accepted only if it is non-empty, exactly six characters long and
                // not already in pincodeList. For example, 226001 is added, 22600 gets the
                // valid-pincode toast, and a second 226001 gets Repeat Entry. On success the input
                // box is cleared for the next entry.
                if(!et_pincodes.getText().toString().equalsIgnoreCase("")) {
                    if(et_pincodes.getText().toString().length()==6) {
                        if(!pincodeList.contains(et_pincodes.getText().toString())){
                            pincodeList.add(et_pincodes.getText().toString());

                            // Each change builds a fresh three-column grid layout and a fresh
                            // adapter over pincodeList, instead of notifying an existing adapter.
                            pincodeRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
                            pincodeRecycler.setHasFixedSize(true);

                            PincodesAdapter pincodesAdapter = new PincodesAdapter(pincodeList, getApplicationContext());
                            pincodeRecycler.setAdapter(pincodesAdapter);
                            et_pincodes.setText("");
                        }else
                            Toast.makeText(getApplicationContext(),"Repeat Entry",Toast.LENGTH_LONG).show();
                    }
                else{
                        Toast.makeText(getApplicationContext(),"Please Enter Valid Pincode",Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(getApplicationContext(),"Please Enter Pincode",Toast.LENGTH_LONG).show();
                }
            }
        });
        // Existing coverage arrives as one comma-separated extra. For example, 226001,226002 adds
        // two entries to pincodeList. A null or empty extra leaves the list and the grid empty.
        String coverage=getIntent().getStringExtra("pincodes");
        if(coverage!=null &&coverage.length()>0){
            List<String> strlist=Arrays.asList(coverage.split(","));
        for(int i=0;i<strlist.size();i++){
            pincodeList.add(strlist.get(i));
        }
            pincodeRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
            pincodeRecycler.setHasFixedSize(true);

            // The adapter gets its own list from a second split of the same string. Later add and
            // remove actions rebuild the grid from pincodeList.
            PincodesAdapter pincodesAdapter = new PincodesAdapter(Arrays.asList(coverage.split(",")), getApplicationContext());
            pincodeRecycler.setAdapter(pincodesAdapter);
        }

        check_ring = findViewById(R.id.check_ring);
        check_siment = findViewById(R.id.check_siment);
        check_saria = findViewById(R.id.check_saria);
        check_plumbing = findViewById(R.id.check_plumbing);
        check_senetory = findViewById(R.id.check_senetory);
        check_tils = findViewById(R.id.check_tils);
        check_loha = findViewById(R.id.check_loha);
        check_siment_chader = findViewById(R.id.check_siment_chader);
        check_steelChader = findViewById(R.id.check_steelChader);
        check_inmesekoinhi = findViewById(R.id.check_inmesekoinhi);
        check_morang = findViewById(R.id.check_morang);
        check_balu = findViewById(R.id.check_balu);
        checkgitti = findViewById(R.id.check_gitti);
        check_bijli = findViewById(R.id.check_bijli);
        check_pent = findViewById(R.id.check_pent);


        // Every value is read as a string extra. whatsappNo, state, type and source are
        // dereferenced below without null checks, so the launching screen must supply them.
        idii = getIntent().getStringExtra("id");
        String nameii = getIntent().getStringExtra("name");
        String firmnameii = getIntent().getStringExtra("firmname");
        String stateii = getIntent().getStringExtra("state");
         districtii = getIntent().getStringExtra("district");
        String pincodeii = getIntent().getStringExtra("pincode");
        String mobile1ii = getIntent().getStringExtra("mobile1");
        String mobile2ii = getIntent().getStringExtra("mobile2");
        String whatsappNoii = getIntent().getStringExtra("whatsappNo");
        String sourceii = getIntent().getStringExtra("source");
        String typeii = getIntent().getStringExtra("type");
        String next_fup_dateii = getIntent().getStringExtra("next_fup_date");
        String remark1ii = getIntent().getStringExtra("remark1");
        String remark2ii = getIntent().getStringExtra("remark2");
        String distanceii = getIntent().getStringExtra("distance");
        String productsListii = getIntent().getStringExtra("products");

        // The request values are seeded from the intent so that untouched fields are sent back as
        // they came. remark2 is always reset to the same fixed value.
        state = stateii;
        whatsapp_no = whatsappNoii;
        type = typeii;
        remark2 = "bhejenge";

        name.setText(nameii);
        firmname.setText(firmnameii);
        pincode.setText(pincodeii);
        mobile1.setText(mobile1ii);
        mobile2.setText(mobile2ii);
        et_distance.setText(distanceii);

        // The WhatsApp number decides which switch starts on. If it equals mobile1, ignoring case,
        // sw1 is checked; otherwise sw2 is checked, even when the number matches neither mobile.
        if (whatsappNoii.equalsIgnoreCase(mobile1ii)) {
            sw1.setChecked(true);
            sw2.setChecked(false);
        } else {
            sw1.setChecked(false);
            sw2.setChecked(true);
        }

        // Products arrive comma-separated. setProd matches each piece against the check box
        // labels, and pieces that match no label are ignored.
        if (productsListii != null) {
            String[] produ = productsListii.split(",");
            for (int i = 0; i < produ.length; i++) {
                setProd(produ[i]);
            }
        }

        // This is a linear search for the intent's state. The loop does not break, so with
        // duplicate entries the last match wins.
        List<String> states = Arrays.asList(getResources().getStringArray(R.array.stateList));
        for (int i = 0; i < states.size(); i++) {
            if (stateii.equalsIgnoreCase(states.get(i))) {
                statePos = i;
            }
        }

        List<String> types = Arrays.asList(getResources().getStringArray(R.array.typeList));
        for (int i = 0; i < types.size(); i++) {
            if (typeii.equalsIgnoreCase(types.get(i))) {
                typePos = i;
            }
        }

        // Source positions are found in Constant.source, the same array the source spinner is
        // built from below, so the index lines up with the spinner entries.
        List<String> sources = Arrays.asList(Constant.source);
        for (int i = 0; i < sources.size(); i++) {
            if (sourceii.equalsIgnoreCase(sources.get(i))) {
                sourcePos = i;
            }
        }
        // The listener writes sourceStr on each selection, and setSelection(sourcePos) restores
        // the stored source. The submit check rejects the --Select Source-- text.
        ArrayAdapter<String> sourceSpinner=new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,Constant.source);
        source.setAdapter(sourceSpinner);
        sourceSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        source.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sourceStr = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        source.setSelection(sourcePos);
        // Each switch unchecks the other when clicked, so at most one is on. Clicking the checked
        // switch off leaves both off, which submit rejects.
        sw1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sw2.setChecked(false);
            }
        });
        sw2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sw1.setChecked(false);
            }
        });
        myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
        // The submit handler rebuilds products from scratch on every tap. It joins the labels of
        // checked boxes with commas in a fixed order. For example, ticking check_siment and
        // check_ring gives the check_ring label, a comma, then cement.
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                products = "";
                // check_ring is tested first and assigned directly, because products is always
                // empty at this point.
                if (check_ring.isChecked()) {
                    products = "रिंग";
                }
                if (check_siment.isChecked()) {
                    if (products.equalsIgnoreCase("")) {
                        products = "cement";
                    } else {
                        products = products + "," +"cement";
                    }
                }

                if (check_plumbing.isChecked()) {
                    if (products.equalsIgnoreCase("")) {
                        products = "प्लंबिंग पाइप फिटिंग";
                    } else {
                        products = products + "," + "प्लंबिंग पाइप फिटिंग";
                    }
                }
                if (check_senetory.isChecked()) {
                    if (products.equalsIgnoreCase("")) {
                        products = "सेनेटरी वेयर";
                    } else {
                        products = products + "," + "सेनेटरी वेयर";
                    }
                }
                if (check_tils.isChecked()) {
                    if (products.equalsIgnoreCase("")) {
                        products = "टाइल्स";
                    } else {
                        products = products + "," + "टाइल्स";
                    }
                }
                if (check_loha.isChecked()) {
                    if (products.equalsIgnoreCase("")) {
                        products = "लोहे की पाइप";
                    } else {
                        products = products + "," + "लोहे की पाइप";
                    }
                }
                if (check_siment_chader.isChecked()) {
                    if (products.equalsIgnoreCase("")) {
                        products = "सीमेंट चादर";
                    } else {
                        products = products + "," +"सीमेंट चादर";
                    }
                }
                if (check_steelChader.isChecked()) {
                    if (products.equalsIgnoreCase("")) {
                        products = "स्टील चादर";
                    } else {
                        products = products + ","+"स्टील चादर";
                    }
                }
                if (check_saria.isChecked()) {
                    if (products.equalsIgnoreCase("")) {
                        products = "सरिया";
                    } else {
                        products = products + ","+"सरिया";
                    }
                }
                if (check_balu.isChecked()) {
                    if (products.equalsIgnoreCase("")) {
                        products = "बालू";
                    } else {
                        products = products + ","+"बालू";
                    }
                }
                if (check_morang.isChecked()) {
                    if (products.equalsIgnoreCase("")) {
                        products = "मोरंग";
                    } else {
                        products = products + ","+"मोरंग";
                    }
                }
                if (checkgitti.isChecked()) {
                    if (products.equalsIgnoreCase("")) {
                        products = "गिट्टी";
                    } else {
                        products = products + ","+"गिट्टी";
                    }
                }
                if (check_bijli.isChecked()) {
                    if (products.equalsIgnoreCase("")) {
                        products = "बिजली का सामान";
                    } else {
                        products = products + ","+"बिजली का सामान";
                    }
                }
                if (check_pent.isChecked()) {
                    if (products.equalsIgnoreCase("")) {
                        products = "पेंट का सामान";
                    } else {
                        products = products + ","+"पेंट का सामान";
                    }
                }
                // check_inmesekoinhi overrides every other box. When it is checked, products
                // becomes only its label and the labels joined above are discarded.
                if (check_inmesekoinhi.isChecked()) {
                    products = "इनमे से कोई नही";
                }
                // whatsapp_no follows whichever switch is on. With both off it keeps its previous
                // value, but the checks below stop the submit in that case.
                if (sw1.isChecked()) {
                    whatsapp_no = mobile1.getText().toString();
                } else if (sw2.isChecked()) {
                    whatsapp_no = mobile2.getText().toString();
                }
                // The checks run in order and only the first failure is shown: state placeholder,
                // missing or placeholder district, mobile1 not exactly 10 characters, mobile2 not
                // exactly 10 characters, no WhatsApp switch, source placeholder, then no product.
                if (state.equals("---Select State---")) {
                    Toast.makeText(EditCustomer.this, "please select state", Toast.LENGTH_SHORT).show();
                } else if(dis.toString().length()==0){
                    Toast.makeText(EditCustomer.this, "please Select district", Toast.LENGTH_SHORT).show();
                }else if(dis.toString().equalsIgnoreCase("--Select District--")){
                    Toast.makeText(EditCustomer.this, "please Select district", Toast.LENGTH_SHORT).show();
                }else if (mobile1.getText().toString().length() != 10) {
                    Toast.makeText(EditCustomer.this, "please enter mobile no.", Toast.LENGTH_SHORT).show();
                } else if (mobile2.getText().toString().length() != 10) {
                    Toast.makeText(EditCustomer.this, "please enter second mobile no.", Toast.LENGTH_SHORT).show();
                } else if (!sw1.isChecked() && !sw2.isChecked()) {
                    Toast.makeText(EditCustomer.this, "please select whatsapp no", Toast.LENGTH_SHORT).show();
                }else if(sourceStr.toString().equalsIgnoreCase("--Select Source--")){
                    Toast.makeText(EditCustomer.this, "please Select source", Toast.LENGTH_SHORT).show();
                } else if (products.equalsIgnoreCase("")) {
                    Toast.makeText(EditCustomer.this, "please Select Products", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog stays up until the updateCustomer callback dismisses it, whether
                    // the call succeeds or fails.
                    pd.show();
                    updateCustomer();

                }
            }
        });
        // Choosing a real state starts a GetDistrict request; the placeholder does not. onCreate
        // also requests districts for the intent's state directly at its end.
        stateSpinner =findViewById(R.id.stateSpinner);
        ArrayAdapter<CharSequence> adaptorState = ArrayAdapter.createFromResource(this, R.array.stateList, android.R.layout.simple_spinner_item);
        adaptorState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(adaptorState);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                state = parent.getItemAtPosition(position).toString();
                if(!state.equals("---Select State---"))
                    selectDist(state);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        stateSpinner.setSelection(statePos);
        distSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // adapterrr always holds the adapter most recently installed, so dis names an
                // entry of the current list. Selecting index 0 sets dis to --Select District--,
                // which submit rejects.
                DataItem district=adapterrr.getItem(position);
                dis=district.getDistrict();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        typeSpinner = findViewById(R.id.typeSpinner);
        ArrayAdapter<CharSequence> adaptorType = ArrayAdapter.createFromResource(this, R.array.typeList, android.R.layout.simple_spinner_item);
        adaptorType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(adaptorType);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        typeSpinner.setSelection(typePos);
        // defaultDistrict installs a placeholder-only adapter first, so adapterrr is set before
        // any district selection callback can run. selectDist replaces that adapter when its reply
        // arrives.
        defaultDistrict();
        selectDist(stateii);
    }


    /**
     * These hold the current district entries and their adapter. Index 0 is always the
     * placeholder, and each rebuild replaces both together.
     */
    DataItem districts[];
    DistSpinAdapter adapterrr;
    /**
     * Resets the district spinner to the placeholder alone, with an empty state and id. The same
     * reset is repeated inline in the non-success branch of selectDist.
     */
    private void defaultDistrict()
    {
        districts  = new DataItem[1];
        districts[0]=new DataItem();
        districts[0].setDistrict("--Select District--");
        districts[0].setState("");
        districts[0].setId("");
        DistSpinAdapter adapter = new DistSpinAdapter(EditCustomer.this, android.R.layout.simple_spinner_item, districts);
        distSpinner.setAdapter(adapter);
        adapterrr=adapter;
        adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    }
    /**
     * Requests the districts of the given state and rebuilds the district spinner from the reply,
     * keeping the placeholder first. A null body is routed to onFailure, which only dismisses the
     * dialog and shows the error, so the previous district list stays in place.
     */
    private void selectDist(String state)
    {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseGetDistrict> call = getData.getDistrict("GetDistrict",state);
        call.enqueue(new Callback<ResponseGetDistrict>() {
            @Override
            public void onResponse(Call<ResponseGetDistrict> call, Response<ResponseGetDistrict> response) {
                // A null body, for example on an HTTP error status, is reported through onFailure
                // rather than reaching the else branch.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    // The array is one longer than the server list so the placeholder keeps index
                    // 0. For example, three server districts give an array of four. Each server
                    // item is copied into a new DataItem.
                    districts  = new DataItem[response.body().getData().size()+1];
                    districts[0]=new DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");
                    int pos=0;
                    for(int i=0;i<response.body().getData().size();i++)
                    {
                        districts[i+1]=new DataItem();
                        districts[i+1].setId(response.body().getData().get(i).getId());
                        districts[i+1].setDistrict(response.body().getData().get(i).getDistrict());
                        districts[i+1].setState(response.body().getData().get(i).getState());
                        // pos records the last server index whose name matches the intent's
                        // district, ignoring case. It stays 0 when nothing matches.
                        if(districtii.equalsIgnoreCase(response.body().getData().get(i).getDistrict()))
                            pos=i;
                    }
                    DistSpinAdapter adapter = new DistSpinAdapter(EditCustomer.this, android.R.layout.simple_spinner_item, districts);
                    distSpinner.setAdapter(adapter);
                    adapterrr=adapter;
                    adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    // The +1 skips the placeholder at districts[0]; with a server list of three
                    // districts and a match at index 2, the spinner selects districts[3].
                    distSpinner.setSelection(pos+1);
                }
                else
                {
                    // A non-success reply resets the spinner to the placeholder alone and shows
                    // the server message. dis then becomes the placeholder, so submit stays
                    // blocked until a later lookup succeeds.
                    districts  = new DataItem[1];
                    districts[0]=new DataItem();
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");
                    DistSpinAdapter adapter = new DistSpinAdapter(EditCustomer.this, android.R.layout.simple_spinner_item, districts);
                    distSpinner.setAdapter(adapter);
                    adapterrr=adapter;
                    adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    Toast.makeText(EditCustomer.this, ""+response.body().getMsg(), Toast.LENGTH_LONG).show();
                }

                pd.dismiss();
            }
            @Override
            public void onFailure(Call<ResponseGetDistrict> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(EditCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * This working coverage list is shared by the add button, onRefresh and updateCustomer.
     * Entries are sent in the order they were added, after the intent's initial entries.
     */
    ArrayList<String> pincodeList=new ArrayList<>();
    String pincodes;
    /**
     * Builds the comma-joined pincode string, e.g. ["226001","226002"] becomes "226001,226002".
     * An empty list sends an empty string, so the coverage is cleared.
     */
    private void updateCustomer() {

        pincodes = "";
        for(int i=0;i<pincodeList.size();i++){
            if(i==0){
                pincodes=pincodeList.get(i);
            }else
                pincodes=pincodes+","+pincodeList.get(i);
        }

        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // The call passes its arguments by position to GetData.editCustomer, so their order must
        // match that method. idii from the intent selects which record is edited. products and
        // pincodes are the strings built just before this call.
        Call<ResponseEditCustomer> call = getData.editCustomer("EditUser", idii,
                name.getText().toString(), firmname.getText().toString(),state,dis,
                pincode.getText().toString(), mobile1.getText().toString(), mobile2.getText().toString(),
                whatsapp_no,  sourceStr, type, "b", "g", remark2,products,pincodes,et_distance.getText().toString());
        call.enqueue(new Callback<ResponseEditCustomer>() {
            @Override
            public void onResponse(Call<ResponseEditCustomer> call, Response<ResponseEditCustomer> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // On success the dialog is dismissed and the two list screens are told to reload
                // through their static refresh hooks, each only if set, before the activity
                // closes. A non-success message leaves the form open so the user can correct it
                // and submit again.
                if (response.body().getRes().equals("success")) {
                    Toast.makeText(EditCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                    if(AllCustomer.refresh!=null)
                    {
                        AllCustomer.refresh.getId();
                    }
                    if(PurchaserActivity.refresh!=null)
                    {
                        PurchaserActivity.refresh.getId();
                    }
                    finish();
                } else {
                    pd.dismiss();

                    Toast.makeText(EditCustomer.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseEditCustomer> call, Throwable t) {
                Toast.makeText(EditCustomer.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }

    private void updateLabel() {
        String myFormat = "dd/MM/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
    }

    /**
     * Checks the box whose label equals the given product, ignoring case. The labels are the same
     * strings the submit handler joins, so a saved product list comes back to the same boxes. A
     * value that matches no label checks nothing.
     */
    void setProd(String product) {
        if (product.equalsIgnoreCase("रिंग")) {
            check_ring.setChecked(true);
        }
        if (product.equalsIgnoreCase("cement")) {
            check_siment.setChecked(true);
        }
        if (product.equalsIgnoreCase("प्लंबिंग पाइप फिटिंग")) {
            check_plumbing.setChecked(true);
        }
        if (product.equalsIgnoreCase("सेनेटरी वेयर")) {
            check_senetory.setChecked(true);
        }
        if (product.equalsIgnoreCase("टाइल्स")) {
            check_tils.setChecked(true);
        }
        if (product.equalsIgnoreCase("लोहे की पाइप")) {
            check_loha.setChecked(true);
        }
        if (product.equalsIgnoreCase("सीमेंट चादर")) {
            check_siment_chader.setChecked(true);
        }
        if (product.equalsIgnoreCase("स्टील चादर")) {
            check_steelChader.setChecked(true);
        }
        if (product.equalsIgnoreCase("सरिया")) {
            check_saria.setChecked(true);
        }
        if (product.equalsIgnoreCase("बालू")) {
            check_balu.setChecked(true);
        }
        if (product.equalsIgnoreCase("मोरंग")) {
            check_morang.setChecked(true);
        }
        if (product.equalsIgnoreCase("गिट्टी")) {
            checkgitti.setChecked(true);
        }
        if (product.equalsIgnoreCase("बिजली का सामान")) {
            check_bijli.setChecked(true);
        }
        if (product.equalsIgnoreCase("पेंट का सामान")) {
            check_pent.setChecked(true);
        }
        if (product.equalsIgnoreCase("इनमे से कोई नही")) {
            check_inmesekoinhi.setChecked(true);
        }
    }

    /**
     * Removes the pincode at index i and rebuilds the grid from pincodeList. i must be a valid
     * index into pincodeList, or remove throws IndexOutOfBoundsException.
     */
    @Override
    public void onRefresh(int i) {
        pincodeList.remove(i);

        pincodeRecycler.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        pincodeRecycler.setHasFixedSize(true);

        PincodesAdapter pincodesAdapter = new PincodesAdapter(pincodeList, getApplicationContext());
        pincodeRecycler.setAdapter(pincodesAdapter);

    }
}

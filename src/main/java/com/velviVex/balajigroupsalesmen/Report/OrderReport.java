/*
 * An Android screen that loads a salesman's main orders from a server report and shows them as a
 * list, with the order count and the net amount. It can filter by date range, state, district,
 * source, tag and order type. Each filter control writes into one of the shared string fields and
 * then calls getAllOrders, which sends all of those fields in one request, so every reload uses
 * every filter as it stands. District and tag choices come from separate lookups whose results
 * replace the spinner adapters. Editing a row goes through a dialog opened by onEdit, and its
 * submit calls updateOrder, which reloads the report on success.
 */
package com.velviVex.balajigroupsalesmen.Report;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.NewLeads.Refresh;
import com.velviVex.balajigroupsalesmen.Orders.EditOrder;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.DistSpinAdapter;
import com.velviVex.balajigroupsalesmen.retrofitSetup.Constant;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.ProgressDisplay;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GeTags.ResponseGetTag;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.DataItem;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.GetDistrict.ResponseGetDistrict;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.MainOrders.ResponseOrders;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as both Refresh, where onRefresh reloads the report, and EditOrder, where onEdit opens the
 * edit dialog; other code reaches it through the two static fields below.
 */
public class OrderReport extends AppCompatActivity implements Refresh, EditOrder {

    EditText date1, date2;
    SimpleDateFormat sdf;
     Calendar myCalendar;
     /**
      * Start and end of the report range, formatted by sdf. They stay empty until picked, and
      * other filter changes send them empty in the request.
      */
     String strDate1 = "", strDate2 = "";
    MeraSharedPreferance meraSharedPreferance;
   /**
    * Set from the "userid" preference in onCreate and sent with every report request.
    */
   String s_id;
    Spinner stateSpinner, districtSpinner,sourceSpinner,tagSpinner,orderType;
    /**
     * Backs the district spinner; index 0 is always the locally built placeholder, and server
     * districts follow from index 1.
     */
    DataItem districts[];
    /**
     * The empty string is the cleared state for each filter. orderTypeStr is the exception: it
     * always holds the spinner text, including "All".
     */
    String stateStr = "", distStr = "",sourceStr="",tagStr="",orderTypeStr="";
    /**
     * The district listener looks items up through this adapter, so it is assigned before each
     * setAdapter call to stay in step with the spinner.
     */
    DistSpinAdapter adapterrr;
    RecyclerView dataList ;
   ArrayList<com.velviVex.balajigroupsalesmen.retrofitSetup.models.MainOrders.DataItem> arrayList = new ArrayList<>();
     TextView orders,amounts;
    /**
     * Assigned to this instance in onCreate, so they point at the most recently created
     * OrderReport.
     */
    public static Refresh refresh;
    public static EditOrder editOrder;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_report);

        meraSharedPreferance = MeraSharedPreferance.getInstance(this);
        s_id = meraSharedPreferance.getData("userid");
        refresh=this;
        editOrder=this;
        // Used only by updateOrder; the report load uses its own ProgressDialog instead.
        progressDisplay =new ProgressDisplay(this);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        orders=findViewById(R.id.orders);
        amounts=findViewById(R.id.amount);
        dataList=findViewById(R.id.dataList);
        orderType=findViewById(R.id.orderType);
        String myFormat = "dd/MM/yyyy";
        // Locale.US keeps the digits ASCII whatever the device locale; day and month are
        // zero-padded, so the fifth day of the third month formats as 05/03 followed by the
        // four-digit year.
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        date1=findViewById(R.id.date1);
        date2=findViewById(R.id.date2);
        // One calendar is shared by both range pickers, so each picker opens at whichever date was
        // last chosen in either field.
        myCalendar = Calendar.getInstance();

        // Start-date picker. It copies the chosen day into myCalendar and accepts it only if it is
        // not later than now.
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // myCalendar keeps the time of day it was created with, which is earlier than now,
                // so picking today passes through after() while any later day fails.
                if(new Date().after(myCalendar.getTime()) ||new Date().equals(myCalendar.getTime())){
                    strDate1 = sdf.format(myCalendar.getTime());
                    date1.setText(strDate1);
                    // The report reloads here only once both ends of the range are filled; picking
                    // the first date alone sends nothing.
                    if (date2.length() > 0){
                        getAllOrders();
                    }
                }else{
                    // A rejected date leaves strDate1 and the field at their previous values,
                    // though myCalendar already holds the rejected day.
                    Toast.makeText(OrderReport.this.getApplicationContext(), "Date \u0906\u091c \u0938\u0947 \u092c\u0921\u093c\u0940 \u0928\u0939\u0940 \u0939\u094b \u0938\u0915\u0924\u0940 \u0939\u0948", Toast.LENGTH_LONG).show();

                }
            }
        };

        // End-date picker; same rule as above, writing strDate2 and date2.
        final DatePickerDialog.OnDateSetListener newDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if(new Date().after(myCalendar.getTime()) ||new Date().equals(myCalendar.getTime())){


                    strDate2 = sdf.format(myCalendar.getTime());
                    date2.setText(strDate2);
                    if (date1.length() > 0){
                        getAllOrders();
                    }
                }else{
                    Toast.makeText(OrderReport.this.getApplicationContext(), "Date \u0906\u091c \u0938\u0947 \u092c\u0921\u093c\u0940 \u0928\u0939\u0940 \u0939\u094b \u0938\u0915\u0924\u0940 \u0939\u0948", Toast.LENGTH_LONG).show();

                }
            }
        };

        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the date myCalendar currently holds.
                new DatePickerDialog(OrderReport.this, date, myCalendar .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(OrderReport.this, newDate, myCalendar .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });



        stateSpinner = findViewById(R.id.stateSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        sourceSpinner = findViewById(R.id.sourceSpinner);
        tagSpinner = findViewById(R.id.tagSpinner);

        // States come from a resource array. Their text is sent as-is, and also as the lookup key
        // for districts.
        ArrayAdapter<CharSequence> adaptorState = ArrayAdapter.createFromResource(this,R.array.stateList,android.R.layout.simple_spinner_item);
        adaptorState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stateSpinner.setAdapter(adaptorState);
        // Selecting a state both starts a district lookup and reloads orders with the district
        // filter cleared, since a district of the previous state cannot match. The district list
        // is replaced only when the lookup returns, and setting that new adapter leads to a further
        // district selection callback.
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                stateStr= parent.getItemAtPosition(pos).toString();
                distStr="";
                selectDist(stateStr);
                getAllOrders();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Source options come from Constant.source; see the listener below for how position 0 is
        // handled.
        ArrayAdapter<String> adaptorSource = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, Constant.source);
        adaptorSource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sourceSpinner.setAdapter(adaptorSource);
        sourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                String oldSource = sourceStr;
                sourceStr= parent.getItemAtPosition(pos).toString();
                // Position 0 of Constant.source is treated as the "no filter" entry: its text is
                // kept out of the request by clearing sourceStr, and choosing it reloads only when
                // it clears a source filter that was set.
                if (pos!=0){
                    getAllOrders();
                }else {
                    sourceStr="";
                    if (!oldSource.equals("")) getAllOrders();
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Unlike source, district and tag, the first entry "All" is not cleared; its text goes
        // into the request.
        ArrayAdapter<String> orderTypeAd = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item, new String[]{"All","Despatch","Return"});
        orderTypeAd.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        orderType.setAdapter(orderTypeAd);
        orderType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                orderTypeStr= parent.getItemAtPosition(pos).toString();
                getAllOrders();

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Reads the DataItem at pos from adapterrr rather than from the parent, so adapterrr must
        // be the spinner's current adapter.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                DataItem district= adapterrr.getItem(pos);
                String oldDist = distStr;
                distStr= district.getDistrict();
                // The first row is always the "--Select District--" placeholder built locally; its
                // label must match the text set in defaultDistrict and selectDist exactly, or the
                // placeholder would be sent as a real district. Choosing the placeholder reloads
                // only when it clears a district that was set.
                if (!district.getDistrict().equals("--Select District--")){
                    getAllOrders();
                }else {
                    distStr="";
                    if (!oldDist.equals("")) getAllOrders();
                }

            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The placeholder district adapter must exist before any district selection callback reads
        // adapterrr.
        defaultDistrict();
        // Runs asynchronously; the tag spinner gets its adapter and listener only when this lookup
        // succeeds.
        getTags();
        // Initial load with whatever filters are set at this point.
        getAllOrders();
    }
    ProgressDisplay progressDisplay;

    /**
     * Shows a blocking dialog, requests "GetAllMainOrder" with every filter field, and then
     * replaces the list adapter and totals from the response. Each call shows its own dialog,
     * which its own callback dismisses.
     */
    private  void getAllOrders(){
        ProgressDialog pd = ProgressDialog. show(this, "", "Loading...");
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // The arguments are positional: dates, user id, source, state, district, order type and
        // then tag must match the parameter order of GetData.getOrderReport.
        Call<ResponseOrders> call = getData.getOrderReport("GetAllMainOrder",strDate1,strDate2,s_id,sourceStr,stateStr,distStr,orderTypeStr,tagStr);
        call.enqueue(new Callback<ResponseOrders>() {
            @Override
            public void onResponse(Call<ResponseOrders> call, Response<ResponseOrders> response) {
                try {
                // Any exception in this block, such as a null body, a missing type or an amount
                // that Double.parseDouble cannot read, is reported as a failure, leaving the list
                // and totals as they were; the dialog is still dismissed below because that call
                // sits outside the try.
                if ( response.body().getRes().equalsIgnoreCase("success")) {
                    dataList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    dataList.setHasFixedSize(true);
                    dataList.setAdapter(new MyOrderReportAdapter(response.body().getData(),OrderReport.this));
                    // Running totals: despatch amounts add to despatchTotal and every other type
                    // adds to returnTotal, so the shown amount is net despatch. For example,
                    // despatches of 500 and 200 and one return of 150 show 550.0; the order count
                    // counts all three rows.
                    double  despatchTotal = 00;
                    double  returnTotal = 00;
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        if (response.body().getData().get(i).getType().equalsIgnoreCase("Despatch")){
                            despatchTotal = despatchTotal + Double.parseDouble(response.body().getData().get(i).getAmounts());
                        }else{
                            returnTotal = returnTotal + Double.parseDouble(response.body().getData().get(i).getAmounts());
                        }
                    }
                    // The count includes both despatch and return rows.
                    orders.setText(  response.body().getData().size()+"");
                    // The net is shown as the raw double text, e.g. 550.0, with no rounding or
                    // formatting.
                    amounts.setText((despatchTotal-returnTotal)+ "");

                }else {
                    // A non-success response zeroes both totals before the list is rebuilt.
                    orders.setText("0");
                    amounts.setText("0");
                    dataList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    dataList.setHasFixedSize(true);
                    // The adapter is still rebuilt on failure so the list reflects the server's
                    // data, which may be empty or null; a null here throws and is reported by the
                    // catch below.
                    dataList.setAdapter(new MyOrderReportAdapter(response.body().getData(),OrderReport.this));
                    // Concatenating with "" turns a null message into the text "null" rather than
                    // throwing.
                    Toast.makeText(OrderReport.this, ""+response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                }catch (Exception e){
                    onFailure(call, e);
                }
                pd.dismiss();
            }
            @Override
            public void onFailure(Call<ResponseOrders> call, Throwable t) {
                // Called on network errors and from the catch above; either way the message goes
                // to a short toast.
                pd.dismiss();
                Toast.makeText(OrderReport.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reloads using the current filter fields, e.g. when triggered through the static refresh
     * field.
     */
    @Override
    public void onRefresh() {
        getAllOrders();
    }


    /**
     * Resets the district spinner to the lone placeholder, with empty state and id, matching the
     * first entry that selectDist builds.
     */
    private void defaultDistrict(){
        districts = new DataItem[1];
        districts[0]=(new DataItem());
        districts[0].setDistrict("--Select District--");
        districts[0].setState("");
        districts[0].setId("");
        adapterrr = new DistSpinAdapter(this,android.R.layout.simple_spinner_item, districts);
        districtSpinner.setAdapter(adapterrr);
        adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    }

    /**
     * Requests "GetDistrict" for the given state. On success it rebuilds districts as the
     * placeholder plus one copied entry per server row. For example, three districts give an array
     * of four, with the server rows at positions 1 to 3. A non-success reply resets the spinner to
     * the placeholder alone, while a failure only shows a toast and leaves the list as it was.
     */
    private void selectDist(String state) {
        Call<ResponseGetDistrict> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getDistrict("GetDistrict",state);
        call.enqueue(new Callback<ResponseGetDistrict>() {
            @Override
            public void onResponse(Call<ResponseGetDistrict> call, Response<ResponseGetDistrict> response) {
                // An error status leaves no parsed body, so it is reported through onFailure with
                // the HTTP code.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    // The extra slot holds the placeholder at index 0.
                    districts = new DataItem[response.body().getData().size() + 1];
                    districts[0] = (new DataItem());
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        // Only id, district and state are copied into new items for the spinner.
                        districts[i + 1] = new DataItem();
                        districts[i + 1].setId(response.body().getData().get(i).getId());
                        districts[i + 1].setDistrict(response.body().getData().get(i).getDistrict());
                        districts[i + 1].setState(response.body().getData().get(i).getState());
                    }
                    adapterrr = new DistSpinAdapter(OrderReport.this, android.R.layout.simple_spinner_item, districts);
                    districtSpinner.setAdapter(adapterrr);
                    adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                } else {
                    // Same single placeholder as defaultDistrict, so a stale district list from
                    // the previous state is not left in place.
                    districts = new DataItem[1];
                    districts[0] = (new DataItem());
                    districts[0].setDistrict("--Select District--");
                    districts[0].setState("");
                    districts[0].setId("");
                    adapterrr = new DistSpinAdapter(OrderReport.this, android.R.layout.simple_spinner_item, districts);
                    districtSpinner.setAdapter(adapterrr);
                    adapterrr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    Toast.makeText(OrderReport.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseGetDistrict> call, Throwable t) {
                Toast.makeText(OrderReport.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Requests "GetTags" and fills the tag spinner with a placeholder followed by each tag name.
     * Because the listener is attached only on success, tagStr stays empty until the lookup has
     * worked.
     */
    private void getTags(){
        Call<ResponseGetTag> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getTags("GetTags");
        call.enqueue(new Callback<ResponseGetTag>() {
            @Override
            public void onResponse(Call<ResponseGetTag> call, final Response<ResponseGetTag> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    String[] tagNames = new String[response.body().getData().size() + 1];
                    // This label must equal the text the listener below compares against, or the
                    // placeholder would be sent as a tag.
                    tagNames[0] = "-- Select Tag --";
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        tagNames[i + 1] = response.body().getData().get(i).getName();
                    }
                    // The adapter is built with the application context rather than the activity.
                    ArrayAdapter<CharSequence> adaptorTag = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, tagNames);
                    adaptorTag.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    tagSpinner.setAdapter(adaptorTag);
                    tagSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                            String oldTag = tagStr;
                            tagStr = parent.getItemAtPosition(pos).toString();
                            // Choosing the placeholder clears tagStr and reloads only if a tag was
                            // set before, the same pattern used for source and district.
                            if(!tagStr.equalsIgnoreCase("-- Select Tag --")){
                                getAllOrders();
                            }else {
                                tagStr="";
                                if (!oldTag.equals("")) getAllOrders();
                            }
                           }
                        public void onNothingSelected(AdapterView<?> parent) {
                         }
                    });
                } else {
                     // On a non-success reply the tag spinner is left without an adapter or
                     // listener.
                     Toast.makeText(OrderReport.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(Call<ResponseGetTag> call, Throwable t) {
                Toast.makeText(OrderReport.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the edit dialog for the tapped row, using this activity as the context.
     */
    @Override
    public void onEdit(final com.velviVex.balajigroupsalesmen.retrofitSetup.models.MainOrders.DataItem dataItem) {
        EditOrder(dataItem,this);
    }

    /**
     * Type chosen in the edit dialog. It is shared across dialogs, so it is reset from the row
     * each time a dialog is built.
     */
    String typeStr="Despatch";
    /**
     * Builds a dialog prefilled with the row's date, amount and type. Submit checks that date and
     * amount are non-empty, then passes them with the row id to updateOrder and closes the dialog;
     * the list refreshes only when the server reports success.
     */
    public void EditOrder(final com.velviVex.balajigroupsalesmen.retrofitSetup.models.MainOrders.DataItem dataItem, Context ctx) {
        View promptView = LayoutInflater.from(ctx).inflate(R.layout.create_order_dialoge, null);
        final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);
        final AlertDialog alert = alertDialogBuilder.create();
        // A transparent window background lets the inflated layout's own background show in place
        // of the default dialog frame.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final EditText selectDate = promptView.findViewById(R.id.date);
        final EditText amount = promptView.findViewById(R.id.amount);
        Button submit = promptView.findViewById(R.id.submit);

        Spinner type = promptView.findViewById(R.id.type);
        ArrayAdapter<String> adaptorType = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, new String[]{ "Despatch","Return"} );
        type.setAdapter(adaptorType);
        adaptorType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                typeStr = parent.getItemAtPosition(pos).toString();
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // A separate calendar from the report range, so the picker opens at the current date
        // rather than at the row's stored date.
        final Calendar myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The same not-later-than-now rule as the range pickers; a rejected date keeps the
                // previous text.
                if (new Date().after(myCalendar.getTime()) ||new Date().equals(myCalendar.getTime())){

                    // monthOfYear is zero-based, so values below 9 are months 1 to 9 and get a
                    // leading zero. The day is not padded, so day 5 of month index 2 gives 5/03
                    // and the year, unlike sdf's 05/03.
                    if (monthOfYear < 9) {
                        selectDate.setText(dayOfMonth + "/0" + (monthOfYear + 1) + "/" + year);
                    } else {
                        selectDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                }else{
                    Toast.makeText(OrderReport.this.getApplicationContext(), "Date should not be greater than today", Toast.LENGTH_LONG).show();
                }
            }
        };
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(OrderReport.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        TextView name = promptView.findViewById(R.id.name);
        // The server's date text is shown as-is and sent back unchanged unless a new date is
        // picked.
        selectDate.setText(dataItem.getDate());
        amount.setText(dataItem.getAmounts());
        // The row's type is set first. The selection below can also fire the spinner listener,
        // which overwrites typeStr with the spinner text.
        typeStr=dataItem.getType();
        // Any type other than Despatch, compared case-insensitively, is shown as Return.
        if (dataItem.getType().equalsIgnoreCase("Despatch")){
            type.setSelection(0);
            name.setText("Update Despatch");
        }else{
            type.setSelection(1);
            name.setText("Update Return");
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; the amount text is sent without being parsed as
                // a number.
                if (selectDate.getText().toString().length() > 0) {
                    if (amount.getText().toString().length() > 0) {
                        // typeStr is read at click time, so it holds the latest spinner choice.
                        updateOrder(typeStr,dataItem.getId(),amount.getText().toString(),selectDate.getText().toString());
                        alert.dismiss();
                    } else {
                        Toast.makeText(OrderReport.this.getApplicationContext(), "Please Select Amount", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(OrderReport.this.getApplicationContext(), "Please Select Date", Toast.LENGTH_LONG).show();
                }
            }
        });
        alert.show();
    }

    /**
     * Sends "EditMainOrder" with the order id, amount, date and type. On success it reloads the
     * report with the current filters, and the server's message is shown in both outcomes.
     */
    private void updateOrder(String type,String order_id,String amount,String dates){
        progressDisplay.showProgress();
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseDeleteCustomer> call = getData.editMainOrder("EditMainOrder",order_id,amount,dates,type);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                // An error status leaves no parsed body; it is reported as a failure, which hides
                // the progress display.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getRes().equals("success")){
                    getAllOrders();
                    Toast.makeText(getApplicationContext(), ""+response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(), ""+response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                // The progress display is hidden for success and non-success replies alike; a null
                // body hides it through onFailure instead.
                progressDisplay.hideProgress();
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                progressDisplay.hideProgress();
                Toast.makeText(getApplicationContext(), "Error  "+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}

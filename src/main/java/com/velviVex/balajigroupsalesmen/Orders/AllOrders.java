/*
 * Screen that lists one customer's despatch and return entries between two optional dates and
 * offers a dialog to add or change an entry. onCreate wires the views and fires the first load.
 * Each load sends the GetMainOrders action, the two range strings and the customer's id, then
 * replaces the list's adapter with the reply. Adding and editing go through OrderDialog, whose
 * submit calls createMainOrder or updateOrder; each of these reloads the list after a success
 * reply. The shared field typeStr carries the chosen entry type from the dialog's spinner to the
 * request.
 */
package com.velviVex.balajigroupsalesmen.Orders;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.ProgressDisplay;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.MainOrders.ResponseOrders;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One customer's despatch and return entries, for the customer placed in the static dataItem
 * before this activity starts. Adds an entry, and edits one when a row asks through the static
 * editOrder hook; rows delete themselves and reload the list through the static refresh hook.
 */
public class AllOrders extends AppCompatActivity implements Refresh, EditOrder {

    /**
     * The customer whose entries are shown. The starting screen must set it before onCreate runs,
     * since onCreate reads its name and every request reads its id.
     */
    public static DataItem dataItem;
    /**
     * Set to the running instance in onCreate, so rows reach whichever AllOrders was created last.
     */
    public static Refresh refresh;
    /**
     * Set to this in onCreate; a row calls onEdit on it to open the dialog filled with that entry.
     */
    public static EditOrder editOrder;

    RecyclerView dataList;
    TextView name;
    EditText date1, date2;
    /**
     * Both range ends start empty, so the first load sends two empty strings. Each end is filled
     * only by its own date picker, in dd/MM/yyyy form.
     */
    String strDate1 = "", strDate2 = "";
    SimpleDateFormat sdf;
    /**
     * One calendar shared by both range pickers. Each pick moves it, so the next picker opens on
     * the last date chosen.
     */
    Calendar myCalendar;
    MeraSharedPreferance meraSharedPreferance;
    /**
     * The logged-in user's id, read from the stored userid and sent as the creator when an entry
     * is added.
     */
    String s_id;
    ProgressDisplay progressDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_orders);

        meraSharedPreferance = MeraSharedPreferance.getInstance(this);
        s_id = meraSharedPreferance.getData("userid");
        refresh = this;
        editOrder = this;
        progressDisplay = new ProgressDisplay(this);

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        name = findViewById(R.id.name);
        name.setText(dataItem.getName());
        dataList = findViewById(R.id.dataList);

        String myFormat = "dd/MM/yyyy";
        // Locale.US keeps the output in ASCII digits whatever the device language. For example,
        // day 5 of month index 2 formats as 05/03 followed by the four-digit year.
        sdf = new SimpleDateFormat(myFormat, Locale.US);
        date1 = findViewById(R.id.date1);
        date2 = findViewById(R.id.date2);
        myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // Only the date parts change; the calendar keeps the clock time it got from
                // Calendar.getInstance. So picking today gives a moment at or before now and
                // passes the check below, while tomorrow fails it.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Same rule as the order report: no date after today, and a reload only once both
                // ends of the range are filled.
                if (new Date().after(myCalendar.getTime()) || new Date().equals(myCalendar.getTime())) {
                    strDate1 = sdf.format(myCalendar.getTime());
                    date1.setText(strDate1);
                    if (date2.length() > 0) {
                        getMainOrders();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Date आज से बड़ी नही हो सकती है", Toast.LENGTH_LONG).show();
                }
            }
        };

        final DatePickerDialog.OnDateSetListener newDate = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Mirror of the first picker: it writes strDate2 and waits for date1 instead.
                if (new Date().after(myCalendar.getTime()) || new Date().equals(myCalendar.getTime())) {
                    strDate2 = sdf.format(myCalendar.getTime());
                    date2.setText(strDate2);
                    if (date1.length() > 0) {
                        getMainOrders();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Date आज से बड़ी नही हो सकती है", Toast.LENGTH_LONG).show();
                }
            }
        };

        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AllOrders.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        date2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AllOrders.this, newDate, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        findViewById(R.id.createOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null opens the dialog in add mode.
                OrderDialog(null, AllOrders.this);
            }
        });

        // First load, with both dates still empty.
        getMainOrders();
    }

    /**
     * Shows the progress indicator and fetches the entries for dataItem's id in the current
     * strDate1 to strDate2 range. The reply replaces the whole adapter rather than updating rows.
     */
    private void getMainOrders() {
        progressDisplay.showProgress();
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseOrders> call = getData.getMainOrders("GetMainOrders", strDate1, strDate2, dataItem.getId());
        call.enqueue(new Callback<ResponseOrders>() {
            @Override
            public void onResponse(Call<ResponseOrders> call, Response<ResponseOrders> response) {
                try {
                    // The layout manager is set again on every reply. setHasFixedSize tells the
                    // list that its own size does not depend on the adapter's contents.
                    dataList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                    dataList.setHasFixedSize(true);
                    // Rebuilt on failure too, so the last entry deleted leaves an empty list.
                    dataList.setAdapter(new MyMainOrderAdapter(response.body().getData(), AllOrders.this));
                    // The outcome is checked only after the adapter is set, so a non-success reply
                    // still shows whatever data came back, followed by its msg in a toast.
                    if (!response.body().getRes().equalsIgnoreCase("success")) {
                        Toast.makeText(AllOrders.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {

                }
                // Reached even when building the list threw, because the catch above swallows the
                // exception, so the indicator does not stay up after a reply.
                progressDisplay.hideProgress();
            }

            @Override
            public void onFailure(Call<ResponseOrders> call, Throwable t) {
                progressDisplay.hideProgress();
                Toast.makeText(AllOrders.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Rows call this through the static refresh hook after deleting themselves; it reloads
        // with the current range.
        getMainOrders();
    }

    @Override
    public void onEdit(com.velviVex.balajigroupsalesmen.retrofitSetup.models.MainOrders.DataItem dataItem) {
        // The parameter shadows the static field: here dataItem is the entry row to edit, while
        // the static dataItem still names the customer.
        OrderDialog(dataItem, this);
    }

    /**
     * The type the next submit sends. The spinner listener writes it, and each OrderDialog call
     * resets it or loads it from the row. Every dialog of this activity shares it.
     */
    String typeStr = "Despatch";

    /**
     * The create_order_dialoge: empty to add an entry when order is null, else filled from the row
     * to update it.
     */
    public void OrderDialog(final com.velviVex.balajigroupsalesmen.retrofitSetup.models.MainOrders.DataItem order, Context ctx) {
        // Inflated with no parent because the AlertDialog supplies its own container.
        View promptView = LayoutInflater.from(ctx).inflate(R.layout.create_order_dialoge, null);
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);
        final AlertDialog alert = alertDialogBuilder.create();
        // A transparent window background means only the inflated layout is seen, not the dialog's
        // default backdrop.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        final EditText selectDate = promptView.findViewById(R.id.date);
        final EditText amount = promptView.findViewById(R.id.amount);
        Button submit = promptView.findViewById(R.id.submit);
        TextView name = promptView.findViewById(R.id.name);

        Spinner type = promptView.findViewById(R.id.type);
        // The two fixed choices. Position 0 is Despatch and position 1 is Return, which the edit
        // branch below relies on.
        ArrayAdapter<String> typeSpinner = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, new String[]{"Despatch", "Return"});
        typeSpinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        type.setAdapter(typeSpinner);
        type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Records the label the spinner reports as selected.
                typeStr = parent.getItemAtPosition(pos).toString();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A fresh calendar for each dialog, so its picker opens on today until a date is picked in
        // this dialog.
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                if (new Date().after(myCalendar.getTime()) || new Date().equals(myCalendar.getTime())) {
                    // monthOfYear counts from 0, so values 0 to 8 are months 1 to 9 and get a
                    // leading zero. The day is never padded: day 5 of month index 2 gives 5/03/
                    // plus the year, and month index 9 gives 5/10/.
                    if (monthOfYear < 9) {
                        selectDate.setText(dayOfMonth + "/0" + (monthOfYear + 1) + "/" + year);
                    } else {
                        selectDate.setText(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Date should not be greater than today", Toast.LENGTH_LONG).show();
                }
            }
        };
        selectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AllOrders.this, date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Add mode resets typeStr, since an earlier dialog may have left Return in it.
        if (order == null) {
            typeStr = "Despatch";
            name.setText("Add Despatch / Return");
        } else {
            // Edit mode fills the fields from the row, showing the date and amount as the server
            // sent them.
            selectDate.setText(order.getDate());
            amount.setText(order.getAmounts());
            typeStr = order.getType();
            // Any type other than Despatch, in any case, is shown as Return, while typeStr keeps
            // the row's text unchanged.
            if (order.getType().equalsIgnoreCase("Despatch")) {
                type.setSelection(0);
                name.setText("Update Despatch");
            } else {
                type.setSelection(1);
                name.setText("Update Return");
            }
        }

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked. The date, whether picked or loaded, and the amount go
                // to the server as they stand.
                if (selectDate.getText().toString().length() > 0) {
                    if (amount.getText().toString().length() > 0) {
                        if (order == null) {
                            createMainOrder(typeStr, amount.getText().toString(), selectDate.getText().toString());
                        } else {
                            updateOrder(typeStr, order.getId(), amount.getText().toString(), selectDate.getText().toString());
                        }
                        // The dialog closes as soon as the request is sent, before its reply
                        // arrives; the outcome shows later as a toast.
                        alert.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "Please Select Amount", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Select Date", Toast.LENGTH_LONG).show();
                }
            }
        });
        alert.show();
    }

    /**
     * Sends CreateMainOrder with the user id, the customer's id, amount, date and type, in that
     * order. A success reply reloads the list and shows the server's msg.
     */
    private void createMainOrder(String type, String amount, String dates) {
        progressDisplay.showProgress();
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseDeleteCustomer> call = getData.createMainOrder("CreateMainOrder", s_id, dataItem.getId(), amount, dates, type);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                // Unlike the list load, success here must match exactly, in lower case.
                if (response.body().getRes().equals("success")) {
                    getMainOrders();
                    Toast.makeText(getApplicationContext(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                progressDisplay.hideProgress();
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                progressDisplay.hideProgress();
                Toast.makeText(getApplicationContext(), "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends EditMainOrder with only the entry's id and its new amount, date and type; no user or
     * customer id goes with it. A success reply reloads the list, as in createMainOrder.
     */
    private void updateOrder(String type, String order_id, String amount, String dates) {
        progressDisplay.showProgress();
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseDeleteCustomer> call = getData.editMainOrder("EditMainOrder", order_id, amount, dates, type);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                if (response.body().getRes().equals("success")) {
                    getMainOrders();
                    Toast.makeText(getApplicationContext(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                progressDisplay.hideProgress();
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                progressDisplay.hideProgress();
                Toast.makeText(getApplicationContext(), "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

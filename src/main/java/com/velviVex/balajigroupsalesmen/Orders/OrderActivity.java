/*
 * Builds a new order for the customer held in the static dataItem. Products are fetched into a
 * spinner behind a placeholder entry. Each new selection adds the name to productList and an empty
 * amount to the static amountList; the two lists stay parallel, are shown through
 * CreateOrderAdapter, and onRefresh(position) drops an entry from both. On submit, products that
 * have an amount are joined into comma-separated strings and sent in an AddOrder request with the
 * user id, customer id and chosen date. A success reloads PreviousOrders through its static
 * refresh, clears the lists and closes the screen.
 */
package com.velviVex.balajigroupsalesmen.Orders;

import android.app.DatePickerDialog;
import android.os.Bundle;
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

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RefreshById;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseProducts.ResponseGetTag;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderActivity extends AppCompatActivity implements RefreshById {
    MeraSharedPreferance meraSharedPreferance;
    TextView name;
    /**
     * The customer this order is for. It must be set before the activity starts, because onCreate
     * reads its name and createOrder reads its id.
     */
    public static DataItem dataItem;
    Calendar myCalendar;
    EditText et_follow_date;
    RecyclerView data;
    Spinner products;
    Button submit;

    /**
     * Comma-joined products and amounts, built on submit and sent with AddOrder.
     */
    String productArray="";
    String amountArray="";

    String productStr;

    /**
     * Selected product names, kept parallel to amountList: index i of one list matches index i of
     * the other.
     */
    List<String> productList = new ArrayList<>();
    /**
     * Static, so it outlives the activity and is shared with CreateOrderAdapter; it is cleared
     * when the screen opens and after a successful order.
     */
    public static List<String> amountList = new ArrayList<>();

    String my_id  = "";

    /**
     * Points at the live instance, set in onCreate, so rows can ask it to remove an entry through
     * onRefresh(position).
     */
    public static RefreshById refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        refresh = this;
        // The static list may still hold amounts from an earlier visit. Clearing it keeps it the
        // same length as the new, empty productList.
        amountList.clear();
        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        // The logged-in user's id under the key "userid", sent as the first id in AddOrder.
        my_id = meraSharedPreferance.getData("userid");

        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        products = findViewById(R.id.products);
        data = findViewById(R.id.data);

        products.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Text of the chosen spinner entry; the placeholder at index 0 also arrives here
                // and is ignored.
                productStr = parent.getItemAtPosition(position).toString();

                // Must match the placeholder text that getProducts puts at index 0.
                if(!productStr.equalsIgnoreCase("-- Select Products --")) {

                    // Each product can appear once. A new one is appended with an empty amount,
                    // and the list adapter is rebuilt so the new row shows.
                    if (!productList.contains(productStr)) {
                        productList.add(productStr);
                        amountList.add("");

                        data.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                        data.setHasFixedSize(true);
                        data.setAdapter(new CreateOrderAdapter(productList,amountList,OrderActivity.this));
                    } else {
                        Toast.makeText(getApplicationContext(), "Product Already Selected !", Toast.LENGTH_LONG).show();
                    }


                }
                else {
                    productStr ="";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        et_follow_date = findViewById(R.id.et_follow_date);

        myCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DATE, dayOfMonth);
                // The picker's month is zero-based, so 1 is added. monthOfYear values 0 to 8 get a
                // leading zero: monthOfYear 2 shows as 03, and 10 shows as 11. The day is not
                // padded.
                if(monthOfYear<9){
                    et_follow_date.setText(dayOfMonth +"/0"+(monthOfYear+1)+"/"+year);
                }
                else {
                    et_follow_date.setText(dayOfMonth +"/"+(monthOfYear+1)+"/"+year);
                }

            }
        };


        et_follow_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker on the last chosen date, or on today before any pick, since
                // myCalendar starts from Calendar.getInstance.
                new DatePickerDialog(OrderActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        name = findViewById(R.id.name);
        submit = findViewById(R.id.submit);

        name.setText(dataItem.getName());

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Joins only products that have a non-empty amount into comma-separated strings;
                // e.g. A:"10", B:"", C:"5" gives "A,C" and "10,5". The fields are reset before the
                // loop, so a second tap after a failed submit starts from empty text.
                productArray="";
                amountArray="";
                for(int i=0;i<productList.size();i++){

                    if(!amountList.get(i).equalsIgnoreCase("")){

                        if(i==0){
                            productArray = productList.get(i);
                            amountArray = amountList.get(i);
                        }
                        else {
                            // An empty amountArray here means no earlier product had an amount, so
                            // this one starts both strings instead of being added after a comma.
                            if(amountArray.equalsIgnoreCase("")){
                                productArray = productList.get(i);
                                amountArray = amountList.get(i);
                            }
                            else {
                                productArray = productArray+","+productList.get(i);
                                amountArray = amountArray+","+amountList.get(i);
                            }
                        }


                    }
                }

                // Runs even when no product has an amount, in which case empty product and amount
                // strings are sent.
                createOrder();
            }
        });

        getProducts();
    }

    /**
     * Fetches products with the GetProducts action and fills the spinner. On any other res value
     * it only shows the server message.
     */
    private void getProducts(){
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseGetTag> call = getData.getProducts("GetProducts");
        call.enqueue(new Callback<ResponseGetTag>() {
            @Override
            public void onResponse(Call<ResponseGetTag> call, Response<ResponseGetTag> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if(response.body().getRes().equals("success")) {

                    // One extra slot for the placeholder: with 3 products the array has 4 entries,
                    // with the names at indexes 1 to 3.
                    String[] products = new String[response.body().getData().size()+1];

                    products[0] = "-- Select Products --";

                    for(int i = 0; i<response.body().getData().size();i++){

                        products[i+1] = response.body().getData().get(i).getName();
                    }

                    final ArrayAdapter<CharSequence> adaptorProduct = new ArrayAdapter<CharSequence>(getApplicationContext(),
                            android.R.layout.simple_spinner_item, products);
                    adaptorProduct.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    OrderActivity.this.products.setAdapter(adaptorProduct);
                } else {
                    Toast.makeText(OrderActivity.this, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseGetTag> call, Throwable t) {
                Toast.makeText(OrderActivity.this, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRefresh(int position) {

        List<String> temp = new ArrayList<>();
        List<String> temp1 = new ArrayList<>();

        for(int j =0; j<productList.size();j++){
            if(j!=position) {

                temp.add(productList.get(j));
                temp1.add(amountList.get(j));
            }
        }
        productList = temp;
        amountList = temp1;

        data.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        data.setHasFixedSize(true);
        // A fresh adapter is built over the new lists, since the old one still refers to the
        // replaced ones.
        data.setAdapter(new CreateOrderAdapter(productList,amountList,this));
    }

    private void createOrder(){
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // Sends the user id, customer id, the joined strings and the date text exactly as it
        // appears in the field, which is empty if no date was picked.
        Call<ResponseDeleteCustomer> call = getData.createOrder("AddOrder",my_id,dataItem.getId(),productArray,amountArray,et_follow_date.getText().toString());
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (response.body().getRes().equals("success")) {
                    // Reloads the list in PreviousOrders, which stores itself in that static field
                    // when it is created.
                    PreviousOrders.refresh.onRefresh();

                    productArray="";
                    amountArray="";

                    // Clears the shared static amountList too, so old amounts do not carry into
                    // the next order.
                    productList.clear();
                    amountList.clear();

                    finish();
                    Toast.makeText(getApplicationContext(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

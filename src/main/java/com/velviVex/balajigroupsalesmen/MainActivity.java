/*
 * Home dashboard that links each tile to the screen it opens, asks for runtime permissions and
 * fills its counters from the server. onCreate reads the stored user id, attaches click listeners
 * and sets static fields on other screens before starting them. It then registers the messaging
 * token and fires four independent asynchronous requests, whose callbacks fill the count labels,
 * show or hide the manager card and may offer an update dialog. Permissions are asked in two
 * rounds: contacts, storage, images and notifications first under request code 1, and the call-log
 * pair once that batch is answered. Logout asks for confirmation, then sends a server call that
 * drops the token, and only a "success" reply clears stored data and returns to the login screen.
 */
package com.velviVex.balajigroupsalesmen;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.velviVex.balajigroupsalesmen.Automation.AutomationCustomer;
import com.velviVex.balajigroupsalesmen.CallLogs.CallLogActivity;
import com.velviVex.balajigroupsalesmen.FilterUser.ReferenceCustomer;
import com.velviVex.balajigroupsalesmen.LostCustomers.LostCustomerActivity;
import com.velviVex.balajigroupsalesmen.Management.ManagerFollowUpCustomer;
import com.velviVex.balajigroupsalesmen.NewLeads.NewLeadsActivity;
import com.velviVex.balajigroupsalesmen.NewLeads.ResponseNewLead;
import com.velviVex.balajigroupsalesmen.Orders.ShowPurchaserActivity;
import com.velviVex.balajigroupsalesmen.Purchaser.PurchaserActivity;
import com.velviVex.balajigroupsalesmen.Report.ReportsActivity;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomer;
import com.velviVex.balajigroupsalesmen.allCustomer.AllCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.DetailedFollowUp;
import com.velviVex.balajigroupsalesmen.followCustomer.FollowCustomer;
import com.velviVex.balajigroupsalesmen.followCustomer.SearchFollowCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponsePersonalDetails;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.Settings.ResponseSettings;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.ResponseGetAllCustomerssss;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * Set to 0 by the poster tap and to 1 by the text tap in ShowMesgDialoge, each time just
     * before PurchaserActivity starts. Being static, it keeps the last choice for the life of the
     * process.
     */
    public static int isStatus = 0;
    LinearLayout card_add, card_place_order;
    LinearLayout all_customer;
    LinearLayout card_new,card_search,card_call,card_lost,card_reference,card_order;
    LinearLayout card_admin;
    /**
     * The three count labels keep their layout text until a request returns a body whose res is
     * "success". Any other reply, or an exception while reading one, leaves them unchanged.
     */
    TextView countTxt;
    TextView newLeadCount;
    TextView shopKeeperCount;
    /**
     * getMyData decides these two: a manager gets card_manager shown and cardDummy removed, while
     * anyone else gets card_manager removed and cardDummy kept invisible so it still holds its
     * space.
     */
    CardView card_manager;
    CardView cardDummy;

    LinearLayout card_purchaser;
    LinearLayout card_automationr;

    LinearLayout card_orders;

    MeraSharedPreferance meraSharedPreferance;
    /**
     * Both fields are read from the "userid" preference in onCreate. user is sent with the token
     * calls and usr with the data requests.
     */
    String user = "";
    String usr;

    /**
     * Stays at its empty initial value until the messaging token fetch succeeds, so a logout
     * before then sends that initial value to the server.
     */
    String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        findViewById(R.id.myProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,MyProfile.class));
            }
        });
        findViewById(R.id.logoutImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutAlert();
            }
        });
        // Read before any view lookup because the four requests at the end of onCreate take it as
        // their user argument.
        usr = meraSharedPreferance.getData("userid");
        card_add = findViewById(R.id.card_add);
        card_place_order = findViewById(R.id.card_place_order);
        all_customer = findViewById(R.id.card_return);
        card_new = findViewById(R.id.card_new);
        card_search = findViewById(R.id.card_search);
        card_call = findViewById(R.id.card_call);
        card_lost = findViewById(R.id.card_lost);
        card_purchaser = findViewById(R.id.card_purchaser);
        card_automationr = findViewById(R.id.card_automation);
        card_reference = findViewById(R.id.card_reference);
        card_order = findViewById(R.id.card_order);
        countTxt = findViewById(R.id.count);
        newLeadCount = findViewById(R.id.newLeadcount);
        shopKeeperCount = findViewById(R.id.shopKeepercount);
        card_orders = findViewById(R.id.card_orders);
        card_admin = findViewById(R.id.card_admin);
        card_manager = findViewById(R.id.card_manager);
        cardDummy = findViewById(R.id.cardDummy);
        meraSharedPreferance = MeraSharedPreferance.getInstance(getApplicationContext());
        user = meraSharedPreferance.getData("userid");
        // Runs before the listeners are attached. Its result decides whether the call-log request
        // is made now or deferred until this first batch is answered.
        boolean permitted = checkPermission(this);
        card_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Static field written on the target class before it starts, so AddCustomer sees
                // "home" as its caller.
                AddCustomer.act_status = "home";
                Intent iD = new Intent(getApplicationContext(), AddCustomer.class);
                startActivity(iD);
            }
        });

        card_purchaser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile does not start a screen itself; the dialog's two images each open
                // PurchaserActivity with a different isStatus.
                ShowMesgDialoge(MainActivity.this);
            }
        });
        card_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tile only shows a toast and opens nothing.
                Toast.makeText(getApplicationContext(),"This feature is under development",Toast.LENGTH_LONG).show();
            }
        });
        card_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static mode value read through the class, written before the Intent is sent.
                ShowPurchaserActivity.actType = 1;
                Intent iD = new Intent(getApplicationContext(), ShowPurchaserActivity.class);
                iD.putExtra("key","followCustomer");

                startActivity(iD);
            }
        });
        card_place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DetailedFollowUp.actType is one shared static value: the follow-up, automation,
                // lost and new-lead tiles write "follow" and the admin tile writes "manage". The
                // last tile tapped decides what that screen reads.
                DetailedFollowUp.actType = "follow";
                Intent iD = new Intent(getApplicationContext(), FollowCustomer.class);
                iD.putExtra("key","followCustomer");
                startActivity(iD);
            }
        });
        card_automationr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailedFollowUp.actType = "follow";
                Intent iD = new Intent(getApplicationContext(), AutomationCustomer.class);
                iD.putExtra("key","followCustomer");
                startActivity(iD);
            }
        });
        card_reference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reference, reports, search and all-customer tiles do not write
                // DetailedFollowUp.actType, so any screen they lead to sees whatever value an
                // earlier tile left.
                Intent iD = new Intent(getApplicationContext(), ReferenceCustomer.class);
                startActivity(iD);
            }
        });
        card_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iD = new Intent(getApplicationContext(), ReportsActivity.class);
                startActivity(iD);
            }
        });
        card_lost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailedFollowUp.actType = "follow";
                Intent iD = new Intent(getApplicationContext(), LostCustomerActivity.class);
                startActivity(iD);
            }
        });
        card_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iD = new Intent(getApplicationContext(), SearchFollowCustomer.class);
                iD.putExtra("key","followCustomer");
                startActivity(iD);
            }
        });
        all_customer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iD = new Intent(getApplicationContext(), AllCustomer.class);
                iD.putExtra("key","allCustomer");

                startActivity(iD);
            }
        });
        card_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetailedFollowUp.actType = "follow";
                Intent iD = new Intent(getApplicationContext(), NewLeadsActivity.class);
                startActivity(iD);
            }
        });
        card_admin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the "manage" mode that the follow-up tiles above overwrite with "follow".
                DetailedFollowUp.actType = "manage";
                Intent iD = new Intent(getApplicationContext(), ManagerFollowUpCustomer.class);
                startActivity(iD);
            }
        });
        // Auto-init is turned on before the token is requested, so the messaging library is active
        // when getToken runs.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed fetch leaves token at its initial value, and no update call is
                        // made.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // The field is assigned first because updateTOken reads the token from the
                        // field, not from a parameter.
                        token = task.getResult();
                        updateTOken();
                    }
                });
        // Only one permission request can be pending at a time, so when checkPermission made one,
        // this request waits for its answer (onRequestPermissionsResult).
        if (permitted) {
            checkCallLogPermission();
        }
        // Page 0 with a page size of 50 and type "2". countTxt then shows the size of the list in
        // this one page's reply.
        getAllUsersData(usr, 0, 50, "2");
        // These requests run at the same time and their callbacks can finish in any order. Only
        // getNewlEad depends on another call, since it waits for getMyData to supply the mobile
        // number.
        getMyData(usr);
        getShopkeeper(usr);
        getSettings();
    }

    /**
     * If either call-log permission is missing, both are asked for together. Returns true only
     * when both are already granted, and onCreate and onRequestPermissionsResult ignore the return
     * value. For example, read granted and write denied still sends both names.
     */
    private boolean checkCallLogPermission() {
        int readCallLog = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_CALL_LOG);
        int writeCallLog = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_CALL_LOG);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (readCallLog != PackageManager.PERMISSION_GRANTED
                || writeCallLog != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CALL_LOG);
            listPermissionsNeeded.add(Manifest.permission.WRITE_CALL_LOG);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The answer to this request arrives in onRequestPermissionsResult under
            // CallLogActivity's request code, not under code 1.
            ActivityCompat.requestPermissions(MainActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), CallLogActivity.REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Lets the base activity handle the result first, before this screen acts on the request
        // code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // checkPermission's batch is answered, so the call-log permissions can be asked for now.
        if (requestCode == 1) {
            checkCallLogPermission();
        }
    }

    /**
     * Sends the "UpdateToken" action with the stored user id and the current token field. A
     * success reply triggers nothing further, and failures are ignored.
     */
    public void updateTOken() {
        GetData getDataServices = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<JsonObject> call = getDataServices.updateTOken("UpdateToken", user, token);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    // The body is turned back into JSON text with Gson and parsed with org.json. A
                    // null body becomes the text "null", which JSONObject rejects; that exception,
                    // or a missing "res" key, is caught and dropped.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    if (jsonObject.getString("res").equalsIgnoreCase("success")) {
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Uses the same endpoint as updateTOken but with the "Logout" action, so the server is told to
     * drop this user's token. If the call fails or the reply is not a success, the user stays on
     * the dashboard with no message.
     */
    public void RemoveTOken() {
        GetData getDataServices = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<JsonObject> call = getDataServices.updateTOken("Logout", user, token);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    if (jsonObject.getString("res").equalsIgnoreCase("success")) {
                        // The login screen is started, the stored session is cleared through
                        // logout(), and finish() removes this activity so Back cannot return to
                        // the dashboard.
                        startActivity(new Intent(MainActivity.this, Login.class));
                        meraSharedPreferance.logout();
                        finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Only "Yes" contacts the server through RemoveTOken; "No" just cancels the dialog, and
     * nothing is cleared locally until the server replies.
     */
    private void logoutAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Logout");
        // Setting Dialog Message
        alertDialog.setMessage("Do You Want Logout Your Account");
        // Setting Icon to Dialog
        alertDialog.setIcon(R.mipmap.ic_launcher);
        // Setting Positive "Yes" Button
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                RemoveTOken();
            }
        });
        // Setting Negative "NO" Button
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * Inflates msg_layout with no parent and shows it in a framework AlertDialog whose window
     * background is transparent, so only the layout's own drawing is visible. The window is
     * adjusted after create() and before show(), because create() builds the dialog's window.
     */
    public void ShowMesgDialoge(Context ctx) {
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        View promptView = layoutInflater.inflate(R.layout.msg_layout, null);
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(promptView);
        final android.app.AlertDialog alert = alertDialogBuilder.create();
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView poster = promptView.findViewById(R.id.poster);
        ImageView text = promptView.findViewById(R.id.text);

        // Tapping the poster selects isStatus 0. If starting the activity throws, the message is
        // shown as a toast and the dialog still closes.
        poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    isStatus = 0;
                    startActivity(new Intent(getApplicationContext(),PurchaserActivity.class));
                }catch (Exception e){
                   Toast.makeText(ctx,e.getMessage().toString(),Toast.LENGTH_LONG).show();
                }
                alert.dismiss();
            }
        });
        // Tapping the text selects isStatus 1 and then closes the dialog.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isStatus = 1;
                startActivity(new Intent(getApplicationContext(),PurchaserActivity.class));
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * If any one of the five permissions is missing, all five are asked for in a single request
     * with code 1, the code onRequestPermissionsResult matches. For example, with only
     * notifications missing, the request still lists all five names. Returns false whenever a
     * request is made, so onCreate defers the call-log request.
     */
    private boolean checkPermission(Activity context) {
        int readContacts = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
        int writeContacts = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS);
        int manageStorage = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        int readImages = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_MEDIA_IMAGES);
        int notifications = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (notifications != PackageManager.PERMISSION_GRANTED || readContacts != PackageManager.PERMISSION_GRANTED
                || writeContacts != PackageManager.PERMISSION_GRANTED || manageStorage != PackageManager.PERMISSION_GRANTED
                || readImages != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
            listPermissionsNeeded.add(Manifest.permission.WRITE_CONTACTS);
            listPermissionsNeeded.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            listPermissionsNeeded.add(Manifest.permission.READ_MEDIA_IMAGES);
            listPermissionsNeeded.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }
        return true;
    }

    /**
     * The page number and size are turned into strings by concatenation, and every filter in
     * between is left blank. A null body throws inside the try and is dropped, leaving countTxt
     * unchanged.
     */
    private void getAllUsersData(String usr, int page, int count, String type) {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseGetAllCustomerssss> call = getData.getCustomers("GetAutomations", usr, count + "", type, "", "", "", "", "", "", "", "", page + "");
        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {
                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        countTxt.setText(response.body().getData().size() + "");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {

            }
        });
    }

    /**
     * A null body, for example from an error status, is passed on to onFailure with the HTTP code,
     * and onFailure does nothing with it. The profile is used only when msg is exactly "data
     * found".
     */
    private void getMyData(String userid) {
        Call<ResponsePersonalDetails> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).personalDetails("GetSelfDetails", userid);
        call.enqueue(new Callback<ResponsePersonalDetails>() {
            @Override
            public void onResponse(Call<ResponsePersonalDetails> call, Response<ResponsePersonalDetails> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }

                // Calling equals on the constant means a null msg is simply a mismatch instead of
                // throwing.
                if ("data found".equals(response.body().getMsg())) {
                    // The new-lead count is requested with the mobile number from this profile, so
                    // it only loads after this call succeeds.
                    getNewlEad(response.body().getData().getMobile());
                    // Only the exact string "false" (any case), or no flag at all, hides the
                    // manager card; any other value shows it.
                    String isManager = response.body().getData().getIsManager();
                    if (isManager == null || isManager.equalsIgnoreCase("false")) {
                        card_manager.setVisibility(View.GONE);
                        cardDummy.setVisibility(View.INVISIBLE);
                    } else {
                        card_manager.setVisibility(View.VISIBLE);
                        cardDummy.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponsePersonalDetails> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the "GetLeads" action for the given mobile number with every filter blank and "five"
     * as the last argument. newLeadCount shows the size of the returned list.
     */
    private void getNewlEad(String mobile) {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseNewLead> call = getData.getNewLead("GetLeads", mobile, "", "", "", "", "", "", "five");
        call.enqueue(new Callback<ResponseNewLead>() {
            @Override
            public void onResponse(Call<ResponseNewLead> call, Response<ResponseNewLead> response) {
                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        newLeadCount.setText(response.body().getData().size() + "");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResponseNewLead> call, Throwable t) {

            }
        });
    }

    /**
     * Asks for purchasers with "false" as the first argument and the user id. shopKeeperCount
     * shows the size of the returned list.
     */
    private void getShopkeeper(String usr) {
        Call<ResponseGetAllCustomerssss> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getPurchaser("GetPurchaser", "false", usr);
        call.enqueue(new Callback<ResponseGetAllCustomerssss>() {
            @Override
            public void onResponse(Call<ResponseGetAllCustomerssss> call, Response<ResponseGetAllCustomerssss> response) {
                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        shopKeeperCount.setText(response.body().getData().size() + "");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<ResponseGetAllCustomerssss> call, Throwable t) {

            }
        });
    }

    /**
     * A null body goes to onFailure, which does nothing. Only a "data found" reply is compared
     * against the version number.
     */
    private void getSettings() {
        Call<ResponseSettings> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).getSettings("GetSettings");
        call.enqueue(new Callback<ResponseSettings>() {
            @Override
            public void onResponse(Call<ResponseSettings> call, Response<ResponseSettings> response) {
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if ("data found".equals(response.body().getMsg())) {
                    // 3 is this build's version code; a higher one on the server means an update.
                    // A blank or non-numeric one offers none.
                    try {
                        // For example, a server value of "4" gives 3 < 4 and opens the update
                        // dialog, while "3" gives 3 < 3, which is false, and shows nothing.
                        if (3 < Integer.parseInt(response.body().getData().getVersionCode())) {
                            updateAvailable();
                        }
                    } catch (NumberFormatException e) {
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseSettings> call, Throwable t) {

            }
        });
    }

    /**
     * The dialog can be closed by Back or an outside tap, and by "no". The window is stretched to
     * full width after setContentView, once its layout is attached.
     */
    public void updateAvailable() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.version_update_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView yes = dialog.findViewById(R.id.yes);
        TextView no = dialog.findViewById(R.id.no);
        // "yes" sends an ACTION_VIEW intent for the download link to whatever app handles it, and
        // the dialog stays open behind that app.
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://downloads.example/apps/BSC4.apk"));
                startActivity(i);
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}

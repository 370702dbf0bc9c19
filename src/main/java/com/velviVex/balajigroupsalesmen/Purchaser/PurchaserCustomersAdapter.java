/*
 * Binds a list of customer records into RecyclerView rows, each offering call, message, edit,
 * delete and a send-status switch. The message icon takes one of two paths, chosen by
 * MainActivity.isStatus. When it equals 1, a Retrofit enquiry for the date range in
 * PurchaserActivity returns two customer lists, and a numbered text is built and opened in
 * WhatsApp through a send link. Otherwise the row's poster is downloaded in a background task,
 * saved to the media store and shared to a WhatsApp package through a FileProvider URI. The switch
 * and delete actions send Retrofit calls and toast the server's message; the list object is the
 * caller's own and is changed by addData and addClearData.
 */
package com.velviVex.balajigroupsalesmen.Purchaser;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.MainActivity;
import com.velviVex.balajigroupsalesmen.Purchaser.ENModel.ResponseEnquiry;
import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddFollow.AddFollowDetails;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.PerticularCustomer;
import com.velviVex.balajigroupsalesmen.allCustomer.perticularCustomer.RefreshPerticularCustomer;
import com.velviVex.balajigroupsalesmen.editDetails.EditCustomer;
import com.velviVex.balajigroupsalesmen.editDetails.EditFollowUp;
import com.velviVex.balajigroupsalesmen.followCustomer.Detailed.UserDeatils.ResponseUserData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseDeleteCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.getAllCustomer.DataItem;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the caller's list by reference rather than copying it, so appends and clears made here are
 * seen by the caller, and the caller's changes show after the next notify.
 */
public class PurchaserCustomersAdapter extends RecyclerView.Adapter<PurchaserCustomersAdapter.RingViewHolder> {
    /**
     * Row data, indexed by adapter position; every bind and click reads from this list.
     */
    List<DataItem> models;
    /**
     * An Activity rather than a plain Context, because ActivityCompat.requestPermissions needs
     * one; it also starts screens, shows dialogs and resolves content.
     */
    Activity context;
    /**
     * Called back only after the server confirms a delete.
     */
    RefreshPerticularCustomer refreshPerticularCustomer;

    /**
     * Static, so one pair is shared by every adapter instance. getEnData rebuilds both on each
     * successful enquiry: the first holds the new-customer section, and the second ends up holding
     * the whole message that is sent.
     */
    public static String strWhatsappData1="",strWhatsappData2="";
    String url = "https://shop.example/assets-web/img/1.jpeg";

    /**
     * sdf1 parses with the pattern "MMM dd,yyyy" in Locale.US, so English month abbreviations
     * parse whatever the device language is; getEnData uses it for both the range bounds and each
     * record's modified date.
     */
    SimpleDateFormat sdf;
    SimpleDateFormat sdf1;
    public PurchaserCustomersAdapter(List<DataItem> models, Activity context, RefreshPerticularCustomer refreshPerticularCustomer) {
        this.models = models;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;

        String myFormat ="MM/dd/yyyy";
        String myFormat1 ="MMM dd,yyyy";
         sdf = new SimpleDateFormat(myFormat, Locale.US);
         sdf1 = new SimpleDateFormat(myFormat1, Locale.US);
    }
    @NonNull
    @Override
    public RingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; attaching here as
        // well would add the view twice.
        View view = LayoutInflater.from(context).inflate(R.layout.all_customers_layout, parent, false);
        RingViewHolder holder = new RingViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RingViewHolder holder, int position) {
        // Serial numbers are 1-based, so position 0 shows "1". Concatenating with "" makes a
        // String; passing a bare int would make setText treat it as a resource id.
        holder.sn.setText((position + 1) + "");
        // The layout is shared with other lists; the follow-up and not-reachable counters are
        // hidden for this one.
        holder.follow_count.setVisibility(View.GONE);
        holder.not_reachable_count.setVisibility(View.GONE);
        holder.name.setText(models.get(position).getName());
        holder.date.setText(models.get(position).getDate());
        holder.number.setText(models.get(position).getMobileNo1());
        holder.numberwtsp.setText(models.get(position).getWhatsappNo());
        holder.branch.setText(models.get(position).getFirmName());
        holder.type.setText(models.get(position).getType());
        holder.time.setText("Submitted On : " + models.get(position).getTime());
        // The address is district, state and pincode joined with " , ".
        holder.address.setText(models.get(position).getDistrict() + " , " + models.get(position).getState() + " , " + models.get(position).getPincode());

        //for purchaser
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets static state on AddFollowDetails and EditFollowUp before the detail screen
                // starts: status is reset to 0 and the customer type is taken from this row's
                // purchaser flag.
                AddFollowDetails.status = 0;
                EditFollowUp.customerType = models.get(position).getIsPurchaser();
                Intent intent = new Intent(context, PerticularCustomer.class);
                intent.putExtra("id", models.get(position).getId());
                intent.putExtra("whatsapp", models.get(position).getWhatsappNo());
                // NEW_TASK lets the start go through the given context as a plain task launch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.mobile2.setText(models.get(position).getMobileNo2());
        // The second number is shown only when it differs, ignoring case, from both the first
        // number and the WhatsApp number. getMobileNo2 must not be null here, because
        // equalsIgnoreCase is called on it.
        if (models.get(position).getMobileNo2().equalsIgnoreCase(models.get(position).getMobileNo1())) {
            holder.mobile2.setVisibility(View.GONE);
        } else if (models.get(position).getMobileNo2().equalsIgnoreCase(models.get(position).getWhatsappNo())) {
            holder.mobile2.setVisibility(View.GONE);
        } else {
            holder.mobile2.setVisibility(View.VISIBLE);
        }
        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // requestPermission returns true only when CALL_PHONE is already granted.
                // Otherwise it asks for it and no call is placed, so the user has to tap again
                // after granting.
                if (requestPermission()) {
                    callCode(models.get(position).getMobileNo1());
                }
            }
        });

        // The checked state is set before the listener is attached in this bind, so setting it
        // does not send a request for the new row. A recycled holder's previous listener is taken
        // off first, so it does not send one for the row it was bound to before.
        holder.switchButton.setOnCheckedChangeListener((SwitchButton.OnCheckedChangeListener) null);
        // Only the string "true", in any case, shows the switch as on; any other value shows it
        // off. A null value would throw, because equalsIgnoreCase is called on it.
        if (models.get(position).getSend_customer().equalsIgnoreCase("true"))
            holder.switchButton.setChecked(true);
        else
            holder.switchButton.setChecked(false);

        holder.switchButton.setVisibility(View.VISIBLE);

        holder.switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The status is sent to the server as the string "true" or "false", matching the
                // form that getSend_customer() is compared against above, and kept in the row's
                // model so a rebind shows it.
                models.get(position).setSend_customer(isChecked + "");
                // Each toggle sends its own request with no debounce, so quick on/off taps send
                // one request per change.
                if (isChecked)
                    sendCust(models.get(position).getId(), "true", holder);
                else
                    sendCust(models.get(position).getId(), "false", holder);
            }
        });

        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A status of 1 builds a text list of matching customers; any other value shares
                // the row's poster image instead.
                if (MainActivity.isStatus==1) {

                    // Both range ends must be chosen; an empty string at either end stops with a
                    // toast and no request.
                    if (!PurchaserActivity.strDate1.equalsIgnoreCase("") && !PurchaserActivity.strDate2.equalsIgnoreCase("")) {

                        // The shop's product list is needed for the product-overlap filter in
                        // getEnData; when it is null or empty, a toast asks the user to pick the
                        // shop's products.
                        if(models.get(position).getProducts()!=null && models.get(position).getProducts().length()>0)
                            getEnData(models.get(position).getDistrict(), models.get(position).getWhatsappNo(), models.get(position).getProducts(),models.get(position).getCoverage_area());
                        else
                            Toast.makeText(context, "दुकानदार का प्रोडक्ट चुनिए", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(context, "Please Select Dates !", Toast.LENGTH_SHORT).show();
                } else {
                        // checkPermission is true when any one of the four storage or media
                        // permissions is granted. If none is, it requests all four and this tap
                        // does nothing more.
                        if (checkPermission() == true) {
                        // execute() runs the download off the main thread. The message is empty,
                        // so only the image and the target number are shared.
                        new getBitmap(models.get(position).getPoster(), context, "",models.get(position).getWhatsappNo()).execute();
                    }
                }
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click on a row whose list has been emptied since the bind.
                if (models.size() > 0) {
                    Intent intent = new Intent(context, EditCustomer.class);

                    intent.putExtra("id", models.get(position).getId());
                    intent.putExtra("name", models.get(position).getName());
                    intent.putExtra("firmname", models.get(position).getFirmName());
                    intent.putExtra("state", models.get(position).getState());
                    intent.putExtra("district", models.get(position).getDistrict());
                    intent.putExtra("pincode", models.get(position).getPincode());
                    intent.putExtra("mobile1", models.get(position).getMobileNo1());
                    intent.putExtra("mobile2", models.get(position).getMobileNo2());
                    intent.putExtra("whatsappNo", models.get(position).getWhatsappNo());
                    intent.putExtra("source", models.get(position).getSource());
                    intent.putExtra("type", models.get(position).getType());
                    // The follow-up date extra carries the same date value shown in the row's date
                    // field.
                    intent.putExtra("next_fup_date", models.get(position).getDate());
                    intent.putExtra("distance", models.get(position).getDistance());
                    // Remarks are not part of this record, so they are sent empty.
                    intent.putExtra("remark1", "");
                    intent.putExtra("remark2", "");
                    intent.putExtra("products", models.get(position).getProducts());
                    intent.putExtra("pincodes", models.get(position).getCoverage_area());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            }
        });
        // The delete icon is hidden on every bind; the listener still leads to a confirmation
        // dialog and then deleteUser.
        holder.delete.setVisibility(View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlert(models.get(position).getId());
            }
        });


    }

    @Override
    public int getItemCount() {
        // Reads the shared list directly, so a change made elsewhere must be followed by a notify
        // call before the next layout.
        return models.size();
    }

    /**
     * Looks up every child view once per inflated row, so rebinding a recycled row only sets
     * values.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {
        TextView name, date, number, numberwtsp, branch, address,type,time,mobile2;
        ImageView number_icon, whatsapp_icon, edit,delete;
        TextView sn,follow_count,not_reachable_count;
        SwitchButton switchButton;

        public RingViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.nameall);
            date = itemView.findViewById(R.id.date);
            number = itemView.findViewById(R.id.numberall);
            number_icon = itemView.findViewById(R.id.numberall_icon);
            numberwtsp = itemView.findViewById(R.id.mobilewtsp);
            whatsapp_icon = itemView.findViewById(R.id.mobilewtsp_icon);
            branch = itemView.findViewById(R.id.branchall);
            address = itemView.findViewById(R.id.addressall);
            edit = itemView.findViewById(R.id.edit);
            delete = itemView.findViewById(R.id.delete);
            sn = itemView.findViewById(R.id.sn);
            follow_count = itemView.findViewById(R.id.follow_count);
            not_reachable_count = itemView.findViewById(R.id.not_reachable);
            type = itemView.findViewById(R.id.type);
            time = itemView.findViewById(R.id.time);
            mobile2 = itemView.findViewById(R.id.mobile2);
            switchButton = itemView.findViewById(R.id.switchButton);
        }
    }

    /**
     * Prefixes country code 91 and opens the public send link with the text appended as given, so
     * number 12345 becomes phone=9112345. Any exception, such as no app able to open the link,
     * ends in a short toast.
     */
    private void whatsapp(String number, String msg) {

        try {
            String toNumber = "91" + number;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone="+toNumber +"&text=" + msg));
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }


    }

    private void callCode(String mobileno) {
        try {
            // ACTION_CALL dials at once, without showing the dialer, and so needs CALL_PHONE
            // granted; only ActivityNotFoundException is caught here.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + "" + mobileno));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException activityException) {
            Toast.makeText(context, "not working call", Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }

    /**
     * Request code 101 is also used by checkPermission, so a shared result handler cannot tell the
     * two requests apart by code.
     */
    private boolean requestPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 101);
            return false;
        }
    }


    /**
     * Builds the WhatsApp text for one shop. It requests customers for the chosen date range,
     * coverage area and district, keeps only those sharing at least one product with the shop and
     * modified within the range, and formats them as two numbered sections. A progress dialog
     * covers the request and is dismissed on every outcome.
     */
    private void getEnData(String dist, String mobile,String products,String coverageArea) {
        final ProgressDialog pd = ProgressDialog.show(context, "", "Loading...");
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        // "GetUser" names the server action; both range ends are sent as they were chosen, and the
        // response is expected to carry two lists, getData and getData1.
        Call<ResponseEnquiry> call = getData.getEnData("GetUser",PurchaserActivity.strDate1,PurchaserActivity.strDate2, coverageArea,dist);
        // Retrofit on Android delivers these callbacks on the main thread, so toasts and the
        // dialog can be touched directly.
        call.enqueue(new Callback<ResponseEnquiry>() {
            @Override
            public void onResponse(Call<ResponseEnquiry> call, Response<ResponseEnquiry> response) {
                // A null body, a null list or field, or an unparseable date all throw inside this
                // block; the catch shows the exception message and the dialog is still dismissed
                // below.
                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        // The header is reset at the start of each successful response, so text
                        // from an earlier enquiry is discarded.
                        strWhatsappData1 = "*आपके द्वारा दिए गए पिनकोड के नए ग्राहक नीचे दिए गए हैं...*\n\n\n\n";
                        // The counters number only the entries that pass the filters, and they
                        // pick which message is sent at the end.
                        int newCount = 0, otherCount = 0;

                        // The range strings must match the "MMM dd,yyyy" pattern, or parse throws
                        // and the catch below reports it.
                        Date date1 = sdf1.parse(PurchaserActivity.strDate1);
                        Date date2=sdf1.parse(PurchaserActivity.strDate2);

                        // The first list fills the new-customer section.
                        for (int i = 0; i < response.body().getData().size(); i++) {

                            // only customers sharing at least one product with this shop
                            boolean noSharedProduct=Collections.disjoint(Arrays.asList(products.split(",")), Arrays.asList(response.body().getData().get(i).getProducts().split(",")));
                            // Products are split on commas without trimming, so "Sand,Cement" and
                            // "Cement" share "Cement", but "Sand, Cement" gives " Cement", which
                            // does not match.
                            if(!noSharedProduct) {
                            Date curDate = sdf1.parse(response.body().getData().get(i).getModified_date());
                            // The range is inclusive at both ends: for a range from day 1 to day
                            // 3, records dated day 1, 2 or 3 pass, and day 4 does not.
                            if ((curDate.after(date1) && curDate.before(date2)) || curDate.equals(date1) || curDate.equals(date2)) {
                                // "Self Use", "Contractor" and "Builder", in any case, map to
                                // fixed Hindi labels; any other type is shown as received.
                                String strUserType = "बिल्डर";
                                if (response.body().getData().get(i).getType().equalsIgnoreCase("Self Use"))
                                    strUserType = "ग्राहक";
                                else if (response.body().getData().get(i).getType().equalsIgnoreCase("Contractor"))
                                    strUserType = "ठेकेदार";
                                else if (response.body().getData().get(i).getType().equalsIgnoreCase("Builder"))
                                    strUserType = "बिल्डर";
                                else
                                    strUserType = response.body().getData().get(i).getType();

                                // Both branches append the same block. Each entry is numbered
                                // newCount + 1 rather than i + 1, so if only records 0 and 2 pass,
                                // they are numbered 1 and 2.
                                if (i == 0)
                                    strWhatsappData1 = strWhatsappData1 + "*" + (newCount + 1) + "*. *" + strUserType + "*\n*नाम:* " + response.body().getData().get(i).getName() + "\n*नंबर:* " + response.body().getData().get(i).getMobileNo1() + "\n*पता:* " + response.body().getData().get(i).getPincode() + " " + response.body().getData().get(i).getDistrict() + "\n*सामान:* " + response.body().getData().get(i).getProducts()+"\n\n\n";
                                else
                                    strWhatsappData1 = strWhatsappData1 + "*" + (newCount + 1) + "*. *" + strUserType + "*\n*नाम:* " + response.body().getData().get(i).getName() + "\n*नंबर:* " + response.body().getData().get(i).getMobileNo1() + "\n*पता:* " + response.body().getData().get(i).getPincode() + " " + response.body().getData().get(i).getDistrict() + "\n*सामान:* " + response.body().getData().get(i).getProducts()+"\n\n\n";

                                newCount++;
                            }
                        }
                    }

                        // With no matches, the header is replaced by a line saying no new
                        // customers were found.
                        if (newCount == 0)
                            strWhatsappData1 = "*आज आपके द्वारा दिए गए पिनकोड के नए ग्राहक नही मिलें हैं...*\n\n\n\n";

                        // The second section starts with a separator line and its own header, and
                        // is filled from getData1 with the same product and date filters.
                        strWhatsappData2 = "*------------------------------------*" + "\n\n\n\n" + "*आपके जिले के अन्य ग्राहक नीचे दिए गए हैं...*\n\n\n\n";
                        for (int i = 0; i < response.body().getData1().size(); i++) {
                            boolean noSharedProduct=Collections.disjoint(Arrays.asList(products.split(",")), Arrays.asList(response.body().getData1().get(i).getProducts().split(",")));
                            if(!noSharedProduct) {
                            Date curDate = sdf1.parse(response.body().getData1().get(i).getModified_date());
                            // Same inclusive range test as the first section.
                            if ((curDate.after(date1) && curDate.before(date2)) || curDate.equals(date1) || curDate.equals(date2)) {

                                String strUserType = "बिल्डर";
                                if (response.body().getData1().get(i).getType().equalsIgnoreCase("Self Use"))
                                    strUserType = "ग्राहक";
                                else if (response.body().getData1().get(i).getType().equalsIgnoreCase("Contractor"))
                                    strUserType = "ठेकेदार";
                                else if (response.body().getData1().get(i).getType().equalsIgnoreCase("Builder"))
                                    strUserType = "बिल्डर";
                                else
                                    strUserType = response.body().getData1().get(i).getType();

                                // Numbering uses otherCount, so this section restarts at 1.
                                if (i == 0)
                                    strWhatsappData2 = strWhatsappData2 + "*" + (otherCount + 1) + "*. *" + strUserType + "*\n*नाम:* " + response.body().getData1().get(i).getName() + "\n*नंबर:* " + response.body().getData1().get(i).getMobileNo1() + "\n*पता:* " + response.body().getData1().get(i).getPincode() + " " + response.body().getData1().get(i).getDistrict()  + "\n*सामान:* " + response.body().getData1().get(i).getProducts()+"\n\n\n";
                                else
                                    strWhatsappData2 = strWhatsappData2 + "*" + (otherCount + 1) + "*. *" + strUserType + "*\n*नाम:* " + response.body().getData1().get(i).getName() + "\n*नंबर:* " + response.body().getData1().get(i).getMobileNo1() + "\n*पता:* " + response.body().getData1().get(i).getPincode() + " " + response.body().getData1().get(i).getDistrict()  + "\n*सामान:* " + response.body().getData1().get(i).getProducts()+"\n\n\n";

                                otherCount++;
                            }
                        }
                    }

                        // Other customers found: send both sections plus the closing line. If the
                        // first section had no matches, its "none found" line is still included.
                        // Only new customers found: send the first section plus the closing line.
                        // Neither found: toast, and nothing is sent.
                        if (otherCount != 0) {
                            strWhatsappData2 = strWhatsappData1 + strWhatsappData2 + "*जल्द से जल्द अपने सभी ग्राहकों को फोन कीजिए और बढ़ाइए अपना व्यापार...*\n\n\n\n*- नमूना ट्रेडर्स*";
                            // Removes every occurrence of the literal "111111" from the finished
                            // message before it is sent.
                            strWhatsappData2 = strWhatsappData2.replace("111111", "");
                            whatsapp(mobile, strWhatsappData2);
                        } else if (newCount != 0) {
                            strWhatsappData2 = strWhatsappData1 + "*जल्द से जल्द अपने सभी ग्राहकों को फोन कीजिए और बढ़ाइए अपना व्यापार...*\n\n\n\n*- नमूना ट्रेडर्स*";
                            strWhatsappData2 = strWhatsappData2.replace("111111", "");
                            whatsapp(mobile, strWhatsappData2);
                        } else
                            Toast.makeText(context, "User not available in this dates", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(context, "User not available in this district", Toast.LENGTH_LONG).show();

                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
                // Runs after both the success path and the caught exception; onFailure dismisses
                // on its own path.
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseEnquiry> call, Throwable t) {
                pd.dismiss();
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Asks for confirmation first; "Yes" sends the delete and "No" only closes the dialog.
     */
    private void deleteAlert(final String id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Detele");
        alertDialog.setMessage("Do You Want Delete This Customer");
        alertDialog.setIcon(R.mipmap.ic_launcher);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteUser(id);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }


    private void deleteUser(final String id) {
        // "DeleteUser" names the server action; the record is removed on the server only, and this
        // list is not changed here.
        Call<ResponseDeleteCustomer> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).deleteCustomer("DeleteUser", id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                // An error status leaves no parsed body; it is reported as a failure.
                if (response.body() == null) {
                    // Routes an HTTP error to the same toast as a network failure, with the status
                    // code as the message.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The result check here is case-sensitive, unlike the one in getEnData.
                if (response.body().getRes().equals("success")) {
                    // The host is notified through getId() only after a confirmed delete.
                    refreshPerticularCustomer.getId();
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the customer's details by id and shares the poster of the first returned record. An
     * empty data list throws on get(0), which the catch turns into a toast.
     * insertContactPhoneNumber calls this once the contact rows are written.
     */
    private void getImage(final DataItem dataItem, final Context ctx) {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<ResponseUserData> call = getData.getUserData("getUserDeatils", dataItem.getId());
        call.enqueue(new Callback<ResponseUserData>() {
            @Override
            public void onResponse(Call<ResponseUserData> call, Response<ResponseUserData> response) {
                try {
                    if (response.body().getRes().equalsIgnoreCase("success")) {
                        new getBitmap(response.body().getData().get(0).getPoster(), ctx, "",dataItem.getWhatsappNo()).execute();
                    } else
                        Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(context, e.getMessage().toString(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseUserData> call, Throwable t) {
                Toast.makeText(context, String.valueOf(t.getMessage()), Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Appends the items in order to the shared list and redraws every row; the parameter p is not
     * read.
     */
    public void addData(List<DataItem> arrayList, int p) {
        for (int i = 0; i < arrayList.size(); i++) {
            models.add(arrayList.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the same list the caller passed in, then redraws, so the RecyclerView shows no rows.
     */
    public void addClearData() {
        models.clear();
        notifyDataSetChanged();
    }

    /**
     * Downloads one image and shares it. onPreExecute shows a dialog on the main thread,
     * doInBackground fetches the bitmap off it, and onPostExecute saves, converts and shares the
     * image before dismissing the dialog.
     */
    public class getBitmap extends AsyncTask<String, String, Bitmap> {
        ProgressDialog progressDialog;
        String urls,mobile;
        Context ctx;
        String msg;

        public getBitmap(String urls, Context ctx, String msg,String mobile) {
            this.urls = urls;
            this.mobile = mobile;
            this.ctx = ctx;
            this.msg = msg;
        }

        @Override
        protected void onPreExecute() {
            // Created before the background work starts, so onPostExecute can always dismiss it.
            progressDialog = ProgressDialog.show(ctx, "", "Loading Image...");
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            try {

                // Saves the bitmap to the media store under a title made from the current
                // milliseconds plus "IMG", which keeps titles distinct between shares. A null
                // bitmap or a failed insert throws further on and ends in the catch.
                String path = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bitmap, System.currentTimeMillis() + "IMG", null);
                Uri uri = Uri.parse(path);
                // Goes from the media-store URI to a file path, then to a FileProvider URI. The
                // authority string must match a provider declared by the app, or getUriForFile
                // throws.
                File filePath = new File(getRealPathFromUri(uri));

                Uri outputFileUri = FileProvider.getUriForFile(context,
                        "com.velviVex.bsc4.fileprovider", filePath);
                shareFileOnWhatsapp(ctx, outputFileUri, msg,mobile);
            } catch (Exception e) {
                Toast.makeText(context.getApplicationContext(), "Image Not Found !", Toast.LENGTH_LONG).show();
            }
            // Runs whether the share succeeded or not, so the dialog never stays open.
            progressDialog.dismiss();
            super.onPostExecute(bitmap);
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // A null result from the download is passed on to onPostExecute unchanged.
            return getBitmapFromURL(urls);
        }
    }

    /**
     * Reads the DATA column of the first row for the URI. It returns null when the query gives no
     * cursor or the cursor has no rows.
     */
    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                String realPath = cursor.getString(columnIndex);
                cursor.close();
                return realPath;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Opens a plain HTTP(S) connection and decodes the stream. Any exception gives null, and
     * decodeStream itself gives null for data it cannot decode, so callers must treat null as "no
     * image".
     */
    public static Bitmap getBitmapFromURL(String imgUrl) {
        try {
            URL url = new URL(imgUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    public static void shareFileOnWhatsapp(Context context, Uri uri, String msg, String mobile) {
        try {
            // Strips "+" and spaces, then prefixes 91: "12 345" becomes "12345", then "9112345".
            String toNumber = mobile.replace("+", "").replace(" ", "");
            toNumber = "91" + toNumber;
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            intentShareFile.setType("image/*");

            intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
            intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Share");
            intentShareFile.putExtra(Intent.EXTRA_TEXT, msg);
            // The "jid" extra names the chat to open; setPackage limits the share to that one
            // package, and the chooser wraps it.
            intentShareFile.putExtra("jid", toNumber + "@s.whatsapp.net");
            intentShareFile.setPackage("com.whatsapp.w4b");
            context.startActivity(Intent.createChooser(intentShareFile, "Share"));

        } catch (Exception e) {
            // A failure here is only logged, and the user sees nothing.
            Log.e("SHARE", "Exception occured sharing file", e);
        }
    }

    /**
     * Returns true as soon as any one of the four permissions is granted, since the permissions
     * that apply differ between platform levels. Otherwise it requests all four with code 101 and
     * returns false.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(context, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        int result3 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (result == PackageManager.PERMISSION_GRANTED || result1 == PackageManager.PERMISSION_GRANTED || result2 == PackageManager.PERMISSION_GRANTED || result3 == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            listPermissionsNeeded.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            listPermissionsNeeded.add(Manifest.permission.READ_MEDIA_IMAGES);
            ActivityCompat.requestPermissions(context, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 101);
            return false;
        }


    }

    /**
     * Inserts an empty raw contact and returns its id, taken from the end of the returned URI; the
     * data rows written afterwards attach to this id.
     */
    private long getRawContactId() {
        ContentValues contentValues = new ContentValues();
        Uri rawContactUri = context.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, contentValues);
        long ret = ContentUris.parseId(rawContactUri);
        return ret;

    }

    /**
     * The raw contact must exist first, because both the name row and the phone row carry its id.
     */
    private void addContact(String name, String mobileNumber, DataItem dataItem, Context context) {
        Uri addContactsUri = android.provider.ContactsContract.Data.CONTENT_URI;
        // Get the id of a newly inserted raw contact.
        long rowContactId = getRawContactId();
        // Insert an contact name data row into above raw contact.
        insertContactDisplayName(addContactsUri, rowContactId, name);
        // Insert an contact phone number row into above raw contact id.
        insertContactPhoneNumber(addContactsUri, rowContactId, mobileNumber, "Mobile", dataItem, context);

    }

    /**
     * Writes a structured-name row that sets only the given name.
     */
    private void insertContactDisplayName(Uri addContactsUri, long rawContactId, String displayName) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);

        contentValues.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, displayName);

        // Insert new contact data into phone contact list.
        context.getContentResolver().insert(addContactsUri, contentValues);

    }

    private void insertContactPhoneNumber(Uri addContactsUri, long rawContactId, String phoneNumber, String phoneTypeStr,
                                          DataItem dataItem, Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ContactsContract.Data.RAW_CONTACT_ID, rawContactId);
        contentValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        // Put phone number value. 
        contentValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneNumber);
        // Map the phone type string to a contact phone type.
        int phoneContactType = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
        if ("home".equalsIgnoreCase(phoneTypeStr)) {
            phoneContactType = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
        } else if ("mobile".equalsIgnoreCase(phoneTypeStr)) {
            phoneContactType = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        } else if ("work".equalsIgnoreCase(phoneTypeStr)) {
            phoneContactType = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
        }
        contentValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, phoneContactType);
        // Insert new contact data into phone contact list.
        context.getContentResolver().insert(addContactsUri, contentValues);

        // Once the contact is written, the customer's poster is fetched and shared.
        getImage(dataItem, context);
    }

    /**
     * Sends the row's new send status as "true" or "false" with the "changeStatusOfSendCust"
     * action, then toasts the server's message.
     */
    private void sendCust(final String id, final String data, final RingViewHolder holder) {
        Call<ResponseDeleteCustomer> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).sendCust("changeStatusOfSendCust", data, id);
        call.enqueue(new Callback<ResponseDeleteCustomer>() {
            @Override
            public void onResponse(Call<ResponseDeleteCustomer> call, Response<ResponseDeleteCustomer> response) {
                if (response.body() == null) {
                    // An HTTP error leaves no body and is reported through the same failure toast,
                    // with its status code.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // On failure the switch keeps its new position, because the model was already
                // updated before the request.
                if (response.body().getRes().equals("success")) {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseDeleteCustomer> call, Throwable t) {
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

}

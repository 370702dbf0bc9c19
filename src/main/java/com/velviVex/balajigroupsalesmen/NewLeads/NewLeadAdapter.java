/*
 * Shows a list of new leads in a RecyclerView and wires each row's buttons to dialogs, intents and
 * server calls. Each row binds one DataItem from models by its adapter position. The buttons open
 * a prefilled add-customer screen, place a phone call after a CALL_PHONE check, open WhatsApp, or
 * raise the NR count. Raising the count and deleting both go through a confirmation dialog and
 * then a Retrofit request. Its JSON reply must carry res equal to success before the row label and
 * model change or the owner is told to refresh.
 */
package com.velviVex.balajigroupsalesmen.NewLeads;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velviVex.balajigroupsalesmen.R;
import com.velviVex.balajigroupsalesmen.addCustomer.AddCustomer;
import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewLeadAdapter extends RecyclerView.Adapter<NewLeadAdapter.RingViewHolder> {

    /**
     * Backing list, read by adapter position in every bind and click; setReach also writes the new
     * count back into it.
     */
    List<DataItem> models;
    /**
     * Kept as an Activity rather than a plain Context because ActivityCompat.requestPermissions
     * needs one. It is also used to inflate rows, build dialogs, show toasts and start activities.
     */
    Activity context;
    /**
     * Called only after the server confirms a delete, so the owner can reload the list.
     */
    Refresh refreshPerticularCustomer;

    public NewLeadAdapter(List<DataItem> models, Activity context, Refresh refreshPerticularCustomer) {
        this.models = models;
        this.context = context;
        this.refreshPerticularCustomer = refreshPerticularCustomer;

    }

    @Override
    public RingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent still
        // supplies the layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.new_lead_layout, parent, false);

        return new RingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RingViewHolder holder, final int position) {
        // Marks the holder as non-recyclable, so RecyclerView does not hand it to another position
        // while it is in use. The listeners below capture this position and holder.
        holder.setIsRecyclable(false);
        // Colors mobile1 by CheckWhats: one color for "valid" in any letter case, another for any
        // other non-empty value, and the third color for null or empty.
        if (models.get(position).getCheckWhats() != null) {

            if (!models.get(position).getCheckWhats().isEmpty()) {
                if (models.get(position).getCheckWhats().equalsIgnoreCase("valid")) {
                    holder.mobile1.setTextColor(Color.parseColor("#038408"));
                } else {
                    holder.mobile1.setTextColor(Color.parseColor("#da251c"));
                }
            } else {

                holder.mobile1.setTextColor(Color.parseColor("#000000"));

            }
        } else {
            holder.mobile1.setTextColor(Color.parseColor("#000000"));

        }

        holder.name.setText(models.get(position).getName());
        holder.mobile1.setText(models.get(position).getNumber());
        holder.mobile2.setText(models.get(position).getMobile2());
        holder.branchall.setText(models.get(position).getFirm_name());
        holder.source.setText(models.get(position).getSource());
        holder.details.setText(models.get(position).getDetails());
        // Shows a 1-based row number. The int addition runs before the string concatenation, so
        // position 0 gives "1", not "01".
        holder.count.setText(position + 1 + "");

        // Plain concatenation, so a null date or time prints as the text "null".
        holder.date.setText(models.get(position).getCreationDate() + " " + models.get(position).getTime());
        holder.address.setText(models.get(position).getDistrict() + " , " + models.get(position).getState() + " , " + models.get(position).getPincode());
        // The "NR : " prefix is stripped again in the nr click and rewritten in setReach, so all
        // three must match for the count to parse.
        holder.nr.setText("NR : " + models.get(position).getCounting());
        // The delete icon is hidden, but its listener is still attached and leads to deleteAlert.
        holder.delete.setVisibility(View.GONE);


        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAlert(models.get(position));
            }
        });

        holder.add_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AddCustomer takes its mode and record from these static fields, so both are set
                // before the activity starts.
                AddCustomer.act_status = "add";
                AddCustomer.dataItem = models.get(position);
                Intent intent = new Intent(context, AddCustomer.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the permission is missing, requestPermission only asks for it and returns
                // false, so this tap places no call. The call is not retried after the user grants
                // it.
                if (requestPermission()) {
                    callCode(models.get(position).getNumber());
                }
            }
        });
        holder.nr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the count shown on the button, not the model's value; for example, "NR :
                // 3" becomes "3".
                reachAlert(models.get(position).getId(), holder.nr.getText().toString().replace("NR : ", ""), holder, position);
            }
        });


/*********************************************************WhatsApp Icon Click ***/

        holder.whatsapp_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whatsapp(models.get(position).getNumber());
            }
        });
/********************************************************* Phone Icon Click Listener**/




        holder.number_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requestPermission()) {
                    callCode(models.get(position).getNumber());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return models.size();
    }
/*********************************************Open whatsApp*/

    private void whatsapp(String number) {

        try {
            // Prepends "91" to the stored number, so "9876543210" becomes "919876543210". The text
            // parameter is a single slash.
            String mobile = "91" + number;
            String msg = "/";
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + mobile + "&text=" + msg)));
        } catch (Exception e) {
            Toast.makeText(context, "not working wtsp", Toast.LENGTH_SHORT).show();
        }

    }

    /*********************************************callCode Function
     * @param number*/

    private void callCode(String number) {
        try {
            // ACTION_CALL dials at once rather than opening the dialer, which is why the click
            // handlers check CALL_PHONE first.
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + number));
            context.startActivity(callIntent);
        } catch (android.content.ActivityNotFoundException activityException) {
            // Only a missing handler is caught here; it is reported both by toast and in the log.
            Toast.makeText(context, "not working call", Toast.LENGTH_SHORT).show();
            Log.e("Calling a Phone Number", "Call failed", activityException);
        }
    }

/**********************************************Phone Call Code permission********/

    private boolean requestPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Asks with request code 101. The user's answer goes to the Activity's permission
            // callback, not back here, so false is returned straight away.
            ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, 101);
        }
        return false;
    }

    /**
     * Looks up the row views once per holder. The field names mostly follow the layout ids, but
     * address, number_icon and whatsapp_icon map to differently named ids.
     */
    public class RingViewHolder extends RecyclerView.ViewHolder {

        TextView name, mobile1, date, address, mobile2, branchall, source, details, count;
        Button nr;
        ImageView add_user, delete, number_icon, whatsapp_icon;

        public RingViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            mobile1 = itemView.findViewById(R.id.mobile1);
            date = itemView.findViewById(R.id.date);
            address = itemView.findViewById(R.id.addressall);
            add_user = itemView.findViewById(R.id.add_user);
            delete = itemView.findViewById(R.id.delete);
            mobile2 = itemView.findViewById(R.id.mobile2);
            branchall = itemView.findViewById(R.id.branchall);
            nr = itemView.findViewById(R.id.nr);
            source = itemView.findViewById(R.id.source);
            details = itemView.findViewById(R.id.details);
            number_icon = itemView.findViewById(R.id.numberall_icon);
            whatsapp_icon = itemView.findViewById(R.id.mobilewtsp_icon);
            count = itemView.findViewById(R.id.count);
        }
    }

    /**
     * Only Yes sends the delete request; No just closes the dialog.
     */
    private void deleteAlert(DataItem dataItem) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Detele");

        alertDialog.setMessage("Do You Want Delete This Customer");
        alertDialog.setIcon(R.mipmap.ic_launcher);

        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                deleteUser(dataItem);
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    /**
     * number is the count text taken from the button. On Yes it is raised by one, so "3" is sent
     * as "4", and nothing changes on screen until the server answers.
     */
    private void reachAlert(String id, String number, RingViewHolder holder, int pos) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Confirmation");

        alertDialog.setMessage("क्या ग्राहक का फ़ोन Not Reachable था ?");
        alertDialog.setIcon(R.mipmap.ic_launcher);

        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A button text after the prefix that is not a count, for example "NR : null"
                // when getCounting returned null, counts as 0.
                int num = (number.matches("\\d+") ? Integer.parseInt(number) : 0) + 1;
                setReach(id, num + "", holder, pos);


            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.show();
    }

    private void deleteUser(DataItem dataItem) {
        // Builds a Retrofit service for each call. The request carries the "Delete" action, the
        // lead id and all of the lead's other fields.
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        Call<JsonObject> call =
                getData.deleteLead("Delete", dataItem.getId(), dataItem.getNumber(), dataItem.getName(), dataItem.getFirm_name(),
                        dataItem.getMobile2(), dataItem.getState(), dataItem.getDistrict(), dataItem.getPincode(), dataItem.getSource(),
                        dataItem.getDistance()
                        , dataItem.getSalespersonNumber(), dataItem.getCreationDate(), dataItem.getDetails(),dataItem.getCounting());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {

                    // Turns the Gson body back into org.json to read "res". A null body serializes
                    // to "null", which JSONObject rejects, so that case and a missing "res" both
                    // land in the empty catch and show nothing.
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    if (jsonObject.getString("res").equals("success")) {

                        // Refreshes first so the owner reloads the list, then confirms with a
                        // toast.
                        refreshPerticularCustomer.onRefresh();
                        Toast.makeText(context, "Data Deleted !", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, "Something Went Wrong!", Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network or conversion failure leaves the list untouched, since refresh is not
                // called.
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void setReach(String id, String number, RingViewHolder holder, int pos) {
        // Sends the "SetCount" action with the lead id and the count that reachAlert already
        // incremented.
        Call<JsonObject> call = RetrofitInstance.getRetrofitInstance().create(GetData.class).setReach("SetCount", id, number);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                try {
                    JSONObject jsonObject = new JSONObject(new Gson().toJson(response.body()));
                    if (jsonObject.getString("res").equals("success")) {
                        // The label, model and WhatsApp step follow only a "success" reply.
                        // Writing the count into the model keeps it if this row is bound again.
                        holder.nr.setText("NR : " + number);
                        models.get(pos).setCounting(number);
                        // After the new count is recorded, opens WhatsApp for this lead's main
                        // number.
                        whatsapp(models.get(pos).getNumber());
                    } else {
                        // Any other "res" value shows the server's "msg"; a missing key throws and
                        // is reported by the catch below.
                        Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(context, "Error  " + e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Toast.makeText(context, "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });

    }


}

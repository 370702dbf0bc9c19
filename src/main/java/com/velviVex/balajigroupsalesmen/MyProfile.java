/*
 * Shows the logged-in user's profile and lets them change their password. onCreate shows a
 * progress dialog, reads userid from MeraSharedPreferance and requests "GetSelfDetails" to fill
 * name, mobile and email; the dialog is dismissed on both response and failure. The password
 * dialog checks its input locally, then posts "ChangePassword" with userid and the old and new
 * values, reusing the same progress dialog.
 */
package com.velviVex.balajigroupsalesmen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseChangePassword;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponsePersonalDetails;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyProfile extends AppCompatActivity {
    LinearLayout changePasswordLL;
    TextView name,number,email,showUserid;
    String userid;
    MeraSharedPreferance meraSharedPreferance;
    /**
     * One progress dialog shared by the profile load and the password change; each request shows
     * it and both of its callbacks dismiss it.
     */
    ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        pd=new ProgressDialog(MyProfile.this);
        pd.setMessage("please wait...");
        pd.show();
        meraSharedPreferance=MeraSharedPreferance.getInstance(getApplicationContext());
        changePasswordLL=findViewById(R.id.changePasswordLL);
        changePasswordLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             changPWDAlert();
            }
        });
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name=findViewById(R.id.name);
        number=findViewById(R.id.mobile);
        email=findViewById(R.id.email);
        showUserid=findViewById(R.id.showUserid);
         // Read once here and reused later as the account id for the password change request.
         userid=meraSharedPreferance.getData("userid");
         showUserid.setText(userid);
        setMyData(userid);
    }

    private void setMyData(String userid) {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        final Call<ResponsePersonalDetails> call;
        call = getData.personalDetails("GetSelfDetails", userid);
        call.enqueue(new Callback<ResponsePersonalDetails>() {
            @Override
            public void onResponse(Call<ResponsePersonalDetails> call, Response<ResponsePersonalDetails> response) {
                // An empty body, such as on an error status, is routed to onFailure, so a 404
                // shows "Error  HTTP 404" and still dismisses the progress dialog.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Only the exact message "data found" fills the fields; any other message is shown
                // in a long toast and the fields stay blank.
                if (response.body().getMsg().equals("data found")) {

                    name.setText(response.body().getData().getName());
                    number.setText(response.body().getData().getMobile());
                    email.setText(response.body().getData().getEmail());

                } else {
                    Toast.makeText(getApplicationContext(), "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
                pd.dismiss();
            }

            @Override
            public void onFailure(Call<ResponsePersonalDetails> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });

    }

    private void changPWDAlert() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.edit_profile, null);
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
        // Looked up on the dialog after show(), once its layout has been installed.
        final EditText et_odlP=alertDialog.findViewById(R.id.et_usrername);
        final EditText et_newP=alertDialog.findViewById(R.id.et_password);
        final EditText et_confirmP=alertDialog.findViewById(R.id.et_confirm_password);
        View btn_changePassword =alertDialog.findViewById(R.id.btn_change_password);
        btn_changePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, and the first that fails shows a toast and stops. Only the
                // confirm field's length is tested against 6, but the next check requires new to
                // equal confirm, so new is also at least 6; e.g. "abc12" in both fails on length,
                // while "abc123" and "abc124" fail on the match.
                if(et_odlP.getText().toString().length()==0){
                    Toast.makeText(getApplicationContext(), "please enter old password", Toast.LENGTH_SHORT).show();
                }
                else if (et_newP.getText().toString().length()==0){
                    Toast.makeText(getApplicationContext(), "please enter new password", Toast.LENGTH_SHORT).show();
                }
                else if(et_confirmP.getText().toString().length()==0){
                    Toast.makeText(getApplicationContext(), "please enter confirm password", Toast.LENGTH_SHORT).show();
                }
                else if(et_confirmP.getText().toString().length()<6){
                    Toast.makeText(getApplicationContext(), "please enter 6 digit password", Toast.LENGTH_SHORT).show();
                }
                else if(!et_confirmP.getText().toString().equals(et_newP.getText().toString())){
                    Toast.makeText(getApplicationContext(), "password not matched", Toast.LENGTH_SHORT).show();
                }
                else {
                    pd.show();
                    GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
                    final Call<ResponseChangePassword> call;
                    call = getData.changePassword("ChangePassword", userid, et_odlP.getText().toString(), et_newP.getText().toString());
                    call.enqueue(new Callback<ResponseChangePassword>() {
                        @Override
                        public void onResponse(Call<ResponseChangePassword> call, Response<ResponseChangePassword> response) {
                            if (response.body() == null) {
                                // Same empty-body routing as the profile load, so the failure path
                                // also closes the password dialog.
                                onFailure(call, new IOException("HTTP " + response.code()));
                                return;
                            }
                            // The exact text "Password Change" gives a short toast and any other
                            // message a long one; both outcomes close the dialog.
                            if (response.body().getMsg().equals("Password Change")) {
                                Toast.makeText(getApplicationContext(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                            }
                            pd.dismiss();
                            alertDialog.dismiss();
                        }

                        @Override
                        public void onFailure(Call<ResponseChangePassword> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                            pd.dismiss();
                            // The password dialog closes on failure too, so a retry means
                            // reopening it and entering all three fields again.
                            alertDialog.dismiss();
                        }
                    });
                }
            }
        });
    }
}

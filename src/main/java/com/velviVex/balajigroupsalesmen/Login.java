/*
 * Screen that checks that a mobile number and a password were typed, then sends them to the server
 * with the Login action. A success reply saves the returned id and the typed password, and Login
 * is replaced by MainActivity. A progress dialog stays up from the tap until either callback runs.
 * Failure replies and network errors appear as toasts and leave the form open for another try.
 */
package com.velviVex.balajigroupsalesmen;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponseLogin;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login with mobile and password. Started by Splash when no valid login is stored and by
 * MainActivity after logout; on success it stores "userid" and "pass" and opens the home screen.
 */
public class Login extends AppCompatActivity {
    EditText mobile,password;
    Button btn_login;
    MeraSharedPreferance meraSharedPreferance;
    ProgressDialog pd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Created once here, shown only from onClick and dismissed in whichever login callback
        // runs.
        pd=new ProgressDialog(Login.this);
        pd.setMessage("please wait...");
        meraSharedPreferance=MeraSharedPreferance.getInstance(getApplicationContext());
        mobile=findViewById(R.id.loginMobile);
        password=findViewById(R.id.loginPassword);
        btn_login=findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile is checked and sent trimmed. The password is checked and sent exactly
                // as typed, so a password made only of spaces passes this check.
                if(mobile.getText().toString().trim().length()==0){
                    Toast.makeText(getApplicationContext(), "please enter mobile number", Toast.LENGTH_SHORT).show();
                }
                else if(password.getText().toString().length()==0){
                    Toast.makeText(getApplicationContext(), "please enter password", Toast.LENGTH_SHORT).show();
                }
                else {
                    pd.show();
                    login(mobile.getText().toString().trim(), password.getText().toString());
                }
            }
        });
    }

    /**
     * Builds the Retrofit service for each attempt and enqueues the call. The callbacks run later,
     * on the main thread under Retrofit's Android default, which lets them touch the dialog and
     * show toasts.
     */
    private void login(String s_mobile, final String s_password) {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        final Call<ResponseLogin> call;
        call = getData.login("Login", s_mobile, s_password);
        call.enqueue(new Callback<ResponseLogin>() {
            @Override
            public void onResponse(Call<ResponseLogin> call, Response<ResponseLogin> response) {
                pd.dismiss();
                // res is compared ignoring case, so "Success" also counts.
                if (response.body().getRes().equalsIgnoreCase("success")) {
                    // Splash compares "pass" with the server's password at the next start.
                    meraSharedPreferance.saveData("userid", response.body().getId());
                    meraSharedPreferance.saveData("pass", s_password);
                    startActivity(new Intent(getApplicationContext(), MainActivity.class));
                    // finish takes Login off the back stack, so Back from MainActivity does not
                    // return to this form.
                    finish();
                } else {
                    // Prefixing an empty string makes a null msg show as the text null instead of
                    // throwing.
                    Toast.makeText(getApplicationContext(), "" + response.body().getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseLogin> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Error  " + t.getMessage(), Toast.LENGTH_SHORT).show();
                pd.dismiss();
            }
        });
    }
}

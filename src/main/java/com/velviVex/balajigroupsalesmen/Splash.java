/*
 * Decides the first screen at launch. onCreate reads the stored userid and password, then requests
 * "GetSelfDetails" for that id. The reply decides between MainActivity and Login, and the splash
 * finishes in every path, so Back never returns to it. An empty body or a network failure also
 * leads to Login.
 */
package com.velviVex.balajigroupsalesmen;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.velviVex.balajigroupsalesmen.retrofitSetup.GetData;
import com.velviVex.balajigroupsalesmen.retrofitSetup.MeraSharedPreferance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.RetrofitInstance;
import com.velviVex.balajigroupsalesmen.retrofitSetup.models.ResponsePersonalDetails;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Splash extends AppCompatActivity {
    String userid;
    String pass;
    MeraSharedPreferance meraSharedPreferance;
    ImageView logo;
    Animation  zoomin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        meraSharedPreferance=MeraSharedPreferance.getInstance(getApplicationContext());
        userid=meraSharedPreferance.getData("userid");
        // The stored password is kept only to compare against the password the server returns.
        pass=meraSharedPreferance.getData("pass");

setMyData(userid);
    }

    // Goes to the main screen only if the stored login is still active and matches the server's password
    private void setMyData(final String userid) {
        GetData getData = RetrofitInstance.getRetrofitInstance().create(GetData.class);
        final Call<ResponsePersonalDetails> call;
        call = getData.personalDetails("GetSelfDetails", userid);
        call.enqueue(new Callback<ResponsePersonalDetails>() {
            @Override
            public void onResponse(Call<ResponsePersonalDetails> call, Response<ResponsePersonalDetails> response) {
                // An empty body is sent to onFailure, which opens Login.
                if (response.body() == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if(response.body().getRes().equalsIgnoreCase("success")){

                    // Status arrives as text, so "true" and "TRUE" both count as active.
                    if(response.body().getData().getStatus().equalsIgnoreCase("true")){

                        // A stored password that no longer matches the server's leads to Login
                        // instead of the main screen.
                        if(pass.equals(response.body().getData().getPassword())){
                            startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        }
                        else{
                            startActivity(new Intent(getApplicationContext(),Login.class));
                            finish();
                        }
                        // Closes the splash after MainActivity starts, so Back from the main
                        // screen exits instead of returning here.
                        finish();
                    }else{
                        startActivity(new Intent(getApplicationContext(),Login.class));
                        finish();
                    }
                }else{
                    startActivity(new Intent(getApplicationContext(),Login.class));
                    finish();
                }

            }

            @Override
            public void onFailure(Call<ResponsePersonalDetails> call, Throwable t) {
                startActivity(new Intent(getApplicationContext(), Login.class));
                finish();
            }
        });
    }
}

/*
 * Full-screen activity that shows one MAG interstitial image and reports impressions and clicks to
 * the apps API. onCreate reads the intent extras, wires the close and image buttons, loads the
 * image with Glide and posts an impression in the background. Tapping the image posts a click,
 * then opens the intent's link with ACTION_VIEW and finishes. The close button and the back key
 * both finish the activity and clear the shared adsDisplayed flag.
 */
package com.obvivia.tv.italy.ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvivia.tv.italy.R;
import com.obvivia.tv.italy.api.ApiClient;
import com.obvivia.tv.italy.api.ApiList;
import com.obvivia.tv.italy.api.Server;
import com.obvivia.tv.italy.api.response.ApiResponse;
import com.obvivia.tv.italy.plugin.CommonUtilities;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterstitialMAGAds extends Activity {

    ImageView img_ads;
    String ads_name, ads_link, mag_ads_id, apps_id, content_id;

    ApiList apiApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fullscreen and no-title are set before super.onCreate and setContentView, because window
        // features must be requested before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ads_interstitial_magads);

        // Uses the cached apps Retrofit client from ApiClient, whose base URL already holds the
        // app id.
        apiApps = ApiClient.getAppsClient(this).create(ApiList.class);

        // The extra holds only a file name, which is appended to the ads file base so Glide gets a
        // full URL.
        ads_name = Server.address("http://mag.tvguide.example/files/ads/") + getIntent().getStringExtra("ads_name");
        ads_link = getIntent().getStringExtra("ads_link");
        // getStringExtra returns null when the extra is absent or was not put as a String, and
        // String.valueOf then yields the text "null".
        mag_ads_id = getIntent().getStringExtra("mag_ads_id");
        apps_id = getIntent().getStringExtra("apps_id");

        ImageView img_close = (ImageView) findViewById(R.id.imgClose);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                CommonUtilities.VariableCollections.adsDisplayed = false;
            }
        });


        img_ads = (ImageView) findViewById(R.id.imgAds);
        img_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Report the click before opening the link.
                retrofit2.Call<ApiResponse> click = apiApps.insertMagClick(Server.server_key(), Server.getAppsId(InterstitialMAGAds.this), String.valueOf(mag_ads_id), "no email anymore");
                // The report runs in the background and its callbacks only log, so the browser
                // opens whether or not the post succeeds.
                click.enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse> call, Response<ApiResponse> response) {
                        Log.w("click", "success");
                    }
                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                        Log.w("click", "fail");
                    }
                });


                // Uri.parse throws on a null link, and startActivity throws
                // ActivityNotFoundException if nothing can handle the URL.
                Uri uriUrl = Uri.parse(ads_link);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
                // Finishing here means pressing back in the browser does not return to the ad.
                finish();
            }
        });

        // Loads through the application context, so the request follows the app's lifecycle rather
        // than this activity's, and shows ic_loading until the image arrives.
        Glide.with(getApplicationContext()).load(ads_name).fitCenter().placeholder(R.drawable.ic_loading).crossFade().into(img_ads);

        // Insert impression.
        retrofit2.Call<ApiResponse> impression = apiApps.insertMagImpression(Server.server_key(), Server.getAppsId(this), String.valueOf(mag_ads_id), "no email anymore");
        // The impression is posted on each onCreate, so a recreated activity, for example after
        // rotation, reports another one.
        impression.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse> call, Response<ApiResponse> response) {
                Log.w("impression", "success");
            }
            @Override
            public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                Log.w("impression", "fail");
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back clears adsDisplayed in the same way the close button does.
        CommonUtilities.VariableCollections.adsDisplayed = false;
        finish();
    }
}

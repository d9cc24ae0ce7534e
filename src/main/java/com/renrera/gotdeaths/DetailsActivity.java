/*
 * Shows one death record passed in the launching intent's extras, together with an adaptive banner
 * ad, or a no-internet screen when no network is connected. onCreate checks connectivity first.
 * Only then does it inflate the details layout, add and load the ad view, fill the text views from
 * the extras and hide stars according to importance. The ad view created there is released in
 * onDestroy, and the back button leads to MainActivity.
 */
package com.renrera.gotdeaths;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.renrera.gotdeaths.model.utils.GlobalClass;

public class DetailsActivity extends AppCompatActivity {
    private String TAG="GOT_APP";

    GlobalClass globalVariable = null;

    private TextView tvCharacterKilled, tvAllegiance, tvOrder, tvSeason, tvKiller, tvMethod,
            tvMethodCategoria, tvReason, tvLocation;
    private String order, season, episode, importance;

    private ImageView imStar1, imStar2, imStar3, imStar4;

    /**
     * adView is created in onCreate only when a network is connected and stays null otherwise,
     * which onDestroy checks for.
     */
    private AdView adView, mAdView;
    private LinearLayout linearLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a network the details layout is never inflated, so none of the views below are
        // looked up and no ad is requested.
        if (isNetworkConnected()) {
            setContentView(R.layout.activity_details);
            globalVariable = (GlobalClass) getApplicationContext();

            linearLayout = findViewById(R.id.linearLayout);
            //Create an Ad View
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");// Ad ID
            // The ad view is attached to the layout first; loadBanner then sizes it and requests
            // the ad.
            this.linearLayout.addView(adView);

            //Load Banner
            loadBanner();


            tvCharacterKilled = findViewById(R.id.tvCharacterKilled);
            tvAllegiance = findViewById(R.id.tvAllegiance);
            tvOrder = findViewById(R.id.tvOrder);
            tvSeason = findViewById(R.id.tvSeason);
            tvKiller = findViewById(R.id.tvKiller);
            tvMethod = findViewById(R.id.tvMethod);
            tvMethodCategoria = findViewById(R.id.tvMethodCategoria);
            tvReason = findViewById(R.id.tvReason);
            tvLocation = findViewById(R.id.tvLocation);

            imStar1 = findViewById(R.id.imageView1);
            imStar2 = findViewById(R.id.imageView2);
            imStar3 = findViewById(R.id.imageView3);
            imStar4 = findViewById(R.id.imageView4);


            // The keys read here must match the ones the launching intent used. A missing key
            // yields null, which the text views show as empty text.
            Bundle extras = getIntent().getExtras();
            String characterKilled = null;
            String allegiance = null;
            String killer = null;
            String method = null;
            String methodCategoria = null;
            String reason = null;
            String location = null;


            if (extras != null) {
                characterKilled = extras.getString("character_killed");
                allegiance = extras.getString("allegiance");
                order = extras.getString("order");
                season = extras.getString("season");
                episode = extras.getString("episode");
                killer = extras.getString("killer");
                method = extras.getString("method");
                methodCategoria = extras.getString("method_cat");
                reason = extras.getString("reason");
                importance = extras.getString("importance");
                location = extras.getString("location");

                tvCharacterKilled.setText(characterKilled);
                tvAllegiance.setText(allegiance);
                tvOrder.setText(order);
                // Season and episode share one view, so season "3" and episode "9" show as "3 /
                // 9".
                tvSeason.setText(season + " / " + episode);
                tvKiller.setText(killer);
                tvMethod.setText(method);
                tvMethodCategoria.setText(methodCategoria);
                tvReason.setText(reason);
                tvLocation.setText(location);

                setImportance(importance);

            }


        } else {
            setContentView(R.layout.activity_no_internet);

        }

    }


    @Override
    protected void onDestroy() {
        // adView is still null when onCreate took the no-internet branch, so destroy is called
        // only when it exists.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


    /**
     * The size has to be set on the view before loadAd is called, so getAdSize runs first.
     */
    private void loadBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);

    }

    // Determine the screen width (less decorations) to use for the ad width.
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density give the width in dp; 1080 px at density 2.625 gives 411.43,
        // truncated to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Stars are hidden from the first one upwards: "3" hides one, "2" hides two and "1" hides
     * three. Any other value, such as "4", hides none.
     */
    private void setImportance(String importance) {

        if (importance.equals("3")) {
            imStar1.setVisibility(View.INVISIBLE);
        } else if (importance.equals("2")) {
            imStar1.setVisibility(View.INVISIBLE);
            imStar2.setVisibility(View.INVISIBLE);
        } else if (importance.equals("1")) {
            imStar1.setVisibility(View.INVISIBLE);
            imStar2.setVisibility(View.INVISIBLE);
            imStar3.setVisibility(View.INVISIBLE);
        }

    }


    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // Counts as connected only when an active network exists and reports itself connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    /**
     * Starts MainActivity instead of calling super, so the default back handling that would finish
     * this activity does not run.
     */
    @Override
    public void onBackPressed() {
        goMainActivity();
    }


    public void goMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

}

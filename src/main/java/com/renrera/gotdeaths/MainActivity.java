/*
 * Lists recorded deaths read from a bundled JSON asset in a RecyclerView, inserting a header row
 * whenever season and episode change, and lets the user filter them through a search popup. Filter
 * state (name text, season, importance) lives in the shared GlobalClass, so it carries over
 * between popups. The popup controls cycle those values, and the search button stores the name and
 * reruns findCharacters. getCharacters parses the asset once into deathsArray, and findCharacters
 * rebuilds characterArrayList in place, the same list the adapter shows. Rebuilding needs a
 * network connection, and pressing back twice within two seconds goes to the home screen.
 */
package com.renrera.gotdeaths;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.renrera.gotdeaths.adapter.RecyclerViewAdapter;
import com.renrera.gotdeaths.model.Character;
import com.renrera.gotdeaths.model.utils.GlobalClass;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private String TAG = "GOT_APP";
    GlobalClass globalVariable;
    /**
     * Holds the whole asset text and stays null until loadJSONFromAsset succeeds; getCharacters
     * treats null as a failed read.
     */
    String json = null;
    /**
     * The "deaths" array is parsed once in getCharacters and scanned again on every findCharacters
     * call.
     */
    JSONArray deathsArray = null;
    /**
     * Set on the first back press and cleared by a delayed runnable two seconds later.
     */
    boolean doubleBackToExitPressedOnce = false;

    private ImageButton ibSearch;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter recyclerViewAdapter;
    /**
     * This is the backing list shared with the adapter. findCharacters clears and refills this
     * same instance rather than replacing it, so notifyDataSetChanged covers the changes.
     */
    private ArrayList<Character> characterArrayList;

    private ImageButton ibInfo;


    private EditText eNameSearch;
    private TextView tvSeasonSearch;
    private Button bSearch;
    private LinearLayout llStars;
    /**
     * These popup views are bound again each time the search popup is inflated, so printImportance
     * and setSeason may only run after createPopupSearch has looked them up.
     */
    private ImageView imageView1, imageView2, imageView3, imageView4;
    private TextView labelAllCharacters;

    private LinearLayout linearLayout;
    private AdView adView;


    private AlertDialog.Builder builder;
    /**
     * Holds whichever popup was shown last; the search button dismisses this one.
     */
    private AlertDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        globalVariable = (GlobalClass) getApplicationContext();

        //Initialize admob SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //Recycler View to have all characters
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        // Layout manager for the recycler view
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);


        ibSearch = findViewById(R.id.ibSearch);
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createPopupSearch();
            }
        });

        ibInfo = findViewById(R.id.ibInfo);
        ibInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createPopupInfo();
            }
        });


        //CONTROL BOTON SEARCCH
        controlBotonSearch();

        characterArrayList = new ArrayList<Character>();
        // The list is filled here before the adapter exists; the adapter is then built on the
        // already filled list.
        this.getCharacters();
        recyclerViewAdapter = new RecyclerViewAdapter(this, characterArrayList);
        recyclerView.setAdapter(recyclerViewAdapter);
    }


    //Control para determinar si se ha añadido algun criterio de busqueda para cambiar icono del menu
    private void controlBotonSearch() {

        // The plain icon appears only for the exact combination tested here; any other name,
        // season or importance value shows the marked icon.
        if (TextUtils.isEmpty(globalVariable.getTextNameSearch()) && globalVariable.getSeason() == 1 && globalVariable.getImportance() == 0) {
            ibSearch.setImageResource(R.drawable.search);
        } else {
            ibSearch.setImageResource(R.drawable.search_added);
        }
    }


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

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);


    }


    /**
     * Shows the importance filter as one to four visible stars. Value 0 hides every star and shows
     * the all-characters label instead; the label is cleared first so it appears only in that
     * case.
     */
    private void printImportance() {
        labelAllCharacters.setText("");

        if (globalVariable.getImportance() == 0) {
            imageView1.setVisibility(View.INVISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
            imageView3.setVisibility(View.INVISIBLE);
            imageView4.setVisibility(View.INVISIBLE);

            labelAllCharacters.setText(R.string.allCharacters);
        } else if (globalVariable.getImportance() == 1) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.INVISIBLE);
            imageView3.setVisibility(View.INVISIBLE);
            imageView4.setVisibility(View.INVISIBLE);
        } else if (globalVariable.getImportance() == 2) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.INVISIBLE);
            imageView4.setVisibility(View.INVISIBLE);
        } else if (globalVariable.getImportance() == 3) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.INVISIBLE);
        } else if (globalVariable.getImportance() == 4) {
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.VISIBLE);
        }

    }

    private void createPopupInfo() {
        builder = new AlertDialog.Builder(this);
        // Inflated without a parent because the dialog takes it as its content view.
        final View infoPopup = getLayoutInflater().inflate(R.layout.activity_info, null);


        builder.setView(infoPopup);
        dialog = builder.create();
        dialog.show();
    }


    private void createPopupSearch() {
        builder = new AlertDialog.Builder(this);
        final View searchPopup = getLayoutInflater().inflate(R.layout.activity_search, null);

        eNameSearch = searchPopup.findViewById(R.id.eNameSearch);

        tvSeasonSearch = searchPopup.findViewById(R.id.tvSeasonSearch);

        llStars = searchPopup.findViewById(R.id.llStarts);
        imageView1 = searchPopup.findViewById(R.id.imageView1);
        imageView2 = searchPopup.findViewById(R.id.imageView2);
        imageView3 = searchPopup.findViewById(R.id.imageView3);
        imageView4 = searchPopup.findViewById(R.id.imageView4);
        labelAllCharacters = searchPopup.findViewById(R.id.labelAllCharacters);

        bSearch = searchPopup.findViewById(R.id.bSearch);

        // Runs after the star views and label above are looked up, since it writes to them.
        printImportance();


        // Only a non-empty stored name is copied back; otherwise the field keeps its layout
        // default.
        if (globalVariable.getTextNameSearch() != null && !TextUtils.isEmpty(globalVariable.getTextNameSearch())) {
            eNameSearch.setText(globalVariable.getTextNameSearch());
        }

        setSeason();

        // On click, blank or whitespace-only input is stored as an empty string. Any other input
        // is stored untrimmed, and searchCriteria trims it when comparing.
        bSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Si tenemos algo en blanco o los buscamos o no, no los ponemos en la variable
                if (eNameSearch == null || TextUtils.isEmpty(eNameSearch.getText().toString().trim())) {
                    globalVariable.setTextNameSearch("");
                } else {
                    globalVariable.setTextNameSearch(eNameSearch.getText().toString());
                }

                //CRTL BOTON SEARCH
                controlBotonSearch();

                // Without a network, findCharacters only shows a toast and leaves the list as it
                // was, but the popup still closes below.
                findCharacters();

                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });


        llStars.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectImportance();
            }
        });


        tvSeasonSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectSeason();
            }
        });


        builder.setView(searchPopup);
        dialog = builder.create();
        dialog.show();

    }

    /**
     * Cycles importance through 0, 1, 2, 3, 4 and back to 0: from 4, adding one gives 5, and 5 % 5
     * is 0, where 0 means no importance filter.
     */
    private void selectImportance() {


        //SUMAMOS 1 A LA IMPORTANCIA PARA LUEGO HACER EL MODULO Y SI ESTA EN 4 LO HA DE PONER EN 0 PARA LUEGO SUMAR 1 Y PASAR A 1
        globalVariable.setImportance(globalVariable.getImportance() + 1);
        //PONEMOS TODO
        globalVariable.setImportance(globalVariable.getImportance() % 5);

        //Lo ponemos en el popUp
        printImportance();


    }

    private void setSeason() {


        // Season 0 means all seasons and is shown as a label in a smaller text size; seasons 1 to
        // 8 are shown as the number.
        if (globalVariable.getSeason() == 0) {
            tvSeasonSearch.setText(R.string.allSeasons);
            tvSeasonSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            tvSeasonSearch.setText(String.valueOf(globalVariable.getSeason()));
            tvSeasonSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
    }

    /**
     * Cycles the season through 0 to 8: from 8, adding one gives 9, and 9 % 9 is 0, which returns
     * to all seasons.
     */
    private void selectSeason() {


        //SUMAMOS 1 A LA TEMPORADA PARA LUEGO HACER EL MODULO Y SI ESTA EN 8 LO HA DE PONER EN 0
        globalVariable.setSeason(globalVariable.getSeason() + 1);
        //PONEMOS TODO
        globalVariable.setSeason(globalVariable.getSeason() % 9);

        //Lo ponemos en el popUp
        setSeason();


    }


    /**
     * Reads got.json into one buffer sized by available() and decodes it as UTF-8. On IOException,
     * json keeps its previous value, which is null on the first call.
     */
    public void loadJSONFromAsset() {

        try {
            InputStream is = getAssets().open("got.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            //Just to be safe
        }

    }


    //La logica para saber si debemos añadir el personaje a la lista
    private boolean searchCriteria(String season, String importanceLeido, String nameCharacterLeido) {

        // Each clause passes when its filter is unset: importance 0, season 0 or a null name.
        // Values are compared as strings, so importance 3 matches only "3". The name test is a
        // case-insensitive substring match on trimmed text, so an empty name matches every record
        // and "stark" matches "Ned Stark".
        return ((globalVariable.getImportance() == 0 || String.valueOf(globalVariable.getImportance()).equals(importanceLeido)) &&
                (globalVariable.getSeason() == 0 || String.valueOf(globalVariable.getSeason()).equals(season)) &&
                (globalVariable.getTextNameSearch() == null || nameCharacterLeido.toLowerCase().trim().indexOf(globalVariable.getTextNameSearch().toLowerCase().trim()) >= 0));

    }


    protected void findCharacters() {

        String season, importance, nameCharacter;


        // Without a network nothing below runs and the current list stays on screen;
        // isNetworkConnected shows the toast.
        if (isNetworkConnected()) {
            //Si al hacer el search ya tiene datos los borra
            if (!characterArrayList.isEmpty()) {
                characterArrayList.clear();
            }

            //Tamaño de nuestro móvil para poder acomodar imagenes
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width in pixels is split into the two sizes every Character is built with; by
            // integer division, 1080 px gives 1080 / 32 = 33 and 1080 / 22 = 49.
            int width = dm.widthPixels;

            // Holds the last season/episode label emitted; it starts empty, so the first match
            // always gets a header.
            String cabecera = "";

            // A JSONException, for example from a missing key, ends the loop early. The records
            // gathered so far are kept, and the empty-result toast is skipped.
            try {

                for (int i = 0; i < deathsArray.length(); i++) {
                    JSONObject jsonObject = deathsArray.getJSONObject(i);

                    season = jsonObject.getString("season");
                    importance = jsonObject.getString("importance");
                    nameCharacter = jsonObject.getString("character_killed");

                    if (searchCriteria(season, importance, nameCharacter)) {

                        // A header row is added whenever a match's "season / episode" differs from
                        // the previous match's, so rows are grouped only as far as the array lists
                        // each episode's records together. Matches 1/1, 1/1, 1/2 give a header "1
                        // / 1", two rows, a header "1 / 2" and one row.
                        if (!(jsonObject.getString("season") + " / " + jsonObject.getString("episode")).equals(cabecera)) {
                            // The header reuses Character, putting the label in the name field and
                            // the season/episode text in the allegiance field, and is marked
                            // through setCabecera.
                            Character cabeceraTemporada = new Character(width / 32, width / 22);
                            cabeceraTemporada.setOrder("");
                            cabeceraTemporada.setCharacterKilled("Season / Episode");
                            cabeceraTemporada.setAllegiance(jsonObject.getString("season") + " / " + jsonObject.getString("episode"));
                            cabeceraTemporada.setCabecera(true);

                            cabecera = jsonObject.getString("season") + " / " + jsonObject.getString("episode");

                            characterArrayList.add(cabeceraTemporada);
                        }

                        Character character = new Character(width / 32, width / 22);

                        character.setOrder(jsonObject.getString("order"));
                        character.setSeason(jsonObject.getString("season"));
                        character.setEpisode(jsonObject.getString("episode"));
                        character.setCharacterKilled(jsonObject.getString("character_killed"));
                        character.setKiller(jsonObject.getString("killer"));
                        character.setMethod(jsonObject.getString("method"));
                        character.setMethodCategoria(jsonObject.getString("method_cat"));
                        character.setReason(jsonObject.getString("reason"));
                        character.setLocation(jsonObject.getString("location"));
                        character.setAllegiance(jsonObject.getString("allegiance"));
                        character.setImportance(jsonObject.getString("importance"));

                        characterArrayList.add(character);

                    }
                }

                // Headers are added only together with a matching record, so an empty list means
                // no record matched.
                if (characterArrayList.size() == 0) {

                    Toast.makeText(getApplicationContext(), "search has no results", Toast.LENGTH_SHORT).show();

                }

            } catch (JSONException e) {
                //Just to be safe
            }

            // The first call comes from getCharacters in onCreate, before the adapter is created,
            // so there is nothing to notify yet.
            if (recyclerViewAdapter != null) {
                recyclerViewAdapter.notifyDataSetChanged();
            }

        }
    }


    /**
     * Loads and parses the asset, then fills the list with the current filters applied. A read
     * failure shows a toast, and a parse failure leaves the list empty.
     */
    protected void getCharacters() {
        loadJSONFromAsset();
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                deathsArray = jsonObject.getJSONArray("deaths");

                findCharacters();

            } catch (JSONException e) {
                //Just to be safe
            }
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(getApplicationContext(), "Couldn't get GOT file", Toast.LENGTH_LONG).show();
                }
            });
        }
    }


    private boolean isNetworkConnected() {
        boolean connected;
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is queried twice. When it reports no connection, this method shows
        // the no-internet toast itself, so callers only act on the boolean.
        connected = cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();

        if (!connected) {
            Toast.makeText(getApplicationContext(), R.string.NoInternet, Toast.LENGTH_LONG).show();
        }

        return connected;
    }


    @Override
    public void onBackPressed() {

        // The first press sets the flag and shows a hint; a second press within 2000 ms opens the
        // home screen.
        if (doubleBackToExitPressedOnce) {
            goExit();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, R.string.pulsa_per_sortir, Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {
            public void run() {

                doubleBackToExitPressedOnce = false;
            }
        }, 2000);

    }


    private void goExit() {

        // Opens the home screen through a home intent without finishing this activity.
        Intent goHome = new Intent(Intent.ACTION_MAIN);
        goHome.addCategory(Intent.CATEGORY_HOME);
        goHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goHome);
    }

}

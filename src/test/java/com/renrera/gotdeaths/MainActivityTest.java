/*
 * Robolectric tests for the main screen's list, search dialog, info dialog and back handling.
 * launch() sets up a fresh MainActivity before each test and idles the main looper so the list's
 * rows exist. row() reads a text from a laid-out row, and search() fills the dialog, taps the
 * season and importance controls a given number of times, presses search and idles again so the
 * refiltered list is bound. searchIcon() reads which drawable the search button was built from,
 * which tells whether any criterion differs from the defaults. ShadowMissingAssets makes asset
 * loading fail for one test.
 */
package com.renrera.gotdeaths;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void launch() {
        activity = Robolectric.setupActivity(MainActivity.class);
        list = activity.findViewById(R.id.recyclerView);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of a row's view, as the list shows it. */
    private String row(int position, int id) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private Dialog openSearch() {
        activity.findViewById(R.id.ibSearch).performClick();
        // getLatestDialog returns the most recently created dialog, so this relies on the click
        // opening it synchronously.
        return ShadowDialog.getLatestDialog();
    }

    private void search(Dialog dialog, String name, int seasonTaps, int importanceTaps) {
        ((EditText) dialog.findViewById(R.id.eNameSearch)).setText(name);
        // Each tap advances the season by one and wraps after 8 to 0, meaning all seasons. Taps
        // count from the season the dialog currently holds, so starting at 1, eight taps give 0.
        for (int i = 0; i < seasonTaps; i++) dialog.findViewById(R.id.tvSeasonSearch).performClick();
        // Each tap advances importance through 0 to 4 and then back to 0, so five taps return to
        // the starting value.
        for (int i = 0; i < importanceTaps; i++) dialog.findViewById(R.id.llStarts).performClick();
        dialog.findViewById(R.id.bSearch).performClick();
        idle();
    }

    private int searchIcon() {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so it can be
        // compared with R.drawable.search or search_added.
        return shadowOf(((ImageButton) activity.findViewById(R.id.ibSearch)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchListsSeasonOneUnderHeaders() {
        // Nine items: season 1 records plus a header row for each group, with headers at row 0 ("1
        // / 1") and row 7 ("1 / 9").
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("Season / Episode", row(0, R.id.tvCharacterKilled));
        assertEquals("1 / 1", row(0, R.id.tvOrder));
        assertEquals("# 1", row(1, R.id.tvOrder));
        assertEquals("Will", row(1, R.id.tvCharacterKilled));
        assertEquals("Night's Watch", row(1, R.id.tvAllegiance));
        assertEquals("1 / 9", row(7, R.id.tvOrder));
        assertEquals(R.drawable.search, searchIcon());
    }

    @Test
    public void searchPopupStoresCriteriaAndRefiltersTheList() {
        Dialog dialog = openSearch();
        // A fresh dialog shows the defaults: season 1 and the allCharacters label for importance
        // 0.
        assertEquals("1", ((TextView) dialog.findViewById(R.id.tvSeasonSearch)).getText().toString());
        assertEquals(activity.getString(R.string.allCharacters), ((TextView) dialog.findViewById(R.id.labelAllCharacters)).getText().toString());

        // One season tap moves 1 to 2, and four importance taps move 0 to 4.
        search(dialog, "baratheon", 1, 4);

        assertFalse(dialog.isShowing());
        assertEquals(R.drawable.search_added, searchIcon());
        // Two items are left: the header for season 2 episode 5 and its single matching record.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2 / 5", row(0, R.id.tvOrder));
        assertEquals("Renly Baratheon", row(1, R.id.tvCharacterKilled));

        dialog = openSearch();
        // Reopening shows the stored criteria, not the defaults.
        assertEquals("baratheon", ((EditText) dialog.findViewById(R.id.eNameSearch)).getText().toString());
        assertEquals("2", ((TextView) dialog.findViewById(R.id.tvSeasonSearch)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imageView4).getVisibility());
    }

    @Test
    public void seasonAndImportanceCyclesWrapToZero() {
        Dialog dialog = openSearch();
        TextView season = dialog.findViewById(R.id.tvSeasonSearch);
        // Seven taps take the season from 1 to 8, and the next tap shows the allSeasons label,
        // which is season 0.
        for (int i = 0; i < 7; i++) season.performClick();
        assertEquals("8", season.getText().toString());
        season.performClick();
        assertEquals(activity.getString(R.string.allSeasons), season.getText().toString());

        View stars = dialog.findViewById(R.id.llStarts);
        TextView label = dialog.findViewById(R.id.labelAllCharacters);
        // Importance 1 shows the first star, keeps the second INVISIBLE and clears the label.
        stars.performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imageView1).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.imageView2).getVisibility());
        assertEquals("", label.getText().toString());
        // Four more taps make five in all, which wraps importance to 0: the stars are hidden and
        // the allCharacters label is back.
        for (int i = 0; i < 4; i++) stars.performClick();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.imageView1).getVisibility());
        assertEquals(activity.getString(R.string.allCharacters), label.getText().toString());
    }

    @Test
    public void nameMatchesAnyCaseAndPartOfTheName() {
        // Eight taps from 1 wrap the season to 0, so every season is searched. The padded,
        // uppercase name still matches "Eddard Stark", which shows that the name is trimmed and
        // matched without regard to case as part of a name.
        search(openSearch(), " STARK ", 8, 0);

        // Robb and Catelyn share one "3 / 9" header, so a header appears only where the season /
        // episode changes.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Eddard Stark", row(1, R.id.tvCharacterKilled));
        assertEquals("3 / 9", row(2, R.id.tvOrder));
        assertEquals("Robb Stark", row(3, R.id.tvCharacterKilled));
        assertEquals("Catelyn Stark", row(4, R.id.tvCharacterKilled));
    }

    @Test
    public void searchWithNoMatchShowsToastAndEmptiesTheList() {
        search(openSearch(), "Hodor", 0, 0);

        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("search has no results", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchIconReturnsToDefaultWithDefaultCriteria() {
        // Importance 1 alone differs from the defaults, which is enough to switch the icon.
        search(openSearch(), "", 0, 1);
        assertEquals(R.drawable.search_added, searchIcon());

        // The dialog reopens at importance 1, so four taps wrap it to 0. A name of only spaces
        // counts as empty, and the season is still 1, so every criterion is back at its default:
        // the plain icon and the full nine-item list return.
        search(openSearch(), "   ", 0, 4);
        assertEquals(R.drawable.search, searchIcon());
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void infoButtonOpensInfoDialog() {
        activity.findViewById(R.id.ibInfo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertTrue(dialog.isShowing());
        // The dialog's custom view is placed inside androidx.appcompat.R.id.custom, and its first
        // child is compared with a freshly inflated activity_info.
        TextView shown = (TextView) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        assertEquals(((TextView) activity.getLayoutInflater().inflate(R.layout.activity_info, null)).getText(), shown.getText());
    }

    @Test
    public void searchWithoutNetworkKeepsTheList() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the search leaves the list as it was and shows the NoInternet
        // toast instead of running.
        shadowOf(cm).setActiveNetworkInfo(null);

        search(openSearch(), "Hodor", 0, 0);

        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.NoInternet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceWithinTwoSecondsGoesHome() {
        activity.onBackPressed();
        // The first press only shows the toast and starts nothing.
        assertEquals(activity.getString(R.string.pulsa_per_sortir), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        // A second press within the window starts the home screen intent.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));

        // Advancing the clock by 2000 ms closes the window, so the third press counts as a first
        // press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Makes every asset fail to open, as when got.json is missing. */
    @Implements(AssetManager.class)
    public static class ShadowMissingAssets extends ShadowArscAssetManager14 {
        @Implementation
        protected static long nativeOpenAsset(long ptr, String fileName, int accessMode) throws FileNotFoundException {
            throw new FileNotFoundException(fileName);
        }
    }

    @Test
    @Config(shadows = ShadowMissingAssets.class)
    public void missingDataFileShowsToast() {
        // The Config shadow is already active when the @Before launch runs, so the launch itself
        // hits the failed read.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("Couldn't get GOT file", ShadowToast.getTextOfLatestToast());
    }
}

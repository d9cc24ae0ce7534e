/*
 * Robolectric tests that drive the details screen from the main list. tapRow sets up MainActivity,
 * flushes the main looper so the list binds its rows, clicks one row and returns the intent that
 * click started. details() then builds and sets up a DetailsActivity from that intent. The
 * assertions read the shown texts and count the visible star images, and one test removes the
 * active network before setup to check the fallback screen.
 */
package com.renrera.gotdeaths;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

    /** Taps the given row of the launched main list and returns the intent that the tap started. */
    private static Intent tapRow(int position) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Runs the tasks queued on the main looper so the list has laid out its rows before
        // findViewByPosition looks one up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        list.getLayoutManager().findViewByPosition(position).performClick();
        // Returns null when the click started no activity, which tappingAHeaderOpensNothing relies
        // on.
        return shadowOf(main).getNextStartedActivity();
    }

    private static DetailsActivity details(Intent intent) {
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    private static String text(DetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts only stars that are VISIBLE, so a hidden star counts as not shown whether it is
     * INVISIBLE or GONE.
     */
    private static int stars(DetailsActivity activity) {
        int shown = 0;
        for (int id : new int[]{R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4}) {
            if (activity.findViewById(id).getVisibility() == View.VISIBLE) shown++;
        }
        return shown;
    }

    @Test
    public void tappingARecordShowsItsDetails() {
        // Row 0 is the season / episode header, so row 1 is the first record of season 1.
        Intent intent = tapRow(1);
        assertEquals(DetailsActivity.class.getName(), intent.getComponent().getClassName());

        DetailsActivity activity = details(intent);
        assertEquals("Will", text(activity, R.id.tvCharacterKilled));
        assertEquals("Night's Watch", text(activity, R.id.tvAllegiance));
        assertEquals("# 1", text(activity, R.id.tvOrder));
        assertEquals("1 / 1", text(activity, R.id.tvSeason));
        assertEquals("Eddard Stark", text(activity, R.id.tvKiller));
        assertEquals("Sword", text(activity, R.id.tvMethod));
        assertEquals("Blade", text(activity, R.id.tvMethodCategoria));
        assertEquals("Deserting the Night's Watch", text(activity, R.id.tvReason));
        assertEquals("Winterfell", text(activity, R.id.tvLocation));
        // The tapped record's own importance yields two of the four stars.
        assertEquals(2, stars(activity));
        LinearLayout layout = activity.findViewById(R.id.linearLayout);
        // The activity adds an AdView as the last child of linearLayout.
        assertTrue(layout.getChildAt(layout.getChildCount() - 1) instanceof AdView);

        // Back explicitly starts MainActivity, which is why a started intent can be checked here.
        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingAHeaderOpensNothing() {
        assertNull(tapRow(0));
    }

    @Test
    public void starsMatchImportanceOneAndFour() {
        Intent intent = tapRow(1);
        // Copies of the tapped intent carry an importance extra given as a string, "1" or "4", to
        // check both ends of the star range.
        assertEquals(1, stars(details(new Intent(intent).putExtra("importance", "1"))));
        assertEquals(4, stars(details(new Intent(intent).putExtra("importance", "4"))));
    }

    @Test
    public void withoutNetworkShowsOnlyNoInternet() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the connectivity check see no connection before the activity
        // is created.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // No record extras are passed, yet the screen still shows only the message.
        DetailsActivity activity = details(new Intent(context, DetailsActivity.class));
        // The details layout is absent, and the first child of the content root is a TextView with
        // the NoInternet string.
        assertNull(activity.findViewById(R.id.linearLayout));
        TextView shown = (TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(context.getString(R.string.NoInternet), shown.getText().toString());
    }
}

/*
 * Opens the reports screen for salesman 2, who owns ten customers created today, and reads each
 * count together with the label that is the first child of its parent layout. The expected list
 * ties each count id to its label, so a count shown in the wrong row fails the test. Date picks
 * reload the counts; an end date picked before any start date is refused.
 */
package com.velviVex.balajigroupsalesmen.Report;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.velviVex.balajigroupsalesmen.OrderScreens;
import com.velviVex.balajigroupsalesmen.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The salesman's customers counted per type between two dates. */
public class ReportsTest extends OrderScreens {

    /**
     * The order matches the expected list below: index 1 is the Builder count and index 12 the
     * Total.
     */
    private static final int[] COUNTS = {R.id.custCount, R.id.subCount, R.id.wrong_count, R.id.outCount, R.id.outDelCount,
            R.id.futureCount, R.id.compCount, R.id.froudCount, R.id.otherCount, R.id.competitorCount, R.id.fraudCount,
            R.id.dealerCount, R.id.totalCount};

    /** Suresh's customers, all added today; Ramesh's builder is not his. */
    @Before
    public void customers() throws IOException {
        loggedInAs("2", "suresh123");
        // Two Builder, three Self Use and one each of the rest make a total of 10.
        String[] types = {"Builder", "Builder", "Contractor", "Self Use", "Self Use", "Self Use", "Shop Keeper",
                "Wrong Number", "Sub Dealer", "Purchaser"};
        for (int i = 0; i < types.length; i++) {
            // Numbers 9811100010 to 9811100019 keep each customer distinct.
            customer("2", "Customer " + i, "98111000" + (10 + i), "98111000" + (10 + i), "Rajasthan", "Jaipur", "Facebook", types[i]);
        }
        // Owned by salesman 1, so it is left out of every count.
        customer("1", "Ramesh Builder", "9811100099", "9811100099", "Rajasthan", "Jaipur", "Facebook", "Builder");
    }

    /** Started from the home tile card_call. */
    private ReportsActivity open() {
        ReportsActivity screen = Robolectric.buildActivity(ReportsActivity.class).setup().get();
        settle();
        return screen;
    }

    /** Each count with the label beside it. */
    private static List<String> shown(ReportsActivity r) {
        List<String> shown = new ArrayList<>();
        for (int id : COUNTS) {
            TextView count = r.findViewById(id);
            // The label is taken from the first child of the count's parent layout.
            shown.add(((TextView) ((ViewGroup) count.getParent()).getChildAt(0)).getText() + ": " + count.getText());
        }
        return shown;
    }

    @Test
    public void eachCountStandsBesideTheTypeItCounts() {
        // By elimination, the one Purchaser customer is the one counted under Other.
        assertEquals(Arrays.asList("Shop Keeper: 1", "Builder: 2", "Contractor: 1", "Self Use: 3", "Wrong Number: 1",
                "Future Customer: 0", "Out of Trade: 0", "Out Of Delivery: 0", "Other: 1", "Competitor: 0", "Fraud: 0",
                "Sub Dealer: 1", "Total: 10"), shown(open()));
    }

    @Test
    public void theCountsKeepToTheChosenDates() {
        ReportsActivity r = open();
        pickDate(r.findViewById(R.id.date2), LocalDate.now().minusDays(1));
        // Without a start date, the end pick only toasts and the counts still show today's ten.
        assertEquals("Please Select Start Date !", ShadowToast.getTextOfLatestToast());
        assertEquals("Total: 10", shown(r).get(12));

        pickDate(r.findViewById(R.id.date1), LocalDate.now().minusDays(10));
        // The end date of yesterday picked earlier still holds, so ten days ago to yesterday
        // excludes today's customers.
        assertEquals("Total: 0", shown(r).get(12));
        assertEquals("Builder: 0", shown(r).get(1));
        pickDate(r.findViewById(R.id.date2), LocalDate.now());
        // Moving the end to today brings all ten back.
        assertEquals("Total: 10", shown(r).get(12));
    }
}

/*
 * Checks the rules of the snack cart on the home concessions tab, reusing the opening, row lookup
 * and adding helpers of SnacksFromHomeTest. One test signs in a member with a card and fills the
 * cart to both caps. It checks that every + is disabled and that the total includes the fee, then
 * moves the tab pager to raise the lost-selection dialog and confirms that accepting it empties
 * the cart. Another fakes a last known network location near the favourite theater and expects the
 * total without the fee. The last turns off the stored shouldShowSaleConcessions setting after the
 * settings job runs and expects the tab to name a theater but list no items.
 */
package com.brisalin.cinemarkecuador.snacks;

import static com.brisalin.cinemarkecuador.snacks.SnacksFromHomeTest.add;
import static com.brisalin.cinemarkecuador.snacks.SnacksFromHomeTest.items;
import static com.brisalin.cinemarkecuador.snacks.SnacksFromHomeTest.openConcessionsTab;
import static com.brisalin.cinemarkecuador.snacks.SnacksFromHomeTest.plusOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.brisalin.cinemarkecuador.AppTest;
import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.application.CinemarkApplication;
import com.brisalin.cinemarkecuador.domain.Configuration;
import com.brisalin.cinemarkecuador.domain.ConfigurationDao;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.fragments.ConcessionsInHomeFragment;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelper;
import com.brisalin.cinemarkecuador.util.SharedPreferencesHelperAppSettings;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The cart rules of the snacks bought from home: the item caps, the tab change, the fee and where it is waived. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class CartRulesTest extends AppTest {

    /**
     * Reads the cart total exactly as shown, so callers compare with formatted strings such as
     * $44.50 or $0.
     */
    static String total(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.lab_total_kart_concessions)).getText().toString();
    }

    @Test
    public void tenItemsAndFourGoldItemsCapTheCartAndChangingTabClearsIt() {
        // An active member also sees the gold (members-only) items, at most 4 of them.
        SharedPreferencesHelper.saveBoolean(SharedPreferencesHelper.PARAM_USER_ISLOGGED, true);
        // Both preferences are saved before the activity starts, so the gold items are already
        // listed when the tab loads.
        SharedPreferencesHelper.saveBoolean(SharedPreferencesHelper.PARAM_USER_HAS_CARD, true);
        HomeActivity home = openConcessionsTab();
        // Brings the gold row into view, since plusOf searches only laid-out children.
        items(home).scrollToPosition(4);
        waitFor("gold row", () -> shows(home, "COMBO SOCIO"));
        add(home, "COMBO SOCIO", 4);
        // Four is the gold cap: that row's + is off, while the six NACHOS that follow can still be
        // added up to the ten-item cap.
        assertFalse(plusOf(home, "COMBO SOCIO").isEnabled());
        add(home, "NACHOS", 6);
        // 4 x 5 + 6 x 4 plus the 0.50 fee; no row can add an eleventh item.
        assertEquals("$44.50", total(home));
        // Child 2 of each quantity picker is its +, the same index plusOf uses; with ten items in
        // the cart every visible row's + must be off.
        for (int i = 0; i < items(home).getChildCount(); i++) {
            ViewGroup quantity = items(home).getChildAt(i).findViewById(R.id.qty_concession);
            assertFalse(quantity.getChildAt(2).isEnabled());
        }

        // The concessions fragment is found by type among the activity's fragments, which gives
        // access to its pager and to the dialogs it owns.
        Fragment concessions = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConcessionsInHomeFragment).findFirst().get();
        ViewPager pager = concessions.requireView().findViewById(R.id.pager);
        // Leaving page 0 with a non-empty cart raises a confirmation under the tag LostSelection
        // before the page change takes effect.
        pager.setCurrentItem(1);
        waitFor("confirm dialog", () -> concessions.getChildFragmentManager().findFragmentByTag("LostSelection") != null);
        Fragment dialog = concessions.getChildFragmentManager().findFragmentByTag("LostSelection");
        // Confirming clears the cart, so the total reads $0.
        click(dialog.requireView().findViewById(R.id.lab_continue));
        assertEquals("$0", total(home));
        pager.setCurrentItem(0);
        waitFor("rows", () -> items(home).getChildCount() > 0);
        // The view at index 1 beside the + holds the count; back on page 0 the NACHOS count is 0
        // again.
        assertEquals("0", ((TextView) ((ViewGroup) plusOf(home, "NACHOS").getParent()).getChildAt(1)).getText().toString());
    }

    @Test
    public void theFeeIsWaivedNearTheTheater() {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions and an enabled network provider let the app read the faked last
        // known location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = app.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        // About 100 m from Cine Plaza Río, within the 300 m of the setting.
        here.setLatitude(-2.1750);
        here.setLongitude(-79.8635);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        HomeActivity home = openConcessionsTab();
        add(home, "COMBO CLÁSICO", 2);
        // The same two combos total $17.50 without a location in SnacksFromHomeTest; $17 here
        // means the 0.50 fee is waived.
        assertEquals("$17", total(home));
    }

    /** With concession sales switched off in the settings, the tab names the theater but lists nothing to buy. */
    @Test
    public void concessionSalesSwitchedOffListNothing() {
        // Favourites are saved, then HomeActivity is built directly, skipping the splash screen
        // that openConcessionsTab goes through.
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_CITY_FAV, SnacksFromHomeTest.CITY);
        SharedPreferencesHelperAppSettings.saveString(SharedPreferencesHelperAppSettings.PARAM_THEATERS_FAV, "102,101,");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The settings job runs first so the shouldShowSaleConcessions row exists to be queried.
        runSettingsJob();
        ConfigurationDao settings = CinemarkApplication.getInstance().getDaoSession().getConfigurationDao();
        Configuration sales = settings.queryBuilder().where(ConfigurationDao.Properties.Name.eq("shouldShowSaleConcessions")).unique();
        sales.setValue("false");
        // Writing false back through the DAO before the tab is opened is what turns sales off.
        settings.update(sales);
        waitFor("theaters", () -> !home.getmTheaterList().isEmpty());
        ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_concessions);
        // A filled theater label shows the tab has loaded its theater.
        waitFor("theater to buy at", () -> home.findViewById(R.id.lab_theater_to_buy) != null && total(home) != null
                && ((TextView) home.findViewById(R.id.lab_theater_to_buy)).getText().length() > 0);
        // a request for the items would be answered well within this
        long until = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > until);
        // A missing list, a list without an adapter, or an empty adapter all count as nothing
        // listed.
        assertTrue(items(home) == null || items(home).getAdapter() == null || items(home).getAdapter().getItemCount() == 0);
    }
}

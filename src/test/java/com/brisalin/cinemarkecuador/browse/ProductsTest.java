/*
 * Robolectric test that walks from home through the account screen to the product catalogue. It
 * checks that the catalogue lists the two products of the configuration by name, then opens the
 * second one and finds its description on the detail screen.
 */
package com.brisalin.cinemarkecuador.browse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.brisalin.cinemarkecuador.R;
import com.brisalin.cinemarkecuador.ui.activities.DetailProductActivity;
import com.brisalin.cinemarkecuador.ui.activities.HomeActivity;
import com.brisalin.cinemarkecuador.ui.activities.MyAccountActivity;
import com.brisalin.cinemarkecuador.ui.activities.ProductsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The product catalogue of the configuration and a product's detail. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest extends BrowseTestBase {

    @Test
    public void catalogueListsTheConfiguredProductsAndOpensOne() {
        HomeActivity home = home(GUAYAQUIL, "101");
        // The user icon on home leads to the account screen, and that screen's products panel
        // leads to the catalogue.
        click(home.findViewById(R.id.img_user));
        MyAccountActivity account = follow(home, MyAccountActivity.class);
        click(account.findViewById(R.id.panel_products));
        ProductsActivity products = follow(account, ProductsActivity.class);
        RecyclerView list = products.findViewById(R.id.recyclerview_promotions);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shows(products, "Tarjeta de regalo") && shows(products, "Vaso coleccionable"));

        // Position 1 is the second row, so its description, not only its name, must reach the
        // detail screen.
        click(list.findViewHolderForAdapterPosition(1).itemView);
        DetailProductActivity detail = follow(products, DetailProductActivity.class);
        assertTrue(shows(detail, "Vaso del estreno de la semana, edición limitada."));
    }
}

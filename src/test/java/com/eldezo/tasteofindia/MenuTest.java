/*
 * Walks the menu screens from the home screen the way a user taps through them and checks what
 * each screen shows for the row picked on the one before. The restaurant path goes tile, category
 * list, dish list, dish detail. The party path goes tile, package grid, menu list, dish list. A
 * third test opens the item listing directly to reach a category with no items.
 */
package com.eldezo.tasteofindia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.eldezo.tasteofindia.activity.Item_listing;
import com.eldezo.tasteofindia.activity.MainActivity;
import com.eldezo.tasteofindia.activity.Party_Menu_1;
import com.eldezo.tasteofindia.activity.Party_menu_2;
import com.eldezo.tasteofindia.activity.fooditem_detailview;
import com.eldezo.tasteofindia.fragments.Party_Menu;
import com.eldezo.tasteofindia.fragments.Restaurant_menu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MenuTest extends AppTest {

    /**
     * Reads a TextView's current text as a String; a missing id fails with a NullPointerException
     * and a non-text view with a ClassCastException, not with an assertion message.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void restaurantMenuOpensCategoryThenDish() throws Exception {
        MainActivity home = startHome();
        tapTile(home, 1);
        assertTrue(shown(home) instanceof Restaurant_menu);
        AdapterView<?> categories = loaded(home, R.id.res_listview, 3);
        clickRow(categories, 1);

        // Row 1 of the categories is what gives this screen its "Main Courses" title and the
        // dishes checked below, so the row index and the expected texts must change together.
        final Item_listing items = startNext(home, Item_listing.class);
        assertEquals("Main Courses", items.getSupportActionBar().getTitle());
        AdapterView<?> dishes = loaded(items, R.id.menu_item_list, 3);
        clickRow(dishes, 0);

        fooditem_detailview dish = startNext(items, fooditem_detailview.class);
        assertEquals("Butter Chicken", dish.getSupportActionBar().getTitle());
        assertEquals("Chicken in a tomato and butter gravy", text(dish, R.id.food_description));
        assertEquals("S$16.90", text(dish, R.id.food_price));
    }

    @Test
    public void categoryWithoutItemsShowsTheServerMessage() throws Exception {
        // Builds an intent carrying the extras "key" and "catname" for category "3", so the
        // empty-category case is reached without the home screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Item_listing.class)
                .putExtra("key", "3").putExtra("catname", "Seasonal Specials");
        final Item_listing items = Robolectric.buildActivity(Item_listing.class, intent).setup().get();
        // The no-items view turns visible only after the server's answer arrives, so the test
        // polls for it instead of checking right after setup.
        waitFor(() -> items.findViewById(R.id.novalue).getVisibility() == View.VISIBLE);
        assertEquals("No items in this category yet", text(items, R.id.menu_novalue));
        assertEquals(View.GONE, items.findViewById(R.id.menu_item_list).getVisibility());
    }

    @Test
    public void partyMenuOpensPackageThenMenu() throws Exception {
        MainActivity home = startHome();
        tapTile(home, 2);
        assertTrue(shown(home) instanceof Party_Menu);
        AdapterView<?> packages = loaded(home, R.id.party_grid, 2);
        clickRow(packages, 0);

        final Party_Menu_1 menus = startNext(home, Party_Menu_1.class);
        assertEquals("Silver Package", menus.getSupportActionBar().getTitle());
        AdapterView<?> menuList = loaded(menus, R.id.party_list, 2);
        clickRow(menuList, 1);

        final Party_menu_2 dishes = startNext(menus, Party_menu_2.class);
        AdapterView<?> dishList = loaded(dishes, R.id.party_list_2, 1);
        // Asks the adapter for a fresh row at position 0, so the name read comes from the loaded
        // data even if no row has been laid out on screen.
        View row = dishList.getAdapter().getView(0, null, dishList);
        assertEquals("Dal Makhani", ((TextView) row.findViewById(R.id.party2_item_name)).getText().toString());
    }
}

/*
 * Builds the home grid of thirteen tiles and routes each tap by its position. Most tiles swap a
 * section fragment into R.id.container on the back stack and retitle the activity, tile 9 places a
 * phone call, and tile 11 opens a mail chooser. onCreateView reads three saved strings from the
 * private "url" preferences, fills the grid through MenuAdapter, and registers the fragment itself
 * as the click listener. The label array, the icon array and the switch in onItemClick must stay
 * in step, since taps are matched by position alone.
 */
package com.eldezo.tasteofindia.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.Volley.AppController;

/**
 * Home screen: a grid of tiles, each opening a section in R.id.container, or handing off to the
 * dialer or a mail app.
 */
public class Fragment_Home extends Fragment implements  AdapterView.OnItemClickListener {
    /**
     * Request code that ties the CALL_PHONE permission reply back to callAction;
     * onRequestPermissionsResult ignores any other code.
     */
    private static final int CALL_PHONE_REQUEST = 1;
    /**
     * Tile labels in grid order; position i here pairs with image[i] and with case i in
     * onItemClick, so reordering one means reordering the other array and the switch too.
     */
    String[] name = {"About Us" , "Restaurant Menu", "Party Menu", "Catering Booking",
            "Table Reservation", "Home Delivery", "Gallery", "Loyalty Card" , "Coupons",
    "Call Us", "Find Us","Email Us","Contact Us"};

    /**
     * Tile icons, index-aligned with name; getView reads this array directly by position.
     */
    int[] image = {R.drawable.about_us, R.drawable.restaurantmenu, R.drawable.partymenu, R.drawable.cateringbooking,
                            R.drawable.tbl_resrv, R.drawable.homedelivery, R.drawable.gallery1,R.drawable.loyalty_card,
    R.drawable.coupons1,R.drawable.call_us, R.drawable.find_us,R.drawable.mail_us,R.drawable.contact_us};

    /**
     * Assigned by MenuAdapter's constructor, not by onCreateView, whose parameter of the same name
     * shadows it; getView inflates every tile with it.
     */
    private LayoutInflater inflater;
    private GridView homegrid;
    private Toolbar mToolbar;

    /**
     * Titles are offset by one from name because index 0 holds the home title, so tile position p
     * takes its title from index p + 1; for example tile 4, Table Reservation, reads index 5.
     */
    String[] navigationDrawerItems = {"Taste of India","About Us" ,"Restaurant Menu", "Party Menu", "Catering Booking",
            "Table Reservation", "Home Delivery", "Gallery", "Loyalty Card" , "Coupons"
            , "Call Us", "Find Us","Email Us","Contact Us"};

    SharedPreferences preferences;

    /**
     * Cached copies of the saved preference values, read again on each onCreateView; stringFindUs
     * is handed to Fragment_FindUs as its "map" argument.
     */
    String stringCallUs, stringEmailUs, stringFindUs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_home, container, false);
        // The toolbar belongs to the host activity and is shared by every section, so each screen
        // resets its title and navigation icon; clearing the icon here removes the back arrow the
        // sections set.
        mToolbar = (Toolbar)getActivity().findViewById(R.id.toolbar_actionbar);

        mToolbar.setTitle("Taste of India");

        mToolbar.setNavigationIcon(null);

        setHasOptionsMenu(false);

        // Missing keys default to an empty string.
        preferences = getActivity().getSharedPreferences("url", Context.MODE_PRIVATE);
        stringCallUs = preferences.getString("call_us", "");
        stringEmailUs = preferences.getString("email_us", "");
        stringFindUs = preferences.getString("find_us", "");

        homegrid = (GridView) view.findViewById(R.id.homegrid);

        // The adapter must be built before setAdapter, because its constructor also sets the
        // inflater field that getView needs.
        MenuAdapter adapter = new MenuAdapter(getActivity(),name,image );
        homegrid.setAdapter(adapter);

        // The fragment itself is the listener, so taps arrive in onItemClick below.
        homegrid.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A transaction is begun on every tap, but tiles 9 and 11 start an intent and never commit
        // it.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Each fragment case replaces whatever is in R.id.container, records the change on the
        // back stack so the back button returns to this grid, commits, and then sets the activity
        // title.
        switch(position) {
            case 0:
                Fragment_AboutUs fragment = new Fragment_AboutUs();
                ft.replace(R.id.container, fragment);
                ft.addToBackStack(navigationDrawerItems[1]);
                ft.commit();
                getActivity().setTitle(navigationDrawerItems[1]);
                break;

            case 1:
                Restaurant_menu restaurant = new Restaurant_menu();
                ft.replace(R.id.container, restaurant);
                ft.addToBackStack(navigationDrawerItems[2]);
                ft.commit();
                getActivity().setTitle(navigationDrawerItems[2]);
                break;

            case 2:
                Party_Menu party = new Party_Menu();
                ft.replace(R.id.container, party);
                ft.addToBackStack(navigationDrawerItems[3]);
                ft.commit();
                getActivity().setTitle(navigationDrawerItems[3]);
                break;

            case 3:
                Catering_Booking catering = new Catering_Booking();
                ft.replace(R.id.container, catering);
                ft.addToBackStack(navigationDrawerItems[3]);
                ft.commit();
                getActivity().setTitle(navigationDrawerItems[4]);
                break;

            case 4:
                Fragment_TableReservation tables = new Fragment_TableReservation();
                ft.replace(R.id.container, tables);
                ft.addToBackStack(navigationDrawerItems[5]);
                ft.commit();
                getActivity().setTitle(navigationDrawerItems[5]);
                break;

            case 5:
                Home_Delivery home_delivery = new Home_Delivery();
                ft.replace(R.id.container, home_delivery);
                ft.addToBackStack(navigationDrawerItems[3]);
                ft.commit();
                getActivity().setTitle(navigationDrawerItems[6]);
                break;

            case 6:
                Gellery gallery = new Gellery();
                ft.replace(R.id.container, gallery);
                ft.addToBackStack(navigationDrawerItems[3]);
                ft.commit();
                getActivity().setTitle(navigationDrawerItems[7]);
                break;

            case 7:
                Loyalty_Program loyalty = new Loyalty_Program();
                ft.replace(R.id.container, loyalty);
                ft.addToBackStack(navigationDrawerItems[3]);
                ft.commit();
                getActivity().setTitle(navigationDrawerItems[8]);
                break;

            case 8:
                Coupons coupons = new Coupons();
                ft.replace(R.id.container, coupons);
                ft.addToBackStack(navigationDrawerItems[3]);
                ft.commit();
                getActivity().setTitle(navigationDrawerItems[9]);
                break;

            case 9:
                // May only request the permission and return, in which case the call happens later
                // from onRequestPermissionsResult.
                callAction();
                break;

            case 10:
                Fragment_FindUs findUs = new Fragment_FindUs();
                ft.replace(R.id.container, findUs);
                ft.addToBackStack(navigationDrawerItems[3]);
                // The saved find_us value travels as the "map" argument; setArguments runs before
                // commit, while the new fragment is not yet attached.
                Bundle bundle = new Bundle();
                bundle.putString("map", stringFindUs);
                findUs.setArguments(bundle);
                ft.commit();
                getActivity().setTitle(navigationDrawerItems[11]);
                break;

            case 11:
                emailAction();
                break;

            case 12:
                Contactus contact = new Contactus();
                ft.replace(R.id.container, contact);
                ft.addToBackStack(navigationDrawerItems[3]);
                ft.commit();
                getActivity().setTitle(navigationDrawerItems[13]);
                break;
        }
    }

    /**
     * Caches a tile's two child views so that recycled tiles skip findViewById.
     */
    static class ViewHolder {
        protected ImageView home_img;
        protected TextView home_text;
    }

    /**
     * Adapts the parallel label and icon arrays to the grid; its count is the label count, so the
     * icon array must be at least as long.
     */
    public class MenuAdapter extends BaseAdapter {

        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        String[] name;
        int[] images;

        /**
         * Also assigns the fragment's inflater field, so the adapter has to exist before the grid
         * asks it for any view.
         */
        public MenuAdapter(Activity activity, String[] name, int[] images) {

            inflater = activity.getLayoutInflater();
            this.name = name;
            this.images = images;
        }

        public int getCount() {
            return name.length;
        }

        public Object getItem(int position) {
            return name;
        }

        /**
         * The position doubles as the id, so onItemClick receives an id equal to its position.
         */
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds or recycles one tile, then rebinds shader, label and icon on every call, since a
         * recycled view may still show another tile's content.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            // getResources goes through the fragment, so the fragment must be attached whenever
            // the grid asks for a view.
            int[] color = {getResources().getColor(R.color.grad_color2), getResources().getColor(R.color.grad_color1)};

            float[] posi = {0f, 1f};

            Shader.TileMode tile_mode = Shader.TileMode.MIRROR;

            // Vertical gradient from y 0 to y 25 in the text's pixel space, grad_color2 at the top
            // to grad_color1; MIRROR repeats it reflected, so y 25 to 50 runs back from
            // grad_color1 to grad_color2, and taller text shows alternating bands.
            LinearGradient lin_grad = new LinearGradient(0f, 0f, 0f, 25f,
                    color, posi, tile_mode);

            ViewHolder holder = null;
            // A null convertView means there is nothing to recycle, so a new tile is inflated and
            // its holder kept as the view's plain tag; the keyed tags use resource ids as keys, as
            // View.setTag(int, Object) requires.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.home_inflater, null);

                holder = new ViewHolder();
                holder.home_img = (ImageView) convertView.findViewById(R.id.home_img);
                holder.home_text = (TextView) convertView.findViewById(R.id.home_text);

                convertView.setTag(holder);
                convertView.setTag(R.id.home_img, holder.home_img);
                convertView.setTag(R.id.home_text, holder.home_text);

            } else {
                // Recycled tile: the holder saved in the plain tag is reused.
                holder=(ViewHolder) convertView.getTag();
            }

            // The shader is set on the text's paint on every bind, so a reused tile keeps the
            // gradient too.
            holder.home_text.getPaint().setShader(lin_grad);
            holder.home_text.setText(name[position]);
            holder.home_img.setImageResource(image[position]);

            return convertView;
        }
    }

    private void callAction() {

        // ACTION_CALL dials at once without a confirmation screen and needs the CALL_PHONE
        // permission, so that is asked for first, and onRequestPermissionsResult calls again once
        // it is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // The fragment's own requestPermissions is used, so the answer is delivered to this
            // fragment's onRequestPermissionsResult rather than only to the activity.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST);
            return;
        }
        // Reached only with the permission granted; the number is fixed in the tel: URI.
        Intent phoneIntent = new Intent(Intent.ACTION_CALL);
        phoneIntent.setData(Uri.parse("tel:+65 5550 0100"));
        startActivity(phoneIntent);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, which an interrupted request can produce, counts as a
        // refusal, as does a denial; nothing happens in either case.
        if (requestCode == CALL_PHONE_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // callAction checks the permission again before dialing.
            callAction();
        }
    }

    /**
     * Offers every app that accepts a text/plain ACTION_SEND, with the recipient prefilled through
     * EXTRA_EMAIL.
     */
    private void emailAction() {

        String[] TO = {"info@diner.example"};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:"));
        // Intent.setType clears any data URI set before it, so the intent is matched by its action
        // and text/plain type.
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        // Wrapping in createChooser shows the picker each time instead of going straight to a
        // remembered default app.
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));

    }
}

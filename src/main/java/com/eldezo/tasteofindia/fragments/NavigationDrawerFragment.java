/*
 * Lists the string array navigation_drawer_items in a ListView and reports taps to the host
 * activity through NavigationDrawerCallbacks. The host must implement that interface, since
 * onAttach casts to it. It must also call setup before isDrawerOpen or closeDrawer, both of which
 * use the drawer layout that setup stores. This extends the framework Fragment, not the support
 * one, so it is found through the activity's getFragmentManager.
 */
package com.eldezo.tasteofindia.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.application.NavigationDrawerCallbacks;

/**
 * The drawer's list of sections. A tap closes the drawer and tells the host the position, which
 * the host's display switch takes as its case.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {

    private NavigationDrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement NavigationDrawerCallbacks fails here with a
        // ClassCastException.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the ListView itself, which is returned as this fragment's whole
        // view.
        ListView drawerList = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.navigation_drawer_items)));
        drawerList.setOnItemClickListener(this);
        return drawerList;
    }

    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        // The toggle follows drawer slides to animate the toolbar icon; syncState then matches the
        // icon to whether the drawer is open right now.
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer closes before the host switches sections, and the position passed on is the
        // tapped row's index in navigation_drawer_items.
        closeDrawer();
        mCallbacks.onNavigationDrawerItemSelected(position);
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * Closes the START edge, while isDrawerOpen checks the view that setup looked up by id.
     */
    public void closeDrawer() {
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }
}

/*
 * Inflates the contact layout, takes over the host activity's toolbar for a title and a back
 * arrow, and fills three text views from the private "url" preferences under the keys call_us,
 * email_us and find_us.
 */
package com.eldezo.tasteofindia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldezo.tasteofindia.R;

/**
 * Shows the restaurant's phone, e-mail and address, as LIST_SETTINGS cached them in the "url"
 * preferences.
 */
public class Contactus extends Fragment {

    private Toolbar mToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contactus, container, false);
        // The toolbar belongs to the host activity, not to this fragment's view, so the title and
        // listener set here stay until another screen replaces them.
        mToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar_actionbar);
        mToolbar.setTitle("Contact Us");
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Each read defaults to an empty string, so if the settings aren't cached yet the fields
        // show blank instead of failing; the values are read only when the view is created.
        SharedPreferences preferences = getActivity().getSharedPreferences("url", Context.MODE_PRIVATE);
        ((TextView) view.findViewById(R.id.contact_phone)).setText(preferences.getString("call_us", ""));
        ((TextView) view.findViewById(R.id.contact_email)).setText(preferences.getString("email_us", ""));
        ((TextView) view.findViewById(R.id.contact_address)).setText(preferences.getString("find_us", ""));
        return view;
    }
}

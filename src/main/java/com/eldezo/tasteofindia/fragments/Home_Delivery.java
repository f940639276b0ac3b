/*
 * Inflates a layout holding a WebView, gives the host activity's shared toolbar a "Home Delivery"
 * title and a back arrow that calls the activity's onBackPressed, and loads one fixed page into
 * the WebView.
 */
package com.eldezo.tasteofindia.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eldezo.tasteofindia.R;

/**
 * Shows the restaurant's home delivery page in a WebView, under the host activity's toolbar.
 */
public class Home_Delivery extends Fragment {

    /**
     * A fixed address: this page does not come from the server address held in App_URL.
     */
    private static final String HOME_DELIVERY_URL = "http://restaurant.example/demo/toi_8/home_delivery.html?device=mobile";

    private Toolbar mToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container itself.
        View view = inflater.inflate(R.layout.home_delivery_layout, container, false);
        mToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar_actionbar);
        mToolbar.setTitle("Home Delivery");
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        ((WebView) view.findViewById(R.id.webview)).loadUrl(HOME_DELIVERY_URL);
        return view;
    }
}

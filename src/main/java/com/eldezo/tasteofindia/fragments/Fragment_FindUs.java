/*
 * Shows a "Find Us" screen with a map embedded in a WebView. onCreateView retitles the shared
 * toolbar and makes its back icon act as the back button. It reads three contact strings from the
 * "url" preferences, then loads a fixed HTML iframe that fills the WebView.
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
import android.webkit.WebView;

import com.eldezo.tasteofindia.R;

public class Fragment_FindUs extends Fragment {

    private Toolbar mToolbar;
    String stringCallUs,stringEmailUs,stringFindUs;
    SharedPreferences preferences;
    public Fragment_FindUs() {
        // Required empty public constructor
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fragment__find_us,container, false);
        mToolbar = (Toolbar)getActivity().findViewById(R.id.toolbar_actionbar);
        mToolbar.setTitle("Find Us");
        //showing back icon
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Reads the private "url" preferences file. A missing key yields an empty string rather
        // than null.
        preferences = getActivity().getSharedPreferences("url", Context.MODE_PRIVATE);
        stringCallUs = preferences.getString("call_us", "");
        stringEmailUs  = preferences.getString("email_us", "");
        stringFindUs  = preferences.getString("find_us", "");

        System.out.println(stringFindUs);

        // The map source is fixed inside this HTML; none of the preference strings read above is
        // placed in it.
        String data = "<iframe class=\"youtube-player\" style=\"border: 0; width: 100%; height: 100%; padding:0px; margin:0px\" id=\"ytplayer\" type=\"text\\/html\" " +
                "src=\"https://www.google.com/maps/embed?pb=!1m18!1m12!1m3!1d3988.7692691713974!2d103.85190374984418!3d1.3139199990369905!2m3!1f0!2f0!3f0!3m2!1i1024!2i768!4f13.1!3m3!1m2!1s0x31da19b89ffdab43%3A0xd6de6a30ff1660a0!2sSample+Diner!5e0!3m2!1sen!2sin!4v1468218593027\" " +
                "frameborder=\"0\" ><\\/iframe>";

        WebView find_us_map = (WebView) view.findViewById(R.id.find_us_map);
        find_us_map.setBackgroundColor(0x01000000);
        // The embedded map page needs scripts to render inside the frame.
        find_us_map.getSettings().setJavaScriptEnabled(true);
        // Loaded as inline UTF-8 HTML with an empty base URL, so relative links have no origin to
        // resolve against.
        find_us_map.loadDataWithBaseURL("", data, "text/html" ,"UTF-8", "");

        return view;
    }

}

/*
 * Shows a catering booking page in a WebView. onCreateView takes over the activity's toolbar and
 * starts an AsyncTask that does no background work. The task shows a progress dialog before it
 * runs, then on the UI thread loads a fixed page into the WebView and dismisses the dialog.
 */
package com.eldezo.tasteofindia.fragments;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eldezo.tasteofindia.R;

public class CateringBook extends Fragment {

    private Toolbar mToolbar;

    private WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_delivery_layout, container, false);
        // The toolbar is looked up in the activity, not in this fragment's view, so the activity's
        // layout must contain toolbar_actionbar or the next call throws.
        mToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar_actionbar);
        mToolbar.setTitle("Catering Booking");
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });
        webview = (WebView) view.findViewById(R.id.webview);

        // The task must start after webview is assigned, because onPostExecute loads into it.
        new AsyncTaskRunner().execute();
        return view;
    }

    private class AsyncTaskRunner extends AsyncTask<String, String, String> {
        ProgressDialog progressBar;
        private String resp;
        private String webUrl="http://restaurant.example/demo/toi_8/catering.html?device=mobile";
        @Override
        protected String doInBackground(String... params) {

            // onPostExecute ignores the result, so nothing is computed here.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // loadUrl only starts loading, so the dialog closes before the page has finished.
            webview.loadUrl(webUrl);
            progressBar.dismiss();
        }

        @Override
        protected void onPreExecute() {
            progressBar = ProgressDialog.show(getActivity(), "ProgressDialog",
                    "Loading...");
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

    }

}

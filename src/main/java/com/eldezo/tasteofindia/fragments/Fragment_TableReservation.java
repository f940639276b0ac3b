/*
 * Shows the restaurant's tables in a grid loaded from the server and opens the reservation form
 * for the tapped table. onCreateView points the host toolbar at this screen with a back arrow,
 * creates the progress dialog and starts getPackage, which sends one GET with cmd=LIST_TABLES
 * through the shared Volley queue. The reply is parsed into table_reservation items that
 * MenuAdapter binds to cells. A tap reads the id and name back from the tapped cell's text views
 * and passes them to Table_Reservation_Form as extras. The dialog must exist before getPackage
 * runs and is dismissed in onDestroyView.
 */
package com.eldezo.tasteofindia.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.Volley.AppController;
import com.eldezo.tasteofindia.activity.Table_Reservation_Form;
import com.eldezo.tasteofindia.application.App_URL;
import com.eldezo.tasteofindia.beanclass.table_reservation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_TableReservation extends Fragment {

    String encodedurl;
    /**
     * Rebuilt on every successful reply and handed to a new adapter, which keeps that same list.
     */
    ArrayList<table_reservation> listArray;
    table_reservation objItem;
    MenuAdapter adapter;
    /**
     * Filled by MenuAdapter's constructor; getView depends on it being set.
     */
    private LayoutInflater inflater;
    private ProgressDialog pDialog;
    GridView table_res_grid;
    App_URL url = new App_URL();
    /**
     * Base address from App_URL; getPackage appends the command query to it directly, so it must
     * end where a query parameter can follow.
     */
    String path = url.mathappUrl();

    private Toolbar mToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_fragment__table_reservation,container, false);

        mToolbar = (Toolbar)getActivity().findViewById(R.id.toolbar_actionbar);

        mToolbar.setTitle("Table Reservation");

        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow acts like the system back key, popping the back-stack entry that
                // brought this screen in.
                getActivity().onBackPressed();
            }
        });

        table_res_grid = (GridView) view.findViewById(R.id.table_res_grid);

        // Created before getPackage so the request can show it and onDestroyView can dismiss it.
        pDialog = new ProgressDialog(getActivity());

        getPackage();

        table_res_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // Values come from the tapped cell's text as bound by getView, not from listArray,
                // so both ids must exist in the cell layout.
                TextView table_booking_id = (TextView) view.findViewById(R.id.table_id);
                TextView table_booking_name = (TextView) view.findViewById(R.id.table_name);

                String table_book_id = table_booking_id.getText().toString();
                String table_book_name = table_booking_name.getText().toString();

                // The form receives the table's name and id as string extras.
                Intent intent = new Intent(getActivity(), Table_Reservation_Form.class);
                intent.putExtra("table_name",table_book_name);
                intent.putExtra("table_id",table_book_id);
                getActivity().startActivity(intent);

            }
        });
        return view;
    }

    /**
     * Shows a non-cancelable loading dialog, queues the request and returns at once; the grid is
     * filled later on the main thread by one of the two listeners.
     */
    private void getPackage() {
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                path + "cmd=LIST_TABLES", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply that arrives after the fragment has left its activity is dropped.
                        if (getActivity() == null) return;
                        System.out.println(response.toString());
                        // A fresh list for each reply; with a status other than S it stays empty
                        // and the grid is set to show nothing.
                        listArray = new ArrayList<table_reservation>();
                        try {
                            // The header arrives as a string field holding JSON, hence the second
                            // parse; a status of S in either letter case marks success.
                            String header = response.getString("header");
                            JSONObject jsonHeader = new JSONObject(header);
                            String status = jsonHeader.getString("status");
                            String message = jsonHeader.getString("message");
                            if (status.equalsIgnoreCase("S")) {
                                // json array
                                String dataObj = response.getString("data");
                                JSONArray dataArray = new JSONArray(dataObj);
                                // Each entry needs id, table_no and table_name; a missing key
                                // throws and ends the loop, keeping only the entries parsed before
                                // it.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    objItem = new table_reservation();
                                    JSONObject jsonItem = (JSONObject) dataArray.get(i);
                                    objItem.setId(jsonItem.getString("id"));
                                    objItem.setTable_no(jsonItem.getString("table_no"));
                                    objItem.setTable_name(jsonItem.getString("table_name"));
                                    listArray.add(objItem);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs after the catch as well, so a malformed reply still closes the
                        // dialog and shows whatever was parsed.
                        pDialog.hide();
                        adapter = new MenuAdapter(getActivity(), listArray);
                        table_res_grid.setAdapter(adapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On a network or HTTP failure the dialog closes and the grid keeps its previous
                // adapter, if it had one.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(),"Something Went Wrong",Toast.LENGTH_LONG).show();
                pDialog.hide();
            }
        });
        // Queued under the tag "Message" in the app-wide Volley queue.
        AppController.getInstance().addToRequestQueue(jsonObjReq,"Message");
    }

    /**
     * Holds a cell's three text views so that recycled cells skip findViewById.
     */
    static class ViewHolder {
        protected TextView id;
        protected TextView table_no;
        protected TextView table_name;
    }

    /**
     * Binds table_reservation items to grid cells; ArrayAdapter is given the same list, so its
     * count follows that list.
     */
    public class MenuAdapter extends ArrayAdapter<table_reservation>
    {
        private List<table_reservation> list;

        public MenuAdapter(Activity activity, List<table_reservation> list) {

            super(activity, R.layout.table_reservation_inflator, list);

            // Sets the fragment's inflater, which getView relies on.
            inflater = activity.getLayoutInflater();
            this.list = list;
        }

        /**
         * Rebinds all three texts on every call, since a recycled cell may still show another
         * table.
         */
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.table_reservation_inflator, null);

                holder = new ViewHolder();

                holder.id = (TextView) convertView.findViewById(R.id.table_id);
                holder.table_name = (TextView) convertView.findViewById(R.id.table_name);
                holder.table_no = (TextView) convertView.findViewById(R.id.table_no);

                convertView.setTag(holder);
                convertView.setTag(R.id.table_id, holder.id);
                convertView.setTag(R.id.table_name, holder.table_name);
                convertView.setTag(R.id.table_no, holder.table_no);
            }
            else {
                holder=(ViewHolder) convertView.getTag();
            }

            // The position is stored as the id view's own tag.
            holder.id.setTag(position);
            holder.id.setText(list.get(position).getId());
            holder.table_name.setText(list.get(position).getTable_name());
            holder.table_no.setText(list.get(position).getTable_no());


            return convertView;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed, not only hidden, so its window does not outlive this view.
        pDialog.dismiss();
    }
}

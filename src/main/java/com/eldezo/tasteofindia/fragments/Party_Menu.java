/*
 * Shows the party packages from the server and opens a package's menu screen when one is tapped.
 * When the view is created, getPackage sends a LIST_PACKAGE GET request and shows a progress
 * dialog. The reply is parsed into cat_book items, and MenuAdapter binds them to rows. The click
 * handler reads the package id and name back from the tapped row and passes them to the next
 * activity.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.Volley.AppController;
import com.eldezo.tasteofindia.activity.Party_Menu_1;
import com.eldezo.tasteofindia.application.App_URL;
import com.eldezo.tasteofindia.beanclass.cat_book;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Party_Menu extends Fragment {

    ListView party_grid_view;


    MenuAdapter adapter;

    /**
     * Rebuilt on each reply and given to a new adapter.
     */
    List<cat_book> listArray;
    cat_book objItem;

    /**
     * Created anew by getPackage; onDestroyView dismisses it, which relies on getPackage having
     * run in onCreateView.
     */
    private ProgressDialog pDialog;

    App_URL url = new App_URL();
    String path = url.mathappUrl();

    /**
     * Set by MenuAdapter's constructor and used by its getView; it is null before the first reply.
     */
    private LayoutInflater inflater;

    private Toolbar mToolbar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no parent given, layout parameters on the layout's root are not applied.
        View view = inflater.inflate(R.layout.fragment_party__menu, null);

        mToolbar =(Toolbar)getActivity().findViewById(R.id.toolbar_actionbar);
        mToolbar.setTitle("Party Menu");
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        party_grid_view= (ListView) view.findViewById(R.id.party_grid);

        getPackage();

        party_grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The id and name come from the row's views, which getView filled from the parsed
                // package.
                TextView package_id = (TextView) view.findViewById(R.id.list_package_id);
                TextView title = (TextView) view.findViewById(R.id.package_name);

                String packageId = package_id.getText().toString();
                String packagename = title.getText().toString();


                Intent intent = new Intent(getActivity(), Party_Menu_1.class);
                intent.putExtra("party_key", packageId);
                intent.putExtra("packagename", packagename);
                getActivity().startActivity(intent);
            }
        });

        return view;
    }

    private void getPackage() {

        pDialog = new ProgressDialog(getActivity());
        pDialog.setMessage("Loading...");
        pDialog.show();

        // The only request here; the error path only hides the dialog, so a failed load leaves the
        // list empty with no message.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,path+"cmd=LIST_PACKAGE", null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (getActivity() == null) return;
                // Created before parsing so the adapter always gets a list, which is empty when
                // the status is not S.
                listArray = new ArrayList<>();
                try {
                    String header = response.getString("header");
                    JSONObject obj = new JSONObject(header);
                    String status =obj.getString("status");
                    // Required even on success: a header without message throws and goes to the
                    // error toast.
                    String message = obj.getString("message");

                    if(status.equalsIgnoreCase("S")) {
                        String dataObj = response.getString("data");
                        JSONArray dataArray = new JSONArray(dataObj);
                        // A missing id, package_name, image or description throws here; packages
                        // already parsed are still shown.
                        for (int i =0; i<dataArray.length(); i++) {
                            objItem = new cat_book();
                            JSONObject jsonItem = (JSONObject) dataArray.get(i);

                            objItem.set_Id(jsonItem.getString("id"));
                            System.out.println(jsonItem.get("id"));
                            objItem.setPackage_name(jsonItem.getString("package_name"));
                            objItem.setImage(jsonItem.getString("image"));
                            objItem.setDescription(jsonItem.getString("description"));

                            listArray.add(objItem);
                        }
                    } else {
                        Toast.makeText(getActivity(),message,Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                // Hidden rather than dismissed; the final dismiss happens in onDestroyView.
                pDialog.hide();
                adapter = new MenuAdapter(getActivity(), listArray);
                party_grid_view.setAdapter(adapter);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (getActivity() == null) return;
                pDialog.hide();
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjectRequest, "Message");
    }

    /**
     * Caches the id, name, description and image views of one row so recycled rows skip the
     * lookups.
     */
    static class ViewHolder{
        protected TextView id,package_name,description;
        protected NetworkImageView image_view;

    }

    /**
     * Binds each package to a row built by getView itself, so the layout given to super is not the
     * one used for rows.
     */
    public class MenuAdapter extends ArrayAdapter<cat_book> {
        private List<cat_book> list;
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        public MenuAdapter(Activity a, List<cat_book> book_category) {
            super(a, R.layout.restarunt_category_inflator, book_category);
            // Sets the fragment's inflater field that getView uses.
            inflater = a.getLayoutInflater();
            this.list=book_category;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            final ViewHolder holder;

            // Views are looked up only for a new row; a recycled row gets its holder back from the
            // plain tag.
            if(view==null){
                view = inflater.inflate(R.layout.catering_booking_inflator, null);

                holder = new ViewHolder();

                holder.id = (TextView) view.findViewById(R.id.list_package_id);
                holder.package_name = (TextView) view.findViewById(R.id.package_name);
                holder.image_view = (NetworkImageView)view.findViewById(R.id.image_grid);
                holder.description = (TextView) view.findViewById(R.id.package_description);

                view.setTag(holder);

                view.setTag(R.id.list_package_id, holder.id);
                view.setTag(R.id.package_name, holder.package_name);
                view.setTag(R.id.image_grid, holder.image_view);
                view.setTag(R.id.package_description, holder.description);

            }else{
                holder=(ViewHolder)view.getTag();

            }

            // Records which position this recycled row now shows.
            holder.id.setTag(position);

            holder.id.setText(list.get(position).get_Id());
            holder.package_name.setText(list.get(position).getPackage_name());
            // The shared ImageLoader fetches the image; on a recycled row, the new URL replaces
            // the previous request.
            holder.image_view.setImageUrl(list.get(position).getImage(),imageLoader);
            holder.description.setText(list.get(position).getDescription());

            return view;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed, not only hidden, so its window does not outlive this view.
        pDialog.dismiss();
    }
}

/*
 * Lists the coupons a server holds for this device and lets the user open one. onCreateView puts
 * the device ID into jsonObject and sets up the row click. Get runs from onResume and from the
 * refresh menu item; it sends that object with cmd=LIST_COUPON, turns each returned item into a
 * coupons bean and hands the list to a new MenuAdapter. getView copies bean fields into views in
 * each row, and the row click reads them back from the tapped row to decide between a toast and
 * Coupon_Detail_view. pDialog is created in onCreateView, shown by Get, hidden by either callback
 * and dismissed in onDestroyView, so Get must not run before onCreateView.
 */
package com.eldezo.tasteofindia.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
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
import com.eldezo.tasteofindia.activity.Coupon_Detail_view;
import com.eldezo.tasteofindia.application.App_URL;
import com.eldezo.tasteofindia.beanclass.coupons;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Coupons extends Fragment {

    ListView menulist;
    ProgressDialog pDialog;
    private Toolbar mToolbar;
    /**
     * Stays null until a MenuAdapter is constructed, so getView can only run for an adapter built
     * by this fragment.
     */
    private LayoutInflater inflater;
    /**
     * Replaced by a fresh list on every response, so each adapter gets its own list and never
     * shares one with an earlier load.
     */
    List<coupons> listArray;
    /**
     * objItem is reused as the bean being filled inside the parse loop; each pass assigns it a new
     * instance before adding it to listArray.
     */
    coupons objItem, objItem1;
    MenuAdapter adapter;
    ArrayList<HashMap<String, String>> courseList;
    JSONObject jsonObject;

    private SharedPreferences mPreferences;
    App_URL URL_LINK = new App_URL();
    App_URL url=new App_URL();
    /**
     * Path is computed once, at field initialisation, and request URLs append "cmd=..." straight
     * onto it. Any separator the query needs must therefore already end the string from
     * mathappUrl().
     */
    String Path=url.mathappUrl();
    String geturl;
    List<coupons> list_ = new ArrayList<coupons>();
    List<String> headerList = new ArrayList<String>();

    String deviceIMEI;
    TelephonyManager telephonyManager;

    public Coupons() {
        // Required empty public constructor
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupons, null);
        // The toolbar belongs to the host activity and is shared across screens, so this title
        // stays until another screen sets its own.
        mToolbar = (Toolbar) getActivity().findViewById(R.id.toolbar_actionbar);
        mToolbar.setTitle("Coupons");

        //showing back icon
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        menulist=(ListView)view.findViewById(R.id.coupon_list );
        pDialog=new ProgressDialog(getActivity());


        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // The ID becomes the only payload of every list request. jsonObject is built here once per
        // view and reused by each later Get call.
        deviceIMEI = telephonyManager.getDeviceId();
        jsonObject = new JSONObject();
        try {
            jsonObject.put("imei_no", deviceIMEI);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Prints the exact URL that Get will request, with the JSON payload appended as text.
        System.out.println(Path+"cmd=LIST_COUPON&data="+jsonObject.toString());
        // Values are read back from the tapped row's TextViews, as filled by getView, not from
        // listArray. The extras therefore carry the text as displayed: "url" is the image URL,
        // "idvalue" the coupon code and "Dbvalue" the server id.
        menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                TextView couponcodename = (TextView) view.findViewById(R.id.coupun_name);
                TextView description = (TextView) view.findViewById(R.id.coupon_description);
                TextView discount = (TextView) view.findViewById(R.id.textView2);
                TextView timing = (TextView) view.findViewById(R.id.coupon_timing);
                TextView url = (TextView) view.findViewById(R.id.coupon_url);
                TextView fromdate = (TextView)view.findViewById(R.id.coupon_validfrom_date);
                TextView todate = (TextView)view.findViewById(R.id.coupon_untilltextview);
                TextView passkey = (TextView)view.findViewById(R.id.coupon_password);
                TextView ids = (TextView)view.findViewById(R.id.coupon_id);
                TextView is_exp = (TextView)view.findViewById(R.id.is_experied);
                TextView coupon_used = (TextView)view.findViewById(R.id.coupon_used);
                TextView dataid = (TextView)view.findViewById(R.id.coupon_dbid);
                TextView checktype = (TextView)view.findViewById(R.id.coupon_type);


                // For example, a row for name "Lunch", code "ABC", is_expired "0" and coupon_used
                // "0" yields couponname "Lunch/ABC", idvalue "ABC", and falls through to the
                // detail screen below.
                String couponUsed =coupon_used.getText().toString();
                String isExp =is_exp.getText().toString();
                String couponname = couponcodename.getText().toString();
                String des = description.getText().toString();
                String time=timing.getText().toString();
                String dis=discount.getText().toString();
                String from=fromdate.getText().toString();
                String to=todate.getText().toString();
                String newurl=url.getText().toString();
                String password =passkey.getText().toString();
                String idvalue=ids.getText().toString();
                String dbid=dataid.getText().toString();
                String type = checktype.getText().toString();
                // Flags arrive as the strings "0" and "1". Any other value, including an empty
                // one, matches none of these branches, so the tap does nothing. An expired coupon
                // says so whether or not it was used.
                if(isExp.equalsIgnoreCase("1")){
                    if(isExp.equalsIgnoreCase("0")){
                        Toast.makeText(getActivity(),"Coupon Used",Toast.LENGTH_LONG).show();
                    }else{
                        Toast.makeText(getActivity(),"Coupon Expired",Toast.LENGTH_LONG).show();
                    }
                }if(isExp.equalsIgnoreCase("0")&& couponUsed.equalsIgnoreCase("1")){
                    Toast.makeText(getActivity(),"Coupon Already Claimed",Toast.LENGTH_LONG).show();

                }else if(isExp.equalsIgnoreCase("0")&& couponUsed.equalsIgnoreCase("0")) {
                    // The extras are keyed by these exact strings, so renaming one changes what
                    // the receiving activity finds under that key.
                    Intent intent = new Intent(getActivity(), Coupon_Detail_view.class);
                    intent.putExtra("Name", couponname);
                    intent.putExtra("timing", time);
                    intent.putExtra("des", des);
                    intent.putExtra("dicount", dis);
                    intent.putExtra("from", from);
                    intent.putExtra("to", to);

                    intent.putExtra("url", newurl);
                    intent.putExtra("password", password);
                    intent.putExtra("idvalue", idvalue);
                    intent.putExtra("Dbvalue", dbid);
                    intent.putExtra("c_type",type);


                    getActivity().startActivity(intent);
                }
            }
        });

        // Without this call onCreateOptionsMenu is never invoked for this fragment, and the
        // refresh item would not appear.
        setHasOptionsMenu(true);
        return view;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_main, menu);
        // menu_main must contain action_refresh; otherwise findItem returns null and the next line
        // throws.
        MenuItem menuItem=menu.findItem(R.id.action_refresh);

        menuItem.setVisible(true);

        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Get();
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back from Coupon_Detail_view fetches fresh used and
        // expired flags.
        Get();
    }

    /**
     * Shows the dialog, then queues a GET for Path + "cmd=LIST_COUPON&data=" + the JSON text. With
     * an ID of "123" the tail reads data={"imei_no":"123"}. Each call, including repeated refresh
     * taps, sends a separate request, and each reply replaces the adapter.
     */
    void Get(){
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        // Not cancelable, so the dialog stays up until a callback hides it or onDestroyView
        // dismisses it.
        pDialog.show();
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Path+"cmd=LIST_COUPON&data="+jsonObject.toString(),
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A reply that arrives after the fragment has left its activity is dropped.
                        if (getActivity() == null) return;
                        // Created before parsing, so the adapter is always set afterwards. A
                        // non-"S" status gives an empty list; a JSONException mid-loop keeps the
                        // items parsed before the failing one.
                        listArray= new ArrayList<>();
                        try {

                            // getString followed by a new parse accepts header either as a nested
                            // object or as a string holding JSON. data is handled the same way
                            // below, as an array.
                            String header = response.getString("header");
                            JSONObject jsonHeader = new JSONObject(header);
                            String status = jsonHeader.getString("status");
                            String message = jsonHeader.getString("message");
                            // Only status "S", in any case, counts as success; every other value
                            // shows a toast and leaves the list empty.
                            if (status.equalsIgnoreCase("S")) {
                                String dataObj = response.getString("data");
                                JSONArray mainArray = new JSONArray(dataObj);
                                for (int i = 0; i < mainArray.length(); i++) {
                                    JSONObject jsonItem = (JSONObject) mainArray.get(i);
                                    objItem = new coupons();
                                    // Every key read here is required. A missing one makes
                                    // getString throw, which ends the loop at that item.
                                    objItem.setId(jsonItem.getString("id"));
                                    objItem.setCoupon_name(jsonItem.getString("coupon_name"));
                                    objItem.setCoupon_code(jsonItem.getString("coupon_code"));
                                    objItem.setCoupon_type(jsonItem.getString("coupon_type"));
                                    // The server's "type" goes into Checktype. The row shows it in
                                    // coupon_type, and it is passed on as "c_type".
                                    objItem.setChecktype(jsonItem.getString("type"));
                                    objItem.setDiscount_amount(jsonItem.getString("discount_amount"));
                                    objItem.setDiscount_type(jsonItem.getString("discount_type"));
                                    objItem.setValid_from(jsonItem.getString("valid_from"));
                                    objItem.setValid_to(jsonItem.getString("valid_to"));
                                    objItem.setTiming_from(jsonItem.getString("timing_from"));
                                    objItem.setTiming_to(jsonItem.getString("timing_to"));
                                    objItem.setTiming_days(jsonItem.getString("timing_days"));
                                    objItem.setOffer_details(jsonItem.getString("offer_details"));
                                    objItem.setImage(jsonItem.getString("image"));
                                    objItem.setPassword(jsonItem.getString("password"));
                                    objItem.setExpired(jsonItem.getString("is_expired"));
                                    objItem.setUsed(jsonItem.getString("coupon_used"));
                                    listArray.add(objItem);
                                }
                            } else {
                                Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getActivity(), "Error: " + e.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                        // Hidden rather than dismissed so the same dialog can be shown again by
                        // the next Get.
                        pDialog.hide();
                        // A new adapter is built on each response, bound to the listArray just
                        // filled, which getView then indexes by position.
                        adapter = new MenuAdapter(getActivity(),listArray);
                        menulist.setAdapter(adapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                pDialog.hide();
            }
        });

        // Added to the app-wide Volley queue, whose callbacks are delivered on the main thread, so
        // they may touch views directly.
        AppController.getInstance().addToRequestQueue(jsonObjReq, "tag_json_obj");
    }




    /**
     * Builds one row per coupons bean. getView inflates coupon_inflator_1 itself, so the layout
     * passed to super is not what rows show.
     */
    public class MenuAdapter extends ArrayAdapter<coupons> {
        /**
         * Shared loader from AppController, which the NetworkImageView in each row uses to fetch
         * its thumbnail.
         */
        ImageLoader imageLoader= AppController.getInstance().getImageLoader();
        private List<coupons> list;

        public MenuAdapter(Activity a, List<coupons> list) {
            super(a, R.layout.coupon_inflator, list);
            // Sets the fragment's shared inflater field, which getView then uses to inflate rows.
            inflater = a.getLayoutInflater();
            this.list = list;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // A recycled row keeps its ViewHolder as the unkeyed tag, so the lookups below run
            // only once per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.coupon_inflator_1,null);
                viewHolder = new ViewHolder();
                viewHolder.couponname = (TextView) convertView.findViewById(R.id.coupun_name);
                viewHolder.description = (TextView) convertView.findViewById(R.id.coupon_description);
                viewHolder.discount = (TextView) convertView.findViewById(R.id.textView2);
                viewHolder.validfrom = (TextView) convertView.findViewById(R.id.coupon_validfrom_date);
                viewHolder.validto = (TextView) convertView.findViewById(R.id.coupon_untilltextview);
                viewHolder.thumb = (NetworkImageView) convertView.findViewById(R.id.offerimg);
                viewHolder.timing = (TextView) convertView.findViewById(R.id.coupon_timing);
                viewHolder.password = (TextView) convertView.findViewById(R.id.coupon_password);
                viewHolder.url = (TextView) convertView.findViewById(R.id.coupon_url);
                viewHolder.id = (TextView) convertView.findViewById(R.id.coupon_id);
                viewHolder.claim = (ImageView) convertView.findViewById(R.id.imageView5claim);
                viewHolder.expired = (ImageView) convertView.findViewById(R.id.expired);
                viewHolder.is_expired = (TextView) convertView.findViewById(R.id.is_experied);
                viewHolder.coupon_used= (TextView) convertView.findViewById(R.id.coupon_used);
                viewHolder.dbid= (TextView) convertView.findViewById(R.id.coupon_dbid);
                viewHolder.coupontype= (TextView) convertView.findViewById(R.id.coupon_type);

                convertView.setTag(viewHolder);
                // These keyed tags hold the same views as the holder. getView reads back only the
                // unkeyed tag set just above.
                convertView.setTag(R.id.coupun_name, viewHolder.couponname);
                convertView.setTag(R.id.coupon_description, viewHolder.description);
                convertView.setTag(R.id.textView2, viewHolder.discount);
                convertView.setTag(R.id.coupon_validfrom_date, viewHolder.validfrom);
                convertView.setTag(R.id.coupon_untilltextview, viewHolder.validto);
                convertView.setTag(R.id.offerimg, viewHolder.thumb);
                convertView.setTag(R.id.coupon_timing, viewHolder.timing);
                convertView.setTag(R.id.coupon_url, viewHolder.url);
                convertView.setTag(R.id.coupon_password, viewHolder.password);
                convertView.setTag(R.id.coupon_id, viewHolder.id);
                convertView.setTag(R.id.expired, viewHolder.expired);
                convertView.setTag(R.id.imageView5claim, viewHolder.claim);
                convertView.setTag(R.id.is_experied, viewHolder.is_expired);
                convertView.setTag(R.id.coupon_used, viewHolder.coupon_used);
                convertView.setTag(R.id.coupon_dbid, viewHolder.dbid);
                convertView.setTag(R.id.coupon_type, viewHolder.coupontype);
            } else
                viewHolder = (ViewHolder) convertView.getTag();

            viewHolder.couponname.setTag(position);

            // The name is shown alone when the code is empty, otherwise as "name/code". For
            // example "Lunch" and "ABC" give "Lunch/ABC".
            if (list.get(position).getCoupon_code().equalsIgnoreCase("")){
                viewHolder.couponname.setText(list.get(position).getCoupon_name());
            }else{viewHolder.couponname.setText(list.get(position).getCoupon_name() + "/" + list.get(position).getCoupon_code());}

            viewHolder.coupontype.setText(list.get(position).getChecktype());
            viewHolder.description.setText(list.get(position).getOffer_details());
            // Amount and type are joined with no separator, so "10" and "%" show as "10%".
            viewHolder.discount.setText(list.get(position).getDiscount_amount()+list.get(position).getDiscount_type());
            viewHolder.validfrom.setText(list.get(position).getValid_from());
            viewHolder.validto.setText(list.get(position).getValid_to());
            viewHolder.thumb.setImageUrl(list.get(position).getImage(), imageLoader);
            // This view holds the image URL, not a link of its own, and is what the row click
            // sends as "url".
            viewHolder.url.setText(list.get(position).getImage());
            viewHolder.password.setText(list.get(position).getPassword());
            // The coupon code goes into the view with id coupon_id, while the server id goes into
            // coupon_dbid below. The row click relies on this split.
            viewHolder.id.setText(list.get(position).getCoupon_code());
            viewHolder.is_expired.setText(list.get(position).getExpired());
            viewHolder.dbid.setText(list.get(position).getId());
            // No spaces are added around the times, so "11:00" and "15:00" show as "Available Only
            // Between11:00To15:00".
            viewHolder.timing.setText("Available Only Between"+list.get(position).getTiming_from()+ "To" +list.get(position).getTiming_to());
            viewHolder.coupon_used.setText(list.get(position).getUsed());

            // Both icons are set in each branch because rows are recycled. A flag pair other than
            // "0"/"1" matches no branch and keeps whatever visibility the reused row had.
            if(list.get(position).getExpired().equalsIgnoreCase("0")&& list.get(position).getUsed().equalsIgnoreCase("0")){
                viewHolder.claim.setVisibility(View.GONE);
                viewHolder.expired.setVisibility(View.GONE);
            }else if(list.get(position).getExpired().equalsIgnoreCase("1")&&list.get(position).getUsed().equalsIgnoreCase("0")) {
                viewHolder.claim.setVisibility(View.GONE);
                viewHolder.expired.setVisibility(View.VISIBLE);
            }else if(list.get(position).getExpired().equalsIgnoreCase("0")&&list.get(position).getUsed().equalsIgnoreCase("1")){
                viewHolder.claim.setVisibility(View.VISIBLE);
                viewHolder.expired.setVisibility(View.GONE);
            }else if(list.get(position).getExpired().equalsIgnoreCase("1")&&list.get(position).getUsed().equalsIgnoreCase("1")){

                viewHolder.claim.setVisibility(View.GONE);
                viewHolder.expired.setVisibility(View.VISIBLE);
            }


            return convertView;
        }

    }

    /**
     * Static, so a holder keeps no reference to the fragment. One is created per inflated row and
     * reused while that row is recycled.
     */
    static class ViewHolder {

        protected TextView couponname;
        protected TextView description;
        protected TextView discount;
        protected TextView validfrom;
        protected TextView validto;
        protected TextView timing;
        protected TextView url;
        protected TextView password;
        protected TextView id;
        protected TextView is_expired;
        protected TextView coupon_used;
        protected TextView coupontype;
        protected TextView dbid;
        protected ImageView expired;
        protected ImageView claim;
        NetworkImageView thumb;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed, not only hidden, so its window does not outlive this view.
        pDialog.dismiss();
    }
}

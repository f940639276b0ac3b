/*
 * Shows one coupon whose details arrive as extras on the launching Intent, and lets the user claim
 * it or share the app. onCreate copies the extras into fields, fills the views and wires the
 * listeners. The claim button opens a full-screen popup whose inputs are checked against the
 * password extra; jsonObjectCreate then builds the request URL into geturl, and ClaimCoupon sends
 * it with Volley. The c_type extra matters in two places: "personalized" hides the description and
 * timing views and sends Dbid instead of couponId as the coupon code.
 */
package com.eldezo.tasteofindia.activity;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.eldezo.tasteofindia.application.App_URL;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupon_Detail_view extends ActionBarActivity {
	View view;
	ImageView facebook;
	ImageView twitter;
	ImageView mail;
	String Dbid;
	Button claim;
	TextView timingtxt;
	EditText et_coupon_receipt;
	EditText et_coupon_password;
	/**
	 * Trimmed popup inputs, captured when claim is tapped and sent unchanged by jsonObjectCreate.
	 */
	String passBox;
	String receiptBox;
	String couponId;
    private Toolbar mToolbar;
	TextView Descriptiontxt;
	String geturl;
	App_URL URL_LINK = new App_URL();

	private SharedPreferences mPreferences;
	String deviceIMEI;

	TextView _Name;
	TextView _desc;
	TextView _discount;
	TextView _timing;
	TextView _validfrom;
	TextView _validto;
	NetworkImageView img;
	String Name;
	String description;
	String discount;
	String timing;
	String validfrom;
	String validto;
	/**
	 * Expected claim password from the extras; the typed password must match it exactly, case
	 * included.
	 */
	String password;
	String urlfrom;
	String c_type;
	ProgressDialog pDialog;
	JSONObject jsonObject;

	View pView;
	LayoutInflater inflater;
	App_URL url = new App_URL();
	/**
	 * Base URL; each request appends its own cmd and data query parameters to it.
	 */
	String Path = url.mathappUrl();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon__detail_view);

		mPreferences = getSharedPreferences("CurrentUser", MODE_PRIVATE);
		// Null if no IMEI was ever stored under "CurrentUser".
		deviceIMEI = mPreferences.getString("deviceIMEI", null);

		mToolbar = (Toolbar) findViewById(R.id.toolbar_detail);
		setSupportActionBar(mToolbar);
		mToolbar.setNavigationIcon(getResources().getDrawable(
				R.drawable.back_icon));
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		ImageLoader imageLoader = AppController.getInstance().getImageLoader();
        Intent intent = getIntent();

		claim = (Button) findViewById(R.id.cliambutton);
		facebook = (ImageView) findViewById(R.id.coupon_facebook);
		Descriptiontxt = (TextView) findViewById(R.id.descriptionname);
		pView = findViewById(android.R.id.content);
		twitter = (ImageView) findViewById(R.id.coupon_twitter);
		timingtxt = (TextView) findViewById(R.id.textView7);
		mail = (ImageView) findViewById(R.id.coupon_mail);

		Name =intent.getStringExtra("Name");
		description=intent.getStringExtra("des");
		discount=intent.getStringExtra("dicount");
		timing=intent.getStringExtra("timing");
		validfrom=intent.getStringExtra("from");
		validto=intent.getStringExtra("to");
		password=intent.getStringExtra("password");
		urlfrom=intent.getStringExtra("url");
		couponId=intent.getStringExtra("idvalue");
		Dbid=intent.getStringExtra("Dbvalue");
		c_type=intent.getStringExtra("c_type");

		_Name=(TextView) findViewById(R.id.couponcoe_name);
		_desc=(TextView) findViewById(R.id.description);
		_discount=(TextView) findViewById(R.id.discountvalue);
		_timing=(TextView) findViewById(R.id.availabletime);
		_validfrom=(TextView) findViewById(R.id.vaildfrom);
		_validto=(TextView) findViewById(R.id.validto);
		img=(NetworkImageView) findViewById(R.id.offerimagedetailview);

		getSupportActionBar().setTitle(Name);
		_Name	.setText(Name);
		_desc.setText(description);
		_discount.setText(discount);
		_timing.setText(timing);
		_validfrom.setText("Valid From:"+ validfrom);
		_validto.setText("Until        :" +validto);
		img.setImageUrl(urlfrom, imageLoader);

		// Personalized coupons carry no description or timing, so both values and their labels are
		// hidden.
		if(c_type.equalsIgnoreCase("personalized")){
			_desc.setVisibility(View.GONE);
			_timing.setVisibility(View.GONE);
			Descriptiontxt.setVisibility(View.GONE);
			timingtxt.setVisibility(View.GONE);
		}

		claim.setOnClickListener(new View.OnClickListener() {

		 @Override
         public void onClick(View v) {

					LayoutInflater layoutInflater
					= (LayoutInflater)getBaseContext()
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.activity_coupon_claim_page, null);

			// The popup fills the window and takes focus so its two EditTexts can receive keyboard
			// input.
			final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);

			Button couponDismiss = (Button) popupView.findViewById(R.id.coupon_dismiss_1);
			Button couponClaim = (Button) popupView.findViewById(R.id.claim_button_1);
			// Kept in fields because the claim handler reads them later; each tap on claim
			// replaces them with the new popup's views.
			et_coupon_receipt = (EditText) popupView.findViewById(R.id.receptnumber_claim_1);
			et_coupon_password = (EditText) popupView.findViewById(R.id.password_claim_1);

			couponClaim.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					passBox = et_coupon_password.getText().toString().trim();
					receiptBox = et_coupon_receipt.getText().toString().trim();

					// Checks run in order and stop at the first failure, e.g. an empty receipt
					// with a wrong password shows only the receipt message.
					if (receiptBox.isEmpty()) {
						Toast.makeText(getApplicationContext(), "Please Enter Receipt Number",
								Toast.LENGTH_SHORT).show();
					} else if (passBox.isEmpty()) {
						Toast.makeText(getApplicationContext(), "Please Enter Password",
								Toast.LENGTH_SHORT).show();
					} else if (!passBox.equals(password)) {
						Toast.makeText(getApplicationContext(), "Password Wrong",
								Toast.LENGTH_LONG).show();
					} else {
						// The request is only queued here; its outcome arrives later as a toast,
						// after this popup has closed.
						jsonObjectCreate();
						popupWindow.dismiss();

					}
				}
			});
			couponDismiss.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			// Anchored to the activity's content view with a 50 pixel offset on both axes.
			popupWindow.showAsDropDown(pView, 50, 50);

		}
	});
		facebook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");

				String myText="Hey,\nI\ufffdm using the Maple Curry House app, and I think you\ufffdd like it. I just got my in-app loyalty card stamped, and I\ufffdm on my way to a free freebie.\n" +
						"- Lets you create any list you want\n" +
						"- Sound like your kind of app? You can download it at {appLink} and start using your loyalty card to earn rewards too. :-)\n" +
						"- Hope you enjoy!";

				String appLink = "http://maplecurryhouse.example/";

				// The link goes first, followed by a blank line and then the message.
				String shareText =appLink+"\n"+"\n"+myText;

				shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
				PackageManager pm = v.getContext().getPackageManager();
				// Every activity that accepts a plain-text send is listed; the first whose class
				// name contains "facebook" gets the intent directly, and if none matches nothing
				// is started.
				List<ResolveInfo> activityList = pm.queryIntentActivities(shareIntent, 0);
				for (ResolveInfo app : activityList) {
					if(app.activityInfo.name.contains("facebook")){

						ActivityInfo activity = app.activityInfo;
						ComponentName name=new ComponentName(activity.applicationInfo.packageName, activity.name);
						shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
						shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
						shareIntent.setComponent(name);
						v.getContext().startActivity(shareIntent);
						break;
					}
				}

			}

		});

		twitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String myText="Hey,\n I\ufffdm using the Maple Curry House app, and I think you\ufffdd like it. I just got my in-app loyalty card stamped, and I\ufffdm on my way to a free freebie.\n" +
						"- Lets you create any list you want\n" +
						"- Sound like your kind of app? You can download it at {appLink} and start using your loyalty card to earn rewards too. :-)\n" +
						"- Hope you enjoy!";

				String appLink = "http://maplecurryhouse.example/";

				String shareText =appLink+"\n"+"\n"+myText;

				// Both parameters carry the same form-encoded text, so spaces arrive as '+'.
				String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s&url=%s",
						urlEncode(shareText), urlEncode(shareText));
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
				final PackageManager pm = getPackageManager();
				final List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
				// Prefer the Twitter app when installed, otherwise fall back to the browser
				for (final ResolveInfo info : matches)
					if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter"))
						intent.setPackage(info.activityInfo.packageName);



				// If several packages start with "com.twitter", the last one set wins; if none do,
				// the system resolves the view intent among all handlers.
				startActivity(intent);

			}


		});

		mail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setData(Uri.parse("mailto:"));
				emailIntent.setType("text/plain");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"test@gmail.com"}); // recipients
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Have you Checked out the Maple Curry House app?");
				emailIntent.putExtra(Intent.EXTRA_TEXT,  "Hey,\n" +
						"     I\ufffdm using the Maple Curry House app, and I think you\ufffdd like it. I just got my in-app loyalty card stamped, and I\ufffdm on my way to a free freebie.\n" +
						"- Lets you create any list you want\n" +
						"- Sound like your kind of app? You can download it at {appLink} and start using your loyalty card to earn rewards too. :-)\n" +
						"- Hope you enjoy!"); // body

                // A chooser lets the user pick the mail app, with recipient, subject and body
                // already filled in.
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));

			}

		});
	}


	/**
	 * Builds the claim payload from the popup inputs and stored fields, turns it into geturl and
	 * starts the request. The two branches differ only in which id goes into coupon_code.
	 */
	private void jsonObjectCreate(){
		jsonObject = new JSONObject();

		 if(c_type.equalsIgnoreCase("personalized")){

			 try {
				 jsonObject.put("type",c_type);
				 jsonObject.put("imei_no",deviceIMEI);
				 jsonObject.put("password",passBox);
				 jsonObject.put("receipt_no",receiptBox);
				 jsonObject.put("coupon_code",Dbid);
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }
			 // The JSON is percent-encoded, so {"type":"x"} becomes %7B%22type%22%3A%22x%22%7D.
			 geturl = Path + "cmd=COUPON_USED&data="+ Uri.encode(jsonObject.toString());
			 // The second pass keeps letters, digits and ALLOWED_URI_CHARS. Because '%' is
			 // allowed, the escapes from the first pass survive unchanged, and so do the ':', '/',
			 // '?', '&' and '=' of the base URL.
			 geturl = Uri.encode(geturl, ALLOWED_URI_CHARS);
			 ClaimCoupon();


		}else{

			 try {

				 jsonObject.put("type",c_type);
				 jsonObject.put("imei_no",deviceIMEI);
				 jsonObject.put("password",passBox);
				 jsonObject.put("receipt_no",receiptBox);
				 jsonObject.put("coupon_code",couponId);
			 } catch (JSONException e) {
				 e.printStackTrace();
			 }
			 geturl = Path + "cmd=COUPON_USED&data="+ Uri.encode(jsonObject.toString());
			 geturl = Uri.encode(geturl, ALLOWED_URI_CHARS);
			 ClaimCoupon();

		 }

	}



	 /**
	  * Sends the GET already stored in geturl, so jsonObjectCreate must run first. The
	  * non-cancelable progress dialog blocks input until one of the listeners hides it.
	  */
	 void ClaimCoupon() {

		 pDialog = new ProgressDialog(Coupon_Detail_view.this);
		 pDialog.setCancelable(false);
		 pDialog.setTitle("Loading...");
		 pDialog.show();

		 JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
				 geturl, null, new Response.Listener<JSONObject>() {
			 @Override
			 public void onResponse(JSONObject response) {

				 if (pDialog.isShowing()){
					 pDialog.hide();
				 }

				 try {
					 // header arrives as a string holding JSON, so it is parsed a second time to
					 // reach status and message.
					 String header = response.getString("header");
					 System.out.println(response);
					 JSONObject J_header = new JSONObject(header);
					 String status = J_header.getString("status");

					 // "N" in any case shows the server's message. Any other status counts as
					 // success, and both paths close the screen.
					 if (status.equalsIgnoreCase("N")) {
						 Toast.makeText(getApplicationContext(),
								 J_header.getString("message"), Toast.LENGTH_LONG).show();
						 finish();
					 }else {
						 Toast.makeText(getApplicationContext(),
								 "Claimed Successfully", Toast.LENGTH_LONG).show();
						 finish();
					 }

				 } catch (JSONException e) {
					 // A malformed reply leaves the screen open, so the user can claim again.
					 e.printStackTrace();
					 Toast.makeText(getApplicationContext(),
							 "Error: " + e.getMessage(),
							 Toast.LENGTH_LONG).show();
				 }

			 }
		 }, new Response.ErrorListener() {
			 @Override
			 public void onErrorResponse(VolleyError error) {
				 if (pDialog.isShowing()){
					 pDialog.hide();
				 }


				 // A network or HTTP failure also leaves the screen open for another attempt.
				 Toast.makeText(getApplicationContext(),
						 "Something Went Wrong", Toast.LENGTH_LONG).show();
			 }
		 });

		 // Adding request to request queue
		 AppController.getInstance().addToRequestQueue(jsonObjReq, "tag_json_obj");
	 }

	/**
	 * Characters Uri.encode leaves untouched in the second encoding pass of jsonObjectCreate.
	 */
	private static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";
	/**
	 * UTF-8 is a charset every Java platform must support, so the catch only satisfies the checked
	 * exception.
	 */
	public static String urlEncode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("URLEncoder.encode() failed for " + s);
		}
	}

	/**
	 * pDialog exists only after a claim was sent, hence the null check below.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed, not only hidden, so its window goes with the screen.
		if (pDialog != null)
			pDialog.dismiss();
	}
}

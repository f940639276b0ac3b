/*
 * Shows the images of one album in a slider. onCreate reads the album id from the "id_key" extra
 * and calls Get, which requests the gallery list with Volley. The response listener fills
 * url_maps, hides the progress dialog and calls addSliders, which turns each map entry into a
 * slide. A status of "N" instead opens a dialog that closes the screen when OK is pressed.
 */
package com.eldezo.tasteofindia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.Volley.AppController;
import com.eldezo.tasteofindia.adapters.DescriptionAnimation_1;
import com.eldezo.tasteofindia.application.App_URL;
import com.eldezo.tasteofindia.beanclass.gallery_listing;
import com.eldezo.tasteofindia.imageloader.ImageLoaderUniversal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Gallery_Listing extends ActionBarActivity implements
		BaseSliderView.OnSliderClickListener {
	List<gallery_listing> listArray;
	private Toolbar mToolbar;
	SliderLayout mDemoSlider;
	gallery_listing objItem;
	String albumid;
	public ImageLoaderUniversal img;
	App_URL URL_LINK = new App_URL();
	App_URL url = new App_URL();
	String Path = url.mathappUrl();
	/**
	 * Maps slide key to image URL; LinkedHashMap keeps insertion order for addSliders.
	 */
	HashMap<String, String> url_maps = new LinkedHashMap<String, String>();
	private ProgressDialog pDialog;
	int value;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery__listing);
		mToolbar = (Toolbar) findViewById(R.id.toolbar_gallery);
		mDemoSlider = (SliderLayout) findViewById(R.id.slider);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setTitle("Gallery");
		img = new ImageLoaderUniversal(getApplicationContext());

		//Button back
		mToolbar.setNavigationIcon(getResources().getDrawable(
				R.drawable.back_icon));
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		Intent inte = getIntent();
		// Appended unchanged to the request URL by Get.
		albumid = inte.getStringExtra("id_key");
		Get();
	}

	/**
	 * Each map value becomes one slide's image. Auto-cycling is stopped, so slides change only
	 * when the user swipes.
	 */
	void addSliders() {
		for (String name : url_maps.keySet()) {
			TextSliderView textSliderView = new TextSliderView(
					getApplicationContext());
			textSliderView
					.image(url_maps.get(name))
					.setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
					.setOnSliderClickListener(this);

			mDemoSlider.addSlider(textSliderView);
		}
		mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Tablet);
		mDemoSlider.setCustomAnimation(new DescriptionAnimation_1());
		mDemoSlider.stopAutoCycle();
		mDemoSlider.setDuration(4000000);
	}

	/**
	 * The progress dialog cannot be cancelled, so the screen stays blocked until a listener hides
	 * it.
	 */
	void Get() {
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Loading...");
		pDialog.setCancelable(false);
		pDialog.show();
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(
				Request.Method.GET, Path + "cmd=LIST_GALLERY&data=" + albumid,
				null, new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

						Log.d("path",
								Path + "cmd=LIST_GALLERY&data=" + albumid);
						listArray = new ArrayList<gallery_listing>();
						try {
							String header = response.getString("header");
							JSONObject J_header = new JSONObject(header);
							String status = J_header.getString("status");

							// "S" lists images, "N" means the album is empty, and anything else is
							// treated as an error.
							if (status.equalsIgnoreCase("S")) {

								String dataObj = response.getString("data");
								JSONArray mainArray = new JSONArray(dataObj);

								for (int i = 0; i < mainArray.length(); i++) {

									// Each element needs string "image" and "name" fields. A
									// missing one throws and stops the loop, but entries added
									// before it stay in url_maps.
									JSONObject jsonItem = (JSONObject) mainArray
											.get(i);

									objItem = new gallery_listing();
									objItem.setImage(jsonItem.getString("image"));
									objItem.setName(jsonItem.getString("name"));
									// Keyed by position too, so images sharing a name all
									// show, in the server's order.
									url_maps.put(i + " " + jsonItem.getString("name"),
											jsonItem.getString("image"));

									listArray.add(objItem);
								}
							}else if(status.equalsIgnoreCase("N")){
								viewPopup();
							} else {
								Toast.makeText(getApplicationContext(),
										"Something Went Wrong",
										Toast.LENGTH_LONG).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(),
									"Something Went Wrong: " + e.getMessage(),
									Toast.LENGTH_LONG).show();
						}
						// Runs after every parsed or failed reply. For "N" the map is still empty,
						// so addSliders adds no slides.
						pDialog.hide();
						addSliders();

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						Toast.makeText(getApplicationContext(),
								"Something Went Wrong", Toast.LENGTH_SHORT)
								.show();
						// addSliders is not called on network errors, so the slider stays empty.
						pDialog.hide();

					}
				});

		AppController.getInstance().addToRequestQueue(jsonObjReq, "tag_json_obj");
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {

	}

	@Override
	public void onBackPressed() {
		// Closes the screen directly.
		finish();
	}

	/**
	 * The dialog stays cancelable, so the back key dismisses it without finishing the activity;
	 * only OK closes the screen.
	 */
	void viewPopup() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Info");
		builder.setMessage("No Records Found");
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();

	}

	/**
	 * Get always runs from onCreate, so pDialog is set by the time this runs.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed, not only hidden, so its window goes with the screen.
		pDialog.dismiss();
	}
}

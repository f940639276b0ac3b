/*
 * Reads four string extras from the intent that started it and shows them: "title" in both the
 * toolbar and a text view, "description" and "price" as text, and "urlpath" as the picture, which
 * ImageLoaderUniversal fetches through the application's shared Volley queue and its in-memory
 * cache.
 */
package com.eldezo.tasteofindia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldezo.tasteofindia.R;
import com.eldezo.tasteofindia.imageloader.ImageLoaderUniversal;

/**
 * One dish of the restaurant menu: its name, description, price and picture, as Item_listing
 * hands them on.
 */
public class fooditem_detailview extends ActionBarActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fooditem_detailview);

        mToolbar = (Toolbar) findViewById(R.id.toolbar_food);
        // Must run before getSupportActionBar below, which returns an action bar only once this
        // toolbar has been set as it.
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back_icon));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow acts like the system Back key and closes this screen.
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        getSupportActionBar().setTitle(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.food_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.food_description)).setText(intent.getStringExtra("description"));
        ((TextView) findViewById(R.id.food_price)).setText(intent.getStringExtra("price"));
        new ImageLoaderUniversal(getApplicationContext())
                .DisplayImage(intent.getStringExtra("urlpath"), (ImageView) findViewById(R.id.food_image));
    }
}

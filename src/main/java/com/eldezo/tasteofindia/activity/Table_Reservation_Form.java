package com.eldezo.tasteofindia.activity;

import android.os.Bundle;

/**
 * The booking form for a table: Catering_Booking_Form's fields and checks, sent as
 * TABLE_RESERVATION with the chosen table's id (none when opened from the drawer).
 */
public class Table_Reservation_Form extends Catering_Booking_Form {

    {
        command = "TABLE_RESERVATION";
        idKey = "table_id";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle("Table Reservation");
        getSupportActionBar().setSubtitle(getIntent().getStringExtra("table_name"));
        cat_book_id = getIntent().getStringExtra("table_id");
    }
}

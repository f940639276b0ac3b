package com.eldezo.tasteofindia.application;

/**
 * Implemented by the host, which is told only the int position of the chosen drawer item.
 */
public interface NavigationDrawerCallbacks {
	/**
	 * Called when an item in the navigation drawer is selected.
	 */
	void onNavigationDrawerItemSelected(int position);
}

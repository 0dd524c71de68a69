package com.zenvelio.iptv.front.radio

import android.view.MenuItem
import androidx.appcompat.widget.SearchView

/**
 * Collapsing the search item clears the query, which fires onQueryTextChange with "" and so
 * restores the full radio list, then iconifies the search view.
 */
class OnCreateOptionsMenuExpandListener(private val searchView: SearchView) :
    MenuItem.OnActionExpandListener {

    override fun onMenuItemActionExpand(item: MenuItem): Boolean {
        return true
    }

    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        searchView.setQuery("", true)
        searchView.isIconified = true
        return true
    }
}

/*
 * Builds the settings screen: a toolbar with a logo and title, four tabs, and a ViewPager filled
 * by SettingsPagerAdapter. The tabs and pages are kept in step both ways. A swipe selects the
 * matching tab through TabLayoutOnPageChangeListener, and a tab tap sets the pager's current item.
 * Every view lookup except the title is null-tolerant, so a missing tab layout or pager only skips
 * its own setup. The tab position is used directly as the page index, so the tab order has to
 * match the adapter's page order.
 */
package com.zenvelio.iptv.front.settings

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.R
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.front.settings.fragments.SettingsPagerAdapter

class SettingsActivity : AppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // toolbar
        setSupportActionBar(findViewById(R.id.main_activity_toolbar))
        findViewById<Toolbar>(R.id.main_activity_toolbar)?.setLogo(R.drawable.ic_settings)
        setTitle(R.string.settings_text)
        // The layout's own title view is hidden, so only the action bar title set above is shown.
        findViewById<AppCompatTextView>(R.id.toolbar_title).visibility = View.GONE
        // The home view may not be present in the hierarchy, hence the null-tolerant call.
        findViewById<View>(android.R.id.home)?.setPadding(10, 0, 0, 0)

        val tabLayout = findViewById<TabLayout>(R.id.main_activity_tab_layout)
        tabLayout?.let {
            it.addTab(
                    tabLayout.newTab().setText(R.string.label_language)
                            .setIcon(R.drawable.ic_language)
            )
            it.addTab(
                    tabLayout.newTab().setText(R.string.label_login)
                            .setIcon(R.drawable.ic_login_options)
            )
            it.addTab(
                    tabLayout.newTab().setText(R.string.label_password)
                            .setIcon(R.drawable.ic_password)
            )
            it.addTab(
                    tabLayout.newTab().setText(R.string.label_preview)
                            .setIcon(android.R.drawable.ic_media_play)
            )
            // GRAVITY_FILL spreads the four tabs across the full width.
            it.tabGravity = TabLayout.GRAVITY_FILL
        }

        val adapter =
                SettingsPagerAdapter(
                        supportFragmentManager
                )
        findViewById<ViewPager>(R.id.pager)?.adapter = adapter

        // Swipes on the pager move the tab selection.
        findViewById<ViewPager>(R.id.pager)?.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(findViewById<TabLayout>(R.id.main_activity_tab_layout)))

        // Tab taps move the pager; reselecting or leaving a tab needs no action.
        findViewById<TabLayout>(R.id.main_activity_tab_layout)?.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                findViewById<ViewPager>(R.id.pager)?.currentItem = tab.position
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
    }
}

/*
 * Shows account details in three swipeable tabs (account, packages, payment), backed by a
 * ViewPager whose pages come from InfoPagerAdapter. The toolbar and tab strip are built first, and
 * then the pager and tabs are linked both ways so swiping and tapping stay in step. Account info
 * is requested through AccountInfoViewModel in onResume, but only while cachedData.info is still
 * null. The observer stores a successful result in cachedData.info and asks the adapter to rebuild
 * its pages, which read that shared value when they resume.
 */
package com.zenvelio.iptv.front.info

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.viewmodels.user.AccountInfoViewModel
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.front.info.fragments.InfoPagerAdapter
import com.zenvelio.iptv.topcnannel.R as TopR
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class InfoActivity : AppBaseActivity() {

    private val viewModel: AccountInfoViewModel by viewModel()

    private var pagerAdapter: InfoPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        setSupportActionBar(findViewById(R.id.main_activity_toolbar))
        findViewById<Toolbar>(R.id.main_activity_toolbar).also { toolBar ->
            toolBar.setLogo(R.drawable.ic_information)
            setTitle(R.string.activity_info_text)
            // The custom title view is hidden, leaving only the toolbar logo and the title set
            // just above.
            findViewById<AppCompatTextView>(R.id.toolbar_title).also {
                it.visibility = View.GONE
            }
        }
        val tabLayout = findViewById<TabLayout>(TopR.id.main_activity_tab_layout)
        tabLayout.addTab(
            tabLayout.newTab().setText(R.string.label_account_info)
                .setIcon(R.drawable.ic_account_circle_white)
        )
        tabLayout.addTab(
            tabLayout.newTab().setText(R.string.label_packages_info)
                .setIcon(R.drawable.ic_packages)
        )
        tabLayout.addTab(
            tabLayout.newTab().setText(R.string.label_payment_info)
                .setIcon(R.drawable.ic_payment)
        )
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL)

        val viewPager = findViewById<ViewPager>(TopR.id.pager)
        pagerAdapter = InfoPagerAdapter(supportFragmentManager)
        viewPager.adapter = pagerAdapter
        // This keeps the pager and tabs in step in one direction: swiping moves the tab indicator.
        // The listener below handles the reverse, turning a tab tap into a page change.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })

        viewModel.data.observe(this, Observer {
            if (it is DataResource.Success) {
                cachedData.info = it.body
                // The adapter reports POSITION_NONE for every page, so this call recreates all
                // pages. Each one then reads the new cachedData.info in its onResume.
                pagerAdapter?.notifyDataSetChanged()
            } else if (it is DataResource.Error) {
                Timber.d("ApiError ${it.body}")
            } else if (it is DataResource.UnknownError) {
                Timber.d("NetworkError")
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The elvis operator makes this a fetch-once: a request is made only while nothing is
        // cached, so coming back to the screen reuses the stored info.
        cachedData.info ?: viewModel.getAccountInfoFor(appFlavor(), Platform.MOBILE)
    }
}

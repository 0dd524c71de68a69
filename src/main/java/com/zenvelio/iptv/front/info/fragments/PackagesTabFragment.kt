package com.zenvelio.iptv.front.info.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.remote.responses.AccountInfoResponse
import com.zenvelio.iptv.front.AdapterFactory
import com.zenvelio.iptv.front.info.InfoActivity
import com.zenvelio.iptv.front.login.PackageInfoAdapter

/**
 * Lists the account's packages from the info cached on InfoActivity. As its own AdapterFactory,
 * the fragment builds the PackageInfoAdapter that shows them.
 */
class PackagesTabFragment : BaseInfoPageFragment(R.layout.fragment_info_packages),
    AdapterFactory<AccountInfoResponse.Package> {
    private var adapter: AdapterFactory.UiArrayAdapter<AccountInfoResponse.Package>? = null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is created here, before onResume, so updateFragmentView finds an adapter to
        // fill whenever it runs from onResume.
        adapter = makeAdapter(requireContext())
        requireView().findViewById<ListView>(R.id.packagesListView).apply {
            adapter = this@PackagesTabFragment.adapter
        }
    }

    override fun updateFragmentView() {
        // The safe cast leaves the list untouched when the fragment is not hosted by InfoActivity
        // or no info is cached yet.
        val info = (activity as? InfoActivity)?.cachedData?.info
        info?.let {
            // A null packages list keeps whatever the adapter already holds rather than clearing
            // it.
            if (it.packages != null) {
                adapter?.updateDataSet(it.packages)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        updateFragmentView()
    }

    override fun makeAdapter(context: Context): AdapterFactory.UiArrayAdapter<AccountInfoResponse.Package> =
        PackageInfoAdapter(context)
}

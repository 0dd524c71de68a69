/*
 * Shows the support contact screen. It first fills a call prompt with the app name, then asks
 * AccountInfoViewModel for account info for the current flavor on the mobile platform. On success
 * the observer shows the support email, stores the response in cachedData and the login in prefs,
 * and passes the country list to a new ContactSupportAdapter.
 */
package com.zenvelio.iptv.front.contact

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zenvelio.iptv.R
import com.zenvelio.iptv.data.local.DataResource
import com.zenvelio.iptv.data.models.Platform
import com.zenvelio.iptv.data.remote.responses.AccountInfoResponse
import com.zenvelio.iptv.data.viewmodels.user.AccountInfoViewModel
import com.zenvelio.iptv.front.base.AppBaseActivity
import com.zenvelio.iptv.shared.utils.addDecoration
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

class ContactSupportActivity : AppBaseActivity() {

  /**
   * It is created on first use in onCreate on the main thread, so the unsynchronized lazy mode is
   * enough.
   */
  private val accountInfoViewModel: AccountInfoViewModel by lazy(LazyThreadSafetyMode.NONE) { getViewModel<AccountInfoViewModel>() }
  private var adapter: ContactSupportAdapter? = null


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_contact)

    setSupportActionBar(findViewById(R.id.support_toolbar))
    setTitle(R.string.activity_info_text)
    setTitle(getString(R.string.menu_contact))
    // This hides the toolbar's separate title view, leaving the title that was set through the
    // support action bar.
    findViewById<AppCompatTextView>(R.id.support_toolbar_title).visibility = View.GONE

    val phoneNumber = String.format(
      getString(R.string.call_our_support),
      getString(R.string.app_name)
    )
    val countrySupportText = findViewById<AppCompatTextView>(R.id.country_support_text)
    countrySupportText?.text = phoneNumber

    // The observer is registered before the request at the end of onCreate is sent. With the
    // activity as owner, updates stop once it is destroyed.
    accountInfoViewModel.data.observe(this, Observer {
      val result = it as DataResource

      when {
        result is DataResource.Success<*> -> {
          val data = result.body as AccountInfoResponse
          val emailId = String.format(
            getString(R.string.email_our_support),
            data.email
          )
          val countrySupportEmail = findViewById<AppCompatTextView>(R.id.country_support_email)
          countrySupportEmail?.text = emailId

          cachedData.info = data

          // A missing login is stored as an empty string, not null.
          prefs.username = data.login ?: ""
          // Each success builds and attaches a fresh adapter, so a repeated result replaces the
          // whole list.
          adapter = ContactSupportAdapter().also {
            findViewById<RecyclerView>(R.id.country_support_list)?.adapter = it
            findViewById<RecyclerView>(R.id.country_support_list)?.addDecoration()
            it.update(data.countries)
          }
        }
        // Failures are only logged. The email text and the list keep whatever they showed before.
        result is DataResource.Error -> Timber.d("ApiError ${result.body}")
        result is DataResource.UnknownError -> Timber.d("NetworkError")
        result is DataResource.Loading -> {
        }
      }
    })
    val appFlavorTarget = appFlavor()
    Timber.e(appFlavorTarget.value)
    accountInfoViewModel.getAccountInfoFor(appFlavorTarget, Platform.MOBILE)

  }


}

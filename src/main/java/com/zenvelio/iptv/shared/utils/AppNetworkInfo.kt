/*
 * Reports whether the device is online and whether that connection is anything other than Wi-Fi.
 * Both methods fill the shared connectivityManager field on first use, so the first caller's
 * context supplies the manager and later calls reuse it. isConnectedAndMobileData calls
 * isInternetAvailable first, then maps the active network's transport to a ConnectivityMode and
 * returns true for every mode except WIFI.
 */
package com.zenvelio.iptv.shared.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

object AppNetworkInfo {

    /**
     * Stays null if the service lookup or cast fails; both methods then return false.
     */
    var connectivityManager: ConnectivityManager? = null

    fun isConnectedAndMobileData(context: Context): Boolean {
        return if (isInternetAvailable(context)) {
            if (null == this.connectivityManager) {
                this.connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            }
            // On API 23 and up the transports are tested in the order listed, so a network with
            // both Wi-Fi and cellular counts as WIFI; older versions read the legacy network type
            // instead.
            val connectivityMode: ConnectivityMode = this.connectivityManager?.let { manager ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val networkCapabilities: NetworkCapabilities? =
                            manager.getNetworkCapabilities(manager.activeNetwork)
                    networkCapabilities?.let {
                        return@let when {
                            it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectivityMode.WIFI
                            it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectivityMode.MOBILE
                            it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectivityMode.OTHER
                            it.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> ConnectivityMode.MAYBE
                            else -> ConnectivityMode.NONE
                        }
                    } ?: ConnectivityMode.NONE
                } else {
                    return@let when (manager.activeNetworkInfo?.type) {
                        ConnectivityManager.TYPE_WIFI -> ConnectivityMode.WIFI
                        ConnectivityManager.TYPE_MOBILE -> ConnectivityMode.MOBILE
                        ConnectivityManager.TYPE_ETHERNET -> ConnectivityMode.OTHER
                        ConnectivityManager.TYPE_BLUETOOTH -> ConnectivityMode.MAYBE
                        else -> ConnectivityMode.NONE
                    }
                }
            } ?: ConnectivityMode.NONE

            // NONE, OTHER and MAYBE also return true, so an ethernet connection is reported as
            // mobile data.
            connectivityMode != ConnectivityMode.WIFI
        } else {
            false
        }
    }

    fun isInternetAvailable(context: Context): Boolean {
        if (null == this.connectivityManager) {
            this.connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        }

        // No manager or no active network gives false.
        return this.connectivityManager?.activeNetworkInfo?.isConnected ?: false
    }

    enum class ConnectivityMode {
        NONE,
        WIFI,
        MOBILE,
        OTHER,
        MAYBE;
    }
}

/*
 * Displays the sign-up layout and tints the status bar with the dark primary colour; it holds no
 * other state or behaviour.
 */
package com.zenvelio.iptv.front.profile

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.zenvelio.iptv.R

class SignUpActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)

        window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimaryDark)
    }
}

/*
 * Opens the add-profile and sign-up screens after login and checks that each stays open and shows
 * its title text. texts walks the decor view tree depth-first and collects the text of every
 * TextView, whether visible or not.
 */
package com.zenvelio.iptv.front.profile

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.zenvelio.iptv.AppTest
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ProfileScreensTest : AppTest() {

    /**
     * The TextView branch comes first, so a TextView subclass is read and not descended into. Each
     * ViewGroup recurses with itself in place of the default root.
     */
    private fun Activity.texts(group: ViewGroup = window.decorView as ViewGroup): List<String> =
        (0 until group.childCount).map { group.getChildAt(it) }.flatMap {
            when (it) {
                is TextView -> listOf(it.text.toString())
                is ViewGroup -> texts(it)
                else -> emptyList()
            }
        }

    @Test
    fun addProfileAndSignUpScreensOpen() {
        logIn()
        val app = RuntimeEnvironment.getApplication()
        val add = start<AddProfileActivity>(Intent(app, AddProfileActivity::class.java))
        // isFinishing being false shows the screen did not close itself on start.
        assertFalse(add.isFinishing)
        assertTrue(add.texts().contains("Add a profile"))
        // Both screens open in the same test, one after the other.
        val signUp = start<SignUpActivity>(Intent(app, SignUpActivity::class.java))
        assertFalse(signUp.isFinishing)
        assertTrue(signUp.texts().contains("Sign up"))
    }
}

package com.zenvelio.iptv.front.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import com.zenvelio.iptv.AppTest
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The app as it starts (README: "Running the app"): the launcher's first screen against the
 * stand-in; prints its visible text and writes a picture of it to target/screens/launcher.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LauncherScreenTest : AppTest() {

    private fun visibleText(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleText(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }

    /** Lays the window out in a 480 x 800 screen (a dialog at its own size, centred) and draws it. */
    private fun draw(window: View, canvas: Canvas, fill: Boolean) {
        val mode = if (fill) MeasureSpec.EXACTLY else MeasureSpec.AT_MOST
        window.measure(MeasureSpec.makeMeasureSpec(480, mode), MeasureSpec.makeMeasureSpec(800, mode))
        window.layout(0, 0, window.measuredWidth, window.measuredHeight)
        canvas.save()
        canvas.translate((480 - window.measuredWidth) / 2f, (800 - window.measuredHeight) / 2f)
        window.draw(canvas)
        canvas.restore()
    }

    @Test
    fun aFreshInstallOpensOnTheLanguagePicker() {
        val first = startFromLauncher<Activity>()
        val windows = listOfNotNull(first.window.decorView, ShadowAlertDialog.getLatestAlertDialog()?.window?.decorView)
        val bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap).apply { drawColor(Color.BLACK) }
        windows.forEachIndexed { i, window -> draw(window, canvas, fill = i == 0) }
        val png = File("target/screens/launcher.png").absoluteFile
        png.parentFile.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        val text = windows.flatMap { visibleText(it) }
        println("Screen ${first.javaClass.simpleName} shows:\n  " + text.joinToString("\n  ") + "\nPicture: $png")
        assertTrue(text.containsAll(listOf("Choose your language", "English", "German")))
    }
}

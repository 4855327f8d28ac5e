package com.fenvania.app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start under Robolectric, its host here (`mvn -Pstart test`, see the README): starts the
 * launcher activity that the manifest names, follows the activity it hands over to as the system
 * would, prints the texts on the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class KioskHost {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        var intent: Intent? = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setPackage(context.packageName)
        var activity: Activity? = null
        while (intent != null) {
            val info = context.packageManager.resolveActivity(intent, 0)?.activityInfo ?: break
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(info.name) as Class<Activity>
            println("Started ${cls.simpleName}")
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            intent = if (activity.isFinishing) shadowOf(activity).nextStartedActivity else null
        }
        val root = activity!!.window.decorView
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to ${png.path}")
    }

    private fun printTexts(view: View) {
        if (view.visibility != View.VISIBLE) return
        when {
            view is EditText -> println("[${view.text.ifEmpty { view.hint ?: "" }}]")
            view is TextView && view.text.isNotEmpty() -> println(view.text)
            view.contentDescription != null -> println("(${view.contentDescription})")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}

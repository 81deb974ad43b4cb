/*
 * Exercises Android-facing helpers under Robolectric on real activities: text comparison, intent
 * flags, background colours, dialog flags, toasts, launching another package, canvas restore,
 * exception labels, skipping JSON values and tagged logging. Log and toast results are read back
 * through Robolectric shadows.
 */
package app.utils

import android.content.*
import android.graphics.*
import android.graphics.drawable.ColorDrawable
import android.util.JsonReader
import android.view.View
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.norlabex.cat.fcd.player.activity.home.HomeTVActivity
import com.norlabex.cat.fcd.player.activity.settings.ParentalControlActivity
import com.norlabex.cat.fcd.player.model.*
import java.io.StringReader
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class CommonUtilsAndroidTest {
    @Test fun androidHelpers() {
        val act = Robolectric.buildActivity(ParentalControlActivity::class.java).setup().get()
        val edit = EditText(act).apply { setText("Abc") }
        // Case is ignored but whitespace is not, so "abc " with a trailing space fails.
        assertTrue(textEqualsIgnoreCase(edit, "aBC"))
        assertFalse(textEqualsIgnoreCase(edit, "abc "))
        assertEquals(0x10, newIntentWithFlags("act.X", 0x10).flags)

        val parent = FrameLayout(act); val child = View(act).apply { id = 42 }; parent.addView(child)
        val bg = View(act); val conf = Configuration()
        // With a default Configuration the background becomes opaque 0xFF400000, and the call
        // returns the parent's child with id 42.
        assertSame(child, applyBackgroundAndFind(conf, bg, parent, 42))
        assertEquals(0xFF400000.toInt(), (bg.background as ColorDrawable).color)
        conf.backgroundColor = "nope"; val bg2 = View(act)
        // An unparsable colour string throws before bg2 is touched, which leaves it with no
        // background.
        assertThrows(IllegalArgumentException::class.java) { applyBackgroundAndFind(conf, bg2, parent, 42) }
        assertNull(bg2.background)

        val dialog = AlertDialog.Builder(act).create()
        setDialogUiVisibility(dialog, 4)
        assertEquals(4, dialog.window!!.decorView.systemUiVisibility)
        showWarningToast(act, android.R.string.ok, act)
        assertEquals("OK", ShadowToast.getTextOfLatestToast())

        val home = Robolectric.buildActivity(HomeTVActivity::class.java).setup().get()
        val other = ComponentName("ext.app", "ext.app.Main")
        shadowOf(home.packageManager).addActivityIfNotPresent(other)
        shadowOf(home.packageManager).addIntentFilterForActivity(other,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // ext.app has a MAIN/LAUNCHER activity, so launchPackage starts it. gone.app has none, so
        // nothing starts and nothing throws.
        launchPackage(ExternalAppModel().apply { package_name = "ext.app" }, home.packageManager, home)
        assertEquals(other, shadowOf(home).nextStartedActivity.component)
        launchPackage(ExternalAppModel().apply { package_name = "gone.app" }, home.packageManager, home)
        assertNull(shadowOf(home).nextStartedActivity)

        // Canvas starts at save count 1, so count is 1 and two saves raise the count to 3. The
        // restore must bring it back to 1.
        val canvas = Canvas(); val count = canvas.save(); canvas.save()
        restoreCanvasCount(1, canvas, count, 2)
        assertEquals(count, canvas.saveCount)
        assertTrue(appendExceptionLabel(RecyclerView(act), StringBuilder("L")).let { it.startsWith("L ") && "adapter:null" in it })

        // The reader sits inside the outer array. Skipping drops the whole object along with its
        // nested array, so the next value read is 2.
        val reader = JsonReader(StringReader("[{\"a\":[1]},2]")).apply { beginArray() }
        assertEquals("bad", skipAndIllegalArgument(reader, "bad").message)
        assertEquals(2, reader.nextInt())
        logWarningWithCapacity(1, "n=", 5, "T"); logExoWarning("m", 3, "T"); logExoWarningConcat("m", "d", "T")
        // Each message is the prefix joined to the number or detail with no separator, all under
        // tag T.
        assertEquals(listOf("n=5", "m3", "md"), ShadowLog.getLogsForTag("T").map { it.msg })
    }
}

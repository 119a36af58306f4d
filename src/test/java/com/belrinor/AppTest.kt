/*
 * Robolectric tests drive the native modules the way JavaScript would. call looks a module up by
 * its registered name and reflects on a method of that name. Module state lasts across calls
 * within a test, because host is the application's one ReactNativeHost. Activities start through
 * open; resuming one makes it current for the modules. Activity results flow back through
 * Robolectric's shadow into the modules' listeners.
 */
package com.belrinor

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.speech.RecognizerIntent
import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import android.widget.TextView
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Promise
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Keeps only the last outcome, either a resolved value or a rejection's code, so a test compares
 * NO_ACTIVITY like any other value.
 */
class Result : Promise {
  var value: Any? = null
  override fun resolve(value: Any?) { this.value = value }
  override fun reject(code: String, message: String?) { value = code }
  override fun reject(code: String, message: String?, throwable: Throwable?) = reject(code, message)
}

val app get() = RuntimeEnvironment.getApplication()
val host get() = (app as ReactApplication).reactNativeHost

// Calls a module's method by name, as JavaScript does.
fun call(module: String, method: String, vararg args: Any?) = Result().also { p ->
  val m = host.modules.getValue(module)
  // first takes any method with that name, so modules must not overload the ones tested; an
  // unknown name throws NoSuchElementException.
  val f = m.javaClass.methods.first { it.name == method }
  // For example, BackupFile.share has three parameters and gets two arguments, so the Result is
  // appended as the promise.
  f.invoke(m, *if (f.parameterCount > args.size) arrayOf(*args, p) else args)
}

/**
 * setup runs create, start and resume, so the new activity becomes the modules' current one.
 */
fun open(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup()

fun share(text: String, subject: String? = null): Intent =
  Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text).putExtra(Intent.EXTRA_SUBJECT, subject)

@RunWith(RobolectricTestRunner::class)
class AppTest {
  private fun consume(method: String = "consume") = call("ShareIntent", method).value

  // Runs once with RESULT_OK and once with RESULT_CANCELED, each on a fresh activity with the same
  // data. The request code travels with the recorded intent back to the module.
  private fun answers(module: String, method: String, data: Intent) = listOf(RESULT_OK, RESULT_CANCELED).map {
    val activity = shadowOf(open().get())
    val promise = call(module, method)
    activity.receiveResult(activity.nextStartedActivityForResult.intent, it, data)
    promise.value
  }

  @Test
  fun startRegistersTheModules() {
    open()
    val names = setOf("SecureScreen", "BackupFile", "ShareIntent", "VoiceInput", "BelrinorWidget", "PhotoPicker")
    assertEquals(names, host.modules.keys)
    assertEquals(0, SecureScreenPackage().createViewManagers(host.reactContext).size)
  }

  @Test
  fun shareIsCapturedOnce() {
    val activity = open(share("milk", "list"))
    // The second consume gives null because a share is handed out only once.
    assertEquals(listOf(mapOf("text" to "milk", "subject" to "list"), null), List(2) { consume() })
    activity.newIntent(share("eggs"))
    assertEquals(mapOf("text" to "eggs", "subject" to null), consume())
    // Blank text and other types are ignored; the rest is capped.
    open(share(" ")).newIntent(share("x").setType("image/png"))
    assertEquals(null, consume())
    // A 100001-character text and a 501-character subject come back as 100000 and 500.
    open(share("a".repeat(100001), "s".repeat(501)))
    val lengths = (consume() as Map<*, *>).mapValues { (it.value as String).length }
    assertEquals(mapOf("text" to 100000, "subject" to 500), lengths)
  }

  @Test
  fun launchActionGivenOnce() {
    open(Intent("com.belrinor.action.OPEN_TODO"))
    assertEquals(listOf("todo", null), List(2) { consume("consumeLaunchAction") })
  }

  @Test
  fun setSecureSetsAndClearsFlag() {
    val window = open().get().window
    // Gives the FLAG_SECURE bit of the window after each call.
    val secure = { on: Boolean -> call("SecureScreen", "setSecure", on).run { window.attributes.flags and FLAG_SECURE } }
    assertEquals(listOf(FLAG_SECURE, 0), listOf(secure(true), secure(false)))
  }

  @Test
  fun voiceInputResolvesTopCandidateOrNull() {
    // No activity has resumed in this test yet, and no recognizer resolves, so isAvailable is
    // false.
    assertEquals("NO_ACTIVITY", call("VoiceInput", "listen").value)
    assertEquals(false, call("VoiceInput", "isAvailable").value)
    val info = app.packageManager.resolveActivity(Intent(app, MainActivity::class.java), 0)!!
    // Registers MainActivity as the handler for speech recognition so that a recognizer appears to
    // exist.
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), info)
    assertEquals(true, call("VoiceInput", "isAvailable").value)
    val words = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("hi", "high"))
    // RESULT_OK yields the first candidate, hi; cancelling yields null.
    assertEquals(listOf("hi", null), answers("VoiceInput", "listen", words))
  }

  @Test
  fun photoPickerResolvesPickedUriOrNull() {
    assertEquals("NO_ACTIVITY", call("PhotoPicker", "pick").value)
    assertEquals(listOf("content://a", null), answers("PhotoPicker", "pick", Intent().setData(Uri.parse("content://a"))))
  }

  @Test
  fun backupSharesReadableFile() {
    // Rejected before open, so nothing is written.
    assertEquals("NO_ACTIVITY", call("BackupFile", "share", "b", "").value)
    open()
    val uri = call("BackupFile", "share", "b.json", "{}").value
    // The chooser wraps the send intent under EXTRA_INTENT.
    val send = shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
    val stream = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
    assertEquals(uri, stream.toString())
    // Reading through the content resolver shows the provider serves exactly the written file.
    assertEquals("{}", app.contentResolver.openInputStream(stream)!!.reader().use { it.readText() })
  }

  @Test
  fun widgetShowsSnapshotAndOpensCapture() {
    val widgets = shadowOf(AppWidgetManager.getInstance(app))
    call("BelrinorWidget", "setSnapshot", """{"title":"Today","items":["a","b"]}""")
    // Creating the widget triggers onUpdate, which draws the snapshot saved just before.
    val id = widgets.createWidget(BelrinorWidgetProvider::class.java, R.layout.belrinor_widget)
    val view = { res: Int -> widgets.getViewFor(id)!!.findViewById<TextView>(res)!! }
    val rows = listOf(R.id.widget_title, R.id.widget_item_0, R.id.widget_item_1, R.id.widget_item_2, R.id.widget_empty)
    // Each row's text if it is visible, else null.
    val shown = { rows.map { view(it).takeIf { it.visibility == View.VISIBLE }?.text }.toString() }
    assertEquals("[Today, a, b, null, null]", shown())
    call("BelrinorWidget", "setSnapshot", """{"items":[]}""")
    // The already placed widget is redrawn, so setSnapshot refreshes it. A missing title shows as
    // an empty string.
    assertEquals("[, null, null, null, Nothing to do]", shown())

    view(R.id.widget_capture).performClick()
    // The capture tap started MainActivity; opening it with that intent lets capture record the
    // action.
    open(shadowOf(app).nextStartedActivity)
    assertEquals("capture", consume("consumeLaunchAction"))
  }
}

// The README's start: shares -Dtext, then consumes it.
@RunWith(RobolectricTestRunner::class)
class Example {
  @Test
  fun run() {
    // Without -Dtext the shared text is blank, which is ignored, so this prints null.
    open(share(System.getProperty("text", "")))
    println("ShareIntent.consume() gave: " + call("ShareIntent", "consume").value)
  }
}

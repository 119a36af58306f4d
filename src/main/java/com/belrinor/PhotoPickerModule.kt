/*
 * Lets JavaScript pick one image with the system content picker and get back its URI string. pick
 * keeps its promise in pending and starts the picker. The module registered itself as an activity
 * listener at construction, so onActivityResult receives the answer and settles that promise. Only
 * one pick is pending at a time.
 */
package com.belrinor

import android.app.Activity
import android.content.Intent
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/** Picks an image with the system picker. */
class PhotoPickerModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), ActivityEventListener {

  private var pending: Promise? = null

  init {
    reactContext.addActivityEventListener(this)
  }

  override fun getName(): String = "PhotoPicker"

  @ReactMethod
  fun pick(promise: Promise) {
    val activity = reactApplicationContext.currentActivity
    if (activity == null) {
      promise.reject("NO_ACTIVITY", "App isn't in the foreground")
      return
    }
    // A second pick settles the older promise with null instead of leaving it open.
    pending?.resolve(null)
    pending = promise
    try {
      activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST)
    } catch (e: Exception) {
      pending = null
      promise.reject("NO_PICKER", e.message, e)
    }
  }

  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    // Results for other request codes, such as voice input's, are ignored.
    if (requestCode != REQUEST) return
    val p = pending ?: return
    pending = null
    // A cancelled pick or an empty answer resolves with null rather than rejecting.
    p.resolve(if (resultCode == Activity.RESULT_OK) data?.data?.toString() else null)
  }

  /**
   * New intents are of no concern to this module.
   */
  override fun onNewIntent(intent: Intent) {}

  companion object {
    // Apart from VoiceInputModule's 4722 on the same activity.
    private const val REQUEST = 4723
  }
}

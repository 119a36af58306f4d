package com.belrinor

import android.view.WindowManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Toggles the native FLAG_SECURE window flag so the OS blocks screen
 * capture, screen-recording, and the recent-apps thumbnail preview.
 *
 * The flag change runs on the UI thread of the current activity.
 */
class SecureScreenModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = "SecureScreen"

  @ReactMethod
  fun setSecure(secure: Boolean) {
    // With no current activity there is no window to flag, so the call does nothing instead of
    // failing.
    val activity = reactApplicationContext.currentActivity ?: return
    // Window flags must be changed on the UI thread.
    activity.runOnUiThread {
      if (secure) {
        // Passing FLAG_SECURE as both value and mask sets only that bit and leaves other window
        // flags untouched.
        activity.window?.setFlags(
          WindowManager.LayoutParams.FLAG_SECURE,
          WindowManager.LayoutParams.FLAG_SECURE,
        )
      } else {
        activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
      }
    }
  }
}

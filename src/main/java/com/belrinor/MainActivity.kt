/*
 * Hosts the React component Belrinor and passes both the launching intent and every later intent
 * to ShareIntentModule.capture.
 */
package com.belrinor

import android.content.Intent
import android.os.Bundle
import com.facebook.react.ReactActivity

class MainActivity : ReactActivity() {
  override fun getMainComponentName(): String = "Belrinor"

  // singleTask: a share or widget tap may also reach the open app.
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    ShareIntentModule.capture(intent)
  }

  override fun onNewIntent(intent: Intent) {
    super.onNewIntent(intent)
    // This makes getIntent return the newest intent.
    setIntent(intent)
    ShareIntentModule.capture(intent)
  }
}

package com.belrinor

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Voice capture via the system speech recognizer. Launches
 * ACTION_RECOGNIZE_SPEECH with startActivityForResult and resolves the
 * promise with the top candidate, or null when the user cancels.
 */
class VoiceInputModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), ActivityEventListener {

  private var pending: Promise? = null

  init {
    // Needed so onActivityResult receives the recognizer's reply.
    reactContext.addActivityEventListener(this)
  }

  override fun getName(): String = "VoiceInput"

  @ReactMethod
  fun isAvailable(promise: Promise) {
    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
    // True only if some installed activity handles speech recognition.
    val resolved = intent.resolveActivity(reactApplicationContext.packageManager)
    promise.resolve(resolved != null)
  }

  @ReactMethod
  fun listen(promise: Promise) {
    val activity = reactApplicationContext.currentActivity
    if (activity == null) {
      promise.reject("NO_ACTIVITY", "App isn't in the foreground")
      return
    }
    if (pending != null) {
      // A second call while the first hasn't returned — resolve the old
      // promise with null before tracking the new one.
      pending?.resolve(null)
    }
    // Only one promise is tracked at a time.
    pending = promise
    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
      putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
      // Prefer on-device recognition where available.
      putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true)
      putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak your thought")
    }
    try {
      // Throws when no recognizer activity exists; the slot is then cleared and the promise
      // rejected.
      activity.startActivityForResult(intent, REQUEST)
    } catch (e: Exception) {
      pending = null
      promise.reject("NO_RECOGNIZER", e.message, e)
    }
  }

  override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
    // Results for other request codes belong to other listeners.
    if (requestCode != REQUEST) return
    // A result arriving with no tracked promise, for example after a superseding call, is dropped.
    val p = pending ?: return
    pending = null
    // Cancellation and any other non-OK result resolve null rather than rejecting.
    if (resultCode != Activity.RESULT_OK) {
      p.resolve(null)
      return
    }
    val results = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
    // Resolves null when the recognizer returns no candidates.
    p.resolve(results?.firstOrNull())
  }

  override fun onNewIntent(intent: Intent) {}

  companion object {
    /**
     * Must not collide with other request codes used with the same activity.
     */
    private const val REQUEST = 4722
  }
}

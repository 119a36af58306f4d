/*
 * Keeps the latest widget action and shared text in companion-object state, so it outlives any one
 * module instance. capture, which is not exposed to JavaScript, writes under a shared lock.
 * consume and consumeLaunchAction read and clear their slot under that same lock, then resolve the
 * promise outside it. A newer capture overwrites one that has not yet been consumed.
 */
package com.belrinor

import android.content.Intent
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Buffers widget launch actions and text received through Android
 * "ACTION_SEND" share intents until React Native consumes them.
 * Each value is handed out once and then cleared.
 */
class ShareIntentModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = "ShareIntent"

  private data class Share(val text: String, val subject: String?)

  @ReactMethod
  fun consume(promise: Promise) {
    /**
     * Reading and clearing inside one lock means two overlapping consume calls cannot both get the
     * same share; the second resolves null.
     */
    val share = synchronized(lock) {
      val s = pending
      pending = null
      s
    }
    if (share == null) {
      promise.resolve(null)
      return
    }
    val map = Arguments.createMap().apply {
      putString("text", share.text)
      putString("subject", share.subject)
    }
    promise.resolve(map)
  }

  @ReactMethod
  fun consumeLaunchAction(promise: Promise) {
    val action = synchronized(lock) {
      val target = launchAction
      launchAction = null
      target
    }
    promise.resolve(action)
  }

  companion object {
    private const val MAX_CHARS = 100000
    private val lock = Any()
    private var pending: Share? = null
    private var launchAction: String? = null

    /** Records a widget launch action, or the text of a plain-text share intent. */
    fun capture(intent: Intent?) {
      if (intent == null) return
      when (intent.action) {
        "com.belrinor.action.OPEN_TODO" -> {
          synchronized(lock) { launchAction = "todo" }
          return
        }
        "com.belrinor.action.CAPTURE" -> {
          synchronized(lock) { launchAction = "capture" }
          return
        }
      }
      if (intent.action != Intent.ACTION_SEND) return
      val type = intent.type ?: return
      if (!type.startsWith("text/")) return
      // Text is cut before the blank check, so a 150000-char share is stored as its first 100000
      // chars; the subject is capped at 500.
      val text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT)?.toString()?.take(MAX_CHARS)
      if (text.isNullOrBlank()) return
      val subject = intent.getStringExtra(Intent.EXTRA_SUBJECT)?.take(500)
      synchronized(lock) { pending = Share(text, subject) }
    }
  }
}

// Stand-in for React Native's bridge, which can't run on a desktop JVM: the members used here.
package com.facebook.react.bridge

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent

interface NativeModule {
  fun getName(): String
}

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
  var currentActivity: Activity? = null
  val listeners = mutableListOf<ActivityEventListener>()

  fun addActivityEventListener(listener: ActivityEventListener) = listeners.add(listener)
}

abstract class ReactContextBaseJavaModule(val reactApplicationContext: ReactApplicationContext) : NativeModule

annotation class ReactMethod

/**
 * Only resolve and two reject forms exist here; React Native's Promise declares further reject
 * overloads.
 */
interface Promise {
  fun resolve(value: Any?)
  fun reject(code: String, message: String?)
  fun reject(code: String, message: String?, throwable: Throwable?)
}

interface ActivityEventListener {
  fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?)
  fun onNewIntent(intent: Intent)
}

class WritableMap : HashMap<String, Any?>() {
  fun putString(key: String, value: String?) = put(key, value)
}

object Arguments {
  fun createMap() = WritableMap()
}

// Stand-in for React Native's host, which can't run on a desktop JVM: one context, the modules of
// getPackages(), and an activity that hands them its results.
package com.facebook.react

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

interface ReactPackage {
  fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule>
  fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>>
}

interface ReactApplication {
  val reactNativeHost: ReactNativeHost
}

abstract class ReactNativeHost(application: Context) {
  protected abstract fun getPackages(): List<ReactPackage>

  val reactContext = ReactApplicationContext(application)

  // JavaScript reaches a module by its name.
  val modules by lazy { getPackages().flatMap { it.createNativeModules(reactContext) }.associateBy { it.getName() } }
}

abstract class ReactActivity : Activity() {
  protected abstract fun getMainComponentName(): String?

  private val host get() = (application as ReactApplication).reactNativeHost

  override fun onResume() {
    super.onResume()
    host.reactContext.currentActivity = this
  }

  /**
   * Results go straight to every listener, but onNewIntent is never forwarded here, unlike React
   * Native, which passes new intents to its listeners.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
    host.reactContext.listeners.forEach { it.onActivityResult(this, requestCode, resultCode, data) }
}

/*
 * Registers the app's native bridge modules with React Native: each call to createNativeModules
 * builds a fresh instance of six modules around the given context, and no custom view managers are
 * supplied.
 */
package com.belrinor

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

class SecureScreenPackage : ReactPackage {
  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = listOf(
    SecureScreenModule(reactContext),
    BackupFileModule(reactContext),
    ShareIntentModule(reactContext),
    VoiceInputModule(reactContext),
    WidgetModule(reactContext),
    PhotoPickerModule(reactContext),
  )

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> =
    emptyList()
}

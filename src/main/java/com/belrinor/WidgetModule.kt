package com.belrinor

import android.content.Context
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

/**
 * Bridge that lets the RN layer write the JSON snapshot shown by the
 * home-screen widgets. The snapshot is stored in SharedPreferences and
 * all widgets are refreshed afterwards.
 */
class WidgetModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "BelrinorWidget"

    @ReactMethod
    fun setSnapshot(json: String) {
        // The preference file name and key are shared with whatever reads the snapshot.
        val prefs = reactApplicationContext
            .getSharedPreferences("belrinor_widget", Context.MODE_PRIVATE)
        // apply() updates the in-memory value at once and writes to disk in the background.
        prefs.edit().putString("snapshot", json).apply()
        BelrinorWidgetProvider.refreshAll(reactApplicationContext)
    }
}

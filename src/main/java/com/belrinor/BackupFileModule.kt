/*
 * Writes a JSON string to a file in the cache's backups folder and offers it to other apps through
 * the system chooser. The file goes out as a FileProvider content URI with a temporary read grant.
 * The promise resolves with that URI string, or rejects with NO_ACTIVITY before anything is
 * written.
 */
package com.belrinor

import android.content.Intent
import androidx.core.content.FileProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File

/** Writes a backup file and opens the share sheet for it. */
class BackupFileModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {

  override fun getName(): String = "BackupFile"

  @ReactMethod
  fun share(fileName: String, json: String, promise: Promise) {
    val activity = reactApplicationContext.currentActivity
    if (activity == null) {
      promise.reject("NO_ACTIVITY", "App isn't in the foreground")
      return
    }
    // The folder that res/xml/backup_file_paths shares.
    val file = File(activity.cacheDir, "backups").apply { mkdirs() }.resolve(fileName)
    file.writeText(json)
    val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.fileprovider", file)
    val send = Intent(Intent.ACTION_SEND).setType("application/json").putExtra(Intent.EXTRA_STREAM, uri)
      .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    activity.startActivity(Intent.createChooser(send, null))
    // This resolves as soon as the chooser starts, not when the user picks a target.
    promise.resolve(uri.toString())
  }
}

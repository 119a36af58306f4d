/*
 * Draws the home-screen widget from a JSON snapshot kept under snapshot in the belrinor_widget
 * preferences. Both the system's onUpdate and refreshAll, which finds every placed widget of this
 * provider, go through draw. draw rereads the preferences each time, fills a title, up to five
 * item rows and an empty notice, and attaches two taps that open MainActivity with an action.
 */
package com.belrinor

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import org.json.JSONObject

class BelrinorWidgetProvider : AppWidgetProvider() {

  override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) = draw(context, manager, ids)

  companion object {
    // Only the first five items get a row, so later items are dropped.
    private val ITEMS = intArrayOf(
      R.id.widget_item_0, R.id.widget_item_1, R.id.widget_item_2, R.id.widget_item_3, R.id.widget_item_4,
    )

    fun refreshAll(context: Context) {
      val manager = AppWidgetManager.getInstance(context)
      draw(context, manager, manager.getAppWidgetIds(ComponentName(context, BelrinorWidgetProvider::class.java)))
    }

    private fun draw(context: Context, manager: AppWidgetManager, ids: IntArray) {
      val json = context.getSharedPreferences("belrinor_widget", Context.MODE_PRIVATE).getString("snapshot", null)
      // With no snapshot saved, this parses as an empty object: the title is blank, count is 0 and
      // only the empty notice shows.
      val snapshot = JSONObject(json ?: "{}")
      val items = snapshot.optJSONArray("items")
      val count = items?.length() ?: 0
      val views = RemoteViews(context.packageName, R.layout.belrinor_widget)
      views.setTextViewText(R.id.widget_title, snapshot.optString("title"))
      ITEMS.forEachIndexed { i, id ->
        views.setTextViewText(id, items?.optString(i))
        // For example, two items show rows 0 and 1 and hide rows 2 to 4.
        views.setViewVisibility(id, if (i < count) View.VISIBLE else View.GONE)
      }
      views.setViewVisibility(R.id.widget_empty, if (count == 0) View.VISIBLE else View.GONE)
      views.setOnClickPendingIntent(R.id.widget_root, open(context, "com.belrinor.action.OPEN_TODO", 0))
      views.setOnClickPendingIntent(R.id.widget_capture, open(context, "com.belrinor.action.CAPTURE", 1))
      manager.updateAppWidget(ids, views)
    }

    // ShareIntentModule.capture reads these actions.
    private fun open(context: Context, action: String, request: Int) = PendingIntent.getActivity(
      context, request, Intent(context, MainActivity::class.java).setAction(action), PendingIntent.FLAG_IMMUTABLE,
    )
  }
}

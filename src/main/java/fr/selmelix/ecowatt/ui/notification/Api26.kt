/*
 * Builds a notification channel of default importance; the RequiresApi annotation limits callers
 * to Android 8.0 (API 26) and above, where NotificationChannel exists.
 */
package fr.selmelix.ecowatt.ui.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.O)
object Api26 {
    fun createChannel(channelId: String, channelName: String): NotificationChannel =
        NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
}

/*
 * Shows each incoming Firebase Cloud Messaging message as a system notification. onMessageReceived
 * builds it from the message's notification title and body, makes sure a channel named after the
 * app exists on Android 8.0 and later, and then posts it.
 */
package fr.selmelix.ecowatt.ui.notification

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.rte.ecowatt.R

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
class NotificationService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // The app name serves as the channel id, so the builder and the channel created below must
        // use the same string.
        val channelId = getString(R.string.app_name)
        val ringtoneUri: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // For data-only messages message.notification is null, so the notification is posted
        // without a title or text.
        val notificationBuilder: NotificationCompat.Builder =
            NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(
                    ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.ic_icone
                    )?.toBitmap()
                )
                .setContentTitle(message.notification?.title)
                .setContentText(message.notification?.body)
                .setAutoCancel(true)
                .setSound(ringtoneUri)
                .setGroup("ECOWATT")
        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = Api26.createChannel(
                channelId = channelId,
                channelName = "Channel $channelId"
            )
            // This runs on every message, and creating a channel whose id already exists does not
            // reset the user's settings for it.
            notificationManager.createNotificationChannel(channel)
        }
        // Because the id is fixed at 1, each new message replaces the notification already shown
        // instead of adding another one.
        notificationManager.notify(1, notificationBuilder.build())
    }
}

/*
 * Handles the result of a notification permission request. Because the class implements (Boolean)
 * -> Unit, an instance can be passed wherever such a result callback is expected.
 */
package fr.selmelix.ecowatt

import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences

import androidx.core.app.NotificationCompat

class MainActivityPermissionCallback(
    private val activity: MainActivity,
    private val preferences: SharedPreferences
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            val ctx = activity.applicationContext

            val manager =
                activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            val builder = NotificationCompat.Builder(ctx, "ch_id").apply {

                setContentText("This is some content ")
            }
        }

        // This line runs whether or not permission was granted, so SHOW_PERMS becomes false after
        // any answer. apply() saves the change asynchronously.
        preferences.edit().putBoolean("SHOW_PERMS", false).apply()
    }
}

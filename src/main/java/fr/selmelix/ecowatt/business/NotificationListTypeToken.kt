/*
 * Captures List<Notification> at runtime so Gson can restore cached notification lists.
 */
package fr.selmelix.ecowatt.business

import com.google.gson.reflect.TypeToken
import fr.selmelix.ecowatt.ui.notification.Notification

class NotificationListTypeToken: TypeToken<List<Notification>>()

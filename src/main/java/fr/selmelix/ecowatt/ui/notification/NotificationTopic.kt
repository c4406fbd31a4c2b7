package fr.selmelix.ecowatt.ui.notification

/** A topic of the server's list, not yet subscribed. */
fun mapNotificationTopic(dto: NotificationDto): Notification = Notification(dto.key, dto.text, false)

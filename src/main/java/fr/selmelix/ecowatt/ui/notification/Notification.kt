/*
 * One notification setting: its topic, label text and on/off state.
 */
package fr.selmelix.ecowatt.ui.notification

data class Notification(
    val topic: String,
    val text: String,
    val activated: Boolean,
)

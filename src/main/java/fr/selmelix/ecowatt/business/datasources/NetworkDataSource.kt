/*
 * Declares suspend calls that fetch the content, notification topics, app requirements, signal and
 * version model from the network.
 */
package fr.selmelix.ecowatt.business.datasources

import fr.selmelix.ecowatt.business.models.Signal
import fr.selmelix.ecowatt.business.models.Version
import fr.selmelix.ecowatt.business.models.dto.AppRequirements
import fr.selmelix.ecowatt.business.models.dto.Data
import fr.selmelix.ecowatt.ui.notification.Notification

interface NetworkDataSource {
    suspend fun getContent(): Data
    suspend fun getNotificationTopics(): HashSet<Notification>
    suspend fun getAppRequirements(): AppRequirements
    /**
     * Unlike the other calls, this one may return null.
     */
    suspend fun getSignal(version: String): Signal?
    suspend fun getVersionModel(): Version
}

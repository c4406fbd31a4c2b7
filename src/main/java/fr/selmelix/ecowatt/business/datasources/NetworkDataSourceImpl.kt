/*
 * Fetches the app's content, notification topics, app requirements, signal and version model from
 * the remote service, stores each response in a string-keyed cache backed by the given
 * SharedPreferences, and returns it. Every request passes a data key chosen at random, so repeated
 * calls may target different keys. The companion object also subscribes to and unsubscribes from
 * Firebase push topics, apart from the fetch-and-cache path.
 */
package fr.selmelix.ecowatt.business.datasources

import android.content.SharedPreferences

import com.google.firebase.messaging.FirebaseMessaging

import fr.selmelix.ecowatt.business.SignalRepositoryImpl
import fr.selmelix.ecowatt.business.cache.CacheImpl
import fr.selmelix.ecowatt.business.models.Signal
import fr.selmelix.ecowatt.business.models.Version
import fr.selmelix.ecowatt.business.models.dto.AppRequirements
import fr.selmelix.ecowatt.business.models.dto.Data
import fr.selmelix.ecowatt.business.retrofit.ApiClient
import fr.selmelix.ecowatt.ui.ecoGeste.CategoryDto
import fr.selmelix.ecowatt.ui.ecoGeste.EcoGestModelDto
import fr.selmelix.ecowatt.ui.faq.FAQModelDto
import fr.selmelix.ecowatt.ui.notification.mapNotificationTopic

import timber.log.Timber

import java.time.ZonedDateTime

class NetworkDataSourceImpl(sharedPreferences: SharedPreferences) : NetworkDataSource {

    /**
     * Shared by all fetch methods; each writes under its own key, so a later fetch of the same
     * kind replaces the earlier entry.
     */
    private val cache = CacheImpl(sharedPreferences)
    private val signalRepository = SignalRepositoryImpl()

    override suspend fun getContent() : Data {
        val data = ApiClient.service.getContent(randomDataKey())
        // Entries meant for the web only are left out of the app's content
        val finalData = Data(
            faq = getFaq(data.faq),
            categories = getCategories(data.categories),
            ecogestes = getEcoGestes(data.ecogestes),
            legalNotice = data.legalNotice,
            situation = data.situation,
            texts = data.texts,
            settings = data.settings,
            signals = data.signals
        )
        // The filtered content is what gets cached, so cached and returned data hold the same
        // entries.
        cache.put("DATA_V2", finalData)
        return finalData
    }

    private fun getFaq(data: List<FAQModelDto>) : List<FAQModelDto> {
        // The match is exact: any other target value, including a differently cased one, is kept.
        return data.filter {  it.target != "web" }
    }
    private fun getCategories(data: List<CategoryDto>) : List<CategoryDto> {
        return data.filter {  it.target != "web" }
    }
    private fun getEcoGestes(data: List<EcoGestModelDto>) : List<EcoGestModelDto> {
        return data.filter {  it.target != "web" }
    }


    /**
     * The raw topic list is cached before mapping, and toHashSet drops mapped topics that compare
     * equal.
     */
    override suspend fun getNotificationTopics() = ApiClient.service.getNotificationTopics(randomDataKey())
        .also { data -> cache.put("NOTIFICATION_TOPICS_V2", data) }
        .map { mapNotificationTopic(it) }
        .toHashSet()


    override suspend fun getAppRequirements(): AppRequirements {
        val data = ApiClient.service.getAppRequirements(randomDataKey())
        cache.put("APP_REQUIREMENTS", data)
        return data
    }

    override suspend fun getSignal(version: String): Signal? {
        val data = ApiClient.service.getSignal(randomDataKey(), version)
        // Signal and version are stored as one string joined by a pipe, e.g. "abc|3" for data
        // "abc" and version "3".
        cache.put("SIGNAL_V3", "$data|$version")
        return signalRepository.parseSignalV2(data)
    }

    override suspend fun getVersionModel(): Version {
        val data = ApiClient.service.getVersionModel(randomDataKey())
        // lines() splits on \n, \r\n or \r, so a trailing line break yields an empty last element.
        val versionLines = data.lines()
        // The response must have at least four lines, in the order signal, content, notification,
        // app requirements; fewer makes the indexing throw IndexOutOfBoundsException.
        return Version(
            signal = versionLines[0],
            content = versionLines[1],
            notification = versionLines[2],
            appRequirements = versionLines[3],
            dateFetched = ZonedDateTime.now().toEpochSecond()
        )
    }

    companion object {
        private fun randomDataKey(): String {
            // The range is inclusive, giving "data1" through "data100".
            return "data" + (1..100).random()
        }

        fun registerNotification(topic: String)
        {
            // The subscription completes asynchronously; this method returns before either
            // listener runs.
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnSuccessListener {
                    Timber.i("Subscribed %s", it)
                }
                .addOnFailureListener {
                }
        }

        fun unRegisterNotification(topic: String)
        {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnSuccessListener {
                    Timber.i("Subscribed %s", it)
                }
                .addOnFailureListener {
                }
        }
    }
}

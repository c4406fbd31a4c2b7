package fr.selmelix.ecowatt.business.retrofit

import fr.selmelix.ecowatt.business.EcoWattService
import fr.selmelix.ecowatt.business.EcoWattServiceV2
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

object ApiClient {

    /** The content server; the "ecowatt.baseUrl" system property or an assignment changes it. */
    var baseUrl: String = System.getProperty("ecowatt.baseUrl") ?: "http://localhost:8080/"

    private var client: Pair<String, Retrofit>? = null

    // Rebuilt when baseUrl has changed since the last call. Scalars come first so that String
    // answers stay raw text.
    private fun client(): Retrofit = client?.takeIf { it.first == baseUrl }?.second
        ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .also { client = baseUrl to it }

    val retrofit: EcoWattService
        get() = client().create(EcoWattService::class.java)

    val service: EcoWattServiceV2
        get() = client().create(EcoWattServiceV2::class.java)
}

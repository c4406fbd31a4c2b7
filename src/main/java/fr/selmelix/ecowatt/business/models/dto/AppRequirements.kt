package fr.selmelix.ecowatt.business.models.dto

import com.google.gson.annotations.SerializedName

/**
 * Represents the application requirements.
 *
 * Contains informations to warn user about updating the mobile application.
 *
 * @property minRecoAndroid recommanded app version for android devices
 * @property minRecoContent recommanded app version MESSAGE content
 * @property minRecoTitle recommanded app version MESSAGE title
 * @property minReqContent required app version MESSAGE content
 * @property minReqTitle required app version MESSAGE title
 * @property minReqVersionAndroid required app version for android devices
 * @property txtBtnOk label of the update button
 * @property txtBtnNo label of the later button
 * @property updateLnkAndroid update app link
 */
data class AppRequirements(
    @SerializedName("MinRecoAndroid")
    val minRecoAndroid: String = "0",

    @SerializedName("MinRecoContent")
    val minRecoContent: String = "Vous pouvez mettre à jour dès maintenant pour bénéficier des dernières fonctionnalités.",

    @SerializedName("MinRecoTitle")
    val minRecoTitle: String = "Une nouvelle version est disponible",

    @SerializedName("MinReqContent")
    val minReqContent: String = "Veuillez mettre à jour pour accéder à l'application",

    @SerializedName("MinReqTitle")
    val minReqTitle: String = "Une nouvelle version est disponible",

    @SerializedName("MinReqVersionAndroid")
    val minReqVersionAndroid: String = "0",

    @SerializedName("txtBtnOk")
    val txtBtnOk: String = "Mettre à jour",

    @SerializedName("txtBtnNo")
    val txtBtnNo: String = "Plus tard..",

    @SerializedName("updateLnkAndroid")
    val updateLnkAndroid: String = "https://play.google.com/store/apps/details?id=com.example.gridapp&hl=fr&gl=US",
)

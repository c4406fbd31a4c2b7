/*
 * Holds every user-facing label, title and paragraph of text for the screens as one immutable
 * value that Gson fills from a JSON object. Each property takes its value from the JSON key named
 * in its SerializedName annotation, not from its Kotlin name. Each property also has a French
 * default string. Because every constructor parameter has a default, Kotlin also emits a
 * no-argument constructor. Gson can use that constructor, so keys missing from the JSON keep their
 * default text.
 */
package fr.selmelix.ecowatt.business.models.dto

import com.google.gson.annotations.SerializedName

/**
 * Incoming keys must match the annotation strings exactly. For example, the value for
 * ofCarbonTitle is read only from "of_crabon_title", and a payload that sends "of_carbon_title"
 * leaves the default "Nous y sommes presque !" in place. Several fields share the same default
 * text but are separate keys, so each can be overridden on its own. faqTitle and settingsTitle2
 * are one such pair, and tutoText4 and ofCarbonText are another. The defaults of tutoText4 and
 * ofCarbonText contain the literal token %%leaf%%, which this class stores unchanged.
 * graySignalDialogText ends on "à partir de" with nothing after it.
 */
data class Texts(
	@SerializedName("return_button") val returnButton: String = "Retour",
	@SerializedName("ecogeste_discover_button") val ecoGesteDiscoverButton: String = "Découvrir",
	@SerializedName("faq_title") val faqTitle: String = "Foire aux questions",
	@SerializedName("of_crabon_title") val ofCarbonTitle: String = "Nous y sommes presque !",
	@SerializedName("close_button") val closeButton: String = "Fermer",
	@SerializedName("current_day_title") val currentDayTitle: String = "Aujourd'hui",
	@SerializedName("other_day_title") val otherDayTitle: String = "Prévision",
	@SerializedName("open_ecogest_button_first") val openEcogesteButtonFirst: String = "Découvrir les éco-gestes",
	@SerializedName("open_ecogest_button_second") val openEcogesteButtonSecond: String = "Comment agir",
	@SerializedName("of_carbon_more_button") val ofCarbonMoreButton: String = "En savoir plus",
	@SerializedName("period_detail_title") val periodDetailTitle: String = "Détails heure par heure",
	@SerializedName("situation_button") val situationButton: String = "Lire plus",
	@SerializedName("gray_signal_dialog_title") val graySignalDialogTitle: String = "Prévisions à venir",
	@SerializedName("gray_signal_dialog_text") val graySignalDialogText: String = "Le calcul du signal EcoWatt est en cours pour cette journée. Les prévisions seront disponibles à partir de",

	@SerializedName("settings_bottom_button_right") val settingsBottomButtonRight: String = "Voir les mentions légales",
	@SerializedName("terms_title") val termsTitle: String = "Mentions légales",
	@SerializedName("notification_title") val notificationTitle: String = "Je souhaite être alerté :",

	@SerializedName("settings_title") val settingsTitle: String = "EcoWatt",
	@SerializedName("settings_subtitle") val settingsSubTitle: String = "La météo de l’électricité pour consommer au meilleur moment et réduire les risques de coupure.",
	@SerializedName("settings_title_1") val settingsTitle1: String = "Les éco-gestes",
	@SerializedName("settings_title_2") val settingsTitle2: String = "Foire aux questions",
	@SerializedName("settings_title_3") val settingsTitle3: String = "Fonctionnement d'EcoWatt",
	@SerializedName("settings_title_4") val settingsTitle4: String = "Réglages des notifications",

	// Do the Tuto
	@SerializedName("tuto_text_1") val tutoText1: String = "Bienvenue sur EcoWatt, la météo de l’électricité pour consommer au meilleur moment et réduire les risques de coupures",
	@SerializedName("tuto_text_2") val tutoText2: String = "Des signaux clairs pour savoir quand et comment adapter sa consommation",
	@SerializedName("tuto_title_3") val tutoTitle3: String = "Signal vert",
	@SerializedName("tuto_text_3") val tutoText3: String = "Pas d’alerte",
	@SerializedName("tuto_title_4") val tutoTitle4: String = "Production décarbonée",
	@SerializedName("tuto_text_4") val tutoText4: String = "La production d'électricité française émet déjà très peu de CO₂ toute l'année. En privilégiant les heures %%leaf%%  pour consommer, la production française peut se rapprocher du 0 émission",
	@SerializedName("tuto_title_5") val tutoTitle5: String = "Signal orange",
	@SerializedName("tuto_text_5") val tutoText5: String = "Le système électrique est tendu. Les éco-gestes sont les bienvenus",
	@SerializedName("tuto_title_6") val tutoTitle6: String = "Signal rouge",
	@SerializedName("tuto_text_6") val tutoText6: String = "Le système électrique est très tendu. Des coupures sont inévitables si nous ne baissons pas notre consommation",
	@SerializedName("tuto_text_7") val tutoText7: String = "Des prévisions journalières avec le détail heure par heure des moments où agir sur sa consommation",
	@SerializedName("tuto_text_8") val tutoText8: String = "Des notifications pour profiter des périodes où l’on peut couvrir tous nos besoins en électricité sans émettre de gaz à effet de serre ou pour réduire notre consommation en cas de tension et éviter les coupures.",
	@SerializedName("tuto_text_9") val tutoText9: String = "Des gestes simples à adopter pour éviter les coupures et consommer l’électricité de manière responsable",
	@SerializedName("tuto_right_button") val tutoNextButton: String = "Suivant",
	@SerializedName("tuto_left_button") val tutoPassButton: String = "Passer",

	// Ecogeste
	@SerializedName("ecogeste_title") val ecoGestesTitle: String = "Adoptons les bons gestes au bon moment",
	@SerializedName("ecogeste_description") val ecoGestesDescription: String = "Chacun d’entre nous a le pouvoir d’agir sur sa consommation d’électricité en adoptant des gestes simples. EcoWatt vous permet de connaître les moments où les éco-gestes ont le plus d’impact sur le système électrique. Pour éviter le risque de coupure,  en décalant ou baissant sa consommation. Ou pour lutter contre le dérèglement climatique : en consommant de préférence les heures où l’électricité émet très peu de gaz à effet de serre.",
	@SerializedName("ecogeste_left_button") val ecoGestesLeftButton: String = "À la maison",
	@SerializedName("ecogeste_right_button") val ecoGestesRightButton: String = "En entreprise",

	@SerializedName("ecogeste_title_2") val ecoGestesTitle2: String = "Aller plus loin encore dans ses économies d’énergies",
	@SerializedName("ecogeste_description_2") val ecoGestesDescription2: String = "Entreprises, collectivités, particuliers : découvrez comment agir.",

	@SerializedName("ecogeste_card_title_1") val ecogesteCardTitle1: String = "Pour les particuliers",
	@SerializedName("ecogeste_card_title_2") val ecogesteCardTitle2: String = "Pour les entreprises",
	@SerializedName("ecogeste_card_title_3") val ecogesteCardTitle3: String = "Pour les collectivités",

	// Notif Subscription
	@SerializedName("notif_subscription_title") val notifSubscriptionTitle: String = "Je souhaite être alerté",
	@SerializedName("notif_subscribe_button") val notifSubscribeButton: String = "Activer les notifications",
	@SerializedName("notif_subscribe_no_button") val notifSubscribeNoButton: String = "Non, merci",
	@SerializedName("notif_already_subscribe_button") val notifAlreadySubscribeButton: String = "Conserver la notification",
	@SerializedName("notif_disabled_button") val notifDisableButton: String = "Désactiver",

	@SerializedName("notif_subscription_title_first_page") val notifSubscriptionTitleFirstPage: String = "La liste des alertes évolue !",
	@SerializedName("notif_subscription_text_first_page") val notifSubscriptionTextFirstPage: String = "Profitons en pour mettre à jour les notifications que vous souhaitez recevoir.",
	@SerializedName("notif_subscription_button_text_first_page") val notifSubscriptionButtonTextFirstPage: String = "Paramétrer mes alertes",
	@SerializedName("notif_subscription_title_first_page_settings") val notifSubscriptionTitleFirstPageSettings: String = "Réglages des notifications",
	@SerializedName("notif_subscription_text_first_page_settings") val notifSubscriptionTextFirstPageSettings: String = "Passons maintenant en revue les alertes disponibles dans EcoWatt",

	@SerializedName("of_carbon_text") val ofCarbonText: String = "La production d'électricité française émet déjà très peu de CO₂ toute l'année. En privilégiant les heures %%leaf%%  pour consommer, la production française peut se rapprocher du 0 émission"

)

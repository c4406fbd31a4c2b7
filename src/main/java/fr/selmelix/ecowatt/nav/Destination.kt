package fr.selmelix.ecowatt.nav

/**
 * Action compares against these values as literals, so renaming one requires updating both.
 */
object Destination {

    const val Splash = "Splash"

    const val Tutorial = "Tutorial"

    const val Settings = "Settings"

    const val EcoGeste = "EcoGeste"

    const val EcoGesteSettings = "EcoGesteSettings"

    const val FAQ = "FAQ"

    const val FAQDetail = "FAQDetail"

    const val Notification = "Notification"

    const val Mention = "Mention"

}

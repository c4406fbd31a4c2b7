package fr.selmelix.ecowatt.nav

/**
 * The routes that Action navigates to and compares with; the nav host declares them as literals,
 * so changing one means changing its route there too.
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

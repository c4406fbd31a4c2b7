/*
 * Sets up Firebase once per app process, in Application.onCreate, before any activity starts.
 */
package fr.selmelix.ecowatt

import android.app.Application

import com.google.firebase.FirebaseApp

class EcoWattApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        FirebaseApp.initializeApp(this)
    }
}

/*
 * Entry activity that injects itself from the application's Dagger component and then decides, in
 * a coroutine, whether to redirect to onboarding or show the Compose app. The same component also
 * serves as the default ViewModel factory and as the generated component, so view models resolve
 * through it. In onCreate, injection has to come before anything that uses consentManager. Content
 * is set only after the onboarding flag, the main view model and the night mode have been handled.
 */
package com.velreto.valdato

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.common.DaggerAppComponent
import app.common.MainActivityInjector
import app.theme.ValdaToTheme
import com.velreto.valdato.on_boarding.presentation.OnBoardingActivity
import components.ComponentProvider
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import ui.ConsentManager
import ui.MainViewModel
import ui.ReviewRequester

class MainActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    lateinit var consentManager: ConsentManager
    lateinit var reviewRequester: ReviewRequester

    private val component: DaggerAppComponent
        get() = (application as ComponentProvider).component() as DaggerAppComponent

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = component

    override fun generatedComponent(): Any = component.viewModelComponents

    override fun onCreate(savedInstanceState: Bundle?) {
        (component as MainActivityInjector).inject(this)
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // Only the first stored value is read. If onboarding is due, this activity finishes
            // without ever setting content.
            if (component.mainDataStoreRepository().showOnBoarding().first()) {
                startActivity(Intent(this@MainActivity, OnBoardingActivity::class.java))
                finish()
                return@launch
            }
            // Fetching the view model here creates it, scoped to this activity, before the UI
            // starts.
            ViewModelProvider(this@MainActivity)[MainViewModel::class.java]
            // Night mode is applied before setContent, so the first composed frame already uses
            // it.
            AppCompatDelegate.setDefaultNightMode(component.settingsDataStore().nightMode.first())
            // Consent gathering starts before content is set, and its completion callback does
            // nothing here.
            consentManager.gatherConsent { }
            setContent {
                ValdaToTheme {
                    ValdaToApp(component.tutorialPreferences())
                }
            }
        }
    }
}

/*
 * Base onboarding activity that gets its view model factory and its injection from the
 * application's component. The application must be a ComponentProvider, and its component must be
 * both a ViewModelProvider.Factory and an OnboardingInjector. The activity itself must be an
 * OnBoardingActivity, and injection runs before super.onCreate.
 */
package com.velreto.valdato.on_boarding.presentation

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import components.ComponentProvider

abstract class BaseOnBoardingActivity : AppCompatActivity() {

    private val component: Any
        get() = (application as ComponentProvider).component()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = component as ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        (component as OnboardingInjector).inject(this as OnBoardingActivity)
        super.onCreate(savedInstanceState)
    }
}

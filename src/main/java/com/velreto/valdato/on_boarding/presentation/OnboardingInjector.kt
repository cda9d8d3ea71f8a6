/*
 * Injects an OnBoardingActivity; BaseOnBoardingActivity expects the application's component to
 * implement this.
 */
package com.velreto.valdato.on_boarding.presentation

interface OnboardingInjector {
    fun inject(activity: OnBoardingActivity)
}

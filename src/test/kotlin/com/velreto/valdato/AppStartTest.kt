/*
 * Runs the app's first start as a user meets it. MainActivity starts OnBoardingActivity and
 * finishes; onboarding refuses a blank wallet name and saves a named one; a new MainActivity then
 * shows the home screen. Screen reads and drives the Compose content through its semantics tree,
 * and awaitMainLooper waits for work the app does on other threads. The saved wallet is checked in
 * the Realm: exactly one workspace holds it, and that workspace has expense and income categories.
 */
package com.velreto.valdato

import androidx.lifecycle.ViewModelProvider
import app.setup.RealmSyncManager
import com.velreto.valdato.on_boarding.presentation.OnBoardingActivity
import com.velreto.valdato.on_boarding.presentation.OnBoardingViewModel
import com.velreto.valdato.wallet.data.db.realm.model.Wallet
import com.velreto.valdato.workspace.data.local.db.model.Workspace
import io.realm.kotlin.ext.query
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The app from its start: the first run's onboarding, then the home screen with its bottom bar and drawer. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun firstStartOnboardsThenTheAppShowsHomeWithBottomBarAndDrawer() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val onBoardingIntent = shadowOf(first).nextStartedActivity
        assertEquals(OnBoardingActivity::class.java.name, onBoardingIntent.component?.className)
        assertTrue(first.isFinishing)

        val onBoarding = Robolectric.buildActivity(OnBoardingActivity::class.java, onBoardingIntent).setup().get()
        val onBoardingScreen = Screen(onBoarding).apply { settle() }
        val viewModel = ViewModelProvider(onBoarding)[OnBoardingViewModel::class.java]
        // Typing waits until the onboarding view model has its income categories.
        awaitMainLooper { viewModel.currencyGroups.incomeCategories.isNotEmpty() }
        assertTrue(onBoardingScreen.texts().contains("Add wallet"))
        // A single space counts as no name and brings up the error text.
        onBoardingScreen.type("Wallet name", " ")
        onBoardingScreen.click("Save")
        assertTrue(onBoardingScreen.texts().contains("Please enter a wallet name."))

        val walletName = "Travel purse ${System.nanoTime()}"
        onBoardingScreen.type("Wallet name", walletName)
        onBoardingScreen.click("Save")
        awaitMainLooper { onBoarding.isFinishing }
        val realm = RealmSyncManager.getRealm()
        val wallet = realm.query<Wallet>("name == $0", walletName).first().find()!!
        // single fails if no workspace, or more than one, holds the new wallet.
        val workspace = realm.query<Workspace>().find().single { ws -> ws.wallets.any { it.id == wallet.id } }
        assertTrue(workspace.expenseParentCategories.isNotEmpty())
        assertTrue(workspace.incomeParentCategories.isNotEmpty())
        // Onboarding finishes into MainActivity, which is then built anew, as the next start would
        // build it.
        assertEquals(MainActivity::class.java.name, shadowOf(onBoarding).nextStartedActivity.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = Screen(main).apply { settle() }
        assertTrue(home.texts().containsAll(listOf("Home", "Accounts", "Statistics", "Settings", "Open menu")))
        // The button is found among the screen's texts, which include content descriptions such as
        // "Open menu".
        home.click("Open menu")
        assertTrue(home.texts().contains("Sign in to back up and sync your data"))
    }
}

/*
 * Abstract application-level type that combines seven injector interfaces, including
 * MainActivityInjector, and declares nothing itself, so every method it has comes from those
 * interfaces.
 */
package app.common;

import entry.AppInjector;
import screens.ImportInjector;
import screens.SettingsInjector;
import components.MembersInjector;
import reset_password.ResetPasswordInjector;
import com.velreto.valdato.on_boarding.presentation.OnboardingInjector;

public abstract class AppComponent implements MainActivityInjector,
        OnboardingInjector, ResetPasswordInjector, AppInjector, SettingsInjector.Listener, ImportInjector,
        MembersInjector {
}

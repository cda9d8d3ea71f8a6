/*
 * Application base class that builds its dependency component through a memoizing holder and
 * injects the application instance once when onCreate runs.
 */
package app.common;

import android.app.Application;

import com.velreto.valdato.ValdaTo;

import managers.Memoized;
import managers.Provider;
import modules.AppModule;
import components.ComponentProvider;
import components.Injections;

public abstract class BaseApplication extends Application implements ComponentProvider {

    private boolean injected = false;

    /**
     * The provider builds the component with an AppModule bound to this application; the holder's
     * get() invokes it.
     */
    private final Memoized componentHolder =
            new Memoized(
                    new Provider() {
                        @Override
                        public Object get() {
                            return DaggerAppComponent.builder()
                                    .appModule(new AppModule(BaseApplication.this))
                                    .build();
                        }
                    });

    public final Memoized lazyComponent() {
        return componentHolder;
    }

    @Override
    public final Object component() {
        return lazyComponent().get();
    }

    /**
     * The flag makes repeated calls do nothing after the first. The component must implement
     * ValdaToInjector, and the context lookup must yield a ValdaTo, or the casts throw.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((ValdaToInjector) component()).inject((ValdaTo) Injections.fromContext(this));
        }
    }

    @Override
    public void onCreate() {
        // Fields are injected before super.onCreate runs.
        inject();
        super.onCreate();
    }
}

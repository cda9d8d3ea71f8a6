/*
 * Contract for filling a MainActivity's dependencies through one inject call.
 */
package app.common;

import com.velreto.valdato.MainActivity;

public interface MainActivityInjector {

    public void inject(MainActivity activity);

}

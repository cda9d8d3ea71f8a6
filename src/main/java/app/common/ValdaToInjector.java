/*
 * Contract for filling a ValdaTo application's fields; BaseApplication casts its component to this
 * type to call inject.
 */
package app.common;

import com.velreto.valdato.ValdaTo;

public interface ValdaToInjector {

    public void inject(ValdaTo application);

}

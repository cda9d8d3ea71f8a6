/*
 * Feeds Hilt's view-model factory from a class set and a create function. getViewModelKeys marks
 * each class as available, and getViewModelComponentBuilder hands out a builder that captures the
 * SavedStateHandle. The builder then builds a Component whose map creates each model from that
 * handle.
 */
package components

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.internal.GeneratedComponent
import javax.inject.Provider

/**
 * Hilt's entry points, written by hand: hiltViewModel() inside a NavHost asks the activity for the view-model keys and
 * a ViewModelComponent, and this one creates each view model through the app's own wiring.
 */
class ViewModelComponents(
    private val viewModelClasses: Set<Class<out ViewModel>>,
    private val create: (Class<out ViewModel>, SavedStateHandle) -> ViewModel,
) : HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, GeneratedComponent {

    /**
     * Every listed class maps to true.
     */
    override fun getViewModelKeys(): Map<Class<*>, Boolean> = viewModelClasses.associateWith { true }

    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder = Builder()

    private inner class Builder : ViewModelComponentBuilder {
        // lateinit, so build() must be called after savedStateHandle(), or reading the handle
        // throws.
        private lateinit var savedStateHandle: SavedStateHandle

        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder =
            apply { savedStateHandle = handle }

        // Ignores the lifecycle it is given.
        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this

        override fun build(): ViewModelComponent = Component(savedStateHandle)
    }

    private inner class Component(
        private val savedStateHandle: SavedStateHandle,
    ) : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

        /**
         * Each Provider calls create again on every get, so nothing is cached here; all classes
         * share this component's handle.
         */
        override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> =
            viewModelClasses.associate { modelClass ->
                modelClass as Class<*> to Provider<ViewModel> { create(modelClass, savedStateHandle) }
            }

        /**
         * Empty, so no assisted view-model factories are offered.
         */
        override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()
    }
}

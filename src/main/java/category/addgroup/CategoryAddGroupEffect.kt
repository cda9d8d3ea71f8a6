package category.addgroup

import com.velreto.valdato.category.domain.CategoryAddGroupError

/**
 * Efectos UX relacionados con la pantalla de añadir grupo de categorías.
 * Se usan para realizar acciones que no derivan del estado de la pantalla.
 */
sealed interface CategoryAddGroupEffect {

    /**
     * Indica que se debe regresar a la pantalla anterior.
     */
    data object OnGoBack : CategoryAddGroupEffect

    /**
     * Error detectado al validar los datos de entrada del formulario.
     * El mensaje asociado se obtiene con toMessage.
     * @param error El tipo de error que se ha detectado
     */
    data class OnValidatorError(val error: CategoryAddGroupError) : CategoryAddGroupEffect

    /**
     * Indica que la vista debe hacer scroll hacia abajo.
     */
    data object ScrollToBottom : CategoryAddGroupEffect

}

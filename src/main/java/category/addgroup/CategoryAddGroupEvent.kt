package category.addgroup

import com.velreto.valdato.category.presentation.CategoryType

/**
 * Eventos de intención del usuario en la pantalla de añadir grupo de categorías.
 *
 * Estos eventos encapsulan todas las acciones que el usuario puede realizar
 * en la pantalla de creación/edición de grupos de categorías.
 */
sealed interface CategoryAddGroupEvent {

    /**
     * El usuario ha cambiado el nombre del grupo de categorías.
     * @property name Nuevo nombre ingresado
     */
    data class OnCategoryGroupNameChanged(val name: String) : CategoryAddGroupEvent

    /**
     * El usuario ha seleccionado un icono diferente para el grupo.
     * @property iconId ID del recurso de icono seleccionado
     */
    data class OnCategoryGroupIconChanged(val iconId: Int) : CategoryAddGroupEvent

    /**
     * El usuario ha cambiado el tipo de categoría.
     * @property categoryType Nuevo tipo de categoría padre
     */
    data class OnCategoryGroupTypeChanged(val categoryType: CategoryType) : CategoryAddGroupEvent

    /**
     * El usuario ha cambiado el nombre de la categoría hija en el formulario.
     * @property name Nuevo nombre ingresado
     */
    data class OnChildCategoryNameChanged(val name: String) : CategoryAddGroupEvent

    /**
     * El usuario ha seleccionado un icono para la categoría hija.
     * @property iconId ID del recurso de icono seleccionado
     */
    data class OnChildCategoryIconChanged(val iconId: Int) : CategoryAddGroupEvent

    /**
     * El usuario ha pulsado el botón para guardar la categoría hija actual.
     */
    data object OnSaveChildCategory : CategoryAddGroupEvent

    /**
     * El usuario ha pulsado el botón para guardar el grupo de categorías completo.
     */
    data object OnSaveCategoryGroup : CategoryAddGroupEvent

    /**
     * El usuario ha pulsado el botón para eliminar una categoría hija.
     * @property index Índice de la categoría a eliminar
     */
    data class OnDeleteChildCategory(val index: Int) : CategoryAddGroupEvent

    /**
     * El usuario ha pulsado el botón para editar una categoría hija.
     * @property index Índice de la categoría a editar
     */
    data class OnEditChildCategory(val index: Int) : CategoryAddGroupEvent

}

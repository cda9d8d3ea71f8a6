package workspace.add

data class WorkspaceAddScreenState(
    val workspaceName: String = "",
    val workspaceDescription: String = "",
    val workspaceIcon: Int = 2131231189,
    val showCategoriesSelector: Boolean = false,
    val isEditMode: Boolean = false
)

/*
 * Immutable snapshot of the home screen: the selected and available workspaces, plan, loading
 * flag, and pending messages, notifications or model errors.
 */
package app.home.compose

import workspace.Workspace2
import app.common.UiText
import app.model.ModelError
import app.notifications.InternalNotification
import billing.Plan

/**
 * With all defaults, the state reads as still loading, with no workspace selected, an empty list
 * and the free plan.
 */
data class HomeScreenState(
    val currentWorkspace: Workspace2? = null,
    val workspaceErrorMessage: UiText? = null,
    val workspaces: List<Workspace2> = emptyList(),
    val premiumPlan: Plan = Plan.FreePlan(),
    val isLoading: Boolean = true,
    val snackBarMessage: UiText? = null,
    val modelWithError: ModelError? = null,
    val internalNotifications: List<InternalNotification> = emptyList(),
)

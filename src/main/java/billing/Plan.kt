/*
 * Models the billing tiers and what each one lets a user save. A Plan is rebuilt from its stored
 * name through fromName, which maps each recognised name to a fresh instance of the matching data
 * class. Each class answers the capability queries from constructor values with defaults, so the
 * no-argument constructors give the standard tiers. getImportance ranks the tiers: Free 0,
 * ProLifeTime 1, ProSubscription 2.
 */
package billing

sealed interface Plan {
    fun canSaveMoreWorkspaces(): Boolean
    fun canSaveMoreWallets(): Boolean
    fun canSaveMoreBudgets(): Boolean
    fun getImportance(): Int
    val name: String

    companion object PlanFactory {
        /**
         * Matching is exact and case-sensitive, so "free" or an empty string throws
         * IllegalArgumentException. Each accepted name equals the default name of the class it
         * builds, so fromName(plan.name) returns an equal default instance.
         */
        fun fromName(name: String): Plan {
            return when (name) {
                "Free" -> FreePlan()
                "ProSubscription" -> ProSubscriptionPlan()
                "ProLifeTime" -> ProLifeTimePlan()
                else -> throw IllegalArgumentException("Incorrect Plan Name")
            }
        }
    }

    /**
     * Each flag defaults to whether its count is above zero. Passing availableWorkspaces = 0
     * without setting the flag gives canSaveMoreWorkspaces() false, while the default 1 gives
     * true. Nothing here decrements the counts.
     */
    data class FreePlan(
        private val importance: Int = 0,
        override val name: String = "Free",
        private val availableWorkspaces: Long = 1,
        private val canSaveMoreWorkspaces: Boolean = availableWorkspaces > 0,
        private val availableWallets: Long = 1,
        private val canSaveMoreWallets: Boolean = availableWallets > 0,
        private val availableBudgets: Long = 2,
        private val canSaveMoreBudgets: Boolean = availableBudgets > 0,
        val availablePhotos: Long = 2,
        private val canSaveMorePhotos: Boolean = availablePhotos > 0,
    ) : Plan {
        override fun canSaveMoreWorkspaces(): Boolean {
            return canSaveMoreWorkspaces
        }
        override fun canSaveMoreWallets(): Boolean {
            return canSaveMoreWallets
        }
        override fun canSaveMoreBudgets(): Boolean {
            return canSaveMoreBudgets
        }
        override fun getImportance(): Int {
            return importance
        }
    }

    /**
     * Every flag defaults to true and no counts are kept, so saving is unrestricted unless a flag
     * is overridden.
     */
    data class ProLifeTimePlan (
        private val importance: Int = 1,
        override val name: String = "ProLifeTime",
        private val canSaveMoreWorkspaces: Boolean = true,
        private val canSaveMoreWallets: Boolean = true,
        private val canSaveMoreBudgets: Boolean = true,
        private val canSaveMorePhotos: Boolean = true,
    ) : Plan {
        override fun canSaveMoreWorkspaces(): Boolean {
            return canSaveMoreWorkspaces
        }
        override fun canSaveMoreWallets(): Boolean {
            return canSaveMoreWallets
        }
        override fun canSaveMoreBudgets(): Boolean {
            return canSaveMoreBudgets
        }
        override fun getImportance(): Int {
            return importance
        }
    }
    /**
     * Importance 2 ranks this plan above ProLifeTime (1) and Free (0).
     */
    data class ProSubscriptionPlan (
        private val importance: Int = 2,
        override val name: String = "ProSubscription",
        private val canSaveMoreWorkspaces: Boolean = true,
        private val canSaveMoreWallets: Boolean = true,
        private val canSaveMoreBudgets: Boolean = true,
        private val canSaveMorePhotos: Boolean = true,
    ) : Plan {
        override fun canSaveMoreWorkspaces(): Boolean {
            return canSaveMoreWorkspaces
        }
        override fun canSaveMoreWallets(): Boolean {
            return canSaveMoreWallets
        }
        override fun canSaveMoreBudgets(): Boolean {
            return canSaveMoreBudgets
        }
        override fun getImportance(): Int {
            return importance
        }
    }

}

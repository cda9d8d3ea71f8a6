/*
 * Asks Google Play for the in-app review flow, but only after the app has been installed for more
 * than four days. requestReview checks eligibility and requests a ReviewInfo. Its completion
 * listener passes the result to onReviewInfoReady, which launches the review on the held activity
 * only if the request succeeded. Failures are dropped without notice.
 */
package ui

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.Calendar

class ReviewRequester(
    private val context: Context,
    private val activity: Activity
) {

    fun requestReview() {
        if (isEligibleForReview().not()) {
            return
        }
        val reviewManager = ReviewManagerFactory.create(context)
        val reviewInfoFlow = reviewManager.requestReviewFlow()
        reviewInfoFlow.addOnCompleteListener { task ->
            onReviewInfoReady(reviewManager, this, task)
        }
    }

    // Eligible once more than four days have passed since the first install.
    private fun isEligibleForReview(): Boolean {
        val installTime = try {
            // API 33 and later use the PackageInfoFlags overload, and older versions use the
            // deprecated int overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.PackageInfoFlags.of(0)
                ).firstInstallTime
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            // A failed lookup gives an install time at the epoch, so the check below passes and a
            // review may be asked for.
            0L
        }
        val installCalendar = Calendar.getInstance()
        installCalendar.timeInMillis = installTime
        val now = Calendar.getInstance()
        // For example, an install at noon on the 1st becomes noon on the 5th, and now must be
        // strictly later than that.
        installCalendar.add(Calendar.DAY_OF_MONTH, 4)
        val isEligible = now.after(installCalendar)
        return isEligible
    }

    companion object {
        private fun onReviewInfoReady(
            reviewManager: ReviewManager,
            requester: ReviewRequester,
            task: Task<ReviewInfo>
        ) {
            if (task.isSuccessful) {
                val reviewInfo = task.result
                reviewManager.launchReviewFlow(requester.activity, reviewInfo)
            }
        }
    }
}

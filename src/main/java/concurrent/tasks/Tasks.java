/*
 * Task helpers built on Play services tasks.
 */
package concurrent.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class Tasks {

  /**
   * Runs each continuation on whatever thread completes the source task.
   */
  private static final Executor DIRECT_EXECUTOR = command -> command.run();

  // Completes with the outcome of whichever task finishes first; cancels only once both were canceled.
  public static Task race(Task t1, Task t2) {
    final CancellationTokenSource cancellationSource = new CancellationTokenSource();
    final TaskCompletionSource completionSource =
        new TaskCompletionSource(cancellationSource.getToken());

    // Counts cancellations: the first canceled task only sets it, and the second finds it already
    // set and cancels the source. If t1 is canceled, getAndSet returns false; when t2 is then
    // canceled it returns true, and the combined task is canceled.
    AtomicBoolean completed = new AtomicBoolean(false);
    Continuation afterCompletion =
        task -> {
          if (task.isSuccessful()) {
            completionSource.setResult(task.getResult());
          } else if (task.getException() != null) {
            completionSource.setException(task.getException());
          } else if (completed.getAndSet(true)) {
            cancellationSource.cancel();
          }

          return com.google.android.gms.tasks.Tasks.forResult(null);
        };

    // The same continuation is attached to both tasks, and the tasks these calls return are not
    // kept.
    t1.continueWithTask(DIRECT_EXECUTOR, afterCompletion);
    t2.continueWithTask(DIRECT_EXECUTOR, afterCompletion);

    return completionSource.getTask();
  }
}

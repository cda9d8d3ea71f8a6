package concurrent.tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import tasks.CancellationTokenSource;
import tasks.Continuation;
import tasks.Task;
import tasks.TaskCompletionSource;

public abstract class Tasks {

  private static final Executor DIRECT_EXECUTOR = command -> command.run();

  // Completes with the outcome of whichever task finishes first; cancels only once both were canceled.
  public static Task race(Task t1, Task t2) {
    final CancellationTokenSource cancellationSource = new CancellationTokenSource();
    final TaskCompletionSource completionSource =
        new TaskCompletionSource(cancellationSource.getToken());

    AtomicBoolean completed = new AtomicBoolean(false);
    Continuation afterCompletion =
        task -> {
          if (task.p()) {
            completionSource.e(task.getResult());
          } else if (task.getException() != null) {
            completionSource.d(task.getException());
          } else if (completed.getAndSet(true)) {
            cancellationSource.cancel();
          }

          return tasks.Tasks.e(null);
        };

    t1.i(DIRECT_EXECUTOR, afterCompletion);
    t2.i(DIRECT_EXECUTOR, afterCompletion);

    return completionSource.getTask();
  }
}

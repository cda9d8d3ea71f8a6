/*
 * Executor that runs submitted work one after another on an ExecutorService by chaining each job
 * onto the Play services Task of the previous job. The chain head, tail, is guarded by a lock so
 * that concurrent submits append in a single order.
 */
package concurrent.tasks;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import com.google.android.gms.tasks.Task;

public class SerialExecutor
  implements Executor
{

  private final Object lock = new Object();
  private final ExecutorService executorService;

  /**
   * Starts as an already-completed task, so the first enqueued job can run without waiting.
   */
  private Task tail = com.google.android.gms.tasks.Tasks.forResult(null);

  SerialExecutor(ExecutorService executorService)
  {
    this.executorService = executorService;
  }

  public ExecutorService getExecutorService()
  {
    return executorService;
  }

  public Task enqueue(final Runnable runnable)
  {
    synchronized (lock)
    {
      // continueWithTask runs on any outcome of the previous task, so a job that throws fails only
      // its own task and the next job still runs.
      tail = tail.continueWithTask(executorService, task -> {
        runnable.run();
        return com.google.android.gms.tasks.Tasks.forResult(null);
      });
      return tail;
    }
  }

  @Override
  public void execute(Runnable command)
  {
    // Goes straight to the executor service and skips the chain, so these commands are not ordered
    // with enqueued work.
    executorService.execute(command);
  }

  public Task enqueueCallable(final Callable callable)
  {
    synchronized (lock)
    {
      // The callable must return a Task; that task becomes the tail, so the next job waits until
      // it completes.
      tail = tail.continueWithTask(executorService, task -> (Task) callable.call());
      return tail;
    }
  }

}

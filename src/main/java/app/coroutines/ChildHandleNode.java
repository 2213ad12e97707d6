package app.coroutines;

import core.UnitValue;

import java.util.concurrent.CancellationException;

public final class ChildHandleNode extends CancellingNode implements ChildCancellable {

  public ChildHandleNode(JobBase childJob) {
    this.job = childJob;
  }

  @Override
  public Object invoke(Object obj) {
    // The argument must be a Throwable, or this cast throws ClassCastException.
    Throwable cause = (Throwable) obj;
    handle(cause);
    return UnitValue.INSTANCE;
  }

  @Override
  public boolean childCancelled(Throwable cause) {
    JobBase job = getJob();
    // a CancellationException is always accepted; any other cause cancels the job, which reports whether it handles it
    return cause instanceof CancellationException || (job.cancelWithCause(cause) && job.handlesException());
  }

  @Override
  public void handle(Throwable cause) {
    // The stored job is always a JobBase because the constructor only accepts one, so this cast
    // holds.
    JobBase parent = getJob();
    ((JobBase) job).onParentCancelled(parent);
  }

  public final CancellableChild job;
}

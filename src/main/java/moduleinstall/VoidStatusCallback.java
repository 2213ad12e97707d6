/*
 * Completes a Void task from a status callback. A success completes it with null and a failure
 * with an API exception built from the status, while a task that is already complete is left
 * unchanged.
 */
package moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class VoidStatusCallback extends IStatusCallback.Stub {
  public final TaskCompletionSource<Void> completionSource;

  public VoidStatusCallback(TaskCompletionSource<Void> completionSource) {
    this.completionSource = completionSource;
  }

  @Override
  public void onResult(Status status) {
    TaskUtil.trySetResultOrApiException(status, null, completionSource);
  }
}

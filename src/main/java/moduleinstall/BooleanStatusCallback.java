/*
 * Completes a Boolean task from a status callback. A successful status sets the result to true,
 * any other status sets an API exception built from that status, and a task that is already
 * complete is left as it is.
 */
package moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class BooleanStatusCallback extends IStatusCallback.Stub {
  public final TaskCompletionSource<Boolean> completionSource;

  public BooleanStatusCallback(TaskCompletionSource<Boolean> completionSource) {
    this.completionSource = completionSource;
  }

  @Override
  public void onResult(Status status) {
    TaskUtil.trySetResultOrApiException(status, true, completionSource);
  }
}

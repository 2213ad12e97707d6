/*
 * Routes a module install reply to a TaskCompletionSource according to resultType. Each override
 * checks resultType first: 0 completes with an availability response, 1 with a null Boolean from a
 * bare status, 2 with an install response and 3 with an intent response. Any other pairing goes to
 * the base class. The completion source's type must match resultType, because each branch casts it
 * unchecked.
 */
package moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.internal.zaa;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Callback that completes its TaskCompletionSource with the result matching its result type;
 * any other result falls back to the default handling.
 */
public final class ModuleInstallTaskCallback extends zaa {

  public final TaskCompletionSource<?> completionSource;

  // Identifies the result type passed back to a ModuleInstallCallback method.
  public final int resultType;

  public ModuleInstallTaskCallback(int resultType, TaskCompletionSource<?> completionSource) {
    this.resultType = resultType;
    this.completionSource = completionSource;
  }

  @Override
  public void zac(Status status, ModuleInstallIntentResponse response) {
    switch (resultType) {
      case 3:
        // Completes the task only if it is still pending; a failed status fails it with an API
        // exception instead.
        TaskUtil.<ModuleInstallIntentResponse>trySetResultOrApiException(
            status, response, (TaskCompletionSource<ModuleInstallIntentResponse>) completionSource);
        break;
      default:
        super.zac(status, response);
        break;
    }
  }

  @Override
  public void zad(Status status, ModuleInstallResponse response) {
    switch (resultType) {
      case 2:
        TaskUtil.<ModuleInstallResponse>trySetResultOrApiException(
            status, response, (TaskCompletionSource<ModuleInstallResponse>) completionSource);
        break;
      default:
        super.zad(status, response);
        break;
    }
  }

  @Override
  public void zae(Status status, ModuleAvailabilityResponse response) {
    switch (resultType) {
      case 0:
        TaskUtil.<ModuleAvailabilityResponse>trySetResultOrApiException(
            status,
            response,
            (TaskCompletionSource<ModuleAvailabilityResponse>) completionSource);
        break;
      default:
        super.zae(status, response);
        break;
    }
  }

  @Override
  public void zab(Status status) {
    switch (resultType) {
      case 1:
        // Only the status matters here, and a success completes the task with null.
        TaskUtil.<Boolean>trySetResultOrApiException(
            status, null, (TaskCompletionSource<Boolean>) completionSource);
        break;
      default:
        super.zab(status);
        break;
    }
  }
}

/*
 * Handles the reply to an install request. zad stores any response in the shared reference and
 * completes the Void task from the status. It then unregisters the install status listener through
 * the registrar once no more updates are wanted. The reference, task and listener are shared with
 * the code that created this callback.
 */
package moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.common.moduleinstall.internal.zaa;
import com.google.android.gms.common.moduleinstall.internal.zay;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.atomic.AtomicReference;

public final class InstallStatusTaskCallback extends zaa {
  public final zay listenerRegistrar;
  public final AtomicReference<ModuleInstallResponse> responseReference;
  public final TaskCompletionSource<Void> completionSource;
  public final InstallStatusListener listener;

  public InstallStatusTaskCallback(
      zay listenerRegistrar,
      AtomicReference<ModuleInstallResponse> responseReference,
      TaskCompletionSource<Void> completionSource,
      InstallStatusListener listener) {
    this.listenerRegistrar = listenerRegistrar;
    this.responseReference = responseReference;
    this.completionSource = completionSource;
    this.listener = listener;
  }

  @Override
  public void zad(Status status, ModuleInstallResponse response) {
    if (response != null) {
      // Stored before the task completes, so code reacting to the completion can already read it.
      // A null response leaves any earlier value in place.
      this.responseReference.set(response);
    }

    TaskUtil.trySetResultOrApiException(status, null, completionSource);

    // The listener is removed on a failed status or when the response's zaa() is true; otherwise
    // it stays registered for later updates.
    if (!status.isSuccess() || (response != null && response.zaa())) {
      InstallStatusListener installStatusListener = listener;
      final ListenerHolder.ListenerKey<InstallStatusListener> listenerKey =
          ListenerHolders.createListenerKey(installStatusListener, "InstallStatusListener");

      listenerRegistrar.doUnregisterEventListener(listenerKey, 27306);
    }
  }
}

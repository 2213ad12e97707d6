/*
 * Delivers one ModuleInstallStatusUpdate to an InstallStatusListener when a ListenerHolder calls
 * it. Each notifier carries a single update fixed at construction. If the holder cannot notify,
 * onNotifyListenerFailed does nothing and the update is dropped.
 */
package moduleinstall;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.moduleinstall.InstallStatusListener;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

/**
 * Internal notifier class to notify listeners on status updates.
 */
public final class InstallStatusNotifier implements ListenerHolder.Notifier<InstallStatusListener> {
  public final ModuleInstallStatusUpdate installStatusUpdate;

  public InstallStatusNotifier(ModuleInstallStatusUpdate installStatusUpdate) {
    this.installStatusUpdate = installStatusUpdate;
  }

  @Override
  public void notifyListener(InstallStatusListener listener) {
    listener.onInstallStatusUpdated(installStatusUpdate);
  }

  @Override
  public void onNotifyListenerFailed() {}
}

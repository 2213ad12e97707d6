/*
 * Receives install status updates through zab. Each update is wrapped in a new
 * InstallStatusNotifier and handed to the listener holder, which then uses that notifier to call
 * its registered InstallStatusListener.
 */
package moduleinstall;

import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;
import com.google.android.gms.common.moduleinstall.internal.zag;

/** Forwards install status updates to the listeners in the holder. */
public final class InstallStatusForwarder extends zag {

  public final ListenerHolder listenerHolder;

  public InstallStatusForwarder(ListenerHolder listenerHolder) {
    this.listenerHolder = listenerHolder;
  }

  @Override
  public void zab(ModuleInstallStatusUpdate update) {
    InstallStatusNotifier notifier = new InstallStatusNotifier(update);
    listenerHolder.notifyListener(notifier);
  }
}

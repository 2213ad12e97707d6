/*
 * buildClient passes the context, looper, client settings and both connection callbacks straight
 * to a new zaz. The NoOptions argument is not used.
 */
package moduleinstall;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.moduleinstall.internal.zaz;

/** Builds the module install API client. */
public final class ModuleInstallClientBuilder
    extends Api.AbstractClientBuilder<zaz, Api.ApiOptions.NoOptions> {
  @Override
  public final zaz buildClient(
      Context context,
      Looper looper,
      ClientSettings clientSettings,
      Api.ApiOptions.NoOptions object,
      ConnectionCallbacks callbacks,
      OnConnectionFailedListener listener) {
    return new zaz(context, looper, clientSettings, callbacks, listener);
  }
}

/*
 * Forwards measurement calls as x2.a_2 results. Three methods, getStatus, registerSource and
 * registerTrigger, each build a block object holding this instance and their arguments. Each
 * passes that block, with s_2.a(z_2.a), to s_2.b and returns what m_2.a makes of the result.
 */
package measurement;

import D3.m_2;

import a3.g;

import android.net.Uri;
import android.view.InputEvent;

import app.coroutines.s_2;
import app.coroutines.z_2;

public final class MeasurementImpl extends MeasurementApi {
    /**
     * Each block receives this instance, so it can reach this field while it runs.
     */
    public final p0.c_2 dao;

    public MeasurementImpl(p0.c_2 mm) {
        this.dao = mm;
    }

    public final x2.a_2 deleteRegistrations(p0.a_2 request) {
        g.e(request, "deletionRequest");
        throw null;
    }

    public final x2.a_2 getStatus() {
        return m_2.a(s_2.b(
                        s_2.a(z_2.a), new GetStatusBlock(this, null)));
    }

    @Override
    public final x2.a_2 registerSource(Uri attributionSource, InputEvent event) {
        g.e(attributionSource, "attributionSource");
        // The event may be null, since only attributionSource is passed to g.e before the block is
        // built.
        return m_2.a(s_2.b(
                        s_2.a(z_2.a), new RegisterSourceBlock(this, attributionSource, event, null)));
    }

    public final x2.a_2 registerTrigger(Uri uri) {
        g.e(uri, "trigger");
        return m_2.a(s_2.b(
                        s_2.a(z_2.a), new RegisterTriggerBlock(this, uri, null)));
    }

    public final x2.a_2 registerWebSource(p0.d_2 request) {
        g.e(request, "request");
        throw null;
    }

    public final x2.a_2 registerWebTrigger(p0.e_2 request) {
        g.e(request, "request");
        throw null;
    }
}

package app.events;

/**
 * The app's merged callback (one kind each): 19 the billing client's state listener (MainActivity),
 * 21 the drawing view's listener (StickerEditorFragment), 22 the category list's HTTP callback
 * (StickerCategoriesFragment).
 */
public final class MixedCallback implements com.byox.drawview.views.DrawView.OnDrawViewListener, okhttp3.Callback, com.android.billingclient.api.BillingClientStateListener {
    public final Object target;
    public final int kind;

    public MixedCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    // Kind 22: the category list failed to load; BackgroundTask's default branch shows why.
    @Override
    public void onFailure(okhttp3.Call call, java.io.IOException e) {
        androidx.fragment.app.FragmentActivity activity = ((app.comic.StickerCategoriesFragment) this.target).getActivity();
        if (activity != null) {
            activity.runOnUiThread(new app.crash.BackgroundTask(this, e, activity, 8));
        }
    }

    // Kind 22: faces.json arrived; it is parsed into the store, which applies the saved use counts
    // and writes the cache file, and the grid gets its adapter. Offline without a cached copy the
    // answer is 504: the no-internet toast.
    @Override
    public void onResponse(okhttp3.Call call, okhttp3.Response response) throws java.io.IOException {
        app.comic.StickerCategoriesFragment fragment = (app.comic.StickerCategoriesFragment) this.target;
        androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            response.close();
            return;
        }
        if (!response.isSuccessful()) {
            response.close();
            activity.runOnUiThread(new app.comic.DeferredUiRunnable(this, 0));
            return;
        }
        try {
            org.json.JSONObject data = new org.json.JSONObject(response.body().string());
            // A picker opened again before the list came asks twice: the shared store is filled once.
            synchronized (fragment.cache) {
                if (!fragment.cache.loaded) {
                    fragment.cache.parseCategories("", data);
                    fragment.cache.applyImageFrequencies(activity);
                }
            }
        } catch (org.json.JSONException e) {
            onFailure(call, new java.io.IOException(e));
            return;
        }
        fragment.adapter = new gallery.CategoryAdapter(activity, fragment.cache.categories);
        fragment.adapter.fragment = fragment;
        activity.runOnUiThread(new app.comic.DeferredUiRunnable(this, 1));
    }

    /** Kind 21: after each stroke the editor refreshes undo and redo. */
    @Override
    public void onEndDrawing() {
        ((app.comic.StickerEditorFragment) this.target).updateUndoRedoState();
    }

    /** Kind 19: billing is set up (or not); once it is, the owned purchases are read. */
    @Override
    public void B(b1.d_2 result) {
        mobi.evvaren.rage.MainActivity activity = (mobi.evvaren.rage.MainActivity) this.target;
        activity.setupLatch.countDown();
        if (result.a == 0) {
            E3.e_2 params = new E3.e_2(3);
            params.n = "inapp";
            activity.billingClient.b(new E3.e_2(params), new MixedActionRunner(this, 19));
        }
    }
}

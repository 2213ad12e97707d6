/*
 * Runs deferred UI work on an object fixed at construction: it hides a sticker's controls, returns
 * the main activity to its main fragment, queries in-app purchases through the activity's billing
 * client, or places a finished drawing as a sticker in the editor. The constructor only stores the
 * target and kind, and every cast and check happens in run(), so a mismatched target fails only
 * when the runnable executes.
 */
package app.controls;

import app.billing.PurchaseManager;
import app.comic.StickerEditorFragment;
import app.comic.StickerViewState;
import app.events.MixedActionRunner;
import app.fileio.ComicFileUtils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;

/** Runs one of several deferred actions, selected by {@code kind}, on {@code target}. */
public final class ActionRunnable implements Runnable {
    /**
     * Selects which branch run() executes. The target must be the type that branch casts it to, or
     * run() throws ClassCastException. Any other kind does nothing.
     */
    public final int kind;
    public final Object target;

    public ActionRunnable(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((StickerView) this.target).setControlsVisibility(false);
                break;
            case 14:
                MainActivity mainActivity = (MainActivity) this.target;
                // While the activity is paused the request is dropped, and the current fragment
                // stays shown.
                if (!mainActivity.paused) {
                    mainActivity.showFragment(mainActivity.mainFragment);
                    break;
                }
                break;
            case 16:
                PurchaseManager purchaseManager = (PurchaseManager) this.target;
                // The cast above accepts null, so calling getClass() throws NullPointerException
                // when the target is null.
                purchaseManager.getClass();
                // The query parameters are built in two steps: a builder created with 3 and given
                // the product type "inapp", then a copy made from it. A MixedActionRunner of kind
                // 3, bound to this manager, is passed as the callback.
                E3.e_2 paramsBuilder = new E3.e_2(3);
                paramsBuilder.n = "inapp";
                E3.e_2 queryParams = new E3.e_2(paramsBuilder);
                ((MainActivity) purchaseManager.activity).billingClient.b(queryParams, new MixedActionRunner(purchaseManager, 3));
                break;
            case 18:
                StickerViewState stickerViewState = (StickerViewState) this.target;
                // If the editor fragment is gone, the drawing is dropped and the progress dialog
                // is not dismissed.
                StickerEditorFragment comicEditorFragment = (StickerEditorFragment) stickerViewState.reference.get();
                if (comicEditorFragment != null) {
                    Activity activity = comicEditorFragment.getActivity();
                    // A null activity still lets the dialog be dismissed, but a finishing activity
                    // returns before the dialog is touched.
                    if (activity == null || !activity.isFinishing()) {
                        stickerViewState.progressDialog.dismiss();
                        if (activity != null) {
                            Bitmap bitmap = stickerViewState.bitmap;
                            // A null bitmap means no drawing was produced, so the user sees an
                            // error toast and the draw panel stays open.
                            if (bitmap == null) {
                                Toast.makeText(activity, R.string.toast_error_create_drawing, Toast.LENGTH_LONG).show();
                                break;
                            } else {
                                int posX = stickerViewState.posX;
                                int posY = stickerViewState.posY;
                                View fragmentView = comicEditorFragment.getView();
                                Context fragmentContext = comicEditorFragment.getContext();
                                if (fragmentContext != null) {
                                    int bitmapWidth = bitmap.getWidth();
                                    int bitmapHeight = bitmap.getHeight();
                                    // Position and size are converted from pixels to dp, and 48 is
                                    // added to each dimension; if pxToDp gives 100 for the width,
                                    // the sticker is 148 wide. Without a context no sticker is
                                    // added, yet the panel below still closes.
                                    comicEditorFragment.addDrawingSticker(fragmentView, comicEditorFragment.comicModel.addDrawingSticker(
                                            ComicFileUtils.pxToDp(fragmentContext, posX),
                                            ComicFileUtils.pxToDp(fragmentContext, posY),
                                            (int) ComicFileUtils.pxToDp(fragmentContext, bitmapWidth) + 48,
                                            (int) ComicFileUtils.pxToDp(fragmentContext, bitmapHeight) + 48,
                                            bitmap));
                                }
                                comicEditorFragment.closeDrawPanel();
                                break;
                            }
                        } else {
                            break;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}

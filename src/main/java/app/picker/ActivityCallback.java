package app.picker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import androidx.documentfile.provider.DocumentFile;

import app.comic.StickerEditorFragment;
import app.crash.BackgroundTask;
import app.dialog.PromptDialog;
import app.dialog.PromptListener;
import app.fileio.ComicFileUtils;
import app.tutorial.ClearListener;
import app.tutorial.TutorialManager;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.google.android.ump.ConsentInformation;

import org.acra.ACRA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.models.Page;


/**
 * One class serves several callback interfaces; kind chooses the branch in onActivityResult and
 * onAction.
 */
public final class ActivityCallback implements ActivityResultCallback, PromptListener, ConsentInformation.OnConsentInfoUpdateSuccessListener, ClearListener, ConsumeResponseListener, ProductDetailsResponseListener {
  public final int kind;
  public final MainActivity activity;

  public ActivityCallback(MainActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  /**
   * Turns off every tutorial listed in TUTORIAL_KEYS.
   */
  @Override
  public void clearAllEntries() {
    final TutorialManager tutorialHelper = activity.tutorialHelper;
    final Map tutorialDetails = TutorialManager.TUTORIAL_KEYS;
    final Iterator<String> iterator = ((Set<String>) tutorialDetails.keySet()).iterator();

    while (iterator.hasNext()) {
      String queueNumber = iterator.next();
      tutorialHelper.disableTutorial(queueNumber);
    }
  }

  @Override
  public void onActivityResult(Object result1) {
    MainActivity activity;

    // Kinds 0, 2, 4 and the default take an ActivityResult; kinds 1 and 3 take a Uri directly. Any
    // kind not listed, including the 9 set by the second constructor, goes to the default branch.
    switch (kind) {
      case 0:
        final ActivityResult result = (ActivityResult) result1;
        activity = this.activity;

        // When m is not -1 nothing happens, not even the toast.
        if (result.getResultCode() == -1) {
          Intent intent = result.getData();

          // The toast appears only when n is null; an intent without data is ignored without a
          // message.
          if (intent != null) {
            if (intent.getData() != null) {
              String uri1 = intent.getData().toString();
              Uri.parse(uri1);
              final StickerEditorFragment fragment = (StickerEditorFragment) activity.mainFragment;
              fragment.addImageFromUrl(uri1);
            }
          } else {
            Toast.makeText(activity, 2131886208, Toast.LENGTH_LONG).show();
          }
        }

        break;
      case 1:
        Uri uri = (Uri) result1;
        activity = this.activity;

        if (uri != null) {
          final String uriString = uri.toString();
          final StickerEditorFragment fragment = (StickerEditorFragment) activity.mainFragment;
          fragment.addImageFromUrl(uriString);
        } else {
          Toast.makeText(activity, 2131886208, Toast.LENGTH_LONG).show();
        }
        break;
      // Kinds 2 and 3 add the image as a full-image page row and load a banner ad, where kinds 0
      // and 1 only add an image.
      case 2:
        final ActivityResult result2 = (ActivityResult) result1;
        final MainActivity activity2 = this.activity;

        if (result2.getResultCode() == -1) {
          Intent intent = result2.getData();

          if (intent != null) {
            if (intent.getData() != null) {
              String uri1 = intent.getData().toString();
              final StickerEditorFragment fragment = ((StickerEditorFragment) activity2.mainFragment);
              fragment.comicModel.addImagePage(uri1);
              fragment.addPageRow(Page.Format.FULL_IMAGE, uri1);
              fragment.loadBannerAd();
            }
          } else {
            Toast.makeText(activity2, 2131886208, Toast.LENGTH_LONG).show();
          }
        }
        break;
      case 3:
        Uri uri3 = (Uri) result1;
        final MainActivity activity3 = this.activity;

        if (uri3 != null) {
          final StickerEditorFragment fragment = ((StickerEditorFragment) activity3.mainFragment);
          final String s = uri3.toString();
          fragment.comicModel.addImagePage(s);
          fragment.addPageRow(Page.Format.FULL_IMAGE, s);
          fragment.loadBannerAd();
        } else {
          Toast.makeText(activity3, 2131886208, Toast.LENGTH_LONG).show();
        }
        break;
      case 4:
        ActivityResult result3 = (ActivityResult) result1;
        activity = this.activity;

        if (result3.getResultCode() == -1) {
          Intent intent;

          // Any exception in this block, including a null getData(), is reported and no confirm
          // dialog is shown.
          if ((intent = result3.getData()) != null) {
            try {
              Uri uri2 = intent.getData();
              String selectedDocumentFolder = uri2.toString();
              int modeFlags;
              // modeFlags is assigned inside the argument list so the persistable grant below asks
              // for the same read and write flags.
              activity.grantUriPermission(
                  activity.getPackageName(),
                  uri2,
                  modeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                      | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
              );

              activity.getContentResolver().takePersistableUriPermission(uri2, modeFlags);

              if (selectedDocumentFolder != null) {
                final SharedPreferences sharedPreferences = ComicFileUtils.getPreferences(activity);

                if (sharedPreferences != null) {
                  final SharedPreferences.Editor editor = sharedPreferences.edit();
                  // Any earlier selected_document_folder value is replaced by the new one.
                  editor.remove("selected_document_folder").apply();
                  editor.putString("selected_document_folder", selectedDocumentFolder);
                  editor.apply();
                }
              }

              final DocumentFile ref = DocumentFile.fromTreeUri(activity, uri2);

              // Creates a directory named defaultName only when findFile finds nothing by that
              // name. A failure is ignored so the confirm dialog still appears.
              if (ref.findFile(activity.defaultName) == null) {
                ref.createDirectory(activity.defaultName);
              }

              activity.showConfirmDialog(selectedDocumentFolder);
              return;
            } catch (Exception e) {
              ACRA.getErrorReporter().handleSilentException(e);
            }
          }
        }
        break;
      default:
        final ActivityResult result4 = (ActivityResult) result1;
        final MainActivity activity4 = this.activity;

        // Only an IOException shows the toast; other exceptions propagate.
        if (result4.getResultCode() == -1) {
          final Intent intent = result4.getData();

          if (intent != null) {
            Uri uri1 = intent.getData();

            try {
              activity4.shareComic(ComicFileUtils.loadModelFromUri(activity4, uri1));
            } catch (IOException e) {
              e.printStackTrace();
              Toast.makeText(activity4, 2131886209, Toast.LENGTH_LONG).show();
            }
          }

          return;
        }
    }
  }

  @Override
  public void onConsumeResponse(BillingResult result, String purchaseToken) {
    final MainActivity activity = this.activity;

    // A toast appears only when the response is OK; other values give no feedback.
    if (result.getResponseCode() == 0) {
      Toast.makeText(activity, 2131886383, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onAction(PromptDialog dialog) {
    final MainActivity activity = this.activity;
    String path = null;

    // Kind 7 opens the document tree picker; every other kind starts the background task with the
    // entered path.
    switch (kind) {
      case 7:
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.openTreeLauncher.launch(intent);
        break;
      default:
        if (dialog.input != null) {
          path = dialog.input.getText().toString().trim();
        }

        // Null only when the dialog has no input field; blank input stays an empty string.
        if (path == null) {
          path = "Evvaren";
        }

        // Each action gets its own single-thread executor. The main-looper handler lets
        // BackgroundTask post back to the UI thread.
        final Executor backgroundExecutor = Executors.newSingleThreadExecutor();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        backgroundExecutor.execute(new BackgroundTask(
            activity,
            path,
            mainHandler,
            3
        ));
        break;
    }
  }

  /**
   * Only the first element of params is used; an empty list does nothing.
   */
  @Override
  public void onProductDetailsResponse(BillingResult result, List params) {
    final MainActivity activity = this.activity;

    if (params.size() > 0) {
      final ProductDetails productDetails = (ProductDetails) params.get(0);
      final BillingFlowParams.ProductDetailsParams ref = BillingFlowParams.ProductDetailsParams.newBuilder()
          .setProductDetails(productDetails).build();
      final BillingFlowParams flowParams = BillingFlowParams.newBuilder()
          .setProductDetailsParamsList(Collections.singletonList(ref)).build();
      activity.billingClient.launchBillingFlow(activity, flowParams);
    }
  }

  /**
   * Ads are requested first; consentInformation is copied only when the main fragment exists.
   */
  @Override
  public void onConsentInfoUpdateSuccess() {
    final MainActivity activity = this.activity;
    activity.requestAds();
    final StickerEditorFragment fragment = (StickerEditorFragment) activity.mainFragment;

    if (fragment != null) {
      fragment.consentInformation = activity.consentInformation;
    }
  }

  /**
   * owner is not stored; kind is fixed at 9.
   */
  public ActivityCallback(MainActivity activity, MainActivity owner) {
    this.kind = 9;
    this.activity = activity;
  }
}

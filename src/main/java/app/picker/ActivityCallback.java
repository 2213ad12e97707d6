/*
 * One callback object serves several unrelated Android events, and the int kind picks the
 * behaviour for activity results and dialog actions. Picker results add the chosen image to the
 * StickerEditorFragment held as activity.mainFragment, either as an image on the current page or
 * as a new full-image page. A folder-tree result stores the folder and opens the save dialog, and
 * the default result loads a comic from a document. Dialog actions either launch the folder-tree
 * picker or start a BackgroundTask. launchBillingFlow checks the product details, builds a Bundle
 * of buy-intent extras and starts ProxyBillingActivity when the request succeeds.
 */
package app.picker;

import android.app.Activity;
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

import b1.p;
import b1.r_2;

import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.measurement.X_2;
import com.google.android.gms.internal.play_billing.zzaa;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzb;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import mobi.evvaren.rage.R;
import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.models.Page;


/**
 * Implements five listener interfaces so one class can be registered for each purpose. kind is
 * fixed at construction and read only by onActivityResult and onAction; the other callbacks ignore
 * it.
 */
public final class ActivityCallback implements ActivityResultCallback, PromptListener, ConsentInformation.OnConsentInfoUpdateSuccessListener, ClearListener, ProductDetailsResponseListener {
  /**
   * Chooses the branch: onActivityResult handles 0 to 4 explicitly and sends any other value to
   * the document-loading default. onAction treats 7 as the folder-tree launch and any other value
   * as the background task.
   */
  public final int kind;
  /**
   * Several branches cast activity.mainFragment to StickerEditorFragment, so they assume the main
   * fragment has that type when the callback fires.
   */
  public final MainActivity activity;

  public ActivityCallback(MainActivity activity, int kind) {
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public void clearAllEntries() {
    // Goes through the activity's TutorialManager so that each key listed in
    // TutorialManager.TUTORIAL_KEYS is disabled; only the map's keys are used, never its values.
    final TutorialManager tutorialHelper = activity.tutorialHelper;
    final Map tutorialKeys = TutorialManager.TUTORIAL_KEYS;
    final Iterator<String> iterator = ((Set<String>) tutorialKeys.keySet()).iterator();

    while (iterator.hasNext()) {
      String tutorialKey = iterator.next();
      tutorialHelper.disableTutorial(tutorialKey);
    }
    // The editor's text and draw items then show at once, as when the tutorials end.
    StickerEditorFragment editor = (StickerEditorFragment) activity.mainFragment;
    editor.playImageMenuTutorial = editor.playTextMenuTutorial = false;
    // Invalidating the options menu makes Android rebuild it, so the menu reflects the cleared
    // tutorial flags.
    activity.invalidateOptionsMenu();
  }

  @Override
  public void onActivityResult(Object result1) {
    MainActivity activity;

    switch (kind) {
      // Adds the picked image to the current page by passing its Uri string to addImageFromUrl.
      case 0:
        final ActivityResult result = (ActivityResult) result1;
        activity = this.activity;

        // When the result code is not -1 nothing happens, not even the toast.
        if (result.getResultCode() == Activity.RESULT_OK) {
          Intent intent = result.getData();

          // The toast appears only when the data intent is null; an intent without data is ignored without a
          // message.
          if (intent != null) {
            if (intent.getData() != null) {
              String uri1 = intent.getData().toString();
              Uri.parse(uri1);
              final StickerEditorFragment fragment = (StickerEditorFragment) activity.mainFragment;
              fragment.addImageFromUrl(uri1);
            }
          } else {
            Toast.makeText(activity, R.string.error_no_image_picker, Toast.LENGTH_LONG).show();
          }
        }

        break;
      // Uri-returning picker. Unlike case 0, a null Uri here shows error_no_image_picker.
      case 1:
        Uri uri = (Uri) result1;
        activity = this.activity;

        if (uri != null) {
          final String uriString = uri.toString();
          final StickerEditorFragment fragment = (StickerEditorFragment) activity.mainFragment;
          fragment.addImageFromUrl(uriString);
        } else {
          Toast.makeText(activity, R.string.error_no_image_picker, Toast.LENGTH_LONG).show();
        }
        break;
      // Turns the picked image into a new page. The last clean row is laid out again, the model
      // gets the image page, a FULL_IMAGE row with the same Uri string is added, and then a banner
      // ad is loaded.
      case 2:
        final ActivityResult result2 = (ActivityResult) result1;
        final MainActivity activity2 = this.activity;

        if (result2.getResultCode() == Activity.RESULT_OK) {
          Intent intent = result2.getData();

          if (intent != null) {
            if (intent.getData() != null) {
              String uri1 = intent.getData().toString();
              final StickerEditorFragment fragment = ((StickerEditorFragment) activity2.mainFragment);
              fragment.relayoutLastCleanRow(Page.Format.CLEAN);
              fragment.comicModel.addImagePage(uri1);
              fragment.addPageRow(Page.Format.FULL_IMAGE, uri1);
              fragment.loadBannerAd();
            }
          } else {
            Toast.makeText(activity2, R.string.error_no_image_picker, Toast.LENGTH_LONG).show();
          }
        }
        break;
      // Same page-adding steps as case 2, but for a picker that returns the Uri directly; a null
      // Uri shows the toast.
      case 3:
        Uri uri3 = (Uri) result1;
        final MainActivity activity3 = this.activity;

        if (uri3 != null) {
          final StickerEditorFragment fragment = ((StickerEditorFragment) activity3.mainFragment);
          final String s = uri3.toString();
          fragment.relayoutLastCleanRow(Page.Format.CLEAN);
          fragment.comicModel.addImagePage(s);
          fragment.addPageRow(Page.Format.FULL_IMAGE, s);
          fragment.loadBannerAd();
        } else {
          Toast.makeText(activity3, R.string.error_no_image_picker, Toast.LENGTH_LONG).show();
        }
        break;
      // Handles the folder chosen in the document-tree picker. Any exception in the try block,
      // including one raised by a missing data Uri, is reported silently through ACRA, and the
      // save dialog is not shown.
      case 4:
        ActivityResult result3 = (ActivityResult) result1;
        activity = this.activity;

        if (result3.getResultCode() == Activity.RESULT_OK) {
          Intent intent;

          if ((intent = result3.getData()) != null) {
            try {
              Uri uri2 = intent.getData();
              String selectedDocumentFolder = uri2.toString();
              int modeFlags;
              // Grants read and write on the tree to this package, then persists the same mode
              // flags, so the folder stays reachable after the app or device restarts.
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
                  // Stores the tree Uri string under selected_document_folder so later sessions
                  // can find the folder; the same string is then handed to showSaveFileDialog.
                  final SharedPreferences.Editor editor = sharedPreferences.edit();
                  editor.remove("selected_document_folder").apply();
                  editor.putString("selected_document_folder", selectedDocumentFolder);
                  editor.apply();
                }
              }

              final DocumentFile treeRoot = DocumentFile.fromTreeUri(activity, uri2);

              // Creates a directory named appFolderName only when findFile finds nothing by that
              // name. A failure is ignored so the save-file dialog still appears.
              if (treeRoot.findFile(activity.appFolderName) == null) {
                treeRoot.createDirectory(activity.appFolderName);
              }

              activity.showSaveFileDialog(selectedDocumentFolder);
              return;
            } catch (Exception e) {
              ACRA.getErrorReporter().handleSilentException(e);
            }
          }
        }
        break;
      default:
        // Loads a comic from the returned document Uri with ComicFileUtils.loadModelFromUri and
        // opens it. Only an IOException is caught, which prints the stack trace and shows
        // error_loading_file; a null data intent does nothing.
        final ActivityResult result4 = (ActivityResult) result1;
        final MainActivity activity4 = this.activity;

        if (result4.getResultCode() == Activity.RESULT_OK) {
          final Intent intent = result4.getData();

          if (intent != null) {
            Uri uri1 = intent.getData();

            try {
              activity4.openComic(ComicFileUtils.loadModelFromUri(activity4, uri1));
            } catch (IOException e) {
              e.printStackTrace();
              Toast.makeText(activity4, R.string.error_loading_file, Toast.LENGTH_LONG).show();
            }
          }

          return;
        }
    }
  }

  /**
   * Shows purchase_consumed only when the result's field a equals 0; any other value shows
   * nothing.
   */
  public void showResultToast(b1.d_2 result) {
    final MainActivity activity = this.activity;

    if (result.a == 0) {
      Toast.makeText(activity, R.string.purchase_consumed, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onAction(PromptDialog dialog) {
    final MainActivity activity = this.activity;
    String path = null;

    switch (kind) {
      case 7:
        final Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        // The write-grant flag travels on the picker intent, so write access to the chosen tree
        // can be requested along with it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.openTreeLauncher.launch(intent);
        break;
      default:
        // The text is trimmed, so "  My Comic " becomes "My Comic". Input of only spaces becomes
        // the empty string, and the "Evvaren" fallback below does not replace it.
        if (dialog.input != null) {
          path = dialog.input.getText().toString().trim();
        }

        if (path == null) {
          // Used only when the dialog has no input field at all.
          path = "Evvaren";
        }

        // Each action gets its own single-thread executor, shut down once the task is done. The
        // main-looper handler lets BackgroundTask post back to the UI thread.
        final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        backgroundExecutor.execute(new BackgroundTask(
            activity,
            path,
            mainHandler,
            3
        ));
        // shutdown neither blocks nor cancels: the task already submitted still runs, and the
        // thread ends after it finishes.
        backgroundExecutor.shutdown();
        break;
    }
  }

  /**
   * Only the first element of params is used, and an empty list does nothing. The entry is wrapped
   * with its offer token, checked, turned into flow parameters and a Bundle of extras, and sent as
   * a request whose response, if its code is 0, supplies the BUY_INTENT.
   */
  public void launchBillingFlow(ArrayList params) {
    final MainActivity activity = this.activity;

    if (params.size() > 0) {
      final b1.g productDetails = (b1.g) params.get(0);
      // ref collects the parameters: n_3 receives the product details and o receives the offer
      // token.
      final F.j_2 ref = new F.j_2(12, false);

      ref.n_3 = productDetails;

      // The offer token is copied only when productDetails.a() is non-null and its field a is
      // non-null; otherwise this method never sets ref.o.
      if (productDetails.a() != null) {
        productDetails.a().getClass();
        final String offerToken = productDetails.a().a;

        if (offerToken != null) {
          ref.o = offerToken;
        }
      }

      zzaa.zzc(
          (b1.g) ref.n_3,
          "ProductDetails is required for constructing ProductDetailsParams."
      );

      // When the details' field h is non-null, a missing offer token fails here with the
      // subscription message.
      if (((b1.g) ref.n_3).h != null) {
        zzaa.zzc(
            (String) ref.o,
            "offerToken is required for constructing ProductDetailsParams for subscriptions."
        );
      }

      final Object[] paramsArray = new Object[]{
          new b1.b_2(ref)
      };

      final ArrayList singleList = new ArrayList<>(1);
      final Object firstEntry = paramsArray[0];
      Objects.requireNonNull(firstEntry);
      singleList.add(firstEntry);
      final List unmodifiableList = Collections.unmodifiableList(singleList);

      // paramsList holds exactly the one wrapped entry, so the loops below check it for null and
      // compare it with itself.
      final ArrayList paramsList = new ArrayList<>(unmodifiableList);
      final boolean hasParams = !paramsList.isEmpty();

      if (!hasParams) {
        throw new IllegalArgumentException(
            "Details of the products must be provided."
        );
      }

      final b1.b_2 firstParams = (b1.b_2) paramsList.get(0);

      for (int i = 0; i < paramsList.size(); i++) {
        final b1.b_2 entry = (b1.b_2) paramsList.get(i);

        if (entry == null) {
          throw new IllegalArgumentException(
              "ProductDetailsParams cannot be null."
          );
        }

        if (i != 0) {
          final b1.g entryDetails = entry.a;

          // Entries after the first must share the first entry's type field d unless theirs is
          // "play_pass_subs". For example, "inapp" followed by "subs" throws, while "inapp"
          // followed by "play_pass_subs" passes.
          if (!entryDetails.d.equals(firstParams.a.d) && !entryDetails.d.equals("play_pass_subs")) {
            throw new IllegalArgumentException(
                "All products should have same ProductType."
            );
          }
        }
      }

      // The package-name rule is skipped whenever either the first entry or the current entry has
      // type "play_pass_subs".
      final String packageName = firstParams.a.b.optString("packageName");

      for (b1.b_2 entry : (ArrayList<b1.b_2>) paramsList) {
        if (!firstParams.a.d.equals("play_pass_subs") && !entry.a.d.equals("play_pass_subs")
            && !packageName.equals(entry.a.b.optString("packageName"))) {
          throw new IllegalArgumentException(
              "All products must have the same package name."
          );
        }
      }

      final b1.c_2 flowParams = new b1.c_2();
      // True when the first entry's JSON carries a non-empty "packageName"; the extra-params check
      // below then requires client.k.
      flowParams.a = hasParams
          && !((b1.b_2) paramsList.get(0)).a.b.optString("packageName").isEmpty();
      flowParams.c = null;
      flowParams.d = null;
      final int hasOldPurchase = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
      final boolean hasExternalTransaction = !TextUtils.isEmpty(null);

      if (hasOldPurchase != 0 && hasExternalTransaction) {
        throw new IllegalArgumentException(
            "Please provide Old SKU purchase information(token/id) or original external transaction id, not both."
        );
      }

      // The update params' o, n and p are written later under oldSkuPurchaseToken, prorationMode
      // and originalExternalTransactionId, but only when set. Here they are null, 0 and null, so
      // none of those keys is written.
      final F.d_2 updateParams = new F.d_2();
      updateParams.o = null;
      updateParams.n = 0;
      updateParams.p = null;
      flowParams.e = updateParams;
      flowParams.g_2 = new ArrayList<>();
      flowParams.b = false;
      flowParams.f = zzai.zzj(paramsList);

      final b1.a_2 client = activity.billingClient;

      if (client.d != null && (b1.h_2) client.d.c != null) {
        // Within this branch, each rejection passes a numbered result through p.a to client.h,
        // gives the same result to client.d and starts no activity.
        if (!client.a()) {
          final b1.d_2 notReady = r_2.j;
          client.h(p.a(2, 2, notReady));
          client.d(notReady);
        } else {
          final ArrayList itemsList = new ArrayList<>();
          itemsList.addAll((ArrayList) flowParams.g_2);
          final List detailsParams = (zzai) flowParams.f;
          X_2.q(zzan.zza(itemsList, null));
          final b1.b_2 firstDetailsParams = (b1.b_2) zzan.zza(detailsParams, null);
          final b1.g firstDetails = firstDetailsParams.a;
          final String item = firstDetails.c;
          final String skuType = firstDetails.d;

          // A product whose type is "subs" needs client.i, or it is rejected with code 9.
          if (skuType.equals("subs") && !client.i) {
            zzb.zzk(
                "BillingClient",
                "Current client doesn't support subscriptions."
            );
            final b1.d_2 billingResult = r_2.l;
            client.h(p.a(9, 2, billingResult));
            client.d(billingResult);
          } else {
            // Any extra parameter needs client.k, including flowParams.a being true for a product
            // with a packageName; otherwise the flow is rejected with code 18.
            if (((String) flowParams.c != null
                || (String) flowParams.d != null
                || (String) ((F.d_2) flowParams.e).p != null
                || ((F.d_2) flowParams.e).n != 0
                || flowParams.a
                || flowParams.b) && !client.k) {
              zzb.zzk(
                  "BillingClient",
                  "Current client doesn't support extra params for buy intent."
              );
              final b1.d_2 billingResult = r_2.f;
              client.h(p.a(18, 2, billingResult));
              client.d(billingResult);
              return;
            }

            if (itemsList.size() > 1 && !client.o) {
              zzb.zzk(
                  "BillingClient",
                  "Current client doesn't support multi-item purchases."
              );
              final b1.d_2 billingResult = r_2.m;
              client.h(p.a(19, 2, billingResult));
              client.d(billingResult);
            } else if (!detailsParams.isEmpty() && !client.p_2) {
              zzb.zzk(
                  "BillingClient",
                  "Current client doesn't support purchases with ProductDetails."
              );
              final b1.d_2 billingResult = r_2.o;
              client.h(p.a(20, 2, billingResult));
              client.d(billingResult);
            } else {
              Future future;
              int failureCode;

              // client.k selects the Bundle-based request, which reports failures with code 78;
              // without it a simpler request is used, which reports them with code 80.
              if (client.k) {
                final boolean pendingPurchases = client.l;
                client.t.getClass();
                client.t.getClass();
                final boolean alternativeBilling = client.u;
                final String libraryVersion = client.b;
                final Bundle bundle = new Bundle();
                bundle.putString("playBillingLibraryVersion", libraryVersion);
                final int prorationMode = ((F.d_2) flowParams.e).n;

                // A proration mode of 0 means none, so the key is written only for other values.
                if (prorationMode != 0) {
                  bundle.putInt("prorationMode", prorationMode);
                }

                if (!TextUtils.isEmpty((String) flowParams.c)) {
                  bundle.putString("accountId", (String) flowParams.c);
                }

                if (!TextUtils.isEmpty((String) flowParams.d)) {
                  bundle.putString("obfuscatedProfileId", (String) flowParams.d);
                }

                if (flowParams.b) {
                  bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                }

                if (!TextUtils.isEmpty(null)) {
                  bundle.putStringArrayList(
                      "skusToReplace",
                      new ArrayList<>(Arrays.asList(new String[]{null}))
                  );
                }

                if (!TextUtils.isEmpty((String) ((F.d_2) flowParams.e).o)) {
                  bundle.putString(
                      "oldSkuPurchaseToken",
                      (String) ((F.d_2) flowParams.e).o
                  );
                }

                if (!TextUtils.isEmpty(null)) {
                  bundle.putString("oldSkuPurchaseId", null);
                }

                if (!TextUtils.isEmpty((String) ((F.d_2) flowParams.e).p)) {
                  bundle.putString(
                      "originalExternalTransactionId",
                      (String) ((F.d_2) flowParams.e).p
                  );
                }

                if (!TextUtils.isEmpty(null)) {
                  bundle.putString("paymentsPurchaseParams", null);
                }

                if (pendingPurchases) {
                  bundle.putBoolean("enablePendingPurchases", true);
                }

                if (alternativeBilling) {
                  bundle.putBoolean("enableAlternativeBilling", true);
                }

                boolean hasPackageName = true;

                if (!itemsList.isEmpty()) {
                  final ArrayList<String> skuDetailsTokens = new ArrayList<>();
                  new ArrayList<>();
                  new ArrayList<>();
                  new ArrayList<>();
                  new ArrayList<>();
                  final Iterator iterator = itemsList.iterator();

                  if (iterator.hasNext()) {
                    X_2.q(iterator.next());
                    throw null;
                  }

                  if (!skuDetailsTokens.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                  }

                  if (itemsList.size() > 1) {
                    final ArrayList<String> additionalSkus = new ArrayList<>(itemsList.size() - 1);
                    final ArrayList<String> additionalSkuTypes = new ArrayList<>(itemsList.size() - 1);

                    if (1 < itemsList.size()) {
                      X_2.q(itemsList.get(1));
                      throw null;
                    }

                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                    bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                  }
                } else {
                  // For each details entry, f is collected as a details token when non-empty,
                  // entry.b is always appended to the offer-token list, and g is collected when
                  // non-empty. From the second entry on, c and d are also listed as additional
                  // SKUs and types. Two entries would give two offer tokens and one additional
                  // SKU.
                  final ArrayList<String> additionalSkus = new ArrayList<>(detailsParams.size() - 1);
                  final ArrayList<String> skuTypes = new ArrayList<>(detailsParams.size() - 1);
                  final ArrayList<String> skuDetailsTokens = new ArrayList<>();
                  final ArrayList<String> tokenList = new ArrayList<>();
                  final ArrayList<String> skuNames = new ArrayList<>();

                  for (int i = 0; i < detailsParams.size(); i++) {
                    final b1.b_2 entry = (b1.b_2) detailsParams.get(i);
                    final b1.g entryDetails = entry.a;

                    if (!entryDetails.f.isEmpty()) {
                      skuDetailsTokens.add(entryDetails.f);
                    }

                    tokenList.add(entry.b);

                    if (!TextUtils.isEmpty(entryDetails.g)) {
                      skuNames.add(entryDetails.g);
                    }

                    if (i > 0) {
                      additionalSkus.add(((b1.b_2) detailsParams.get(i)).a.c);
                      skuTypes.add(((b1.b_2) detailsParams.get(i)).a.d);
                    }
                  }

                  bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", tokenList);

                  if (!skuDetailsTokens.isEmpty()) {
                    bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                  }

                  if (!skuNames.isEmpty()) {
                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", skuNames);
                  }

                  if (!additionalSkus.isEmpty()) {
                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                    bundle.putStringArrayList("additionalSkuTypes", skuTypes);
                  }
                }

                // Whenever the offer-token list is in the bundle, client.m is required, or the
                // flow is rejected with code 21.
                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !client.m) {
                  final b1.d_2 billingResult = r_2.n;
                  client.h(p.a(21, 2, billingResult));
                  client.d(billingResult);
                  return;
                }

                // An empty packageName on the first entry clears hasPackageName, which decides
                // whether request type 15 can be chosen.
                if (!TextUtils.isEmpty(firstDetailsParams.a.b.optString("packageName"))) {
                  bundle.putString(
                      "skuPackageName",
                      firstDetailsParams.a.b.optString("packageName")
                  );
                } else {
                  hasPackageName = false;
                }

                if (!TextUtils.isEmpty(null)) {
                  bundle.putString("accountName", null);
                }

                // The proxy keys are copied from the activity's launching intent only when it
                // carries a non-empty PROXY_PACKAGE extra. If that package is not installed, its
                // version is recorded as "package not found".
                final Intent intent = activity.getIntent();

                if (intent == null) {
                  zzb.zzk(
                      "BillingClient",
                      "Activity's intent is null."
                  );
                } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                  final String extra = intent.getStringExtra("PROXY_PACKAGE");
                  bundle.putString("proxyPackage", extra);

                  try {
                    bundle.putString(
                        "proxyPackageVersion",
                        client.e.getPackageManager().getPackageInfo(extra, 0).versionName
                    );
                  } catch (PackageManager.NameNotFoundException e) {
                    bundle.putString(
                        "proxyPackageVersion",
                        "package not found"
                    );
                  }
                }

                // The request type is chosen in order. It is 17 when client.p_2 holds and details
                // exist, else 15 when client.n holds and a package name was set, else 9 when
                // client.l holds, else 6. Because the check above already rejects non-empty
                // details without p_2, the single entry built here leads to 17.
                final int requestType = client.p_2 && !detailsParams.isEmpty() ? 17
                    : client.n && hasPackageName ? 15
                        : client.l ? 9 : 6;
                final b1.l_2 callable = new b1.l_2(
                    client,
                    requestType,
                    item,
                    skuType,
                    flowParams,
                    bundle
                );

                final Handler handler = client.c;
                // A null future from client.g is rejected with code 25 before any wait.
                future = client.g(callable, 5000L, null, handler);
                failureCode = 78;
              } else {
                future = client.g(
                    new b1.k_2(client, item, skuType, 2),
                    5000L,
                    null,
                    client.c
                );
                failureCode = 80;
              }

              try {
                if (future == null) {
                  final b1.d_2 billingResult = r_2.j;
                  client.h(p.a(25, 2, billingResult));
                  client.d(billingResult);
                  return;
                }

                // Blocks the calling thread for up to 5000 ms while waiting for the response
                // Bundle.
                final Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                final int responseCode = zzb.zzb(response, "BillingClient");
                final String debugMessage = zzb.zzg(response, "BillingClient");

                if (responseCode != 0) {
                  zzb.zzk(
                      "BillingClient",
                      "Unable to buy item, Error response code: " + responseCode
                  );
                  final b1.d_2 billingResult = r_2.a(responseCode, debugMessage);
                  // A non-zero response code is reported as 23 when a response Bundle exists;
                  // otherwise it uses the branch's failureCode of 78 or 80.
                  client.h(p.a(response != null ? 23 : failureCode, 2, billingResult));
                  client.d(billingResult);
                  return;
                }

                // ProxyBillingActivity receives the PendingIntent from the response under
                // BUY_INTENT and launches the purchase screen.
                final Intent buyIntent = new Intent(activity, ProxyBillingActivity.class);
                buyIntent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                activity.startActivity(buyIntent);
              } catch (TimeoutException | CancellationException te) {
                zzb.zzl(
                    "BillingClient",
                    "Time out while launching billing flow. Try to reconnect",
                    te
                );
                final b1.d_2 billingResult = r_2.k;
                client.h(p.a(4, 2, billingResult));
                client.d(billingResult);
                return;
              } catch (Exception e) {
                zzb.zzl(
                    "BillingClient",
                    "Exception while launching billing flow. Try to reconnect",
                    e
                );
                final b1.d_2 billingResult = r_2.j;
                client.h(p.a(5, 2, billingResult));
                client.d(billingResult);
                return;
              }

              final b1.d_2 okResult = r_2.a;
            }
          }
        }
      } else {
        client.h(p.a(12, 2, r_2.q));
      }
    }
  }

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
   * kind is fixed at 9, which matches no case, so onActivityResult takes the document-loading
   * default and onAction the background-task branch.
   */
  public ActivityCallback(MainActivity activity, MainActivity owner) {
    this.kind = 9;
    this.activity = activity;
  }
}

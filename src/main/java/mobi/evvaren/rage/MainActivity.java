/*
 * Runs the editor's main screen. It keeps the sticker editor and the browsing, settings and web
 * fragments in one container, and switches between them by class-name keys held in fragmentCache
 * and visibleFragments. Fragments send requests to handleAction as a Bundle holding an "action"
 * string. That method, the drawer items and permission results lead into pickers, colour dialogs,
 * backups and save, share and open flows, most of which finish in callback objects built with a
 * numeric mode. The lifecycle methods share several pieces of state: paused, which blocks dialogs
 * and fragment switches; the static resumeLatch; and a billing connection that onStart opens and
 * onStop closes.
 */
package mobi.evvaren.rage;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.picker.BackPressCallback;
import androidx.lifecycle.ViewModelProvider;

import app.comic.CategoryImagesFragment;
import app.compat.BundleHelper;
import app.comic.InteractionFragment;
import app.comic.OnFragmentInteractionListener;
import app.comic.SettingsFragment;
import app.comic.StickerCategoriesFragment;
import app.comic.StickerEditorFragment;
import app.comic.WebViewFragment;
import app.events.EventListener;
import app.events.MixedCallback;
import app.events.MixedClickListener;
import app.events.MultiTaskAdapter;
import app.fileio.ComicFileUtils;
import app.fileio.ConsentUtils;
import app.fileio.SaveFileFilter;
import app.layout.GlobalLayoutListener;
import app.picker.ActivityCallback;
import app.picker.ActivityHolder;
import app.picker.AdsInitListener;
import app.picker.CancelClickListener;
import app.picker.CategoryStore;
import app.picker.DrawerToggle;
import app.picker.LatchPoster;
import app.dialog.PromptParams;
import app.picker.ResetClickListener;
import app.picker.ResultCallback;
import app.support.CallbackHolder;
import app.controls.StickerView;
import app.controls.TextStickerView;
import app.billing.PurchaseManager;
import app.crash.BackgroundTask;
import app.sorting.ItemComparator;
import app.tasks.ActionRunnable;
import app.transition.TransitionQueue;
import app.tutorial.TutorialManager;

import b1.h_2;
import b1.p;
import b1.r_2;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.internal.play_billing.zzb;
import com.knef.stickerview.custom.MenuHidingEditText;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoMemory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.evvaren.rage.models.Category;
import mobi.evvaren.rage.models.ComicCreatorModel;
import mobi.evvaren.rage.models.Image;
import mobi.evvaren.rage.models.StickerText;

import com.github.angads25.filepicker.model.DialogProperties;
import com.github.angads25.filepicker.view.FilePickerDialog;

import org.dmfs.android.colorpicker.palettes.ArrayPalette;
import org.dmfs.android.colorpicker.ColorPickerDialogFragment;
import org.dmfs.android.colorpicker.palettes.ColorFactory;
import org.dmfs.android.colorpicker.palettes.FactoryPalette;
import org.dmfs.android.colorpicker.palettes.Palette;
import org.json.JSONArray;
import org.json.JSONObject;

import keyboard.KeyboardLayoutListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * mainFragment is treated as a StickerEditorFragment throughout. Slow work such as opening a comic
 * or showing the file and save dialogs goes to a fresh single-thread executor, together with a
 * Handler on the main looper for posting back to the UI.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, OnFragmentInteractionListener, ColorPickerDialogFragment.ColorDialogResultListener, h_2 {
   /**
    * Shared by every instance because it is static. onPause releases the current latch and arms a
    * new one with count 1, and onResume counts that one down. A thread waiting on it after a pause
    * therefore proceeds at the next resume, or at the next pause if no resume comes first.
    */
   public static CountDownLatch resumeLatch;
   /**
    * Both arrays hold 16 colour ints. They feed the "Material Colors" and "Dark Material Colors"
    * palettes of all three colour pickers built in handleAction.
    */
   public static final int[] materialColors;
   public static final int[] darkMaterialColors;
   /**
    * Obtained from ViewModelProvider in onCreate, filled from the saved Bundle when the activity
    * is recreated, and written back as the "mViewModel" parcelable in onSaveInstanceState.
    */
   public ComicCreatorModel viewModel;
   /**
    * Set in onCreate, either to a new StickerEditorFragment or to the instance restored as
    * "mFirstFragment". onCreate, onPause, onResume, onColorChanged, saveRemoveAdsFlag and the
    * "addSticker" path all cast it to StickerEditorFragment, so any other type here would make
    * those casts fail.
    */
   public InteractionFragment mainFragment;
   public DrawerLayout drawerLayout;
   /**
    * Its indicatorEnabled flag decides what the toolbar home button does: it opens the drawer when
    * true and acts as back when false. Secondary fragments turn it off and returning to the editor
    * turns it on.
    */
   public DrawerToggle drawerToggle;
   public FloatingActionButton fab;
   /**
    * Looked up again each time a drawer item is chosen. saveCanvasImage captures whatever was
    * stored here, including when it runs later from the permission result for request code 112.
    */
   public View canvasView;
   /**
    * Stops onTrimMemory from clearing the Picasso cache more than once between two resumes.
    */
   public boolean trimmed;
   /**
    * Found once in onCreateOptionsMenu and may stay null when no toolbar button matches. The
    * left-menu tutorial is skipped while it is null.
    */
   public ImageButton navButton;
   public NavigationView navigationView;
   public Menu navMenu;
   /**
    * Read from resources in onCreate. It names the subfolder of the chosen document tree where
    * saved comics are counted and backups are written.
    */
   public String appFolderName;
   public TutorialManager tutorialHelper;
   /**
    * The last palette ids picked for pen, text and text background. They start null, are set in
    * onColorChanged, survive recreation through the saved Bundle, and are passed to
    * selectPaletteId so each picker reopens on the same palette.
    */
   public String selectedDrawPalette;
   public String selectedTextPalette;
   public String selectedTextBackgroundPalette;
   /**
    * Replaced with a new latch of count 1 whenever onStart builds a new billing client.
    */
   public CountDownLatch setupLatch;
   /**
    * Non-null only from onStart until onStop sets it back to null. The remove-ads drawer item and
    * handlePurchases dereference it.
    */
   public b1.a_2 billingClient;
   public MixedCallback billingCallback;
   /**
    * Created and registered for purchase-update broadcasts in each onResume, and unregistered in
    * onPause, so registrations always come in matched pairs.
    */
   public PurchaseManager purchaseReceiver;
   /**
    * All seven launchers are registered in onCreate. The Activity Result API rejects registration
    * once the activity has started, so they cannot be created lazily later.
    */
   public ActivityResultLauncher pickStickerImageLauncher;
   public ActivityResultLauncher pickStickerMediaLauncher;
   public ActivityResultLauncher pickPanelImageLauncher;
   public ActivityResultLauncher pickPanelMediaLauncher;
   public ActivityResultLauncher shareLauncher;
   public ActivityResultLauncher openComicFileLauncher;
   public ActivityResultLauncher openTreeLauncher;
   public Toolbar toolbar;
   /**
    * Keyed by fragment class name, so at most one instance per class is kept for reuse. The
    * "addSticker" path removes the browsing fragments so the next browse starts fresh.
    */
   public final HashMap fragmentCache;
   /**
    * The fragments showFragment may show or hide, keyed by class name. showFragment inserts a
    * fragment only when its key is absent, so an instance already stored under a key takes the
    * place of any new one passed in for that class.
    */
   public final ConcurrentHashMap visibleFragments;
   /**
    * Makes initAds one-shot per activity instance. It is set before MobileAds.initialize runs.
    */
   public boolean adsInitialized;
   public boolean navBarVisible;
   /**
    * Both flags start true and become false only when onCreate restores an existing first fragment
    * from saved state.
    */
   public boolean freshCreate;
   public boolean freshFragment;
   /**
    * Number of saved .rage2 comics counted during onCreate.
    */
   public int savedComicCount;
   /**
    * Mirrors the saved remove-ads preference. checkRemoveAds and saveRemoveAdsFlag keep it in step
    * with the editor's own flag.
    */
   public boolean adsRemoved;
   /**
    * Set at the start of onPause and cleared in onResume. While it is true, the colour pickers and
    * showFragment do nothing, which keeps dialog and fragment transactions from running after the
    * instance state has been saved.
    */
   public boolean paused;
   /**
    * Starts null. initAds does nothing while it is null, and onResume copies it into the editor
    * once it is set.
    */
   public ConsentInformation consentInformation;
   public OnBackPressedDispatcher backPressedDispatcher;

   static {
      // Two fixed tables of 16 entries each, used only as palette data.
      materialColors = new int[]{-1499549, -769226, -43230, -26624, -16121, -5317, -3285959, -7617718, -11751600, -16738680, -16728876, -16537100, -14575885, -12627531, -10011977, -6543440};
      darkMaterialColors = new int[]{-5434281, -3790808, -2604267, -1086464, -28928, -415707, -6382300, -11171025, -13730510, -16750244, -16743537, -16615491, -15374912, -14142061, -12245088, -9823334};
   }

   /**
    * Sets up the two fragment maps and the default flags. freshCreate and freshFragment start true
    * until onCreate finds restored state.
    */
   public MainActivity() {
      super();
      this.toolbar = null;
      this.fragmentCache = new HashMap<>();
      this.visibleFragments = new ConcurrentHashMap<>();
      this.adsInitialized = false;
      this.navBarVisible = false;
      this.freshCreate = true;
      this.freshFragment = true;
      this.savedComicCount = 0;
      this.adsRemoved = false;
      this.paused = false;
      this.consentInformation = null;
      this.backPressedDispatcher = null;
   }

   /**
    * Returns true when the purchase JSON lists "remads" and its purchaseState is not 4. For
    * example, {purchaseState:1, productIds:["x","remads"]} gives true, while the same JSON with
    * purchaseState 4, or with productId "other", gives false. A null or empty list gives false.
    */
   public static boolean hasRemoveAdsPurchase(List purchases) {
      boolean removeAdsFound = false;
      if (purchases != null) {
         Iterator iterator = purchases.iterator();
         if (iterator.hasNext()) {
            Purchase purchase = (Purchase)iterator.next();
            // A purchase JSON with no purchaseState key defaults to 1 here, so it passes this
            // check.
            if (purchase.c.optInt("purchaseState", 1) != 4) {
               ArrayList ids = new ArrayList<>();
               JSONObject json = purchase.c;
               // The productIds array is used when present. The single productId is read only when
               // that key is missing entirely. An entry with neither key yields no ids and
               // therefore false.
               if (json.has("productIds")) {
                  JSONArray array = json.optJSONArray("productIds");
                  if (array != null) {
                     for (int index = 0; index < array.length(); ++index) {
                        ids.add(array.optString(index));
                     }
                  }
               } else if (json.has("productId")) {
                  ids.add(json.optString("productId"));
               }

               if (ids.contains("remads")) {
                  removeAdsFound = true;
               }
            }
         }
      }

      return removeAdsFound;
   }

   /**
    * Asks any app that handles ACTION_PICK for one image, with read access granted on the returned
    * URI. The result goes to the panel-image callback registered in onCreate. It is used below API
    * 33 and after request code 116 is granted. When no picker app exists, a toast replaces the
    * crash.
    */
   public final void openPanelImagePicker() {
      Intent intent = new Intent("android.intent.action.PICK");
      intent.setType("image/*");
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

      try {
         this.pickPanelImageLauncher.launch(intent);
      } catch (ActivityNotFoundException exception) {
         Toast.makeText(this, R.string.error_no_image_picker, Toast.LENGTH_LONG).show();
      }
   }

   /**
    * Builds the same intent as openPanelImagePicker but sends it through pickStickerImageLauncher, so the
    * result reaches a different callback.
    */
   public final void openStickerImagePicker() {
      Intent intent = new Intent("android.intent.action.PICK");
      intent.setType("image/*");
      intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

      try {
         this.pickStickerImageLauncher.launch(intent);
      } catch (ActivityNotFoundException exception) {
         Toast.makeText(this, R.string.error_no_image_picker, Toast.LENGTH_LONG).show();
      }
   }

   /**
    * Prepares the canvas for capture before sharing or saving an image. Each sticker's on-screen
    * controls are hidden, and every UnderlineSpan is stripped from text stickers, so neither
    * appears in the captured bitmap. The layout must contain stickerContainer.
    */
   public final void clearUnderlines() {
      ViewGroup stickerContainer = (ViewGroup)this.findViewById(R.id.stickerContainer);

      for (int index = 0; index < stickerContainer.getChildCount(); ++index) {
         View child = stickerContainer.getChildAt(index);
         if (child instanceof StickerView) {
            ((StickerView)child).setControlsVisibility(false);
            if (child instanceof TextStickerView) {
               MenuHidingEditText mainView = ((TextStickerView)child).getMainView();
               if (mainView != null) {
                  Editable text = mainView.getText();
                  if (text != null) {
                     // Collects underline spans across the whole text, from 0 to its length, and
                     // removes each one. Other span types stay in place.
                     UnderlineSpan[] spans = text.getSpans(0, text.length(), UnderlineSpan.class);
                     if (spans != null) {
                        for (UnderlineSpan span : spans) {
                           text.removeSpan(span);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * A null model, meaning the file could not be loaded, only shows an error toast. Otherwise the
    * model goes to BackgroundTask mode 5 on a new single-thread executor, with a main-looper
    * Handler for UI work.
    */
   public final void openComic(ComicCreatorModel comicCreatorModel) {
      if (comicCreatorModel == null) {
         Toast.makeText(this, R.string.error_loading_file, Toast.LENGTH_LONG).show();
      } else {
         Executor backgroundExecutor = Executors.newSingleThreadExecutor();
         Handler mainHandler = new Handler(Looper.getMainLooper());
         backgroundExecutor.execute(new BackgroundTask(this, mainHandler, comicCreatorModel, 5));
      }
   }

   public final void initAds() {
      // Runs at most once per activity, and only when consent info exists and Play services report
      // SUCCESS.
      if (!this.adsInitialized && this.consentInformation != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS) {
         int consentStatus = this.consentInformation.getConsentStatus();
         // Obtained consent must also pass ConsentUtils.hasUmpConsent.
         if (consentStatus == ConsentInformation.ConsentStatus.NOT_REQUIRED || consentStatus == ConsentInformation.ConsentStatus.OBTAINED && ConsentUtils.hasUmpConsent(this)) {
            // Set before initializing, so a second call from another consent path cannot
            // initialize the SDK twice.
            this.adsInitialized = true;
            MobileAds.initialize(this.getApplicationContext(), new AdsInitListener());
            // Requests from the listed devices are served as test ads, and setMaxAdContentRating
            // caps the content rating of served ads at "T".
            ArrayList<String> testDeviceIds = new ArrayList<>();
            testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
            testDeviceIds.add("A498032A4CF6E34B6E4F2D2BD8686D07");
            testDeviceIds.add("D91F94D5A56CBCD5562E4AC937276488");
            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setMaxAdContentRating("T")
                  .setTestDeviceIds(testDeviceIds).build());
         }
      }
   }

   /**
    * Opens a file picker for devices that use direct file paths, reached after request code 113 is
    * granted. It starts in the app's storage directory and lists only "rage" and "rage2" files.
    * The chosen file goes to an ActivityHolder listener, and the dialog is passed to
    * BackgroundTask mode 7 on a new thread together with a main-looper Handler.
    */
   public final void showOpenFileDialogLegacy() {
      DialogProperties pickerProperties = new DialogProperties();
      pickerProperties.root = new File(ComicFileUtils.getStorageDirectory(this));
      pickerProperties.error_dir = new File("/mnt");
      pickerProperties.offset = new File(ComicFileUtils.getStorageDirectory(this));
      pickerProperties.extensions = new String[]{"rage", "rage2"};
      FilePickerDialog filePicker = new FilePickerDialog(this, pickerProperties);
      String selectLabel = this.getString(R.string.action_select);
      if (selectLabel != null) {
         filePicker.setPositiveBtnName(selectLabel);
      }

      filePicker.setTitle(this.getString(R.string.open_file_title));
      filePicker.setDialogSelectionListener(new ActivityHolder(this));
      Executor backgroundExecutor = Executors.newSingleThreadExecutor();
      Handler mainHandler = new Handler(Looper.getMainLooper());
      backgroundExecutor.execute(new BackgroundTask(this, mainHandler, filePicker, 7));
   }

   @Override
   public final void handleAction(InteractionFragment interactionFragment, Bundle data) {
      // A Bundle with no "action" yields "". From the editor this falls to the default case, so an
      // action-less request opens the sticker category browser.
      String action = data.getString("action", "");
      if (interactionFragment instanceof StickerEditorFragment) {
         switch (action) {
            // Only stores the flag the editor sends.
            case "navBarVisibility":
               this.navBarVisible = data.getBoolean("visible");
               break;
            case "checkRemoveAds": {
               boolean removed = this.getSharedPreferences("A9m3WJfH", 0).getBoolean("A9m3WJfH", false);
               // The drawer's remove-ads item reads the activity's flag.
               this.adsRemoved = removed;
               InteractionFragment currentFragment = this.mainFragment;
               if (currentFragment != null) {
                  StickerEditorFragment editor = (StickerEditorFragment)currentFragment;
                  editor.adsRemoved = removed;
                  editor.setAdVisibility(removed ? View.GONE : View.VISIBLE);
               }
               break;
            }
            // Lets the user pick a full-panel image. From API 33 the system photo picker is used,
            // which needs no storage permission. Below that, the code asks for read permission
            // first or opens the ACTION_PICK intent directly.
            case "getFullPanelImageGallery": {
               int sdkInt = Build.VERSION.SDK_INT;
               if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                  PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
                  try {
                     this.pickPanelMediaLauncher.launch(request);
                  } catch (ActivityNotFoundException exception) {
                     Toast.makeText(this, R.string.error_no_image_picker, Toast.LENGTH_LONG).show();
                  }
                  break;
               }

               // Level 4 means no read permission is held. Request code 116 makes
               // onRequestPermissionsResult open openPanelImagePicker once access is granted.
               if (this.getMediaPermissionLevel() == 4) {
                  String[] permissions;
                  if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                     permissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"};
                  } else if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                     permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};
                  } else {
                     permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
                  }

                  // The answer arrives in onRequestPermissionsResult under code 116.
                  ActivityCompat.requestPermissions(this, permissions, 116);
                  break;
               }

               this.openPanelImagePicker();
               break;
            }
            // Skipped while paused, because a dialog fragment shown after the state is saved would
            // fail. Every palette id starts with "draw_", which is how onColorChanged sends the
            // chosen colour to the pen.
            case "openDrawColorPicker":
               if (!this.paused) {
                  ColorPickerDialogFragment dialog = new ColorPickerDialogFragment();
                  ArrayList palettes = new ArrayList<>();
                  palettes.add(ArrayPalette.fromResources(this, "draw_base", R.array.palette_base_colors, R.array.palette_base_names));
                  palettes.add(new ArrayPalette("draw_material_primary", "Material Colors", materialColors, 4, null));
                  palettes.add(new ArrayPalette("draw_material_secondary", "Dark Material Colors", darkMaterialColors, 4, null));
                  palettes.add(new FactoryPalette("draw_red", "Red", ColorFactory.RED));
                  palettes.add(new FactoryPalette("draw_green", "Green", ColorFactory.GREEN));
                  palettes.add(new FactoryPalette("draw_blue", "Blue", ColorFactory.BLUE));
                  dialog.palettes = (Palette[])palettes.toArray(new Palette[0]);
                  // Reopens on the last draw palette picked. The value is null before the first
                  // pick.
                  dialog.selectPaletteId(this.selectedDrawPalette);
                  dialog.show(this.getSupportFragmentManager(), "ColorPicker");
               }
               break;
            // Turns off the draw-finish tutorial, then shows the left-menu tutorial on the
            // toolbar's navigation button. This happens only when a sequence exists, the left-menu
            // tag is still enabled and navButton was found. Its fullscreen setting copies the flag
            // applyFullscreen keeps.
            case "startLeftMenuTutorial": {
               this.tutorialHelper.disableTutorial("playDrawFinishTutorialTag");
               TutorialManager tutorialHelper = this.tutorialHelper;
               ImageButton button = this.navButton;
               ActivityCallback callback = new ActivityCallback(this, 11);
               TransitionQueue sequence = tutorialHelper.sequence;
               if (sequence == null || !tutorialHelper.isTutorialEnabled("playLeftMenuTutorialTag") || button == null) {
                  break;
               }

               sequence.setItems(tutorialHelper.buildViewTarget(button, R.string.tutorial_left_menu_title, R.string.tutorial_left_menu_desc, "playLeftMenuTutorialTag", callback));
               sequence.fullscreen = tutorialHelper.enabled;
               sequence.show();
               break;
            }
            // The "text_background_" prefix must stay distinct, because onColorChanged tests it
            // before the plain "text_" prefix.
            case "openTextBackgroundColorPicker":
               if (!this.paused) {
                  ColorPickerDialogFragment dialog = new ColorPickerDialogFragment();
                  ArrayList palettes = new ArrayList<>();
                  palettes.add(ArrayPalette.fromResources(this, "text_background_base", R.array.palette_text_background_colors, R.array.palette_text_background_names));
                  palettes.add(new ArrayPalette("text_background_material_primary", "Material Colors", materialColors, 4, null));
                  palettes.add(new ArrayPalette("text_background_material_secondary", "Dark Material Colors", darkMaterialColors, 4, null));
                  palettes.add(new FactoryPalette("text_background_red", "Red", ColorFactory.RED));
                  palettes.add(new FactoryPalette("text_background_green", "Green", ColorFactory.GREEN));
                  palettes.add(new FactoryPalette("text_background_blue", "Blue", ColorFactory.BLUE));
                  dialog.palettes = (Palette[])palettes.toArray(new Palette[0]);
                  dialog.selectPaletteId(this.selectedTextBackgroundPalette);
                  dialog.show(this.getSupportFragmentManager(), "ColorPicker");
               }
               break;
            // A Bundle without "show" enables the drawer toggle and the up arrow.
            case "showHideLeftMenu":
               this.setDrawerEnabled(data.getBoolean("show", true));
               break;
            // Writes a backup of the work on one of two paths, after the checks below.
            case "saveBackupWork": {
               InteractionFragment currentFragment = this.mainFragment;
               if (currentFragment instanceof StickerEditorFragment) {
                  StickerEditorFragment editor = (StickerEditorFragment)currentFragment;
                  TutorialManager tutorialHelper = this.tutorialHelper;
                  // Backups run only once the tutorial is complete and while the editor is not
                  // loading a file.
                  if (tutorialHelper != null && tutorialHelper.isTutorialComplete() && !editor.isLoading) {
                     // From API 29 the backup goes into the appFolderName subfolder of the chosen
                     // document tree. Nothing happens when no folder was chosen, when the
                     // subfolder is missing, or when "Backup-Temp.rage2" is already there.
                     if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String folderUriStr = ComicFileUtils.getPreferenceString(this, "selected_document_folder");
                        if (!folderUriStr.equals("")) {
                           DocumentFile backupFolder = DocumentFile.fromTreeUri(this, Uri.parse(folderUriStr)).findFile(this.appFolderName);
                           if (backupFolder != null && backupFolder.findFile("Backup-Temp.rage2") == null) {
                              ExecutorService backupExecutor = Executors.newSingleThreadExecutor();
                              backupExecutor.execute(new ActionRunnable(3, this, backupFolder));
                              // shutdown still lets the submitted task finish. It only lets the
                              // thread end afterwards.
                              backupExecutor.shutdown();
                           }
                        }
                        break;
                     }

                     // Below API 29 this needs the write permission. Without it the request is
                     // dropped silently.
                     if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                        String backupDir = ComicFileUtils.getStorageDirectory(this);
                        File backupTempFile = new File(backupDir + "/Backup-Temp.rage2");
                        File backupSaveFile = new File(backupDir + "/Backup.rage2");
                        // Rotates the files before the new backup. Say both Backup.rage2 and
                        // Backup-Temp.rage2 exist: Backup.rage2 is deleted and the temp file is
                        // renamed to it, then the task receives both file paths.
                        if (backupTempFile.exists()) {
                           if (backupSaveFile.exists()) {
                              backupSaveFile.delete();
                           }

                           backupTempFile.renameTo(backupSaveFile);
                        }

                        ExecutorService backupExecutor = Executors.newSingleThreadExecutor();
                        backupExecutor.execute(new BackgroundTask(this, backupSaveFile, backupTempFile, 4));
                        backupExecutor.shutdown();
                     }
                  }
               }
               break;
            }
            // Downloads an image whose link is on the clipboard. Only the first clip item's text
            // is read, and it must begin with "http", which also admits "https". Plain text or an
            // empty clipboard does nothing.
            case "pasteImage": {
               ClipboardManager clipboard = (ClipboardManager)this.getSystemService("clipboard");
               ClipData primaryClip;
               if (clipboard != null) {
                  primaryClip = clipboard.getPrimaryClip();
               } else {
                  primaryClip = null;
               }

               if (primaryClip != null) {
                  CharSequence charSequence = primaryClip.getItemAt(0).getText();
                  if (charSequence != null) {
                     String url = charSequence.toString();
                     if (!url.startsWith("http")) {
                        break;
                     }

                     OkHttpClient httpClient = ComicFileUtils.buildHttpClient(this);
                     Request.Builder requestBuilder = new Request.Builder();
                     requestBuilder.url(url);
                     Request request = requestBuilder.build();
                     // enqueue runs the request asynchronously. CallbackHolder mode 29 receives
                     // the URL and the clipboard to handle the response.
                     httpClient.newCall(request).enqueue(new CallbackHolder(this, url, clipboard, 29, false));
                  }
               }
               break;
            }
            // Uses the same palette data as the draw picker, but with "text_" ids, so a pick
            // colours text.
            case "openTextColorPicker":
               if (!this.paused) {
                  ColorPickerDialogFragment dialog = new ColorPickerDialogFragment();
                  ArrayList palettes = new ArrayList<>();
                  palettes.add(ArrayPalette.fromResources(this, "text_base", R.array.palette_base_colors, R.array.palette_base_names));
                  palettes.add(new ArrayPalette("text_material_primary", "Material Colors", materialColors, 4, null));
                  palettes.add(new ArrayPalette("text_material_secondary", "Dark Material Colors", darkMaterialColors, 4, null));
                  palettes.add(new FactoryPalette("text_red", "Red", ColorFactory.RED));
                  palettes.add(new FactoryPalette("text_green", "Green", ColorFactory.GREEN));
                  palettes.add(new FactoryPalette("text_blue", "Blue", ColorFactory.BLUE));
                  dialog.palettes = (Palette[])palettes.toArray(new Palette[0]);
                  dialog.selectPaletteId(this.selectedTextPalette);
                  dialog.show(this.getSupportFragmentManager(), "ColorPicker");
               }
               break;
            // The sticker counterpart of getFullPanelImageGallery. It uses the sticker launchers,
            // and on older devices request code 115, so the picked image becomes a sticker and not
            // a panel.
            case "getImage": {
               int sdkInt = Build.VERSION.SDK_INT;
               if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                  PickVisualMediaRequest request = new PickVisualMediaRequest.Builder().setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE).build();
                  try {
                     this.pickStickerMediaLauncher.launch(request);
                  } catch (ActivityNotFoundException exception) {
                     Toast.makeText(this, R.string.error_no_image_picker, Toast.LENGTH_LONG).show();
                  }
                  break;
               }

               // Request code 115 makes onRequestPermissionsResult open openStickerImagePicker once
               // access is granted.
               if (this.getMediaPermissionLevel() == 4) {
                  String[] permissions;
                  if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                     permissions = new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VISUAL_USER_SELECTED"};
                  } else if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                     permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};
                  } else {
                     permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
                  }

                  ActivityCompat.requestPermissions(this, permissions, 115);
                  break;
               }

               this.openStickerImagePicker();
               break;
            }
            // Opens the sticker category browser. The first time, the new fragment is cached under
            // its class name; later calls reuse that cached instance and drop the new one. Turning
            // off the drawer indicator makes the home button act as back.
            default: {
               Fragment categoriesFragment = new StickerCategoriesFragment();
               String backStackTag = StickerCategoriesFragment.class.getName();
               Fragment existingFragment = (Fragment)this.fragmentCache.get(backStackTag);
               if (existingFragment == null) {
                  this.fragmentCache.put(backStackTag, categoriesFragment);
               } else {
                  categoriesFragment = existingFragment;
               }

               this.showFragment(categoriesFragment);
               DrawerToggle toggle = this.drawerToggle;
               // The toggle is touched only when its indicator is on, and syncState redraws the
               // icon to match.
               if (toggle.indicatorEnabled) {
                  toggle.setIndicatorEnabled(false);
                  this.drawerToggle.syncState();
               }
               break;
            }
         }
      } else if (interactionFragment instanceof StickerCategoriesFragment) {
         Category category;
         ArrayList imageList;
         // From API 33 the Bundle is read through BundleHelper. Earlier versions use the untyped
         // getParcelable calls, which are deprecated from API 33.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            category = BundleHelper.getCategory(data);
            imageList = BundleHelper.getImages(data);
         } else {
            category = (Category)data.getParcelable("category");
            imageList = data.getParcelableArrayList("images");
         }

         // A fresh images fragment is built for each category chosen, carrying the category and
         // its image list as arguments.
         Fragment categoryImagesFragment = new CategoryImagesFragment();
         Bundle arguments = new Bundle();
         arguments.putParcelable("category", category);
         arguments.putParcelableArrayList("images", imageList);
         categoryImagesFragment.setArguments(arguments);
         String backStackTag = CategoryImagesFragment.class.getName();
         // Removing the old entry first is required. showFragment inserts only absent keys, so
         // without this it would show the previous category's fragment again.
         this.visibleFragments.remove(backStackTag);
         this.fragmentCache.put(backStackTag, categoryImagesFragment);
         this.showFragment(categoryImagesFragment);
         DrawerToggle toggle = this.drawerToggle;
         if (toggle.indicatorEnabled) {
            toggle.setIndicatorEnabled(false);
            this.drawerToggle.syncState();
         }
      } else if (interactionFragment instanceof CategoryImagesFragment && action != null && "addSticker".equals(action)) {
         String imageUrl = data.getString("imageUrl");
         if (imageUrl != null) {
            ((StickerEditorFragment)this.mainFragment).addImageFromUrl(imageUrl);
         }

         Fragment categoriesFragment = (Fragment)this.fragmentCache.get(StickerCategoriesFragment.class.getName());
         if (categoriesFragment != null) {
            StickerCategoriesFragment stickerCategories = (StickerCategoriesFragment)categoriesFragment;
            CategoryStore store = stickerCategories.cache;
            if (store != null) {
               // Re-sorts the categories with comparator mode 1 and saves the store before usage
               // counts are written.
               Collections.sort(store.categories, new ItemComparator(1));
               store.save();
               CategoryStore sortedStore = stickerCategories.cache;
               if (sortedStore != null) {
                  // Persist how often each sticker image was used
                  Activity activity = stickerCategories.getActivity();
                  HashMap frequencies = new HashMap<>();
                  for (Category storedCategory : (ArrayList<Category>)sortedStore.categories) {
                     for (Image image : storedCategory.getImages()) {
                        // The key joins "image/", the category id and the image name with no
                        // separator. For example, id "faces" and name "smile.png" give
                        // "image/facessmile.png".
                        String key = "image/" + storedCategory.id + image.name;
                        int frequency = image.frequency;
                        // Images with a count of 0 are left out, so the saved JSON lists only
                        // images that have been used.
                        if (frequency > 0) {
                           frequencies.put(key, frequency);
                        }
                     }
                  }

                  if (activity != null) {
                     SharedPreferences preferences = ComicFileUtils.getPreferences(activity);
                     if (preferences != null) {
                        String json = new JSONObject(frequencies).toString();
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.remove("imageFreqs").apply();
                        editor.putString("imageFreqs", json);
                        editor.apply();
                     }
                  }
               }
            }
         }

         // Flags 0 pops every back-stack entry above the newest one named after the editor class,
         // keeping that entry. If no such entry exists, nothing is popped.
         this.getSupportFragmentManager().popBackStackImmediate(this.mainFragment.getClass().getName(), 0);
         // Both browsing fragments leave the maps, so the next browse builds them again. The
         // drawer indicator comes back on for the editor.
         this.visibleFragments.remove(interactionFragment.getClass().getName());
         this.fragmentCache.remove(interactionFragment.getClass().getName());
         if (categoriesFragment != null) {
            this.visibleFragments.remove(categoriesFragment.getClass().getName());
            this.fragmentCache.remove(categoriesFragment.getClass().getName());
         }

         this.drawerToggle.setIndicatorEnabled(true);
         this.drawerToggle.syncState();
      }
   }

   /**
    * Handles purchase updates according to the response code. On 0 (OK) the remove-ads flag is
    * saved and each purchase token is consumed. On 1 (user cancelled) and 7 (item already owned)
    * only the flag is refreshed, from the purchases given. Any other code, or a null list, changes
    * nothing.
    */
   public final void handlePurchases(b1.d_2 billingResult, List purchases) {
      int responseCode = billingResult.a;
      if (responseCode == 0 && purchases != null) {
         // The flag is saved from the list before any consume starts, so it does not depend on
         // consumes succeeding.
         this.saveRemoveAdsFlag(hasRemoveAdsPurchase(purchases));
         for (Purchase purchase : (List<Purchase>)purchases) {
            JSONObject json = purchase.c;
            // Reads "token", falling back to "purchaseToken", and then to "" when both are
            // missing. An empty token is caught by the isEmpty check below.
            String token = json.optString("token", json.optString("purchaseToken"));
            if (token == null) {
               throw new IllegalArgumentException("Purchase token must be set");
            }

            E3.e_2 consumeParams = new E3.e_2(2);
            consumeParams.n = token;
            b1.a_2 client = this.billingClient;
            ActivityCallback onConsumeListener = new ActivityCallback(this, 8);
            // Each of the three checks below stops the attempt for this purchase: a prepared
            // result is logged and shown as a toast through ActivityCallback mode 8, and the loop
            // moves on to the next purchase.
            if (!client.a()) {
               b1.d_2 result = r_2.j;
               client.h(p.a(2, 3, result));
               onConsumeListener.showResultToast(result);
               continue;
            }

            if (TextUtils.isEmpty(consumeParams.n)) {
               zzb.zzk("BillingClient", "Please provide a valid purchase token.");
               b1.d_2 result = r_2.g;
               client.h(p.a(26, 3, result));
               onConsumeListener.showResultToast(result);
               continue;
            }

            if (!client.l) {
               b1.d_2 result = r_2.b;
               client.h(p.a(27, 3, result));
               onConsumeListener.showResultToast(result);
               continue;
            }

            // When this call returns null, the client's current result is logged and shown as a
            // toast in the same way.
            if (client.g(new b1.k_2(client, consumeParams, onConsumeListener, 3), 30000L, new D.i_2(15, client, onConsumeListener), client.c()) == null) {
               b1.d_2 result = client.e();
               client.h(p.a(25, 3, result));
               onConsumeListener.showResultToast(result);
            }
         }
      } else if (responseCode == 1 && purchases != null) {
         this.saveRemoveAdsFlag(hasRemoveAdsPurchase(purchases));
      } else if (responseCode == 7 && purchases != null) {
         this.saveRemoveAdsFlag(hasRemoveAdsPurchase(purchases));
      }
   }

   /**
    * Captures the canvas into an image. Underlines and sticker controls are cleared first so they
    * are not captured. The message stays at the error text unless saving returns true, so a false
    * result and an IOException both show the error.
    */
   public final void saveCanvasImage() {
      this.clearUnderlines();
      int messageId = R.string.error_saving_image;

      try {
         if (ComicFileUtils.saveViewImage(this, this.canvasView)) {
            messageId = R.string.image_saved;
         }
      } catch (IOException exception) {
      }

      Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
   }

   /**
    * Asks for a file name, then saves into the chosen document folder. The input may be left empty
    * and starts with a prefilled name. Confirming goes to MultiTaskAdapter mode 1, which carries
    * the folder URI. The prompt is handed, with a main-looper Handler, to LatchPoster mode 0 on a
    * new thread.
    */
   public final void showSaveFileDialog(String folderUri) {
      PromptParams params = new PromptParams(this);
      params.title = this.getText(R.string.save_file_title);
      params.content = this.getText(R.string.save_file_content);
      params.ensurePositiveText();
      params.inputType = InputType.TYPE_CLASS_TEXT;
      params.inputCallback = new EventListener(10);
      params.inputHint = this.getText(R.string.save_file_hint);
      params.inputPrefill = this.getText(R.string.save_file_prefill);
      params.inputAllowEmpty = true;
      params.onPositive = new MultiTaskAdapter(1, this, folderUri);
      Executor backgroundExecutor = Executors.newSingleThreadExecutor();
      Handler mainHandler = new Handler(Looper.getMainLooper());
      backgroundExecutor.execute(new LatchPoster(this, mainHandler, params, 0));
   }

   /**
    * The path-based version, reached after request code 114 is granted. Input rules match
    * showSaveFileDialog, but confirming goes to ActivityCallback mode 10 and LatchPoster runs in
    * mode 2.
    */
   public final void showSaveFileDialogLegacy() {
      PromptParams params = new PromptParams(this);
      params.title = this.getText(R.string.save_file_title);
      params.content = this.getText(R.string.save_file_content);
      params.ensurePositiveText();
      params.inputType = InputType.TYPE_CLASS_TEXT;
      params.inputCallback = new EventListener(12);
      params.inputHint = this.getText(R.string.save_file_hint);
      params.inputPrefill = this.getText(R.string.save_file_prefill);
      params.inputAllowEmpty = true;
      params.onPositive = new ActivityCallback(this, 10);
      Executor backgroundExecutor = Executors.newSingleThreadExecutor();
      Handler mainHandler = new Handler(Looper.getMainLooper());
      backgroundExecutor.execute(new LatchPoster(this, mainHandler, params, 2));
   }

   /**
    * Shown from menu_export while no document folder has been chosen. Only the choose button has a
    * handler, ActivityCallback mode 7; the later button gets none here.
    */
   public final void showChooseFolderDialog() {
      PromptParams params = new PromptParams(this);
      params.title = this.getText(R.string.choose_folder_title);
      params.content = this.getText(R.string.choose_folder_content);
      params.positiveText = this.getText(R.string.action_choose_folder);
      params.negativeText = this.getText(R.string.action_later);
      params.onPositive = new ActivityCallback(this, 7);
      Executor backgroundExecutor = Executors.newSingleThreadExecutor();
      Handler mainHandler = new Handler(Looper.getMainLooper());
      backgroundExecutor.execute(new LatchPoster(this, mainHandler, params, 1));
   }

   public final boolean shareBitmapViaFileProvider(MainActivity context, View view) throws IOException {
      File shareDir = new File(context.getCacheDir(), "send");
      boolean success = false;
      if (!shareDir.exists()) {
         shareDir.mkdir();
      }
      File imageFile = File.createTempFile("RCM-", ".jpeg", shareDir);
      // The authority must equal the FileProvider authority declared for this package, or
      // getUriForFile throws.
      Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", imageFile);
      if (uri != null) {
         Bitmap bitmapToShare = ComicFileUtils.captureView(view);
         if (bitmapToShare != null) {
            // try-with-resources closes the stream even when compress or flush throws.
            try (FileOutputStream outputStream = new FileOutputStream(imageFile)) {
               bitmapToShare.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
               outputStream.flush();
            }
            // Below API 29 ComicFileUtils also writes a user comment into the file.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
               ComicFileUtils.writeUserCommentToFile(context, imageFile.getAbsolutePath());
            }

            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("image/jpeg");
            // Putting the URI in ClipData as well as EXTRA_STREAM lets the read grant flag cover
            // the app the user picks in the chooser.
            shareIntent.setClipData(ClipData.newRawUri("", uri));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.share_subject));
            shareIntent.putExtra("android.intent.extra.TEXT", context.getString(R.string.share_text));
            shareIntent.putExtra("android.intent.extra.STREAM", uri);
            this.shareLauncher.launch(Intent.createChooser(shareIntent, context.getString(R.string.share_title)));
            success = true;
         }
      }

      return success;
   }

   /**
    * Stores the flag under the same preference key checkRemoveAds reads, then copies it to this
    * activity and the editor. The editor's ad is hidden when the flag is true and shown when it is
    * false.
    */
   public final void saveRemoveAdsFlag(boolean removed) {
      this.getSharedPreferences("A9m3WJfH", 0).edit().putBoolean("A9m3WJfH", removed).apply();
      this.adsRemoved = removed;
      InteractionFragment currentFragment = this.mainFragment;
      if (currentFragment != null) {
         StickerEditorFragment editor = (StickerEditorFragment)currentFragment;
         editor.adsRemoved = removed;
         editor.setAdVisibility(removed ? View.GONE : View.VISIBLE);
      }
   }

   /**
    * When the consent SDK already allows ad requests, the callback is called directly with a null
    * error. This follows the same path as a consent form the user has just closed. Otherwise the
    * form is loaded and shown if required.
    */
   public final void requestAds() {
      ResultCallback callback = new ResultCallback(this, 1);
      if (UserMessagingPlatform.getConsentInformation(this).canRequestAds()) {
         callback.onConsentFormDismissed(null);
      } else {
         UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, callback);
      }
   }

   /**
    * Does nothing before onCreate creates drawerToggle. Otherwise the toggle indicator and the up
    * arrow are switched together.
    */
   public final void setDrawerEnabled(Boolean enabled) {
      DrawerToggle toggle = this.drawerToggle;
      if (toggle != null) {
         toggle.setIndicatorEnabled(enabled);
         ActionBar actionBar = this.getSupportActionBar();
         if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
         }
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      try {
         OkHttpClient httpClient = ComicFileUtils.buildHttpClient(this);
         Picasso.Builder builder = new Picasso.Builder(this);
         OkHttp3Downloader downloader = new OkHttp3Downloader(httpClient);
         builder.downloader(downloader);
         builder.indicatorsEnabled(false);
         // Picasso accepts a singleton only once per process. When the activity is created again,
         // the IllegalStateException this throws is ignored and the first instance stays in use.
         Picasso.setSingletonInstance(builder.build());
      } catch (IllegalStateException exception) {
      }

      this.appFolderName = this.getString(R.string.app_folder_name);
      // A "color_theme" intent extra takes priority over the saved preference. A null or unknown
      // name, for example "Green", keeps AppTheme_Default.
      String theme = this.getIntent().getStringExtra("color_theme");
      if (theme == null) {
         theme = ComicFileUtils.getPreferenceString(this, "color_theme");
      }

      int themeId = R.style.AppTheme_Default;
      if (theme != null) {
         switch (theme) {
            case "Indigo":
               themeId = R.style.AppTheme_Indigo;
               break;
            case "Blue Grey":
               themeId = R.style.AppTheme_BlueGrey;
               break;
            case "Red":
               themeId = R.style.AppTheme_Red;
               break;
            case "Blue":
               themeId = R.style.AppTheme_Blue;
               break;
            case "Lime":
               themeId = R.style.AppTheme_Lime;
               break;
            case "Pink":
               themeId = R.style.AppTheme_Pink;
               break;
            case "Teal":
               themeId = R.style.AppTheme_Teal;
               break;
            case "Amber":
               themeId = R.style.AppTheme_Amber;
               break;
            case "Brown":
               themeId = R.style.AppTheme_Brown;
               break;
            case "Deep Orange":
               themeId = R.style.AppTheme_DeepOrange;
               break;
            case "Deep Purple":
               themeId = R.style.AppTheme_DeepPurple;
               break;
            default:
               break;
         }
      }

      this.setTheme(themeId);
      // Removing the window background drawable leaves the content layout to draw the whole
      // screen.
      this.getWindow().setBackgroundDrawable(null);
      this.setContentView(R.layout.activity_main);
      Toolbar toolbarView = (Toolbar)this.findViewById(R.id.toolbar);
      this.toolbar = toolbarView;
      // Installs the toolbar as the support action bar
      this.setSupportActionBar(toolbarView);

      this.fab = (FloatingActionButton)this.findViewById(R.id.fab);
      this.tutorialHelper = new TutorialManager(this);
      int fileCount;
      // Counts saved .rage2 files. From API 29 it looks in the appFolderName subfolder of the chosen
      // document folder; otherwise it uses the storage directory through SaveFileFilter. A missing
      // folder counts as 0.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         String folderUriStr = ComicFileUtils.getPreferenceString(this, "selected_document_folder");
         if (!folderUriStr.equals("")) {
            DocumentFile appFolder = DocumentFile.fromTreeUri(this, Uri.parse(folderUriStr)).findFile(this.getString(R.string.app_folder_name));
            if (appFolder != null) {
               DocumentFile[] children = appFolder.listFiles();
               fileCount = 0;
               for (DocumentFile child : children) {
                  if (child.getName() != null && child.getName().endsWith(".rage2")) {
                     ++fileCount;
                  }
               }
            } else {
               fileCount = 0;
            }
         } else {
            fileCount = 0;
         }
      } else {
         File[] files = new File(ComicFileUtils.getStorageDirectory(this)).listFiles(new SaveFileFilter());
         if (files != null) {
            fileCount = files.length;
         } else {
            fileCount = 0;
         }
      }

      this.savedComicCount = fileCount;
      ActionBar supportActionBar = this.getSupportActionBar();
      if (supportActionBar != null) {
         supportActionBar.setDisplayHomeAsUpEnabled(true);
      }

      this.drawerLayout = (DrawerLayout)this.findViewById(R.id.drawer_layout);
      // The drawer starts locked closed. onOptionsItemSelected unlocks it when the home button
      // opens it.
      this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
      this.drawerToggle = new DrawerToggle(this, this, this.drawerLayout);
      this.drawerLayout.addDrawerListener(this.drawerToggle);
      this.navigationView = (NavigationView)this.findViewById(R.id.nav_view);
      this.navigationView.setNavigationItemSelectedListener(this);
      this.navMenu = this.navigationView.getMenu();
      this.viewModel = new ViewModelProvider(this).get(ComicCreatorModel.class);
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      // On a fresh start, share files and sticker cache from earlier sessions are deleted and a
      // new editor is registered in both maps. Otherwise palettes, the model and fragments are
      // restored from the Bundle.
      if (savedInstanceState == null) {
         ComicFileUtils.deleteRecursively(new File(this.getCacheDir(), "send"));
         ComicFileUtils.deleteRecursively(new File(this.getCacheDir(), "stickers"));
         StickerEditorFragment editorFragment = new StickerEditorFragment();
         this.mainFragment = editorFragment;
         this.fragmentCache.put(StickerEditorFragment.class.getName(), editorFragment);
         this.visibleFragments.put(StickerEditorFragment.class.getName(), editorFragment);
      } else {
         this.viewModel.restoreFromBundle(savedInstanceState);
         this.selectedDrawPalette = savedInstanceState.getString("mSelectedPalette");
         this.selectedTextPalette = savedInstanceState.getString("mSelectedTextPalette");
         this.selectedTextBackgroundPalette = savedInstanceState.getString("mSelectedTextBackgroundPalette");
         InteractionFragment firstFragment = (InteractionFragment)fragmentManager.getFragment(savedInstanceState, "mFirstFragment");
         this.mainFragment = firstFragment;
         // When no editor was saved, a new one is made and the action bar and FAB are shown. When
         // an editor is restored, the FAB is hidden and both fresh flags are cleared.
         if (firstFragment == null) {
            firstFragment = new StickerEditorFragment();
            this.mainFragment = firstFragment;
            this.visibleFragments.put(StickerEditorFragment.class.getName(), firstFragment);
            ActionBar actionBar = this.getSupportActionBar();
            if (actionBar != null) {
               actionBar.show();
            }

            ((FloatingActionButton)this.findViewById(R.id.fab)).show();
         } else {
            this.visibleFragments.put(firstFragment.getClass().getName(), firstFragment);
            this.fab.hide();
            this.freshFragment = false;
            this.freshCreate = false;
         }

         this.fragmentCache.put(firstFragment.getClass().getName(), firstFragment);
         // The browsing fragments saved by onSaveInstanceState go back into both maps. This lets
         // showFragment show those instances again and not add duplicates.
         InteractionFragment imageCategoriesFragment = (InteractionFragment)fragmentManager.getFragment(savedInstanceState, "mImageCategoriesFragment");
         if (imageCategoriesFragment != null) {
            this.visibleFragments.put(imageCategoriesFragment.getClass().getName(), imageCategoriesFragment);
            this.fragmentCache.put(imageCategoriesFragment.getClass().getName(), imageCategoriesFragment);
         }

         InteractionFragment imageCategoryImagesFragment = (InteractionFragment)fragmentManager.getFragment(savedInstanceState, "mImageCategoryImagesFragment");
         if (imageCategoryImagesFragment != null) {
            this.fragmentCache.put(imageCategoryImagesFragment.getClass().getName(), imageCategoryImagesFragment);
            this.visibleFragments.put(imageCategoryImagesFragment.getClass().getName(), imageCategoryImagesFragment);
         }
      }

      // If the container holds a secondary fragment after recreation, the home button must act as
      // back, so the drawer indicator is turned off.
      Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
      if (currentFragment instanceof WebViewFragment || currentFragment instanceof SettingsFragment || currentFragment instanceof StickerCategoriesFragment || currentFragment instanceof CategoryImagesFragment) {
         DrawerToggle toggle = this.drawerToggle;
         if (toggle.indicatorEnabled) {
            toggle.setIndicatorEnabled(false);
            this.drawerToggle.syncState();
         }
      }

      TutorialManager tutorialHelper = this.tutorialHelper;
      tutorialHelper.host = new ActivityHolder(this);
      // Links the editor to the tutorial manager and reads whether its image-menu and text-menu
      // tutorials are still enabled. The cast requires mainFragment to be an editor.
      StickerEditorFragment editor = (StickerEditorFragment)this.mainFragment;
      editor.tutorialManager = tutorialHelper;
      editor.playImageMenuTutorial = tutorialHelper.isTutorialEnabled("playImageMenuTutorialTag");
      editor.playTextMenuTutorial = this.tutorialHelper.isTutorialEnabled("playTextMenuTutorialTag");
      View root = this.findViewById(android.R.id.content);
      root.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, root, 1));
      NavigationView navigationView = this.navigationView;
      if (navigationView != null) {
         View headerView = navigationView.getHeaderView(0);
         if (headerView != null) {
            TextView appVersion = (TextView)headerView.findViewById(R.id.version_text);
            if (appVersion != null) {
               appVersion.setText("ver. 1.71");
            }
         }
      }

      // Each launcher's callback tells results apart by mode: ActivityCallback modes 0 to 5 cover
      // sticker and panel images, the tree picker and opening comics. Share results go to
      // EventListener mode 9.
      this.pickStickerImageLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityCallback(this, 0));
      this.pickStickerMediaLauncher = this.registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ActivityCallback(this, 1));
      this.shareLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new EventListener(9));
      this.pickPanelImageLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityCallback(this, 2));
      this.pickPanelMediaLauncher = this.registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ActivityCallback(this, 3));
      this.openTreeLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityCallback(this, 4));
      this.openComicFileLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityCallback(this, 5));
      this.backPressedDispatcher = this.getOnBackPressedDispatcher();
      // Tied to this activity's lifecycle, so the callback is only active while the activity is at
      // least started.
      this.backPressedDispatcher.addCallback(this, new BackPressCallback(this));
   }

   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      this.getMenuInflater().inflate(R.menu.menu_main, menu);
      ViewGroup toolbarGroup = this.toolbar;
      if (toolbarGroup != null && this.navButton == null) {
         int childCount = toolbarGroup.getChildCount();
         int index = 0;
         ImageButton button;
         while (true) {
            if (index >= childCount) {
               button = null;
               break;
            }

            View childView = this.toolbar.getChildAt(index);
            if (childView instanceof ImageButton) {
               button = (ImageButton)childView;
               if (button.getDrawable() == this.toolbar.getNavigationIcon()) {
                  break;
               }
            }

            ++index;
         }

         this.navButton = button;
         return true;
      }

      return true;
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      // With the drawer indicator on, the home button unlocks the drawer and toggles it. With it
      // off, as on the category and settings screens, the press is sent to the back dispatcher, so
      // it behaves like the back key.
      if (item.getItemId() == android.R.id.home) {
         if (this.drawerToggle.indicatorEnabled) {
            this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            DrawerToggle toggle = this.drawerToggle;
            if (item.getItemId() == android.R.id.home && toggle.indicatorEnabled) {
               toggle.toggleDrawer();
            }
         } else {
            OnBackPressedDispatcher backPress = this.backPressedDispatcher;
            if (backPress != null) {
               backPress.onBackPressed();
            }
         }

         return true;
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public final void onPause() {
      this.paused = true;
      this.fab.setOnClickListener(null);
      StickerEditorFragment editor = (StickerEditorFragment)this.mainFragment;
      if (editor != null) {
         BaseAdView adView = editor.adView;
         if (adView != null) {
            adView.pause();
         }
      }

      // The keyboard-listener cache is static. Every listener in it, whichever holder owns it, is
      // detached from its view tree before the cache is emptied.
      HashMap listeners = KeyboardLayoutListener.cache;
      for (ActivityHolder activityHolder : (Set<ActivityHolder>)listeners.keySet()) {
         KeyboardLayoutListener listener = (KeyboardLayoutListener)listeners.get(activityHolder);
         listener.target = null;
         listener.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
      }

      listeners.clear();
      // Pairs with the registration in onResume. Unregistering a receiver that is not registered
      // throws.
      this.unregisterReceiver(this.purchaseReceiver);
      CountDownLatch latch = resumeLatch;
      if (latch != null) {
         latch.countDown();
      }

      // Releases anything waiting on the old latch, then arms a new one for the next resume.
      resumeLatch = new CountDownLatch(1);
      super.onPause();
   }

   @Override
   public final void onPostCreate(Bundle savedInstanceState) {
      super.onPostCreate(savedInstanceState);
      // Closes the drawer without animation, so a recreated activity never starts with it open,
      // and syncs the toggle icon with that state.
      this.drawerLayout.closeDrawer(GravityCompat.START, false);
      this.drawerToggle.syncState();
   }

   @Override
   public final boolean onPrepareOptionsMenu(Menu menu) {
      return super.onPrepareOptionsMenu(menu);
   }

   @Override
   public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      switch (requestCode) {
         case 112:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               this.saveCanvasImage();
               break;
            }

            Toast.makeText(this, R.string.permission_denied_write_image, Toast.LENGTH_LONG).show();
            break;
         case 113:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               this.showOpenFileDialogLegacy();
               break;
            }

            Toast.makeText(this, R.string.permission_denied_read, Toast.LENGTH_LONG).show();
            break;
         case 114:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               this.showSaveFileDialogLegacy();
               break;
            }

            Toast.makeText(this, R.string.permission_denied_write_file, Toast.LENGTH_LONG).show();
            break;
         case 115:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               this.openStickerImagePicker();
               break;
            }

            Toast.makeText(this, R.string.permission_denied_read, Toast.LENGTH_LONG).show();
            break;
         case 116:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               this.openPanelImagePicker();
               break;
            }

            Toast.makeText(this, R.string.permission_denied_read, Toast.LENGTH_LONG).show();
            break;
         default:
            break;
      }
   }

   @Override
   public final void onResume() {
      super.onResume();
      this.trimmed = false;
      this.paused = false;
      ActivityHolder activityHolder = new ActivityHolder(this);
      HashMap listeners = KeyboardLayoutListener.cache;
      // Any listener left under an equal holder is detached and removed before the new one is
      // added, so one activity never has two layout listeners at once.
      if (listeners.containsKey(activityHolder)) {
         KeyboardLayoutListener previous = (KeyboardLayoutListener)listeners.get(activityHolder);
         previous.target = null;
         previous.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(previous);
         listeners.remove(activityHolder);
      }

      KeyboardLayoutListener listener = new KeyboardLayoutListener();
      listener.keyboardOpen = null;
      listener.density = 1.0F;
      listener.target = activityHolder;
      // The listener watches the first child of the content view. Density defaults to 1.0 until
      // the real display density is set just below.
      listener.rootView = ((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
      listener.rootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
      listener.density = this.getResources().getDisplayMetrics().density;
      listeners.put(activityHolder, listener);
      ConsentInformation consentInfo = this.consentInformation;
      if (consentInfo != null) {
         StickerEditorFragment editor = (StickerEditorFragment)this.mainFragment;
         if (editor != null) {
            editor.consentInformation = consentInfo;
         }
      }

      StickerEditorFragment editor = (StickerEditorFragment)this.mainFragment;
      if (editor != null) {
         BaseAdView adView = editor.adView;
         if (adView != null) {
            adView.resume();
         }
      }

      this.fab.setOnClickListener(new MixedClickListener(this, 1));
      this.purchaseReceiver = new PurchaseManager(this, 10);
      IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
      // ContextCompat requires choosing between exported and not exported. Exported lets a
      // broadcast sent by another app reach this receiver.
      ContextCompat.registerReceiver(this, this.purchaseReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
      this.applyFullscreen();
      CountDownLatch latch = resumeLatch;
      if (latch != null) {
         latch.countDown();
      }
   }

   @Override
   public final void onSaveInstanceState(Bundle savedInstanceState) {
      savedInstanceState.putParcelable("mViewModel", this.viewModel);
      savedInstanceState.putString("mSelectedPalette", this.selectedDrawPalette);
      savedInstanceState.putString("mSelectedTextPalette", this.selectedTextPalette);
      savedInstanceState.putString("mSelectedTextBackgroundPalette", this.selectedTextBackgroundPalette);
      FragmentManager fragmentManager = this.getSupportFragmentManager();
      Fragment firstFragment = fragmentManager.findFragmentByTag(this.mainFragment.getClass().getName());
      if (firstFragment != null) {
         fragmentManager.putFragment(savedInstanceState, "mFirstFragment", firstFragment);
      }

      Fragment imageCategoriesFragment = fragmentManager.findFragmentByTag(StickerCategoriesFragment.class.getName());
      if (imageCategoriesFragment != null) {
         fragmentManager.putFragment(savedInstanceState, "mImageCategoriesFragment", imageCategoriesFragment);
      }

      Fragment imageCategoryImagesFragment = fragmentManager.findFragmentByTag(CategoryImagesFragment.class.getName());
      if (imageCategoryImagesFragment != null) {
         fragmentManager.putFragment(savedInstanceState, "mImageCategoryImagesFragment", imageCategoryImagesFragment);
      }

      super.onSaveInstanceState(savedInstanceState);
   }

   @Override
   public final void onStart() {
      super.onStart();
      this.billingCallback = new MixedCallback(this, 19);
      if (this.billingClient == null) {
         // Creates the billing client and binds it to the Play Store billing service
         int errorCode = 1;
         this.setupLatch = new CountDownLatch(1);
         b0.c_2 pendingPurchasesParams = new b0.c_2(1);
         b1.a_2 client = new b1.a_2(pendingPurchasesParams, this, this);
         this.billingClient = client;
         MixedCallback callback = this.billingCallback;
         if (client.a()) {
            zzb.zzj("BillingClient", "Service connection is valid. No need to re-initialize.");
            client.i(p.b(6));
            callback.B(r_2.i);
         } else if (client.a == 1) {
            zzb.zzk("BillingClient", "Client is already in the process of connecting to billing service.");
            b1.d_2 result = r_2.d;
            client.h(p.a(37, 6, result));
            callback.B(result);
         } else if (client.a == 3) {
            zzb.zzk("BillingClient",
                  "Client was already closed and can't be reused. Please create another instance.");
            b1.d_2 result = r_2.j;
            client.h(p.a(38, 6, result));
            callback.B(result);
         } else {
            client.a = 1;
            zzb.zzj("BillingClient", "Starting in-app billing setup.");
            client.h = new b1.o_2(client, callback);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            // Restricting the bind intent to the Play Store package means only that package's
            // service can resolve.
            intent.setPackage("com.android.vending");
            List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
            // When no service resolves, the error code is 41. A service from another package, or
            // one with no class name, gives 40. A refused bind gives 39. A resolved entry without
            // ServiceInfo keeps 1. In every failure case the state returns to 0 and an
            // "unavailable" result reaches the callback.
            if (services != null && !services.isEmpty()) {
               ServiceInfo serviceInfo = services.get(0).serviceInfo;
               if (serviceInfo != null) {
                  String packageName = serviceInfo.packageName;
                  String className = serviceInfo.name;
                  if ("com.android.vending".equals(packageName) && className != null) {
                     ComponentName component = new ComponentName(packageName, className);
                     Intent bindIntent = new Intent(intent);
                     bindIntent.setComponent(component);
                     bindIntent.putExtra("playBillingLibraryVersion", client.b);
                     // Flag 1 is Context.BIND_AUTO_CREATE. On success the method returns, and
                     // later reporting is left to the service connection stored above.
                     if (client.e.bindService(bindIntent, client.h, 1)) {
                        zzb.zzj("BillingClient", "Service was bonded successfully.");
                        return;
                     }

                     zzb.zzk("BillingClient", "Connection to Billing service is blocked.");
                     errorCode = 39;
                  } else {
                     zzb.zzk("BillingClient", "The device doesn't have valid Play Store.");
                     errorCode = 40;
                  }
               }
            } else {
               errorCode = 41;
            }

            client.a = 0;
            zzb.zzj("BillingClient", "Billing service unavailable on device.");
            b1.d_2 result = r_2.c;
            client.h(p.a(errorCode, 6, result));
            callback.B(result);
         }
      }
   }

   @Override
   public final void onStop() {
      super.onStop();
      b1.a_2 client = this.billingClient;
      if (client != null && client.a()) {
         // Ends the billing connection
         b1.a_2 connectedClient = this.billingClient;
         connectedClient.i(p.b(12));

         try {
            if (connectedClient.d != null) {
               I2.v_2 receivers = connectedClient.d;
               b1.u_2 firstReceiver = (b1.u_2)receivers.e;
               Context context = receivers.a;
               firstReceiver.b(context);
               ((b1.u_2)receivers.f).b(context);
            }

            if (connectedClient.h != null) {
               b1.o_2 connection = connectedClient.h;
               Object lock = connection.m;
               synchronized (lock) {
                  connection.o = null;
                  connection.n = true;
               }
            }

            if (connectedClient.h != null && connectedClient.g != null) {
               zzb.zzj("BillingClient", "Unbinding from service.");
               connectedClient.e.unbindService(connectedClient.h);
               connectedClient.h = null;
            }

            connectedClient.g = null;
            ExecutorService executor = connectedClient.v;
            if (executor != null) {
               executor.shutdownNow();
               connectedClient.v = null;
            }
         } catch (Exception exception) {
            zzb.zzl("BillingClient", "There was an exception while ending connection!", exception);
         } finally {
            connectedClient.a = 3;
         }
      }

      this.billingCallback = null;
      this.billingClient = null;
   }

   @Override
   public final void onTrimMemory(int level) {
      super.onTrimMemory(level);
      if ((level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) && !this.trimmed) {
         this.trimmed = true;
         PicassoMemory.clear(Picasso.get());
      }
   }

   @Override
   public final void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      if (hasFocus) {
         this.applyFullscreen();
      }
   }

   /**
    * Applies the "enable_fullscreen" preference to the window. It records the result in
    * tutorialHelper.enabled, which startLeftMenuTutorial passes to the tutorial sequence.
    */
   public final void applyFullscreen() {
      if (ComicFileUtils.getPreferenceBoolean(this, "enable_fullscreen")) {
         Window window = this.getWindow();
         View decorView = this.getWindow().getDecorView();
         WindowCompat.setDecorFitsSystemWindows(window, false);
         WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
         insetsController.hide(WindowInsetsCompat.Type.systemBars());
         // In fullscreen the system bars reappear for a moment when the user swipes from an edge,
         // then hide again.
         insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
         this.tutorialHelper.enabled = true;
      } else {
         Window window = this.getWindow();
         View decorView = this.getWindow().getDecorView();
         WindowCompat.setDecorFitsSystemWindows(window, true);
         WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window, decorView);
         insetsController.show(WindowInsetsCompat.Type.systemBars());
         this.tutorialHelper.enabled = false;
      }
   }

   /**
    * Returns 1 when full image access is granted (API 33+), 2 for selected-photos-only access (API
    * 34+), 3 for the older read permission, and 4 for none. The order matters: a device holding
    * both full and selected access reports 1. Only 4 makes the callers request permission.
    */
   public final int getMediaPermissionLevel() {
      int sdkInt = Build.VERSION.SDK_INT;
      if (sdkInt >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED) {
         return 1;
      } else if (sdkInt >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED) {
         return 2;
      } else if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
         return 3;
      } else {
         return 4;
      }
   }

   /**
    * Does nothing while paused, because committing after state is saved would throw. The fragment
    * is stored under its class name only if that key is absent, so a stored instance wins. Opening
    * settings twice therefore shows the first SettingsFragment again. The stored one is then
    * shown, or added with its class-name tag, and a back-stack entry of that name is recorded.
    */
   public final void showFragment(Fragment fragment) {
      if (!this.paused) {
         ConcurrentHashMap fragments = this.visibleFragments;
         if (!fragments.containsKey(fragment.getClass().getName())) {
            fragments.put(fragment.getClass().getName(), fragment);
         }

         String backStackTag = fragment.getClass().getName();
         FragmentManager fragmentManager = this.getSupportFragmentManager();
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         Fragment target = (Fragment)fragments.get(backStackTag);
         if (target != null) {
            if (target.isAdded()) {
               transaction.show(target);
            } else {
               transaction.add(R.id.fragment_container, target, backStackTag);
            }

            // Hide every other visible fragment
            for (Map.Entry entry : (Set<Map.Entry>)fragments.entrySet()) {
               if (!((String)entry.getKey()).equals(backStackTag)) {
                  Fragment other = (Fragment)entry.getValue();
                  if (other != null && other.isAdded() && other.isVisible()) {
                     transaction.hide(other);
                  }
               }
            }

            transaction.addToBackStack(backStackTag);
            transaction.commit();
            // Running the commit at once makes isAdded, isVisible and findFragmentByTag correct
            // for the next caller, such as onSaveInstanceState.
            fragmentManager.executePendingTransactions();
         }
      }
   }

   /**
    * The drawer's items. The comic's view is what share and save-image capture. Each item closes
    * the drawer, which locks it again.
    */
   @Override
   public final boolean onNavigationItemSelected(MenuItem item) {
      int id = item.getItemId();
      this.canvasView = this.findViewById(R.id.canvas);
      // Underlines and controls are cleared before capture. A false return and an IOException show
      // the same error.
      if (id == R.id.menu_share) {
         this.clearUnderlines();
         try {
            if (!this.shareBitmapViaFileProvider(this, this.canvasView)) {
               Toast.makeText(this, R.string.error_saving_image, Toast.LENGTH_LONG).show();
            }
         } catch (IOException exception) {
            Toast.makeText(this, R.string.error_saving_image, Toast.LENGTH_LONG).show();
         }
      } else if (id == R.id.menu_export) {
         // From API 29 the comic goes into the chosen document folder, asked for once; before
         // that into the storage directory after the write permission (request code 114).
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String folderUriStr = ComicFileUtils.getPreferenceString(this, "selected_document_folder");
            if (folderUriStr.equals("")) {
               this.showChooseFolderDialog();
            } else {
               this.showSaveFileDialog(folderUriStr);
            }
         } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 114);
         }
      } else if (id == R.id.menu_toggle_toolbar) {
         // This item saves the canvas as an image. From API 29 it saves at once; earlier versions
         // ask for the write permission under code 112 first.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.saveCanvasImage();
         } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 112);
         }
      } else if (id == R.id.menu_import) {
         // Opens the system document picker for any file type. The chosen comic reaches
         // ActivityCallback mode 5 through openComicFileLauncher.
         Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
         intent.addCategory(Intent.CATEGORY_OPENABLE);
         intent.setType("*/*");
         this.openComicFileLauncher.launch(intent);
      } else if (id == R.id.menu_import_legacy) {
         // Requests read and write permission together, but onRequestPermissionsResult checks only
         // the first result, read.
         ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 113);
      } else if (id == R.id.menu_erase_data) {
         new AlertDialog.Builder(this).setMessage(R.string.new_comic_message)
               .setPositiveButton(android.R.string.ok, new ResetClickListener(this))
               .setNegativeButton(android.R.string.cancel, new CancelClickListener(0)).show();
      } else if (id == R.id.menu_erase_history) {
         new ActivityCallback(this, 11).clearAllEntries();
      } else if (id == R.id.menu_remove_ads) {
         // Looks up the "remads" in-app product and passes the details to ActivityCallback mode 6.
         // billingClient is dereferenced directly, so this needs onStart to have run without a
         // matching onStop.
         this.billingClient.queryProductDetailsAsync("remads", "inapp", new ActivityCallback(this, 6));
      } else if (id == R.id.menu_consent_settings) {
         UserMessagingPlatform.showPrivacyOptionsForm(this, new ResultCallback(this, 0));
      } else if (id == R.id.menu_settings || id == R.id.menu_rules) {
         // A new fragment is built for each selection, but showFragment shows an instance already
         // stored for that class.
         this.showFragment(id == R.id.menu_settings ? new SettingsFragment() : new WebViewFragment());
         this.drawerToggle.setIndicatorEnabled(false);
         this.drawerToggle.syncState();
      }

      this.drawerLayout.closeDrawer(GravityCompat.START);
      return true;
   }

   /**
    * A colour picked in the colour picker: "text_background_" palettes colour the focused text
    * sticker's background, other "text_" palettes its text, "draw_" palettes the pen. The palette
    * is remembered so the picker opens on it again.
    */
   @Override
   public final void onColorChanged(int color, String paletteId, String colorName, String paletteName) {
      // The background prefix is tested first because "text_background_red" also begins with
      // "text_". That id sets the background, while "text_red" sets the text colour. The colour is
      // kept on the editor, and each focused text sticker is recoloured and then unfocused.
      StickerEditorFragment editor = (StickerEditorFragment)this.mainFragment;
      boolean background = paletteId.startsWith("text_background_");
      if (background || paletteId.startsWith("text_")) {
         if (background) {
            this.selectedTextBackgroundPalette = paletteId;
            editor.textBackgroundColor = color;
         } else {
            this.selectedTextPalette = paletteId;
            editor.textColor = color;
         }

         ViewGroup stickers = (ViewGroup)this.findViewById(R.id.stickerContainer);
         for (int index = 0; index < stickers.getChildCount(); ++index) {
            View child = stickers.getChildAt(index);
            if (child instanceof TextStickerView && child.getTag() instanceof StickerText && ((StickerText)child.getTag()).isFocused()) {
               StickerText sticker = (StickerText)child.getTag();
               sticker.setFocused(false);
               if (background) {
                  sticker.setBackgroundColor(color);
                  ((TextStickerView)child).getMainView().setBackgroundColor(color);
               } else {
                  sticker.setColor(color);
                  ((TextStickerView)child).getMainView().setTextColor(color);
               }
            }
         }
      } else if (paletteId.startsWith("draw_")) {
         this.selectedDrawPalette = paletteId;
         editor.penColor = color;
         // The drawing view may not exist yet. The colour is still kept in editor.penColor.
         if (editor.drawingView != null) {
            editor.drawingView.drawColor = color;
         }
      }
   }

   // A cancel ends the pick: no text sticker stays marked for the next one.
   @Override
   public final void onColorDialogCancelled() {
      ViewGroup stickers = (ViewGroup)this.findViewById(R.id.stickerContainer);
      for (int index = 0; index < stickers.getChildCount(); ++index) {
         // Only the tag's type is checked, so every sticker whose tag is a StickerText is
         // unfocused, whatever its view type.
         if (stickers.getChildAt(index).getTag() instanceof StickerText) {
            ((StickerText)stickers.getChildAt(index).getTag()).setFocused(false);
         }
      }
   }
}

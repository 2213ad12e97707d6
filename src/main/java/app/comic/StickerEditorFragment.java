/*
 * Builds and runs a comic editing screen: a zoomable page made of stacked page rows, with text,
 * image and drawing stickers floating over it, all rebuilt from a ComicCreatorModel shared through
 * the activity's ViewModelProvider. onCreateView fetches the model, rebuilds rows and stickers
 * from it, wires the buttons and seek bars, and may place a banner ad; onDestroyView detaches
 * those listeners again. The options menu adds or removes pages, adds text, opens a freehand
 * DrawView over the page, and hands its captured bitmap to a background task, while other requests
 * go to MainActivity as "action" bundles. Sticker stacking order is kept the same in the model's
 * sticker list and the sticker container's children. Page rows are tagged "Row1" to "RowN" so the
 * last one can be found by the page count.
 */
package app.comic;

import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import app.controls.ImageStickerView;
import app.controls.TextStickerView;
import app.controls.StickerView;
import app.events.MixedActionRunner;
import app.events.MultiTaskAdapter;
import app.util.ValueHolder;
import app.menu.MenuTask;
import app.tasks.ActionRunnable;
import app.tasks.StickerHolder;
import app.picker.CancelClickListener;
import app.fileio.ComicFileUtils;
import app.fileio.ConsentUtils;
import app.fileio.ZoomTouchDelegate;
import app.tutorial.TutorialManager;
import com.otaliastudios.zoom.ZoomEngine;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Insets;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.app.AlertDialog;

import app.dialog.PromptDialog;
import app.dialog.PromptParams;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.ump.ConsentInformation;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.layout.ZoomLayout;
import mobi.evvaren.rage.models.ComicCreatorModel;
import mobi.evvaren.rage.models.Page;
import mobi.evvaren.rage.models.PageImage;
import mobi.evvaren.rage.models.Sticker;
import mobi.evvaren.rage.models.StickerDrawing;
import mobi.evvaren.rage.models.StickerImage;
import mobi.evvaren.rage.models.StickerText;
import mobi.evvaren.rage.models.ToggleImageButton;

import com.byox.drawview.enums.DrawingMode;
import com.byox.drawview.enums.DrawingShape;
import com.byox.drawview.utils.SerializablePaint;
import com.byox.drawview.views.DrawView;
import com.byox.drawview.views.GestureListener;
import com.byox.drawview.views.ScaleGestureListener;
import com.byox.drawview.views.ZoomRegionLayoutListener;

/**
 * Also a ZoomEngine listener: each zoom or pan update is passed on to every sticker view, and the
 * engine's current zoom is also used to size and place the drawing panel and to scale overlap
 * tests.
 */
public class StickerEditorFragment extends InteractionFragment implements ZoomEngine.Listener
{
    /**
     * Shared with the activity through ViewModelProvider, so pages and stickers survive this
     * fragment's view being rebuilt; it is assigned in onCreateView, and most methods here
     * dereference it without a null check.
     */
    public ComicCreatorModel comicModel;
    public ZoomTouchDelegate zoomController;
    public ZoomLayout zoomLayout;
    public LinearLayout pageLayout;
    public ViewGroup pageRowContainer;
    public FrameLayout contentLayout; // rl_content inside fragment_sticker_creator.xml
    public RelativeLayout drawContainer;
    public ViewGroup stickerContainer;
    public View leftMenuView;
    public View topView;
    public View bottomView;
    public View leftPanel;
    public View rightPanel;
    public View focusView;
    public View tutorialOverlay;
    public TutorialManager tutorialManager;
    /**
     * Set to true in onCreateView just before rows and stickers are rebuilt from the model.
     */
    public boolean isLoading;
    /**
     * Non-null only while the drawing panel is open; onCreateOptionsMenu uses that to pick between
     * the drawing menu items and the normal ones, and closeDrawPanel sets it back to null.
     */
    public DrawView drawingView;
    public View drawPanel;
    /**
     * When set and no drawing is open, the menu shows only the edit item among the items it
     * manages.
     */
    public boolean isReadOnly;

    // ads related variables
    public RelativeLayout adContainer;
    /**
     * loadBannerAd sends no request while this is null; it is not assigned anywhere in this class.
     */
    public ConsentInformation consentInformation;
    public AdView adView;
    public ImageButton menuButton;
    public ImageButton addButton;
    public ImageButton cancelButton;
    public ImageButton doneButton;
    public ImageButton moveButton;
    /**
     * The freehand pen toggle; it becomes selectedToggle the first time the drawing panel opens
     * with nothing selected.
     */
    public ToggleImageButton defaultToggle;
    /**
     * The last chosen drawing tool; it is kept across panel openings and replayed through
     * toggleListener each time a new DrawView is made.
     */
    public ToggleImageButton selectedToggle;
    /**
     * Filled in onCreateView with every drawing-tool toggle that exists in the layout, so
     * onDestroyView can clear their click listeners in one loop.
     */
    public ArrayList<ToggleImageButton> toggleButtons;
    public AppCompatImageButton undoButton;
    public AppCompatImageButton redoButton;
    public SeekBar textSizeBar;
    public SeekBar brushSizeBar;
    /**
     * With showShareItem, makes the save or share item visible even while its tutorial is still
     * due to play.
     */
    public boolean showSaveItem = false;
    public boolean showShareItem = false;
    public int screenHeight;
    public int penColor;
    public int textColor;
    public int textBackgroundColor;
    /**
     * Decode bound for image stickers, set in onCreate to 340 or 170 depending on available
     * memory.
     */
    public int maxBitmapWidth;
    public int maxBitmapHeight;
    /**
     * Target width for page row background images, 650 dp converted to pixels in onCreate; 0 when
     * there was no context.
     */
    public int pageImageWidth;
    public boolean adsRemoved = false;
    public boolean playImageMenuTutorial, playTextMenuTutorial;

    /**
     * One shared instance serves all drawing-tool toggles, so the action_share case can call
     * onClick on it directly to apply the selected tool to a freshly made DrawView.
     */
    public final EditorClickListener toggleListener = new EditorClickListener(this, 0);

    /**
     * Swaps the sticker with the nearest overlapping sticker above it, in both the model list and
     * the container, which keeps the two stacking orders in step.
     */
    public final void moveStickerForward(ArrayList<StickerView> overlappingStickers, StickerView sticker)
    {
        // The model list is swapped with container indices, so this relies on the list order
        // matching the children's order one for one.
        ArrayList<Sticker> stickers = comicModel.getStickers();

        int currentStickerIndex = stickerContainer.indexOfChild(sticker);
        // MAX_VALUE marks "none found"; it stays there when no overlapping sticker sits above, and
        // the bound check below then skips the swap.
        int frontStickerIndex = Integer.MAX_VALUE;
        // A sticker not in the container, or one with nothing overlapping it, has nothing to move
        // past.
        if (currentStickerIndex == -1 || overlappingStickers.size() == 0)
        {
            return;
        }
        for (StickerView overlappingStickerView : overlappingStickers)
        {
            int overlappingStickerIndex = stickerContainer.indexOfChild(overlappingStickerView);
            // Keeps the smallest index above the sticker, that is the overlapping sticker directly
            // on top of it; with current 2 and overlaps at 1, 4 and 6, it picks 4.
            if (overlappingStickerIndex > currentStickerIndex && overlappingStickerIndex < frontStickerIndex)
            {
                frontStickerIndex = overlappingStickerIndex;
            }
        }
        // The overlapping views come from the same container, so a found index is always below the
        // child count; only the MAX_VALUE sentinel fails here.
        if (frontStickerIndex < stickerContainer.getChildCount())
        {
            Collections.swap(stickers, currentStickerIndex, frontStickerIndex);
            StickerView otherSticker = (StickerView) stickerContainer.getChildAt(frontStickerIndex);
            // The higher index is removed first so the lower index still points at the same child;
            // with current 2 and front 4, removing 4 then 2 leaves the rest in place.
            stickerContainer.removeViewAt(frontStickerIndex);
            stickerContainer.removeViewAt(currentStickerIndex);

            // Re-inserting at the lower index first and then the higher restores both slots: the
            // other sticker goes back to 2 and the moved sticker lands at 4.
            stickerContainer.addView(otherSticker, currentStickerIndex);
            stickerContainer.addView(sticker, frontStickerIndex);
        }
    }

    /**
     * Mirror of moveStickerForward: swaps the sticker with the nearest overlapping sticker below
     * it, in the model list and in the container.
     */
    public final void moveStickerBackward(ArrayList<StickerView> overlappingStickers, StickerView sticker)
    {
        ArrayList<Sticker> stickers = comicModel.getStickers();

        int currentStickerIndex = stickerContainer.indexOfChild(sticker);
        // -1 marks "none found"; the bound check below then skips the swap.
        int backStickerIndex = -1;
        if (currentStickerIndex == -1 || overlappingStickers.size() == 0)
        {
            return;
        }
        for (StickerView overlappingStickerView : overlappingStickers)
        {
            int overlappingStickerIndex = stickerContainer.indexOfChild(overlappingStickerView);

            // Keeps the largest index below the sticker; with current 5 and overlaps at 1, 3 and
            // 7, it picks 3.
            if (overlappingStickerIndex < currentStickerIndex && overlappingStickerIndex > backStickerIndex)
            {
                backStickerIndex = overlappingStickerIndex;
            }
        }
        if (backStickerIndex >= 0 && backStickerIndex < stickerContainer.getChildCount())
        {
            // As in moveStickerForward, the model list and the container must share one order for
            // this swap to move the matching sticker.
            Collections.swap(stickers, currentStickerIndex, backStickerIndex);
            StickerView otherSticker = (StickerView) stickerContainer.getChildAt(backStickerIndex);
            // Here the current index is the higher one, so it is removed first, keeping the back
            // index valid; the moved sticker then goes to the lower slot before the other one
            // refills the higher slot.
            stickerContainer.removeViewAt(currentStickerIndex);
            stickerContainer.removeViewAt(backStickerIndex);

            stickerContainer.addView(sticker, backStickerIndex);
            stickerContainer.addView(otherSticker, currentStickerIndex);
        }
    }

    /**
     * Disabled buttons stay visible at 0.38 alpha instead of being hidden. Redo needs historyIndex
     * below the last index of history; undo needs historyIndex ≥ 0 and a non-empty history.
     */
    public final void updateUndoRedoState() {

        if (drawingView != null && redoButton != null)
        {
            // With three history entries and historyIndex 2 there is nothing to redo; with
            // historyIndex 0 a redo step is still available.
            boolean canRedo = drawingView.historyIndex < drawingView.history.size() - 1;
            redoButton.setEnabled(canRedo);
            redoButton.setAlpha( canRedo ? 1.0f : 0.38f);
        }

        if (drawingView != null && undoButton != null) {
            boolean undoEnabled = drawingView.historyIndex > -1 && drawingView.history.size() > 0;
            undoButton.setEnabled(undoEnabled);
            undoButton.setAlpha( undoEnabled ? 1.0f : 0.38f);
        }
    }

    /**
     * Builds an image sticker view for a saved drawing and adds it to the sticker layer found
     * under the given root view; its bitmap comes straight from the model object, unlike image
     * stickers, which load through Picasso.
     */
    public final void addDrawingSticker(View view, StickerDrawing sticker)
    {
        Context context = getContext();
        if (context == null) {
            return;
        }

        ViewGroup stickerLayer = view.findViewById(R.id.stickerContainer);
        // The view is made at the size stored in the model; the stored position is in dp and is
        // converted to pixels below.
        final ImageStickerView imageStickerView = new ImageStickerView(context, sticker.getWidth(), sticker.getHeight());
        imageStickerView.setTag(sticker);
        // Starts with the current zoom so its rotate and scale maths match the page at once,
        // before any onUpdate call arrives.
        imageStickerView.setZoom(zoomLayout.getEngine().getRealZoom());
        // Kept hidden while listeners, position and bitmap are applied, then shown just before it
        // is added.
        imageStickerView.setVisibility(View.GONE);
        imageStickerView.setLocked(sticker.getLocked());

        // One updater class serves both gestures; the trailing number selects drag or scale
        // handling for this sticker.
        imageStickerView.setOnStickerDragListener(new StickerDrawingUpdater(this, sticker, context, 0));
        imageStickerView.setOnStickerScaleListener(new StickerDrawingUpdater(this, sticker, context,1));
        imageStickerView.setOnStickerUpListener(new EditorCallback(this, 5));
        imageStickerView.setOnStickerDownListener(new EditorCallback(this, 6));
        imageStickerView.setOnStickerLockedListener(new MixedActionRunner(sticker, 6));
        imageStickerView.setOnStickerCloseListener(new MultiTaskAdapter(3, this, sticker));
        // Positions are stored as dp and cast to int before conversion, so any fraction of a dp is
        // dropped.
        imageStickerView.setX(ComicFileUtils.dpToPx(context, (int) sticker.getPosX()));
        imageStickerView.setY(ComicFileUtils.dpToPx(context, (int) sticker.getPosY()));
        imageStickerView.setRotation(sticker.getRotation());

        // The bitmap is held by the StickerDrawing; no copy or decode happens here.
        imageStickerView.getMainView().setImageBitmap(sticker.getBitmap());

        imageStickerView.setVisibility(View.VISIBLE);
        stickerLayer.addView(imageStickerView);
        // Queued on the main thread's message queue, so it runs after this method returns and the
        // view has been added.
        stickerLayer.post(new EditorTask(this, 5));
    }

    /**
     * Builds an image sticker view, loads its picture asynchronously through Picasso, and adds the
     * view to the sticker layer; the model sticker is passed in already created.
     */
    public final void addImageSticker(View view, StickerImage sticker)
    {
        Context context = getContext();
        if (context == null)
        {
            return;
        }
        ViewGroup stickerLayer = view.findViewById(R.id.stickerContainer);
        // getZoomScale falls back to 1 when there is no zoom layout yet.
        float zoom = getZoomScale();
        Uri imageUri = Uri.parse(sticker.getImageUrl());
        // Created hidden; nothing in this method shows it, so becoming visible is left to the
        // image loader once Picasso delivers the bitmap.
        final ImageStickerView imageStickerView = new ImageStickerView(context, sticker.getWidth(), sticker.getHeight());
        imageStickerView.setTag(sticker);
        imageStickerView.setZoom(zoom);
        imageStickerView.setVisibility(View.GONE);
        imageStickerView.setLocked(sticker.getLocked());

        imageStickerView.setOnStickerDragListener(new StickerTransformListener(this, sticker, context, 0));
        imageStickerView.setOnStickerScaleListener(new StickerTransformListener(this, sticker, context, 1));
        // One lock listener class is also registered as the flip listener below, each with its own
        // instance.
        imageStickerView.setOnStickerLockedListener(new StickerLockListener(sticker));
        imageStickerView.setOnStickerCloseListener(new MultiTaskAdapter(2, this, sticker));
        imageStickerView.setOnStickerFlippedListener(new StickerLockListener(sticker));
        imageStickerView.setOnStickerUpListener(new EditorCallback(this, 2));
        imageStickerView.setOnStickerDownListener(new EditorCallback(this, 3));
        imageStickerView.setX(ComicFileUtils.dpToPx(context, (int) sticker.getPosX()));
        imageStickerView.setY(ComicFileUtils.dpToPx(context, (int) sticker.getPosY()));
        imageStickerView.setRotation(sticker.getRotation());
        // The flip state is restored from the model so a reloaded sticker keeps its mirrored look.
        imageStickerView.setFlipped(sticker.getFlipped());

        // The loader is the Picasso Target that receives the decoded bitmap for this sticker view.
        StickerImageLoader imageLoader = new StickerImageLoader(this, imageStickerView, context, sticker);

        // Picasso holds Targets only by weak reference; storing the loader in the view's tag keeps
        // it reachable until the load finishes.
        imageStickerView.getMainView().setTag(imageLoader);

        // The orientation read for the image's URI is applied as a rotation so photos appear
        // upright.
        int rotation = ConsentUtils.queryOrientation(context, imageUri);
        try
        {
            RequestCreator request = Picasso.get().load(sticker.getImageUrl());
            request.rotate(rotation);
            // centerInside fits the image within maxBitmapWidth by maxBitmapHeight while keeping
            // its aspect ratio; with a 340 bound, a 1000 by 500 image is decoded at 340 by 170.
            request.resize(this.maxBitmapWidth, this.maxBitmapHeight);
            request.centerInside();
            request.into(imageLoader);

            // The view is added only when the request was set up without running out of memory;
            // after an OutOfMemoryError the sticker stays in the model but gets no view.
            stickerLayer.addView(imageStickerView);
            stickerLayer.post(new EditorTask(this, 4));
        }
        catch (OutOfMemoryError outOfMemoryError)
        {
            // Only OutOfMemoryError is caught here; other failures surface through the loader's
            // own callbacks.
            Toast.makeText(context, R.string.image_is_too_big, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds a new image sticker for the URL to the model and then builds its view; nothing happens
     * when the fragment has no activity.
     */
    public final void addImageFromUrl(String stringUrl)
    {
        final View view = getView();

        Activity activity = getActivity();
        if (activity != null)
        {
            // The model creates and stores the sticker before its view exists, so the model list
            // already holds it when the view is built.
            StickerImage sticker = comicModel.addImageSticker(stringUrl);
            addImageSticker(view, sticker);
        }
    }

    /**
     * Inflates a page row for the format, optionally loads a background image into it through
     * Picasso, and appends it to the row container with a "Row" + n tag used later by
     * removeLastPageRow.
     */
    public final void addPageRow(Page.Format pageType, String url)
    {
        int[] rowLayoutIds = new int[]{
                R.layout.row_page_wide,
                R.layout.row_page_full,
                R.layout.row_page_clean,
                R.layout.row_page_split2
        };

        FragmentActivity activity = getActivity();
        if (activity != null)
        {
            // The inflater comes from the application context, so rows are inflated without the
            // activity's theme.
            LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (inflater != null)
            {
                // rowLayoutIds is indexed by the Page.Format ordinal, so the enum's constant order
                // must match this array. Reordering or adding a format without changing the array
                // picks the wrong layout or throws ArrayIndexOutOfBoundsException.
                LinearLayout pageRow = (LinearLayout) inflater.inflate(rowLayoutIds[pageType.ordinal()], pageRowContainer, false);
                // The tag counts existing rows, so the first row gets "Row1"; removeLastPageRow
                // relies on the nth row having tag "Row" + n.
                pageRow.setTag("Row" + (pageRowContainer.getChildCount() + 1));

                if (url != null)
                {
                    ImageView imageView = pageRow.findViewById(R.id.imageView);
                    if (imageView != null)
                    {
                        Context context = getContext();
                        if (context != null)
                        {
                            // As with image stickers, the loader is stored in the view's tag so
                            // Picasso's weak reference to this Target stays alive.
                            StickerImageLoader imageLoader = new StickerImageLoader(this, imageView, activity, context);
                            imageView.setTag(imageLoader);
                            Uri imageUri = Uri.parse(url);

                            int rotation = ConsentUtils.queryOrientation(context, imageUri);
                            try
                            {
                                RequestCreator request = Picasso.get().load(url);
                                request.rotate(rotation);
                                // A height of 0 lets Picasso derive the height from the aspect
                                // ratio, so the image is scaled to pageImageWidth; a 1300 by 650
                                // image becomes 650 wide by 325 high at density 1.
                                request.resize(pageImageWidth, 0);
                                // center crop, centered
                                request.centerCrop(Gravity.CENTER);
                                request.into(imageLoader);
                            }
                            catch (OutOfMemoryError outOfMemoryError)
                            {
                                Toast.makeText(context, R.string.image_is_too_big, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                // The row is added even when its image failed with OutOfMemoryError, so the row
                // count still matches the page count.
                pageRowContainer.addView(pageRow);
                pageRowContainer.post(new EditorTask(this, 2));
            }
            // This runs even when no inflater was found; for the row_page_split2 layout the
            // options menu is not refreshed.
            if (rowLayoutIds[pageType.ordinal()] == R.layout.row_page_split2)
            {
                return;
            }
            // to update Options Menu
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Builds a text sticker view from the model object: typeface, style, text, position,
     * alignment, size and colours, then its listeners, and adds it to the sticker layer.
     */
    public final void addTextSticker(View view, StickerText sticker)
    {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Kept in a local variable because the same watcher is handed to the close action, which
        // can then detach it when the sticker is removed.
        TextChangeWatcher textWatcher = new TextChangeWatcher(sticker, 1);
        StickerHolder paragraphAlignListener = new StickerHolder(this, sticker, 29, false);
        ViewGroup stickerLayer = view.findViewById(R.id.stickerContainer);

        // 250 by 150 dp, converted to pixels, is set as the view's initial size; the size stored
        // in the sticker is passed to the constructor.
        int defaultStickerWidth = ComicFileUtils.dpToPx(context, 250);
        int defaultStickerHeight = ComicFileUtils.dpToPx(context, 150);

        // The view is built with getActivity(), not the context checked above.
        final TextStickerView textStickerView = new TextStickerView(getActivity(), sticker.getWidth(), sticker.getHeight());
        // -1 marks "no touch recorded yet" for the drag tracking.
        textStickerView.lastRawX = -1.0F;
        textStickerView.lastRawY = -1.0F;
        textStickerView.setInitialWidthInPx(defaultStickerWidth);
        textStickerView.setInitialHeightInPx(defaultStickerHeight);
        textStickerView.setTag(sticker);

        // Only SERIF gets the serif face; every other value falls back to sans serif.
        if(sticker.getTypeface() == StickerText.Typeface.SERIF)
        {
            textStickerView.setTypeFace(Typeface.SERIF);
        }
        else
        {
            textStickerView.setTypeFace(Typeface.SANS_SERIF);
        }

        TextView editText = textStickerView.getMainView();
        final Typeface defaultTypeface = editText.getTypeface();
        if (defaultTypeface != null)
        {
            // The style is applied on top of whatever typeface setTypeFace gave the text view;
            // without a typeface none is applied.
            int typefaceStyle = Typeface.NORMAL;

            if (sticker.getTypeStyle() == StickerText.TypeStyle.ITALIC)
            {
                sticker.setTypeStyle(StickerText.TypeStyle.ITALIC);
                typefaceStyle = Typeface.ITALIC;
            }
            else if (sticker.getTypeStyle() == StickerText.TypeStyle.BOLD)
            {
                sticker.setTypeStyle(StickerText.TypeStyle.BOLD);
                typefaceStyle = Typeface.BOLD;
            }
            else if (sticker.getTypeStyle() == StickerText.TypeStyle.BOLD_ITALIC)
            {
                sticker.setTypeStyle(StickerText.TypeStyle.BOLD_ITALIC);
                typefaceStyle = Typeface.BOLD_ITALIC;
            }
            else
            {
                // Any type style other than ITALIC, BOLD or BOLD_ITALIC is written back to the
                // model as NORMAL, so the stored value agrees with what is shown.
                sticker.setTypeStyle(StickerText.TypeStyle.NORMAL);
            }
            // Typeface.create derives the styled variant from the current family, and passing the
            // style again asks the view to fake bold or italic if the family lacks it.
            editText.setTypeface(Typeface.create(defaultTypeface ,typefaceStyle), typefaceStyle);
        }
        textStickerView.setText(sticker.getText());

        // As with the other stickers, stored dp positions are truncated to int and then converted
        // to pixels.
        textStickerView.setX(ComicFileUtils.dpToPx(context, (int)sticker.getPosX()));
        textStickerView.setY(ComicFileUtils.dpToPx(context, (int)sticker.getPosY()));
        textStickerView.setAlign(sticker.getTextAlignment());

        textStickerView.setTextSize(sticker.getTextSize());
        textStickerView.getMainView().setTextColor(sticker.getColor());
        textStickerView.getMainView().setBackgroundColor(sticker.getBackgroundColor());
        textStickerView.setLocked(sticker.getLocked());

        textStickerView.getMainView().addTextChangedListener(textWatcher);
        textStickerView.setOnStickerDragListener(new StickerTextUpdater(this, sticker, context, 0));
        textStickerView.setOnStickerScaleListener(new StickerTextUpdater(this, sticker, context, 1));
        textStickerView.setOnStickerLockedListener(new MixedActionRunner(sticker, 5));
        textStickerView.setOnStickerCloseListener(new StickerTextRemoveAction(this, textStickerView, textWatcher, sticker));
        textStickerView.setOnStickerUpListener(new EditorCallback(this, 0));
        textStickerView.setOnStickerDownListener(new EditorCallback(this, 1));
        textStickerView.setOnTextStickerAlignListener(paragraphAlignListener);

        stickerLayer.addView(textStickerView);

        // While a tutorial runs, or the text-menu tutorial is still due, the ad is hidden and a
        // follow-up action is queued on the new view, so it runs after the view is attached.
        if (tutorialManager != null)
        {
            if (tutorialManager.isActive() || tutorialManager.isTutorialEnabled("playTextMenuTutorialTag"))
            {
                setAdVisibility(View.GONE);
                textStickerView.post
                (
                    new ActionRunnable(10, this, textStickerView)
                );
            }
        }

        // Queued after the view is added, as the other add methods do, with its own task code.
        stickerLayer.post(new EditorTask(this, 0));
    }

    /**
     * Creates a text sticker with the default string, a vertical offset based on the page count,
     * and the fragment's current text and background colours, then builds its view.
     */
    public final void addDefaultText(ViewGroup stickerLayer, StickerText.Typeface typeface, StickerText.TypeStyle typeStyle)
    {
        String defaultText = getString(R.string.default_text);
        Context context = getContext();
        if (context == null) {
            return;
        }
        int pageCount = this.comicModel.getPageCount();
        // Offsets by 240 per page before the last one: with 3 pages, posY is 480; with no pages it
        // is −240.
        int posY = (pageCount - 1) * 240;
        // The model stores the new sticker before the view exists, and the colours are set on it
        // before addTextSticker reads them.
        StickerText sticker = this.comicModel.addTextSticker(posY, defaultText, typeface, typeStyle);
        sticker.setColor(textColor);
        sticker.setBackgroundColor(textBackgroundColor);
        // The sticker layer is passed as the root view; addTextSticker then looks up
        // R.id.stickerContainer inside it.
        addTextSticker(stickerLayer, sticker);
    }

    public final void centerView(View view, ZoomLayout zoomLayout)
    {
        // Pans so the view's centre sits in the middle of the visible area, working in content
        // units: with width 1000, zoom 2, view x 100 and width 200, the x target is 1000 / 2 / 2 -
        // 100 - 100 = 50. Posting waits until the layout has run, so width, height and zoom are
        // current.
        zoomLayout.post(() -> zoomLayout.panTo(
                zoomLayout.getWidth() / 2f / zoomLayout.getRealZoom() - view.getX() - view.getWidth() / 2f,
                zoomLayout.getHeight() / 2f / zoomLayout.getRealZoom() - view.getY() - view.getHeight() / 2f,
                true));
    }

    /**
     * Uses 300 ms for the ad view, included only when one exists, and for the draw panel. Callers
     * pass it with pageLayout to TransitionManager.beginDelayedTransition before changing
     * visibility.
     */
    public final TransitionSet createFadeTransition()
    {
        TransitionSet transitionSet = new TransitionSet();
        // Sequential ordering makes the ad fade finish before the panel fade starts.
        transitionSet.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);

        if (adView != null)
        {
            Transition adFade = new Fade();
            adFade.setDuration(300L);
            adFade.addTarget(adView);
            transitionSet.addTransition(adFade);
        }
        Transition panelFade = new Fade();
        panelFade.setDuration(300L);
        panelFade.addTarget(drawPanel);
        transitionSet.addTransition(panelFade);
        return transitionSet;
    }

    /**
     * Returns every other visible StickerView whose on-screen box intersects the given view's box;
     * the caller's own view is skipped.
     */
    public final ArrayList<StickerView> findOverlappingStickers(View stickerView)
    {
        final ArrayList<StickerView> overlappingStickers = new ArrayList<>();
        int count = stickerContainer.getChildCount();

        for (int i = 0; i < count; i++)
        {
            View child = stickerContainer.getChildAt(i);
            if (stickerView == child)
            {
                continue;
            }

            // getLocationInWindow already includes the zoom transform, but measured sizes do not,
            // so sizes are multiplied by the zoom to compare in window pixels.
            float scale = getZoomScale();
            int[] stickerLocation = new int[2];
            int[] childLocation = new int[2];

            // Hidden views, such as an image sticker still waiting for its bitmap, never count as
            // overlapping.
            if (stickerView.getVisibility() == View.VISIBLE && child.getVisibility() == View.VISIBLE)
            {
                stickerView.getLocationInWindow(stickerLocation);
                child.getLocationInWindow(childLocation);

                // Strict comparisons mean boxes that only touch do not overlap: a sticker from x
                // 100 with width 50 at zoom 2 spans 100 to 200, and a child starting at x 200 is
                // not included.
                if
                (
                    stickerLocation[0] < childLocation[0] + child.getMeasuredWidth() * scale
                    &&
                    stickerLocation[0] + stickerView.getMeasuredWidth() * scale > childLocation[0]
                    &&
                    stickerLocation[1] < childLocation[1] + child.getMeasuredHeight() * scale
                    &&
                    stickerLocation[1] + stickerView.getMeasuredHeight() * scale > childLocation[1]
                )
                {
                    // Children that are not StickerView can still pass the box test, but only
                    // StickerView children are collected.
                    if (child instanceof StickerView)
                    {
                        overlappingStickers.add((StickerView) child);
                    }
                }
            }
        }
        return overlappingStickers;
    }

    /**
     * Sets the default pen, text and background colours and the image row width, then picks the
     * bitmap decode bound from the memory the system reports as available.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        Context context = getContext();

        // Without a context, the color fields and pageImageWidth keep their default of 0.
        if (context != null)
        {
            penColor = ContextCompat.getColor(context, android.R.color.black);
            textColor = ContextCompat.getColor(context, android.R.color.black);
            textBackgroundColor = ContextCompat.getColor(context, android.R.color.transparent);
            pageImageWidth = ComicFileUtils.dpToPx(context, 650);
            context.getResources().getDimension(R.dimen.drawingView);
        }

        // Without an activity the larger 340 bound is used.
        if (activity == null)
        {
            maxBitmapWidth = 340;
            maxBitmapHeight = 340;
            return;
        }

        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // 348L << 20 is 348 MiB, 364,904,448 bytes; with more available memory image stickers are
        // decoded within 340 by 340, otherwise within 170 by 170.
        if (memoryInfo.availMem > 348L << 20)
        {
            maxBitmapWidth = 340;
            maxBitmapHeight = 340;
        }
        else
        {
            maxBitmapWidth = 170;
            maxBitmapHeight = 170;
        }
    }

    /**
     * Inflates the editor menu, tints every icon with the theme's iconcolor attribute, and shows
     * or hides items depending on whether a page exists, whether the editor is read-only, and
     * whether the drawing panel is open.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_sticker_creator, menu);
        // Looks the left menu view up in the activity's layout, not the fragment's.
        leftMenuView = getActivity().findViewById(R.id.leftMenu);

        // Queued on the main looper, so the task runs after the menu has finished being created.
        new Handler(Looper.getMainLooper()).post(new MenuTask(this, menu, 18, false));

        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                // mutate gives this icon its own drawable state, so the colour filter does not
                // spread to other users of the same drawable resource.
                drawable.mutate();
                Context context = getContext();
                if (context != null) {
                    TypedValue value = new TypedValue();
                    context.getTheme().resolveAttribute(R.attr.iconcolor, value, true);
                    int iconColor = value.data;
                    // The icon colour is laid over the icon's own pixels (SRC_ATOP).
                    ColorFilter filter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(iconColor, BlendModeCompat.SRC_ATOP);
                    drawable.setColorFilter(filter);
                }
            }
        }

        // When the model has no pages, page-related items are hidden and the activity is told to
        // hide its nav bar.
        boolean pageExists = comicModel.getPageCount() != 0;
        if (drawingView == null)
        {
            menu.findItem(R.id.remove_page).setVisible(pageExists);
            menu.findItem(R.id.pasteSpecial).setVisible(pageExists);
            // A sticker added before any page would sit above the first row, out of sight.
            menu.findItem(R.id.top_menu_editor).setVisible(pageExists);
            if (pageExists)
            {
                // Each item also shows once the tutorial that would lead to it no longer plays.
                menu.findItem(R.id.action_save).setVisible(showSaveItem || !playImageMenuTutorial);
                menu.findItem(R.id.action_share).setVisible(showShareItem || !playTextMenuTutorial);
            }
            menu.findItem(R.id.action_save_drawing).setVisible(false);
            menu.findItem(R.id.cancel_drawing).setVisible(false);
            // Read-only mode only applies when no drawing is open; it shows the edit item and
            // hides the editing items.
            if (isReadOnly)
            {
                menu.findItem(R.id.edit).setVisible(true);
                menu.findItem(R.id.action_save_drawing).setVisible(false);
                menu.findItem(R.id.cancel_drawing).setVisible(false);
                menu.findItem(R.id.action_share).setVisible(false);
                menu.findItem(R.id.leftMenu).setVisible(false);
                menu.findItem(R.id.pasteSpecial).setVisible(false);
                menu.findItem(R.id.action_save).setVisible(false);
            }
        }
        else
        {
            // drawing view is visible:
            menu.findItem(R.id.action_save_drawing).setVisible(true);
            menu.findItem(R.id.cancel_drawing).setVisible(true);
            menu.findItem(R.id.action_share).setVisible(false);
            menu.findItem(R.id.leftMenu).setVisible(false);
            menu.findItem(R.id.pasteSpecial).setVisible(false);
            menu.findItem(R.id.action_save).setVisible(false);
        }

        // tell the mainActivity whether the nav bar should be visible:
        Bundle actionBundle = new Bundle();
        // The same page-exists flag drives the nav bar, so it is hidden on an empty comic.
        actionBundle.putString("action", "navBarVisibility");
        actionBundle.putBoolean("visible", pageExists);
        OnFragmentInteractionListener activity = listener;
        if (activity != null)
        {
            ((MainActivity)activity).handleAction(this, actionBundle);
        }
    }

    /**
     * Inflates the editor layout, rebuilds its contents from the shared model, wires the controls,
     * and sets up a banner ad when ads are not removed and Google Play services is available;
     * without an activity it returns the bare inflated view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_sticker_creator, container, false);
        FragmentActivity activity = getActivity();
        if (activity == null)
        {
            return view;
        }

        // Scoped to the activity, so the same model instance is returned each time this fragment's
        // view is recreated.
        ViewModelProvider get = new ViewModelProvider(getActivity());
        comicModel = get.get(ComicCreatorModel.class);
        pageLayout = view.findViewById(R.id.frame_layout);
        zoomLayout = view.findViewById(R.id.zoom_layout);
        zoomController = new ZoomTouchDelegate(zoomLayout);
        // Registering the fragment as listener makes onUpdate pass every zoom change to the
        // stickers.
        zoomLayout.setListener(this);
        tutorialOverlay = view.findViewById(R.id.tutorial_overlay);
        textSizeBar = view.findViewById(R.id.triggerBar);
        drawPanel = view.findViewById(R.id.drawPanel);
        brushSizeBar = view.findViewById(R.id.brushSizeBar);

        focusView = view.findViewById(R.id.focusView);
        contentLayout = view.findViewById(R.id.rl_content);
        drawContainer = view.findViewById(R.id.drawContainer);
        pageRowContainer = view.findViewById(R.id.frameLayout);
        stickerContainer = view.findViewById(R.id.stickerContainer);

        // The rows and stickers rebuilt here are no new work to back up; loadStickers clears this.
        isLoading = true;
        // Rows are rebuilt before stickers.
        loadPageRows(view);
        loadStickers(view);
        // Each listener gets a code that tells it which control it serves; the same classes are
        // reused for several controls.
        textSizeBar.setOnSeekBarChangeListener(new SeekBarListener(this, 0));
        zoomLayout.setOnTouchListener(new EditorTouchListener(this, 0));
        menuButton = view.findViewById(R.id.menuButton);

        if (menuButton != null)
        {
            menuButton.setOnClickListener(new TextToolClickListener(0, this, activity));
        }
        addButton = view.findViewById(R.id.addButton);
        if (addButton != null)
        {
            addButton.setOnClickListener(new TextToolClickListener(1, this, activity));
        }
        cancelButton = view.findViewById(R.id.cancelButton);
        if (cancelButton != null)
        {
            cancelButton.setOnClickListener(new TextStyleClickListener(activity, 0));
        }
        doneButton = view.findViewById(R.id.doneButton);
        if (doneButton != null)
        {
            doneButton.setOnClickListener(new TextStyleClickListener(activity, 1));
        }
        moveButton = view.findViewById(R.id.moveButton);
        if (moveButton != null)
        {
            moveButton.setOnClickListener(new EditorClickListener(this, 1));
        }

        // A fresh list is made on each view creation, so toggles from an old view are not kept.
        toggleButtons = new ArrayList<>();
        defaultToggle = view.findViewById(R.id.btnDraw);

        if (defaultToggle != null)
        {
            defaultToggle.setOnClickListener(toggleListener);
            toggleButtons.add(defaultToggle);
        }
        ToggleImageButton lineToggle = view.findViewById(R.id.btnLine);
        if (lineToggle != null)
        {
            lineToggle.setOnClickListener(toggleListener);
            toggleButtons.add(lineToggle);
        }
        ToggleImageButton arrowToggle = view.findViewById(R.id.btnArrow);
        if (arrowToggle != null)
        {
            arrowToggle.setOnClickListener(toggleListener);
            toggleButtons.add(arrowToggle);
        }
        ToggleImageButton rectToggle = view.findViewById(R.id.btnRect);
        if (rectToggle != null)
        {
            rectToggle.setOnClickListener(toggleListener);
            toggleButtons.add(rectToggle);
        }
        ToggleImageButton eraserToggle = view.findViewById(R.id.eraserButton);
        if (eraserToggle != null)
        {
            eraserToggle.setOnClickListener(toggleListener);
            toggleButtons.add(eraserToggle);
        }
        ToggleImageButton ellipseToggle = view.findViewById(R.id.btnEllipse);
        if (ellipseToggle != null)
        {
            ellipseToggle.setOnClickListener(toggleListener);
            toggleButtons.add(ellipseToggle);
        }
        undoButton = view.findViewById(R.id.undoButton);
        if (undoButton != null)
        {
            undoButton.setOnClickListener(new EditorClickListener(this, 2));
        }

        redoButton = view.findViewById(R.id.redoButton);

        if (redoButton != null)
        {
            redoButton.setOnClickListener(new EditorClickListener(this, 3));
        }
        brushSizeBar.setOnSeekBarChangeListener(new SeekBarListener(this, 1));

        // The activity is asked to check ad removal before adsRemoved is read below.
        if (listener != null)
        {
            Bundle bundle = new Bundle();
            bundle.putString("action", "checkRemoveAds");
            ((MainActivity)listener).handleAction(this, bundle);
        }

        if (!adsRemoved)
        {
            adContainer = view.findViewById(R.id.comicCreatorAdLayout);
            // Check if Google Play Services is available
            Context adContext = getContext();
            if (adContext == null)
            {
                return view;
            }
            // Both the ad view and its request depend on Google Play services; without it no
            // AdView is created and adView stays null, so setAdVisibility and loadBannerAd do
            // nothing.
            int statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(adContext);

            if (statusCode == ConnectionResult.SUCCESS)
            {
                adView = new AdView(adContext.getApplicationContext());

                DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
                int adWidth;
                // On API 30 and later the width is the window bounds minus system bar insets;
                // earlier versions use the display width in pixels.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                {
                    // use the latest API version to get an AD width:
                    WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
                    Insets insets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                    adWidth = windowMetrics.getBounds().width() - insets.left - insets.right;
                }
                else
                {
                    // use the deprecated method to get ad width:
                    DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
                    adWidth = outMetrics.widthPixels;
                }

                // The banner API expects the width in dp, so pixels are divided by density: 1080
                // pixels at density 2.75 gives 392 dp.
                AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, (int) (adWidth / metrics.density));

                adView.setAdSize(adSize);
                // The ad unit id depends on whether ComicFileUtils.isEmulator reports an emulator.
                adView.setAdUnitId(ComicFileUtils.isEmulator() ? "ca-app-pub-3940256099942544/6300978111" : "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

                // The banner is centred at the top of the ad container.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                adView.setLayoutParams(layoutParams);
                adContainer.addView(adView);

                // check if we have internet connection
                if
                (
                    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(adContext) == ConnectionResult.SUCCESS &&
                    ComicFileUtils.isNetworkAvailable(adContext)
                )
                {
                    // The first banner is requested only when the device also reports a network
                    // connection; later page additions retry through loadBannerAd.
                    loadBannerAd();
                }
            }
        }
        return view;
    }

    /**
     * Detaches listeners from sticker views, rows, seek bar, zoom layout and buttons, and destroys
     * the ad view, so the old view tree holds no callbacks into this fragment once it is gone.
     */
    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();

        // remove listeners from sticker views:
        View view = getView();
        // getView is read after super.onDestroyView; the sticker listeners are cleared only if a
        // view is still returned here.
        if (view != null)
        {
            ViewGroup stickerLayer = view.findViewById(R.id.stickerContainer);
            for (int i = 0; i < stickerLayer.getChildCount(); i++)
            {
                View childAt = stickerLayer.getChildAt(i);
                if (childAt instanceof TextStickerView)
                {
                    ((TextStickerView) childAt).setOnTextStickerAlignListener(null);
                }

                if (childAt instanceof StickerView)
                {
                    StickerView stickerView = (StickerView) childAt;
                    stickerView.setOnStickerCloseListener(null);
                    stickerView.setOnStickerDragListener(null);
                    stickerView.setOnStickerFlippedListener(null);
                    stickerView.setOnStickerLockedListener(null);
                    stickerView.setOnStickerScaleListener(null);
                    stickerView.setOnStickerUpListener(null);
                    stickerView.setOnStickerDownListener(null);
                }
            }
        }

        // The hierarchy listener is cleared before the rows are removed, so removing them triggers
        // no callbacks.
        if (pageRowContainer != null)
        {
            pageRowContainer.setOnHierarchyChangeListener(null);
            pageRowContainer.removeAllViews();
        }

        if (textSizeBar != null)
        {
            textSizeBar.setOnSeekBarChangeListener(null);
        }

        if (zoomLayout != null)
        {
            zoomLayout.setOnTouchListener(null);
        }

        if (menuButton != null)
        {
            menuButton.setOnClickListener(null);
        }

        // toggleButtons is filled in onCreateView, and this loop reads it without a null check.
        for (ToggleImageButton button : toggleButtons)
        {
            if (button != null)
            {
                button.setOnClickListener(null);
            }
        }
        cancelButton.setOnClickListener(null);
        doneButton.setOnClickListener(null);
        moveButton.setOnClickListener(null);
        // Clearing the list drops the references to the old toggle views.
        toggleButtons.clear();
        leftMenuView = null;
        topView = null;
        bottomView = null;
        leftPanel = null;
        rightPanel = null;

        // The ad view is destroyed before it is detached from its container, and both fields are
        // nulled so loadBannerAd and setAdVisibility do nothing until a new view is made.
        if (adView != null)
        {
            adView.removeAllViews();
            adView.destroy();
            if (adContainer != null)
            {
                adContainer.removeView(adView);
                adContainer = null;
            }
            adView = null;
        }
        pageLayout = null;
    }

    /**
     * Handles the editor menu: adding text, opening, saving or cancelling the drawing panel,
     * adding and removing pages, checking the clipboard for pasting, and forwarding image requests
     * to MainActivity; every case falls through to the superclass at the end.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        Context context = getContext();

        // All branches share one context read at the start, which may be null when the fragment is
        // detached.
        switch (item.getItemId())
        {
            case R.id.menu_add_default_text:
                View view1 = getView();
                if (view1 != null)
                {
                    ViewGroup stickerLayer = view1.findViewById(R.id.stickerContainer);
                    addDefaultText(stickerLayer, StickerText.Typeface.SANS, StickerText.TypeStyle.NORMAL);
                }
                break;

            case R.id.menu_add_default_serif_text:
                view1 = getView();
                if (view1 != null)
                {
                    ViewGroup stickerLayer = view1.findViewById(R.id.stickerContainer);
                    addDefaultText(stickerLayer, StickerText.Typeface.SERIF, StickerText.TypeStyle.NORMAL);
                }
                break;

            case R.id.action_share:
                Activity activity = getActivity();
                if (activity != null)
                {
                    // The action_share item opens the drawing panel: the left menu is hidden while
                    // drawing.
                    toggleLeftMenu(false);
                    if (drawPanel != null)
                    {
                        // The fade is animated only while a tutorial is active; otherwise the
                        // panel appears at once.
                        if (tutorialManager != null && tutorialManager.isActive())
                        {
                            TransitionSet transitionSet = createFadeTransition();
                            ViewGroup layout = pageLayout;
                            TransitionManager.beginDelayedTransition(layout, transitionSet);
                        }
                        // tutorialOverlay is dereferenced here whenever drawPanel exists.
                        tutorialOverlay.setVisibility(View.GONE);
                        setAdVisibility(View.GONE);
                        drawPanel.setVisibility(View.VISIBLE);
                        // The first panel opened spotlights the drawing tools.
                        ValueHolder holder = new ValueHolder();
                        holder.value = this;
                        new MultiTaskAdapter(0, holder, activity).onFinished();
                    }

                    // A new DrawView is made each time the panel opens; closeDrawPanel removes it
                    // and drops the reference.
                    Activity activity1 = getActivity();
                    if (activity1 != null)
                    {
                        // set up the drawing view's initial state
                        DrawView newDrawingView = new DrawView(activity1);
                        // Every field of the new view is set here before use. historyIndex starts
                        // at -1 with an empty history: updateUndoRedoState leaves both disabled.
                        newDrawingView.backgroundColor = -1;
                        newDrawingView.zoomEnabled = false;
                        newDrawingView.zoomFactor = 1.0F;
                        newDrawingView.zoomCenterX = -1.0F;
                        newDrawingView.zoomCenterY = -1.0F;
                        newDrawingView.maxZoomFactor = 8.0F;
                        newDrawingView.zoomRegionScale = 4.0F;
                        newDrawingView.zoomRegionScaleMin = 2.0F;
                        newDrawingView.zoomRegionScaleMax = 5.0F;
                        newDrawingView.fromZoomRegion = false;
                        newDrawingView.lastTouchEvent = -1;
                        newDrawingView.historyIndex = -1;
                        newDrawingView.drawnIndex = -1;
                        newDrawingView.a0 = true;
                        newDrawingView.history = new ArrayList<>();
                        newDrawingView.scaleGestureDetector = new ScaleGestureDetector(newDrawingView.getContext(), new ScaleGestureListener(newDrawingView));
                        newDrawingView.gestureDetector = new GestureDetector(newDrawingView.getContext(), new GestureListener(newDrawingView, 2));
                        newDrawingView.canvasClipBounds = new Rect();
                        newDrawingView.auxRect = new RectF();
                        newDrawingView.eraserXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
                        newDrawingView.setOnTouchListener(newDrawingView);
                        newDrawingView.getViewTreeObserver().addOnGlobalLayoutListener(new ZoomRegionLayoutListener(newDrawingView, 1));
                        drawingView = newDrawingView;

                        // The drawing view lives inside the zoomed content, so the visible screen
                        // height is divided by the zoom to get its height in content units.
                        float scale = zoomLayout.getEngine().getRealZoom();
                        int actionBarHeight = ((AppBarLayout) activity1.findViewById(R.id.appBarLayout)).getHeight();
                        int appContainerHeight = screenHeight - actionBarHeight;

                        Rect visibleDisplayFrame = new Rect();
                        activity1.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleDisplayFrame);
                        int statusBarHeight = visibleDisplayFrame.top;
                        // For example, with screenHeight 2000, an app bar of 150, a status bar of
                        // 50 and zoom 2, the height is (1850 - 50) / 2 = 900.
                        int height = (int) ((appContainerHeight - statusBarHeight) / scale);
                        int drawContainerHeight = drawContainer.getHeight();

                        // The drawing area never grows past the draw container's own height.
                        if (drawContainerHeight > height)
                        {
                            drawContainerHeight = height;
                        }

                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams
                        (
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            drawContainerHeight
                        );
                        ZoomEngine engine = zoomLayout.getEngine();
                        int yRelativeToComicPanel = (int) engine.getPanY();
                        // A negative pan means the page is scrolled up; the top margin then
                        // follows the scroll, less 10 dp. With pan -300 and 10 dp being 20 pixels,
                        // the margin is 280; with pan 0 or above it is 0.
                        lp.topMargin = yRelativeToComicPanel >= 0 ? 0 : -yRelativeToComicPanel - ComicFileUtils.dpToPx(activity1, 10);
                        drawingView.setLayoutParams(lp);

                        drawingView.zoomEnabled = false;
                        drawingView.antiAlias = true;
                        drawingView.dither = false;
                        drawingView.drawingShape = DrawingShape.PEN;
                        drawingView.paintStyle = Paint.Style.STROKE;
                        drawingView.lineCap = Paint.Cap.ROUND;
                        drawingView.drawingMode = DrawingMode.DRAW;
                        drawingView.drawAlpha = 255;
                        drawingView.drawColor = penColor;
                        int brushSize = 10;

                        if (brushSizeBar != null)
                        {
                            // Maps seek bar progress 0 to 100 onto a stroke width of 10 to 100:
                            // progress 0 gives 10, 50 gives 55, 100 gives 100. Without the seek
                            // bar the width is 10.
                            brushSize = (int) Math.round((float) brushSizeBar.getProgress() / 100.0 * 90.0F + 10.0);
                        }
                        drawingView.strokeWidth = brushSize;
                        // Transparent background and background paint let the page show through
                        // while drawing.
                        int defaultColorWhileDrawing = ContextCompat.getColor(activity1, android.R.color.transparent);
                        drawingView.setBackgroundColor(defaultColorWhileDrawing);
                        SerializablePaint paintShape = new SerializablePaint();
                        paintShape.setStyle(Paint.Style.FILL);
                        paintShape.setColor(defaultColorWhileDrawing);
                        drawingView.backgroundPaint = paintShape;
                        drawingView.setOnDrawViewListener(new app.events.MixedCallback(this, 21));

                        // On the first opening the pen toggle is chosen and checked; later
                        // openings reuse the previous tool.
                        if (selectedToggle == null)
                        {
                            selectedToggle = defaultToggle;
                            defaultToggle.setChecked(true);
                        }
                        // The toggle click is replayed before the view is added, so the new view
                        // starts with the chosen tool.
                        toggleListener.onClick(selectedToggle);
                        // The view is attached before updateUndoRedoState, which reads its history
                        // to enable or disable the buttons.
                        drawContainer.addView(drawingView);
                        updateUndoRedoState();
                    }

                    // Refreshing the menu makes onCreateOptionsMenu see the non-null drawingView
                    // and show the drawing items.
                    activity.invalidateOptionsMenu();
                }
                break;

            // Saves the drawing: the left menu comes back, and unless history is empty the
            // DrawView is captured to a bitmap and handed to a background task together with its
            // layout params and a progress dialog.
            case R.id.action_save_drawing:
                showLeftMenuTutorial();

                if (context == null)
                {
                    return super.onOptionsItemSelected(item);
                }
                // drawingView is read below with no null check, so this branch expects the panel
                // to be open.
                toggleLeftMenu(true);
                // When history is null or empty, no bitmap is captured and the panel just closes.
                if (drawingView.history == null || drawingView.history.size() == 0)
                {
                    closeDrawPanel();
                    TransitionSet transitionSet1 = createFadeTransition();
                    ViewGroup layout = pageLayout;
                    TransitionManager.beginDelayedTransition(layout, transitionSet1);
                    closeDrawPanel();
                    setAdVisibility(!adsRemoved ? View.VISIBLE : View.GONE);
                    break;
                }
                // A null capture shows the too-big message; the panel is still closed below.
                Bitmap bitmap = ComicFileUtils.captureView(drawingView);

                if (bitmap == null)
                {
                    Toast.makeText(getActivity(), R.string.image_is_too_big, Toast.LENGTH_LONG).show();
                }
                else
                {
                    StickerViewState saveState = new StickerViewState();
                    // The background task reaches the fragment only through this weak reference,
                    // so a destroyed fragment is not held alive by it.
                    WeakReference<StickerEditorFragment> referenceToFragment = new WeakReference<>(this);
                    saveState.reference = referenceToFragment;
                    saveState.cachedBitmap = bitmap;

                    Context dialogContext = referenceToFragment.get().getContext();

                    if (referenceToFragment.get().drawingView != null)
                    {
                        // The layout params are saved before closeDrawPanel detaches the view, so
                        // the task knows where the drawing sat on the page.
                        saveState.layoutParams = (ViewGroup.MarginLayoutParams) referenceToFragment.get().drawingView.getLayoutParams();
                    }
                    PromptParams params = new PromptParams(dialogContext);
                    params.content = dialogContext.getText(R.string.processing_action_generic);
                    params.progressIndeterminate = true;
                    params.progress = ViewGroup.LayoutParams.WRAP_CONTENT;
                    PromptDialog progressDialog = new PromptDialog(params);
                    progressDialog.show();
                    saveState.progressDialog = progressDialog;
                    // Each save starts its own single-thread executor, shut down once the task is
                    // done. The capture above ran on the main thread; this task runs off it.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    // A main-looper handler is passed along so the task can get back to the UI
                    // thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(new ActionRunnable(12, saveState, handler));
                    executor.shutdown();
                }

                // The panel closes right away, while the background task is still running.
                TransitionSet transitionSet = createFadeTransition();
                ViewGroup layout = pageLayout;
                TransitionManager.beginDelayedTransition(layout, transitionSet);
                closeDrawPanel();
                setAdVisibility(!adsRemoved ? View.VISIBLE : View.GONE);
                break;

            // Closes the drawing panel without capturing anything.
            case R.id.cancel_drawing:
                showLeftMenuTutorial();
                if (context != null)
                {
                    toggleLeftMenu(true);
                    TransitionSet transitionSet2 = createFadeTransition();
                    ViewGroup cancelLayout = pageLayout;
                    TransitionManager.beginDelayedTransition(cancelLayout, transitionSet2);
                    closeDrawPanel();
                    setAdVisibility(!adsRemoved ? View.VISIBLE : View.GONE);
                }
                break;

            // Removes the last page unless a sticker reaches below where the shortened page would
            // end; then a warning dialog is shown and nothing is removed.
            case R.id.remove_page:
                int targetHeight = 0;
                if (context != null && pageRowContainer != null)
                {
                    targetHeight = pageRowContainer.getHeight();
                    if (pageRowContainer instanceof TableLayout)
                    {
                        View row = pageRowContainer.getChildAt(pageRowContainer.getChildCount() - 1);
                        if (row instanceof TableRow)
                        {
                            targetHeight -= ((TableRow) row).getHeight();
                        }
                    }
                    // The limit is the row table's height minus the last row's height plus 48 dp;
                    // with a 2000-pixel table, a 600-pixel last row and 48 dp being 96 pixels, it
                    // is 1496.
                    targetHeight += ComicFileUtils.dpToPx(context, 48);
                }
                boolean stickersWillOverlap = false;
                ArrayList<Sticker> allStickers = comicModel.getStickers();
                for (Sticker currentSticker : allStickers)
                {
                    int stickerPosY = (int)currentSticker.getPosY();
                    // A sticker's bottom edge is its dp position plus its height, converted to
                    // pixels; one sticker past the limit is enough to block removal.
                    if ((float) ComicFileUtils.dpToPx(context, stickerPosY + currentSticker.getHeight()) > targetHeight)
                    {
                        stickersWillOverlap = true;
                        break;
                    }
                }
                if (!stickersWillOverlap)
                {
                    // The row must go first: removeLastPageRow finds it by "Row" + page count,
                    // which still counts the page being removed.
                    removeLastPageRow(contentLayout);
                    comicModel.removeLastPage();
                    // If the new last page is CLEAN, its row is redrawn with the FULL layout, as
                    // loadPageRows draws a trailing clean page.
                    relayoutLastCleanRow(Page.Format.FULL);
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.message);
                    builder.setMessage(R.string.warn_stickers_will_be_removed_with_row);
                    CancelClickListener cancelClickListener = new CancelClickListener(1);
                    builder.setPositiveButton(R.string.action_ok_uppercase, cancelClickListener);
                    builder.create().show();
                }
                break;

            // A trailing CLEAN page is switched to its CLEAN layout before the new page is added,
            // while its row tag still matches the page count.
            case R.id.full_page:
                relayoutLastCleanRow(Page.Format.CLEAN);
                comicModel.addFullPage();
                addPageRow(Page.Format.FULL,null);
                // Each new page retries the banner; loadBannerAd only requests one when the page
                // count is even.
                loadBannerAd();
                break;

            case R.id.split_page:
                relayoutLastCleanRow(Page.Format.CLEAN);
                comicModel.addSplitPage();
                addPageRow(Page.Format.SPLIT,null);
                loadBannerAd();
                break;

            // A new clean page is the last page, so its row uses the FULL layout.
            case R.id.clean_page:
                relayoutLastCleanRow(Page.Format.CLEAN);
                comicModel.addCleanPage();
                addPageRow(Page.Format.FULL,null);
                loadBannerAd();
                break;

            // Opening the paste submenu shows "paste image" only when the clipboard's first item,
            // coerced to text, is a valid URL.
            case R.id.pasteSpecial:
                MenuItem pasteImageItem = item.getSubMenu().findItem(R.id.pasteImage);
                boolean hasImageInClipboard = false;
                Context target = getActivity();
                if (target != null)
                {
                    ClipboardManager clipboard = (ClipboardManager) target.getSystemService(Context.CLIPBOARD_SERVICE);

                    if (clipboard != null && clipboard.hasPrimaryClip())
                    {
                        ClipData clip = clipboard.getPrimaryClip();
                        if (clip != null && clip.getItemCount() > 0)
                        {
                            ClipData.Item clipboardItem = clip.getItemAt(0);
                            if (clipboardItem != null)
                            {
                                // coerceToText turns a URI or intent item into text, so URI clips
                                // are tested as well.
                                CharSequence pasteData = clipboardItem.coerceToText(target);
                                if (URLUtil.isValidUrl(pasteData.toString()))
                                {
                                    hasImageInClipboard = true;
                                }
                            }
                        }
                    }
                }
                pasteImageItem.setVisible(hasImageInClipboard);
                break;

            // An empty bundle goes to the activity, with no "action" key.
            case R.id.action_default:
                OnFragmentInteractionListener activityObj = listener;
                if (activityObj != null)
                {
                    Bundle actionBundle1 = new Bundle();
                    ((MainActivity)activityObj).handleAction(this, actionBundle1);
                }
                break;

            case R.id.pasteImage:
                Bundle actionBundle = new Bundle();
                actionBundle.putString("action", "pasteImage");
                activityObj = listener;
                if (activityObj != null)
                {
                    ((MainActivity)activityObj).handleAction(this, actionBundle);
                }
                break;

            case R.id.getImage:
                actionBundle = new Bundle();
                actionBundle.putString("action", "getImage");
                activityObj = listener;
                if (activityObj != null)
                {
                    ((MainActivity)activityObj).handleAction(this, actionBundle);
                }
                break;

            case R.id.getFullPanelImage:
                actionBundle = new Bundle();
                actionBundle.putString("action", "getFullPanelImageGallery");
                activityObj = listener;
                if (activityObj != null)
                {
                    ((MainActivity)activityObj).handleAction(this, actionBundle);
                }
                break;

            // Hides the keyboard using the zoom layout's window token, then moves focus to
            // focusView so no text sticker stays focused.
            case R.id.edit:
                // hide the soft keyboard and move the focus away from the text stickers
                ((InputMethodManager) zoomLayout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(zoomLayout.getWindowToken(), 0);
                this.focusView.requestFocus();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Falls back to 1 when there is no zoom layout, so callers can multiply by the result safely.
     */
    public final Float getZoomScale()
    {
        if (zoomLayout == null)
        {
            return 1f;
        }
        return zoomLayout.getEngine().getRealZoom();
    }

    /**
     * Every zoom or pan step hands the current zoom to the stickers, which use it in their rotate
     * and scale maths.
     */
    @Override
    public final void onUpdate(ZoomEngine engine, Matrix matrix)
    {
        float zoom = engine.getRealZoom();
        for (int i = 0; i < stickerContainer.getChildCount(); i++)
        {
            View child = stickerContainer.getChildAt(i);
            if (child instanceof StickerView)
            {
                ((StickerView) child).setZoom(zoom);
            }
        }
    }

    /**
     * Nothing needs to happen when the zoom engine stops.
     */
    @Override
    public final void onIdle(ZoomEngine engine)
    {
    }

    /**
     * Rebuilds all page rows from the model: every page but the last keeps its own format, and a
     * trailing CLEAN page is drawn with the FULL layout.
     */
    public final void loadPageRows(View view)
    {
        TableLayout pageTable = view.findViewById(R.id.frameLayout);
        pageTable.removeAllViews();
        ArrayList<Page> pages = this.comicModel.getPages();
        // With an empty list this is -1 and the loop is skipped; with one page it is 0 and only
        // the last-page block adds a row.
        int formatCount = (pages.size() - 1);
        for (int i = 0; i < formatCount; i++)
        {
            Page page = pages.get(i);
            if (page instanceof PageImage)
            {
                addPageRow(page.getFormat(),((PageImage) page).getImageUrl());
            }
            else
            {
                addPageRow(page.getFormat(),null);
            }
        }

        // Handled apart from the loop so a trailing CLEAN page can use the FULL layout;
        // relayoutLastCleanRow swaps it back once a page follows.
        if (!pages.isEmpty())
        {
            Page lastPage = pages.get(pages.size() - 1);

            if (lastPage.getFormat() == Page.Format.CLEAN)
            {
                addPageRow(Page.Format.FULL, null);
            }
            else if(lastPage instanceof PageImage)
            {
                addPageRow(lastPage.getFormat(),((PageImage) lastPage).getImageUrl());
            }
            else
            {
                addPageRow(lastPage.getFormat(), null);
            }
        }
    }

    /**
     * Rebuilds every sticker view from the model in list order, so the container's child order
     * matches the model's stacking order.
     */
    public final void loadStickers(View view)
    {
        ViewGroup stickerLayer = view.findViewById(R.id.stickerContainer);
        // Old views are removed first so reloading does not duplicate stickers.
        stickerLayer.removeAllViews();
        ArrayList<Sticker> stickers = comicModel.getStickers();
        for (int i = 0; i < stickers.size(); i++)
        {
            Sticker sticker = stickers.get(i);
            if (sticker instanceof StickerImage)
            {
                addImageSticker(view, (StickerImage) sticker);
            }
            else if (sticker instanceof StickerText)
            {
                addTextSticker(view, (StickerText) sticker);
            }
            else if(sticker instanceof StickerDrawing)
            {
                addDrawingSticker(view, (StickerDrawing) sticker);
            }
        }
        // A single task is queued after all stickers have been added.
        stickerLayer.post(new EditorTask(this, 3));
    }

    /**
     * Requests a banner when ads are not removed, an ad view exists and consent information is
     * available, but only on even page counts; a TCF consent check picks personalised or
     * non-personalised ads.
     */
    public final void loadBannerAd()
    {
        int PageCount = 0;
        if (adsRemoved || adView == null || consentInformation == null)
        {
            // removed ads or missing parameters to load add:
            return;
        }

        if (comicModel != null)
        {
            PageCount = comicModel.getPageCount();
        }

        // Zero pages counts as even, so the first call can load; with 1 or 3 pages nothing
        // happens.
        if (PageCount % 2 == 0)
        {
            // Visibility follows canRequestAds even when no request is then sent.
            setAdVisibility
            (
                consentInformation.canRequestAds() ? View.VISIBLE : View.GONE
            );

            if (adView != null)
            {
                int consentStatus = consentInformation.getConsentStatus();
                // Java's && binds tighter than ||, so status 1 loads an ad on its own, while
                // status 3 also needs ConsentUtils.hasUmpConsent. Any other status sends no request.
                if (consentStatus == 1 || consentStatus == 3 && ConsentUtils.hasUmpConsent(adView.getContext()))
                {
                    // Every request carries the "T" content rating; "npa" is added below when
                    // consent is lacking.
                    final Bundle npaBundle = new Bundle();
                    npaBundle.putString("max_ad_content_rating", "T");
                    Context applicationContext = adView.getContext().getApplicationContext();
                    SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(applicationContext);
                    // Missing TCF strings default to empty, and the ConsentUtils checks then
                    // decide.
                    String purposeConsents = preferences.getString("IABTCF_PurposeConsents", "");
                    String vendorConsents = preferences.getString("IABTCF_VendorConsents", "");
                    String vendorLegitimateInterests = preferences.getString("IABTCF_VendorLegitimateInterests", "");
                    String purposeLegitimateInterests = preferences.getString("IABTCF_PurposeLegitimateInterests", "");
                    // The same vendor id is looked up in both the consent string and the
                    // legitimate interest string.
                    boolean hasVendorConsent = ConsentUtils.hasConsentBit(755, vendorConsents);
                    boolean hasVendorLegitimateInterest = ConsentUtils.hasConsentBit(755, vendorLegitimateInterests);
                    ArrayList<Integer> consentPurposes = new ArrayList<>();
                    consentPurposes.add(Integer.valueOf(1));
                    consentPurposes.add(Integer.valueOf(3));
                    consentPurposes.add(Integer.valueOf(4));
                    ArrayList<Integer> interestPurposes = new ArrayList<>();
                    interestPurposes.add(Integer.valueOf(2));
                    interestPurposes.add(Integer.valueOf(7));
                    interestPurposes.add(Integer.valueOf(9));
                    interestPurposes.add(Integer.valueOf(10));
                    // request non-personalized ads when the required purposes are not allowed
                    if (!ConsentUtils.hasConsentForPurposes(consentPurposes, purposeConsents, hasVendorConsent)
                            || !ConsentUtils.hasConsentOrLegitimateInterest(interestPurposes, purposeConsents,
                            purposeLegitimateInterests, hasVendorConsent, hasVendorLegitimateInterest))
                    {
                        npaBundle.putString("npa", "1");
                    }
                    // The extras bundle is attached to the mediation adapter, so the rating and
                    // the npa flag go with the request.
                    final AdRequest.Builder builder = new AdRequest.Builder();
                    builder.addNetworkExtrasBundle(AdMobAdapter.class, npaBundle);

                    // A VerifyError thrown while loading is logged instead of ending the app.
                    try
                    {
                        adView.loadAd(builder.build());
                    }
                    catch (VerifyError ve)
                    {
                        Log.d("loadBanner", "Verify Error " + ve.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Removes the DrawView from its container, clears drawingView and hides the panel; the menu
     * refresh then brings back the normal items.
     */
    public final void closeDrawPanel()
    {
        ViewGroup relativeLayout = drawContainer;
        if (relativeLayout != null)
        {
            relativeLayout.removeView(drawingView);
        }
        // drawingView is cleared even without a container, so onCreateOptionsMenu treats the panel
        // as closed.
        drawingView = null;
        if (drawPanel != null)
        {
            drawPanel.setVisibility(View.GONE);
        }
        Activity activity = getActivity();
        if (activity != null)
        {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * A trailing CLEAN page is drawn with the FULL row layout. Once another page follows it, its
     * row is rebuilt with the CLEAN layout, and when it becomes the last page again, with the FULL
     * layout, as loadPageRows draws them. This runs while "Row" + page count still names the last
     * row: before a page is added, or after the last one was removed.
     */
    public final void relayoutLastCleanRow(Page.Format format)
    {
        Page lastPage = comicModel.getLastPage();
        if (lastPage != null && lastPage.getFormat() == Page.Format.CLEAN)
        {
            // The last row is found by the current page count before the model changes, then
            // re-added with the requested layout under the same tag.
            removeLastPageRow(contentLayout);
            addPageRow(format, null);
        }
    }

    /**
     * Removes the row tagged "Row" + page count from the row table, refreshes the menu, and queues
     * a follow-up task.
     */
    public final void removeLastPageRow(FrameLayout contentLayout)
    {
        TableLayout pageTable = contentLayout.findViewById(R.id.frameLayout);
        if (pageTable != null)
        {
            // Relies on the tags set by addPageRow; calling this after the model's page count has
            // already dropped would target the wrong row.
            String tag = "Row" + (comicModel.getPageCount());
            TableRow rowToRemove = (TableRow) pageTable.findViewWithTag(tag);

            pageTable.removeView(rowToRemove);
            Activity activity = getActivity();
            if (activity != null)
            {
                activity.invalidateOptionsMenu();
            }
            // Queued after the removal, so it runs once the table has changed.
            pageTable.post(new EditorTask(this, 1));
        }
    }

    /**
     * Does nothing when no ad view exists, such as after ads are removed or without Play services.
     */
    public final void setAdVisibility(int visibility)
    {
        if (adView != null)
        {
            adView.setVisibility(visibility);
        }
    }

    /**
     * Shows the up arrow when an overlapping sticker sits above this one in the container and the
     * down arrow when one sits below, matching what moveStickerForward and moveStickerBackward can
     * do.
     */
    public final void updateStickerArrows(StickerView sticker)
    {
        boolean hasAboveStickers = false;
        boolean hasBeneathStickers = false;
        int currentStickerIndex = stickerContainer.indexOfChild(sticker);
        ArrayList<StickerView> overlappingStickers = findOverlappingStickers(sticker);

        for (StickerView overlappingStickerView : overlappingStickers)
        {
            int overlappingStickerIndex = stickerContainer.indexOfChild(overlappingStickerView);
            // Lower child index means drawn earlier, that is beneath; the loop stops once both
            // directions are found.
            if (overlappingStickerIndex < currentStickerIndex)
            {
                hasBeneathStickers = true;
            }
            else if (overlappingStickerIndex > currentStickerIndex)
            {
                hasAboveStickers = true;
            }
            if (hasAboveStickers && hasBeneathStickers)
            {
                break;
            }
        }
        sticker.setUpVisible(hasAboveStickers);
        sticker.setDownVisible(hasBeneathStickers);
    }

    /**
     * Asks MainActivity to show or hide the left menu through a "showHideLeftMenu" action bundle;
     * nothing is sent without a listener.
     */
    public final void toggleLeftMenu(boolean show) {
        Bundle actionBundle = new Bundle();
        actionBundle.putString("action", "showHideLeftMenu");
        actionBundle.putBoolean("show", show);
        OnFragmentInteractionListener activityObj = listener;
        if (activityObj != null)
        {
            ((MainActivity)activityObj).handleAction(this, actionBundle);
        }
    }

    /**
     * Asks the activity to start the left menu tutorial, but only when a tutorial manager exists
     * and no tutorial is active.
     */
    public final void showLeftMenuTutorial() {
        if (tutorialManager != null && !tutorialManager.isActive() ) {
            Bundle actionBundle = new Bundle();
            actionBundle.putString("action", "startLeftMenuTutorial");
            OnFragmentInteractionListener activityObj = listener;
            if (activityObj != null)
            {
                ((MainActivity) activityObj).handleAction(this, actionBundle);
            }
        }
    }
}

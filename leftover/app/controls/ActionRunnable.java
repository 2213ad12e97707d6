// Moved verbatim from src/main/java/app/controls/ActionRunnable.java (library kinds of a merged class; out of the build).
import app.events.ActionDispatcher;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Trace;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import androidx.activity.k_2;
import androidx.activity.l_2;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.emoji2.text.q_2;
import androidx.lifecycle.H_2;
import androidx.lifecycle.v_2;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import D3.m_2;

import java.io.File;
import java.nio.MappedByteBuffer;
import java.util.List;

import org.acra.ErrorReporter;

            /**
             * Toast needs a Looper on the calling thread, so one is prepared first. Looper.loop()
             * then keeps this thread running its message queue. Length 1 is Toast.LENGTH_LONG. A
             * failure to show the toast is only logged.
             */
            case 1:
                M3.d_2 handler = (M3.d_2) this.target;
                a3.g.e(handler, "this$0");
                Looper.prepare();
                Context toastContext = handler.m;
                try {
                    Toast.makeText(toastContext, "Warning: Acra may behave differently with a debugger attached", 1).show();
                } catch (RuntimeException e) {
                    ErrorReporter errorReporter = K3.a_2.a;
                    c4.d_2.l0("Could not send crash Toast", e);
                }
                Looper.loop();
                break;
            case 2:
                /**
                 * Asks the input method service to show the soft keyboard for the target view,
                 * with flags 0.
                 */
                View view = (View) this.target;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                break;
            case 3:
                Q3.d_2 reportCleaner = (Q3.d_2) this.target;
                a3.g.e(reportCleaner, "this$0");
                /**
                 * listFiles() returns null when the private directory cannot be listed, so an
                 * empty array stands in and the loop does nothing.
                 */
                File[] reportFiles = ((Context) reportCleaner.n).getDir("ACRA-unapproved", 0).listFiles();
                if (reportFiles == null) {
                    reportFiles = new File[0];
                }
                List reports = O2.g.b0(reportFiles, new B.h_2(1));
                int reportCount = reports.size();
                for (int i = 0; i < reportCount; i++) {
                    // A failed delete is only logged, and the loop goes on to the remaining
                    // reports.
                    if (!((File) reports.get(i)).delete()) {
                        ErrorReporter errorReporter = K3.a_2.a;
                        c4.d_2.k0("Could not delete report : " + reports.get(i));
                    }
                }
                break;
            case 4:
                ((CarouselLayoutManager) this.target).i0();
                break;
            case 5:
                ((DrawerLayout) this.target).e(false);
                break;
            case 6:
                a0.e_2 dragCallback = (a0.e_2) this.target;
                int edgeOffset = dragCallback.b.o;
                int gravity = dragCallback.a;
                /**
                 * Gravity 3 is Gravity.LEFT and 5 is Gravity.RIGHT in Android.
                 */
                boolean isLeft = gravity == 3;
                DrawerLayout drawerLayout = dragCallback.d;
                View drawerView;
                int targetLeft;
                if (isLeft) {
                    drawerView = drawerLayout.f(3);
                    // For the left drawer, the target keeps edgeOffset pixels on screen: a width
                    // of 300 with an offset of 20 gives -280. For the right drawer, a parent 1080
                    // wide gives 1060.
                    targetLeft = (drawerView != null ? -drawerView.getWidth() : 0) + edgeOffset;
                } else {
                    drawerView = drawerLayout.f(5);
                    targetLeft = drawerLayout.getWidth() - edgeOffset;
                }
                /**
                 * Acts only if the drawer exists, sits further out than the target (left of it for
                 * a left drawer, right of it for a right drawer), and j returns 0 for it.
                 */
                if (drawerView != null
                        && (isLeft && drawerView.getLeft() < targetLeft || !isLeft && drawerView.getLeft() > targetLeft)
                        && drawerLayout.j(drawerView) == 0) {
                    a0.d_2 layoutParams = (a0.d_2) drawerView.getLayoutParams();
                    dragCallback.b.s(drawerView, targetLeft, drawerView.getTop());
                    layoutParams.c = true;
                    drawerLayout.invalidate();
                    // The drawer on the opposite side is passed to c with true.
                    View otherDrawer = drawerLayout.f(gravity == 3 ? 5 : 3);
                    if (otherDrawer != null) {
                        drawerLayout.c(otherDrawer, true);
                    }
                    // F is set after the cancel is sent, so later runs skip it while F stays true.
                    if (!drawerLayout.F) {
                        // Send a cancel event to every child
                        long uptimeMillis = SystemClock.uptimeMillis();
                        // Action 3 is ACTION_CANCEL. Children get it so they drop any touch in
                        // progress. The event comes from a pool and is recycled once every child
                        // has seen it.
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            drawerLayout.getChildAt(i).dispatchTouchEvent(cancelEvent);
                        }
                        cancelEvent.recycle();
                        drawerLayout.F = true;
                    }
                }
                break;
            case 7:
                ((k_2) this.target).invalidateOptionsMenu();
                break;
            case 8:
                androidx.activity.j_2 pendingHolder = (androidx.activity.j_2) this.target;
                /**
                 * The pending runnable runs at most once per post, because it is cleared right
                 * after it runs.
                 */
                Runnable runnable = pendingHolder.n;
                if (runnable != null) {
                    runnable.run();
                    pendingHolder.n = null;
                    break;
                } else {
                    return;
                }
            case 9:
                l_2.b((l_2) this.target);
                break;
            case 10:
                q_2 loader = (q_2) this.target;
                /**
                 * A null t at the start skips loading entirely. t is read under lock p here and
                 * again at each use below.
                 */
                synchronized (loader.p) {
                    if (loader.t == null) {
                        return;
                    }
                }
                try {
                    L.k_2 fontInfo = loader.d();
                    int resultCode = fontInfo.e;
                    if (resultCode == 2) {
                        synchronized (loader.p) {
                        }
                    }
                    // Any non-zero result code, including 2, becomes an exception that the outer
                    // catch turns into a call to x.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    R0.h_2 metadataRepo;
                    try {
                        int traceState = K.q_2.a;
                        // Two trace sections are nested. Each is closed once on success (the inner
                        // section first, then the outer) and once on each throwing path before the
                        // rethrow, so begin and end calls stay paired.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        m2.e_2 fontProviderHelper = loader.o;
                        Context fontContext = loader.m;
                        fontProviderHelper.getClass();
                        Typeface typeface = G.j_2.a.h(fontContext, new L.k_2[]{fontInfo}, 0);
                        MappedByteBuffer buffer = c4.d_2.N(loader.m, fontInfo.a);
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new R0.h_2(typeface, c4.a_2.E(buffer));
                        } catch (Throwable innerError) {
                            int innerTraceState = K.q_2.a;
                            Trace.endSection();
                            throw innerError;
                        }
                        Trace.endSection();
                    } catch (Throwable buildError) {
                        int outerTraceState = K.q_2.a;
                        Trace.endSection();
                        throw buildError;
                    }
                    Trace.endSection();
                    synchronized (loader.p) {
                        m_2 callback = loader.t;
                        if (callback != null) {
                            callback.y(metadataRepo);
                        }
                    }
                    // a() is called on both the success and the failure path.
                    loader.a();
                } catch (Throwable error) {
                    synchronized (loader.p) {
                        m_2 callback = loader.t;
                        if (callback != null) {
                            callback.x(error);
                        }
                    }
                    loader.a();
                }
                break;
            case 11:
                H_2 lifecycleOwner = (H_2) this.target;
                a3.g.e(lifecycleOwner, "this$0");
                int counter = lifecycleOwner.n;
                v_2 registry = lifecycleOwner.r;
                /**
                 * With n at zero, o is set and ON_PAUSE is sent. The stop check below then sees o
                 * and can follow with ON_STOP in the same run when m is also zero.
                 */
                if (counter == 0) {
                    lifecycleOwner.o = true;
                    registry.e(androidx.lifecycle.m_2.ON_PAUSE);
                }
                /**
                 * ON_STOP needs m at zero and o set, whether o was set in this run or earlier. p
                 * records that it was sent.
                 */
                if (lifecycleOwner.m == 0 && lifecycleOwner.o) {
                    registry.e(androidx.lifecycle.m_2.ON_STOP);
                    lifecycleOwner.p = true;
                    break;
                }
                break;
            case 12:
                ((com.google.android.material.timepicker.e_2) this.target).f();
                break;
            case 13:
                B2.g holder = (B2.g) this.target;
                g2.c_2 listener = (g2.c_2) holder.n;
                /**
                 * b is called only when the holder's n is non-null.
                 */
                if (listener != null) {
                    listener.b((g2.b_2) holder.o, (View) holder.p, true);
                    break;
                }
                break;
            case 17:
                U1.c_2 sheetCallback = (U1.c_2) this.target;
                /**
                 * c is cleared first. If the drag helper's g() is true, a(b) is called. Otherwise
                 * x(b) is called only when t equals 2.
                 */
                sheetCallback.c = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) sheetCallback.e;
                X.e_2 dragHelper = sideSheetBehavior.u;
                if (dragHelper != null && dragHelper.g()) {
                    sheetCallback.a(sheetCallback.b);
                    break;
                } else if (sideSheetBehavior.t == 2) {
                    sideSheetBehavior.x(sheetCallback.b);
                    break;
                }
                break;
            case 19:
                ((q2.d_2) this.target).t(true);
                break;
            case 20:
                q2.i_2 endIconDelegate = (q2.i_2) this.target;
                /**
                 * The current popup state is passed to t and kept in m, so later code can read the
                 * last known state.
                 */
                boolean isPopupShowing = endIconDelegate.h.isPopupShowing();
                endIconDelegate.t(isPopupShowing);
                endIconDelegate.m = isPopupShowing;
                break;
            case 21:
                ((TextInputLayout) this.target).p.requestLayout();
                break;
            default:
                z1.k_2 worker = (z1.k_2) this.target;
                worker.getClass();
                /**
                 * Wraps the worker in a MixedActionRunner of kind 13 and hands it to the
                 * dispatcher held in worker.d.
                 */
                MixedActionRunner runner = new MixedActionRunner(worker, 13);
                ((ActionDispatcher) worker.d).dispatch(runner);
                break;
// kind 15 (moved too: nothing in the repo builds it and its target, a B2.g lambda holder, has no class in the build)
            case 15:
                Context activityContext = (MainActivity) ((B2.g) this.target).p;
                /**
                 * Shows a long toast joining the two error strings with ": ".
                 */
                Toast.makeText(activityContext, activityContext.getString(R.string.error_encrypt) + ": " + activityContext.getString(R.string.error_crypto_write), 1).show();
                break;

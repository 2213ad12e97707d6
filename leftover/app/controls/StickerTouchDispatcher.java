// Moved verbatim from src/main/java/app/controls/StickerTouchDispatcher.java (library kinds of a merged class; out of the build).
import android.widget.PopupWindow;
import com.google.android.gms.ads.internal.zzt;

import m.D0_2;
            case 2: {
                zzt o = (zzt) this.target;
                // The event is forwarded only when zzf returns a handler. Returning false leaves
                // the event unconsumed.
                if (zzt.zzf(o) != null)
                {
                    zzt.zzf(o).zzd(motionEvent);
                }
            
                return false;
            }
            default: {
                int action = motionEvent.getAction();
                final int x = (int) motionEvent.getX();
                final int y = (int) motionEvent.getY();
                D0_2 o = (D0_2) this.target;
                PopupWindow dropDown = o.L;
            
                // Action 0 is ACTION_DOWN. The press must land inside the popup: x from 0 to width
                // minus 1, and y from 0 to height minus 1.
                if ((action == 0) && (dropDown != null)
                        && dropDown.isShowing() && (x >= 0) && (x < dropDown.getWidth()) && (y >= 0) && (y < dropDown.getHeight()))
                {
                    // D runs after 250 ms unless an ACTION_UP removes it first, so only a press
                    // held that long triggers it.
                    o.H.postDelayed(o.D, 250);
                }
                else if (action == MotionEvent.ACTION_UP)
                {
                    o.H.removeCallbacks(o.D);
                }
            
                return false;
            }

// Moved verbatim from src/main/java/app/controls/StickerClickDispatcher.java (library kinds of a merged class; out of the build).
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.Preference;

import com.github.angads25.filepicker.widget.MaterialCheckbox;
import com.google.android.material.datepicker.k_2;
import com.google.android.material.internal.NavigationMenuItemView;
import java.util.HashMap;

import l.n_2;

import m.X0;
        	case 1: {
        		k_2 o = (k_2) this.target;
        		// Toggles q between 1 and 2 by calling h with the other value. Any other value is
        		// left alone.
        		if (o.q == 2) {
                    o.h(1);
				} else if (o.q == 1) {
                    o.h(2);
				}
        		return;
        	}
        	case 2: {
        		f.j_2 o = (f.j_2) this.target;
        		final Message m;
        		// The message template tied to the clicked view is used only if that template is
        		// non-null. Message.obtain copies it, so the template itself is never sent and can
        		// be reused.
        		if ((view == o.k) && (o.m != null)) {
                    m = Message.obtain(o.m);
				} else if ((view == o.o) && (o.q != null)) {
                    m = Message.obtain(o.q);
				} else if ((view == o.s) && (o.u != null)) {
                    m = Message.obtain(o.u);
				} else {
                    m = null;
				}
            
            	if (m != null) {
                	m.sendToTarget();
            	}
            
            	// Message 1 carrying o.b is sent through L after every click, whichever view was
            	// clicked.
            	o.L.obtainMessage(1, o.b).sendToTarget();
            	return;
        	}
        	case 3: {
        		NavigationMenuItemView o = (NavigationMenuItemView) view;
        		f2.q_2 p = (f2.q_2) this.target;
        	
        		f2.i_2 checker = p.q;
        		// checker.f stays true only while q runs and the check is applied, and it is
        		// cleared before e() runs.
        		if (checker != null) checker.f = true;
        		final n_2 item = o.getItemData();
        		boolean invoked = p.o.q(item, p, 0);
        		// The check is applied only when the item is non-null, checkable and q returned
        		// true.
        		final boolean checkAvailable = (item != null) && item.isCheckable() && invoked;
                if (checkAvailable) {
                    p.q.i(item);
				}
        
        		checker = p.q;
        		if (checker != null) checker.f = false;
        	
        		if (checkAvailable) {
                    p.e();
				}
        		return;
        	}
        	case 4: {
        		((Preference) this.target).r(view);
        		return;
        	}
        	case 5: {
        		((k.b_2) target).a();
        		return;
        	}
        	case 6: {
        		Toolbar o = (Toolbar) this.target;
        		X0 s = o.b0;
                final n_2 item;
                if (s == null)
                {
                    item = null;
				}
                else
                {
                    item = s.n;
				}
        	
        		// Collapses the item held by b0, if there is one. With b0 or its item null,
        		// nothing happens.
        		if (item != null) {
                    item.collapseActionView();
				}
        		return;
        	}
        	default: {
        		MaterialCheckbox o = (MaterialCheckbox) this.target;
        		// The state is flipped first, so c below holds the new checked value.
        		o.setChecked(!o.q);
        		p1.a_2 r = o.r;
        		boolean c = o.q;
        		
        		StickerHolder h = (StickerHolder) r;
                	
        		m1.a_2 p = (m1.a_2) h.item;
                	
        		l1.c_2 fv = (l1.c_2) h.owner;
        		
        		// A checked box replaces the shared map, so only this item stays selected.
        		// Unchecking removes the item by its key p.n.
        		if (c) {
        			// Single selection: start a new list holding only this item
        			m1.b_2.a = new HashMap<>();
        			
        			m1.b_2.a.put(p.n, p);
        		} else {
                    String key = p.n;
        			m1.b_2.a.remove(key);
        		}
                
                o1.b_2 sp = ((o1.b_2) fv.d.n);

                // Get the base text once
                if (sp.y == null) {
                	// The base label is loaded once and cached in y for later clicks.
                	sp.y = sp.m.getResources().getString(2131886169);
                }

                int count = m1.b_2.a.size();
                // With no selection, the button is disabled, drawn at alpha 128 and shows only the
                // base text. Otherwise it is enabled, drawn opaque and shows the count: with one
                // item the text is the base followed by " (1) ".
                if (count == 0) {
                	sp.w.setEnabled(false);

                	int selectedColor;
                	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                		selectedColor = l1.a_2.a(sp.m.getResources(), sp.m.getTheme());
                	} else {
                		selectedColor = sp.m.getResources().getColor(2131099732);
                	}

                	// Set 50% transparency
                	selectedColor = Color.argb(128, Color.red(selectedColor), Color.green(selectedColor), Color.blue(selectedColor));

                	sp.w.setTextColor(selectedColor);
                	sp.w.setText(sp.y);
                } else {
                	sp.w.setEnabled(true);

                	int unselectedColor;
                	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                		unselectedColor = l1.a_2.a(sp.m.getResources(), sp.m.getTheme());
                	} else {
                		unselectedColor = sp.m.getResources().getColor(2131099732);
                	}
                	
                	sp.w.setTextColor(unselectedColor);
                	StringBuilder w = new StringBuilder(sp.y);
                	w.append(" (");
                	w.append(count);
                	w.append(") ");
                	sp.w.setText(w.toString());
                }
                
                // Notifies the adapter so the rows redraw with the new selection.
                sp.v.notifyDataSetChanged();
        	}

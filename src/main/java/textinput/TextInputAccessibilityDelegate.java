/*
 * Fills accessibility node info for a TextInputLayout so screen readers hear its text, hint,
 * placeholder, error, length limit and label links. It lets the original delegate fill defaults
 * first, then overrides fields from the layout's current state, using the API 26 hint fields when
 * present and merging the hint into the text otherwise. The end-icon delegate gets the final say
 * on both node info and events.
 */
package textinput;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import compat.AccessibilityApi22;
import nodeinfo.NodeInfoWrapper;
import viewcompat.AccessibilityDelegateBase;
import widget.CompatTextView;

public final class TextInputAccessibilityDelegate extends AccessibilityDelegateBase {
    public final TextInputLayout textInputLayout;

    public TextInputAccessibilityDelegate(TextInputLayout textInputLayout) {
        this.textInputLayout = textInputLayout;
    }

    @Override // AccessibilityDelegateBase
    public final void initializeNodeInfo(View host, NodeInfoWrapper info) {
        // Platform defaults go in first so the settings below override them.
        this.originalDelegate.onInitializeAccessibilityNodeInfo(host, info.nodeInfo);
        TextInputLayout textInputLayout = this.textInputLayout;
        EditText editText = textInputLayout.getEditText();
        CharSequence text = editText == null ? null : editText.getText();
        CharSequence hint = textInputLayout.getHint();
        CharSequence error = textInputLayout.getError();
        CharSequence placeholderText = textInputLayout.getPlaceholderText();
        int counterMaxLength = textInputLayout.getCounterMaxLength();
        CharSequence counterOverflowDescription = textInputLayout.getCounterOverflowDescription();
        boolean isEmpty = TextUtils.isEmpty(text);
        boolean hasText = !isEmpty;
        boolean hasHint = !TextUtils.isEmpty(hint);
        // The placeholder joins the spoken hint only when G0 is false.
        boolean showPlaceholder = !textInputLayout.G0;
        boolean hasError = !TextUtils.isEmpty(error);
        boolean hasErrorOrOverflow = hasError || !TextUtils.isEmpty(counterOverflowDescription);
        String hintText = hasHint ? hint.toString() : "";
        TextInputEndIconHolder endIconHolder = textInputLayout.n;
        View labelView = endIconHolder.labelView;
        // Visibility 0 is View.VISIBLE; a shown label is linked and read before the field,
        // otherwise the icon view is.
        if (labelView.getVisibility() == 0) {
            info.nodeInfo.setLabelFor(labelView);
            if (Build.VERSION.SDK_INT >= 22) {
                AccessibilityApi22.setTraversalAfter(labelView, info.nodeInfo);
            }
        } else if (Build.VERSION.SDK_INT >= 22) {
            AccessibilityApi22.setTraversalAfter(endIconHolder.iconView, info.nodeInfo);
        }
        // Text wins over hint; with empty text, hint "City" and placeholder "Paris", the node text
        // becomes "City, Paris".
        if (hasText) {
            info.setText(text);
        } else if (!TextUtils.isEmpty(hintText)) {
            info.setText(hintText);
            if (showPlaceholder && placeholderText != null) {
                info.setText(((Object) hintText) + ", " + ((Object) placeholderText));
            }
        } else if (placeholderText != null) {
            info.setText(placeholderText);
        }
        if (!TextUtils.isEmpty(hintText)) {
            if (Build.VERSION.SDK_INT >= 26) {
                info.setHintText(hintText);
            } else {
                // Before API 26 there is no hint field, so text "Oslo" with hint "City" becomes
                // "Oslo, City".
                if (hasText) {
                    hintText = ((Object) text) + ", " + hintText;
                }
                info.setText(hintText);
            }
            if (Build.VERSION.SDK_INT >= 26) {
                info.nodeInfo.setShowingHintText(isEmpty);
            } else {
                info.setBooleanProperty(4, isEmpty);
            }
        }
        // A maximum length is reported only when the text length equals counterMaxLength exactly;
        // otherwise -1 is set.
        info.nodeInfo.setMaxTextLength((text == null || text.length() != counterMaxLength) ? -1 : counterMaxLength);
        if (hasErrorOrOverflow) {
            // Error text takes priority, and the counter overflow description is used only when no
            // error is shown.
            if (!hasError) {
                error = counterOverflowDescription;
            }
            info.nodeInfo.setError(error);
        }
        CompatTextView textView = textInputLayout.v.helperTextView;
        if (textView != null) {
            info.nodeInfo.setLabelFor(textView);
        }
        textInputLayout.o.getIconDelegate().initializeNodeInfo(info);
    }

    @Override // AccessibilityDelegateBase
    public final void populateEvent(View view, AccessibilityEvent event) {
        super.populateEvent(view, event);
        this.textInputLayout.o.getIconDelegate().populateEvent(event);
    }
}

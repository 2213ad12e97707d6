/*
 * Routes a click to a target chosen by type. Type 0 cycles a TextStickerView's alignment and, when
 * its align listener is set, copies the new alignment index into the StickerText that listener
 * holds. Other types do nothing.
 */
package app.controls;

import android.view.View;

import app.tasks.StickerHolder;

import mobi.evvaren.rage.models.StickerText;

public final class StickerClickDispatcher implements View.OnClickListener
{
    public final int type;
    public final Object target;

    public StickerClickDispatcher(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(final View view)
    {
        switch (type)
        {
        	case 0: {
        		TextStickerView stickerView = (TextStickerView) this.target;
        		stickerView.cycleAlign();
        		if (stickerView.alignListener != null) {
        			// Assumes the align listener is a StickerHolder whose item is a StickerText;
        			// any other type throws ClassCastException.
        			StickerText text = (StickerText) ((StickerHolder) stickerView.alignListener).item;
        			text.setTextAlignment(stickerView.getAlign());
        		}
        		return;
        	}
        }
    }
}

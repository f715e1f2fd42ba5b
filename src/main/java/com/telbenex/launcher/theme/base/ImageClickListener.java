/*
 * Closes the full-screen preview on any tap of the view it is attached to.
 */
package com.telbenex.launcher.theme.base;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
    final ThemeBaseActivity owner;

    ImageClickListener(ThemeBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.closePreview();
    }
}

/*
 * Empty click handler, set on popup content cards so taps on a card are consumed by the card.
 */
package com.example.flirt_ai_app;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}

/*
 * One instance is made for each theme entry. A click first writes selectedThemeIndex on the shared
 * service and then refreshes the views that read from it, so the popup closes and the toast shows
 * only after the scene labels and the style list are rebuilt.
 */
package com.example.flirt_ai_app;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Applies a chosen theme: stores its index, relabels the switch button and scene views, then
 * closes the theme popup.
 */
public final class ThemeSwitchClickListener implements View.OnClickListener {
    public final FlirtAIKeyboardService service;
    /**
     * Position of this theme; stored as selectedThemeIndex on click.
     */
    public final int themeIndex;
    public final ThemeItem theme;
    /**
     * Used only to get a Context for the toast.
     */
    public final LinearLayout container;

    public ThemeSwitchClickListener(FlirtAIKeyboardService service, int themeIndex, ThemeItem theme,
            LinearLayout container) {
        this.service = service;
        this.themeIndex = themeIndex;
        this.theme = theme;
        this.container = container;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ThemeItem themeItem = this.theme;
        String themeName = themeItem.name;
        FlirtAIKeyboardService flirtAIKeyboardService = this.service;
        // Written first, so getSceneLabels and renderStyleList below run after the new selection
        // is in place.
        flirtAIKeyboardService.selectedThemeIndex = this.themeIndex;
        View root = flirtAIKeyboardService.rootView;
        if (root == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootView");
            throw null;
        }
        TextView textView = (TextView) root.findViewById(R.id.theme_switch_text);
        if (textView != null) {
            textView.setText(themeItem.icon + " " + themeName);
            // Color.parseColor throws IllegalArgumentException on a malformed primaryColor, and by
            // then selectedThemeIndex has already changed.
            textView.setTextColor(Color.parseColor(themeItem.primaryColor));
        }
        ArrayList sceneLabels = flirtAIKeyboardService.getSceneLabels();
        ArrayList sceneViews = flirtAIKeyboardService.sceneViews;
        int size = sceneViews.size();
        // Views past the end of the label list are blanked; for example, 5 views and 4 labels
        // leave the fifth view empty.
        for (int i = 0; i < size; i++) {
            ((TextView) sceneViews.get(i)).setText(i < sceneLabels.size() ? (CharSequence) sceneLabels.get(i) : "");
        }
        flirtAIKeyboardService.renderStyleList();
        View popup = flirtAIKeyboardService.themePopupContainer;
        if (popup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themePopupContainer");
            throw null;
        }
        // The popup is hidden only after the style list is re-rendered.
        popup.setVisibility(View.GONE);
        Toast.makeText(this.container.getContext(),
                "\u5df2\u5207\u6362\u5230\u300c" + themeName + "\u300d\u76ae\u80a4", Toast.LENGTH_SHORT).show();
    }
}

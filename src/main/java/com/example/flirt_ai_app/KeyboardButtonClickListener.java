/*
 * One listener class serves every key and popup button, and the kind fixed at construction picks
 * the action on the shared FlirtAIKeyboardService. The three popups are the service's archive,
 * candidates and theme containers, shown and hidden only through their visibility. Reading any of
 * them throws UninitializedPropertyAccessException, naming the field, while it is still null. Some
 * kinds hand the work to another listener or runnable and call it directly on the clicking thread,
 * without posting.
 */
package com.example.flirt_ai_app;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * The keyboard's buttons, by kind: 0, 9 and 10 open the archive popup, 1 backspace, 2 toggles the
 * candidates popup, 3 and 4 close the theme popup, 5 closes the archive popup, 6 opens the app to
 * make an archive, 7 reloads the archives, 8 retries the last reply, 11 opens the theme popup, 12
 * sends and 13 switches to the previous input method for voice input.
 */
public final class KeyboardButtonClickListener implements View.OnClickListener {
    public final FlirtAIKeyboardService service;
    public final int kind;

    public KeyboardButtonClickListener(FlirtAIKeyboardService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        FlirtAIKeyboardService service = this.service;
        switch (this.kind) {
            case 0:
            case 9:
            case 10: {
                // The archives are reloaded and the list rebuilt before the popup becomes visible,
                // so it opens on the current rows.
                service.loadArchives();
                service.renderArchiveList();
                FrameLayout popup = service.archivePopupContainer;
                if (popup == null) {
                    // This throws with the property's name, so the throw null after it never runs.
                    Intrinsics.throwUninitializedPropertyAccessException("archivePopupContainer");
                    throw null;
                }
                popup.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                InputConnection ic = service.getCurrentInputConnection();
                if (ic != null) {
                    // This deletes one character before the cursor and none after it, so "你好呀"
                    // becomes "你好". Nothing happens when no field is connected.
                    ic.deleteSurroundingText(1, 0);
                }
                break;
            }
            case 2: {
                FrameLayout popup = service.candidatesPopupContainer;
                if (popup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("candidatesPopupContainer");
                    throw null;
                }
                // A second tap while the popup is open only hides it, so the button toggles.
                if (popup.getVisibility() == View.VISIBLE) {
                    popup.setVisibility(View.GONE);
                    break;
                }
                // The layout gives the popup one child, the list of candidates.
                LinearLayout list = (LinearLayout) popup.getChildAt(0);
                // The rows are rebuilt on every opening so they match the current
                // replySuggestions. With no suggestions yet, the popup opens empty.
                list.removeAllViews();
                List candidates = service.replySuggestions;
                if (candidates != null) {
                    for (Object item : candidates) {
                        KeyboardApiClient.ReplyCandidate candidate = (KeyboardApiClient.ReplyCandidate) item;
                        TextView row = new TextView(service);
                        row.setText(candidate.getText());
                        row.setTextColor(Color.WHITE);
                        row.setTextSize(13.0f);
                        row.setPadding(service.dpToPx(12), service.dpToPx(10), service.dpToPx(12), service.dpToPx(10));
                        row.setBackgroundResource(R.drawable.bg_key);
                        // Each row's listener holds its own candidate, so a tap inserts that row's
                        // text.
                        row.setOnClickListener(new CandidateClickListener(service, candidate));
                        list.addView(row);
                    }
                }
                popup.setVisibility(View.VISIBLE);
                break;
            }
            case 3:
            case 4:
                // Kinds 3 and 4 do the same thing: they only hide the theme popup.
                themePopup(service).setVisibility(View.GONE);
                break;
            case 5:
                service.hideArchivePopup();
                break;
            case 6: {
                // Archives are made in the app.
                service.hideArchivePopup();
                Intent intent = new Intent(service, MainActivity.class);
                // The start comes from a service context, which has no task of its own, so
                // NEW_TASK is required.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(intent);
                break;
            }
            case 7:
                // The refresh runs at once on the click thread instead of being posted.
                new ArchiveRefreshRunnable(service, 0).run();
                break;
            case 8:
                // A retry needs a style tapped earlier. It replays that style's label and key
                // through the style listener's kind 0, which reads the field again.
                if (service.lastStyleKey != null) {
                    new ReplyArchiveClickListener(service, service.lastStyleLabel, service.lastStyleKey, 0).onClick(view);
                }
                break;
            case 11:
                // The theme rows are rebuilt before the popup shows.
                service.renderThemeList();
                themePopup(service).setVisibility(View.VISIBLE);
                break;
            case 12:
                // The field's editor action, or Enter where it has none.
                if (!service.sendDefaultEditorAction(true)) {
                    service.sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
                }
                break;
            default:
                // The user dictates with the input method used before this one.
                service.switchToPreviousInputMethod();
                break;
        }
    }

    /**
     * Reads the theme popup field with the same null check the other popups use, shared by the
     * open and close kinds.
     */
    private static FrameLayout themePopup(FlirtAIKeyboardService service) {
        FrameLayout popup = service.themePopupContainer;
        if (popup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themePopupContainer");
            throw null;
        }
        return popup;
    }
}

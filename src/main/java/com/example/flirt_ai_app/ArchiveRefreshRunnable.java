/*
 * Runs one of four main-thread steps on the keyboard service, chosen by type; ResultUpdateRunnable
 * posts types 1 and 2 through mainHandler. Type 1 reads the stored archive ID from the same
 * preferences file the Flutter side writes and matches it against archiveItems, so it depends on
 * that list being filled; the archive-load handler posts it right after refilling the list. No
 * type keeps state of its own: each reads and writes fields of the shared service.
 */
package com.example.flirt_ai_app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Archive-related main-thread tasks: 0 forces a reload, 1 shows the stored current archive, 2
 * restores the idle status, others call loadKeyboardConfig.
 */
public final class ArchiveRefreshRunnable implements Runnable {
    /**
     * Selects the branch in run(); any value other than 0, 1 and 2 takes the default branch.
     */
    public final int type;
    public final FlirtAIKeyboardService service;

    public ArchiveRefreshRunnable(FlirtAIKeyboardService service, int type) {
        this.type = type;
        this.service = service;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object match;
        switch (this.type) {
            case 0: {
                FlirtAIKeyboardService flirtAIKeyboardService = this.service;
                // Zeroes the timestamp that a successful archive load sets to the current time,
                // then starts a new load.
                flirtAIKeyboardService.lastArchiveLoadTime = 0L;
                flirtAIKeyboardService.loadArchives();
                break;
            }
            case 1: {
                FlirtAIKeyboardService flirtAIKeyboardService2 = this.service;
                // Reads the field directly instead of relying on the uninitialized-property throw
                // used further down; with no root view nothing is read or shown.
                if (flirtAIKeyboardService2.rootView == null) {
                    Log.w("FlirtAIKeyboard",
                            "rootView \u672a\u521d\u59cb\u5316\uff0c\u8df3\u8fc7\u52a0\u8f7d\u5f53\u524d\u6863\u6848");
                    break;
                } else {
                    SharedPreferences sharedPreferences = flirtAIKeyboardService2.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
                    Intrinsics.checkNotNullExpressionValue(sharedPreferences, "getSharedPreferences(...)");
                    // A missing key yields null, which the next check treats the same as an empty
                    // ID or "0".
                    String string = sharedPreferences.getString("flutter.current_archive_id", null);
                    ArrayList list = flirtAIKeyboardService2.archiveItems;
                    // "0" is the ID of the placeholder entry put first in archiveItems on each
                    // successful load. In this branch only currentArchiveName changes; the labels
                    // keep their text.
                    if (string == null || string.length() == 0 || string.equals("0")) {
                        flirtAIKeyboardService2.currentArchiveName = "\u65e0\u6863\u6848";
                        Log.d("FlirtAIKeyboard", "\u4f7f\u7528\u9ed8\u8ba4\u65e0\u6863\u6848\u6a21\u5f0f");
                        break;
                    } else {
                        // The stored ID may be given with or without the "arch_" prefix.
                        match = null;
                        int size = list.size();
                        // Scans in list order and keeps the first hit. Example: a stored "arch_7"
                        // matches an item whose ID is "7", and a stored "7" matches an item whose
                        // ID is "arch_7".
                        for (int i = 0; i < size; i++) {
                            Object next = list.get(i);
                            KeyboardApiClient.ArchiveItem archiveItem = (KeyboardApiClient.ArchiveItem) next;
                            if (Intrinsics.areEqual(archiveItem.getId(), string)
                                    || Intrinsics.areEqual(archiveItem.getId(), StringsKt.removePrefix(string, "arch_"))
                                    || string.equals(StringsKt.removePrefix(archiveItem.getId(), "arch_"))) {
                                match = next;
                                break;
                            }
                        }
                        KeyboardApiClient.ArchiveItem archiveItem2 = (KeyboardApiClient.ArchiveItem) match;
                        // With no match, currentArchiveName and the labels keep their previous
                        // values.
                        if (archiveItem2 != null) {
                            // currentArchiveName takes the item's own name even for a temporary
                            // item, while the visible label below shows the fixed no-archive text
                            // instead.
                            flirtAIKeyboardService2.currentArchiveName = archiveItem2.getName();
                            View view = flirtAIKeyboardService2.rootView;
                            if (view == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                                throw null;
                            }
                            // Label views are optional: if the layout lacks one, that update is
                            // skipped without failing.
                            TextView textView = (TextView) view.findViewById(R.id.current_archive_name);
                            if (textView != null) {
                                textView.setText(!archiveItem2.isTemporary() ? archiveItem2.getName() : "\u65e0\u6863\u6848");
                                // Temporary items get #AAAAAA text, all others #FF8AC7.
                                textView.setTextColor(Color.parseColor(archiveItem2.isTemporary() ? "#AAAAAA" : "#FF8AC7"));
                            }
                            View view2 = flirtAIKeyboardService2.rootView;
                            if (view2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("rootView");
                                throw null;
                            }
                            TextView textView2 = (TextView) view2.findViewById(R.id.archive_emoji);
                            if (textView2 != null) {
                                // One of two emoji prefixes, picked by the same isTemporary flag.
                                textView2.setText(archiveItem2.isTemporary() ? "\ud83d\udeab " : "\ud83d\udc95 ");
                            }
                            Log.d("FlirtAIKeyboard", "\u5df2\u52a0\u8f7d\u5f53\u524d\u6863\u6848: " + archiveItem2.getName()
                                    + " (ID: " + archiveItem2.getId() + ")");
                            break;
                        } else {
                            Log.w("FlirtAIKeyboard", "\u672a\u627e\u5230\u6863\u6848 ID: ".concat(string));
                            break;
                        }
                    }
                }
            }
            case 2: {
                FlirtAIKeyboardService flirtAIKeyboardService3 = this.service;
                // Restores defaultPromptText with the loading flag false.
                flirtAIKeyboardService3.setLoading(flirtAIKeyboardService3.defaultPromptText, false);
                break;
            }
            default: {
                // ValueSupplier type 1 only returns Unit, so the config load runs with a callback
                // that does nothing.
                ValueSupplier valueSupplier = new ValueSupplier(1);
                this.service.loadKeyboardConfig(valueSupplier);
                break;
            }
        }
    }
}

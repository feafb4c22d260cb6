/*
 * A Function0 whose type picks one of three jobs: type 0 binds the keyboard service's views and
 * listeners to its inflated rootView, type 1 returns the preferences file the Flutter side writes,
 * and any other type returns a share content-provider authority. Type 0 needs rootView already
 * set, and it assigns the popup, list, style, candidate and header container fields that
 * CandidateClickListener, ThemeSwitchClickListener and others later read. renderArchiveList,
 * renderThemeList and renderStyleList each run only after the archive, theme and style containers
 * are assigned.
 */
package com.example.flirt_ai_app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import share.ShareHelper;
import util.StringConcat;

public final class ServiceSetup implements Function0 {
    /**
     * Selects the job in invoke(); any value other than 0 and 1 takes the share-authority branch.
     */
    public final int type;
    /**
     * The keyboard service for types 0 and 1, a ShareHelper otherwise; a mismatch fails at the
     * cast.
     */
    public final Object target;

    public ServiceSetup(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.type) {
            case 0: {
                // Binds the keyboard's views and listeners to the inflated root view.
                FlirtAIKeyboardService flirtAIKeyboardService = (FlirtAIKeyboardService) this.target;
                // getValue() must return non-null, or checkNotNullExpressionValue throws before
                // any view is touched.
                Object value = flirtAIKeyboardService.preferences.getValue();
                Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
                SharedPreferences sharedPreferences = (SharedPreferences) value;
                // The saved scene index is applied only within 0..labels-1; otherwise
                // selectedSceneIndex keeps its previous value.
                int savedIndex = sharedPreferences.getInt("flutter.last_scene_index", 0);
                // Example: with 4 labels, a saved 3 is applied, while 4 or -1 is ignored.
                if (savedIndex >= 0) {
                    if (savedIndex < flirtAIKeyboardService.getSceneLabels().size()) {
                        flirtAIKeyboardService.selectedSceneIndex = savedIndex;
                    }
                }
                // Starts loading archives before any archive view below is bound.
                flirtAIKeyboardService.loadArchives();
                View view = flirtAIKeyboardService.rootView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                // Buttons are optional: each one is wired only if the layout has it. The second
                // argument of KeyboardButtonClickListener selects its action, so these codes must
                // match that class.
                TextView textView = (TextView) view.findViewById(R.id.switch_archive);
                if (textView != null) {
                    textView.setOnClickListener(new KeyboardButtonClickListener(flirtAIKeyboardService, 9));
                }
                View view2 = flirtAIKeyboardService.rootView;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                LinearLayout linearLayout = (LinearLayout) view2.findViewById(R.id.select_archive_button);
                if (linearLayout != null) {
                    linearLayout.setOnClickListener(new KeyboardButtonClickListener(flirtAIKeyboardService, 10));
                }
                View view3 = flirtAIKeyboardService.rootView;
                if (view3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                TextView textView2 = (TextView) view3.findViewById(R.id.theme_switch_button);
                if (textView2 != null) {
                    textView2.setOnClickListener(new KeyboardButtonClickListener(flirtAIKeyboardService, 11));
                }
                View view4 = flirtAIKeyboardService.rootView;
                if (view4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                TextView textView3 = (TextView) view4.findViewById(R.id.send_btn);
                if (textView3 != null) {
                    textView3.setOnClickListener(new KeyboardButtonClickListener(flirtAIKeyboardService, 12));
                }
                View view5 = flirtAIKeyboardService.rootView;
                if (view5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                // Containers, unlike buttons, are required: checkNotNullExpressionValue throws if
                // the layout lacks one, before the field is assigned.
                View viewFindViewById = view5.findViewById(R.id.archivePopupContainer);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
                flirtAIKeyboardService.archivePopupContainer = (FrameLayout) viewFindViewById;
                View view6 = flirtAIKeyboardService.rootView;
                if (view6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                View viewFindViewById2 = view6.findViewById(R.id.archiveListContainer);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
                flirtAIKeyboardService.archiveListContainer = (LinearLayout) viewFindViewById2;
                FrameLayout frameLayout = flirtAIKeyboardService.archivePopupContainer;
                if (frameLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("archivePopupContainer");
                    throw null;
                }
                // The overlay gets action 5, while the card inside it gets a NoOpClickListener, so
                // taps on the card are consumed there instead of reaching the overlay.
                frameLayout.setOnClickListener(new KeyboardButtonClickListener(flirtAIKeyboardService, 5));
                View view7 = flirtAIKeyboardService.rootView;
                if (view7 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                LinearLayout linearLayout2 = (LinearLayout) view7.findViewById(R.id.archive_content_card);
                if (linearLayout2 != null) {
                    linearLayout2.setOnClickListener(new NoOpClickListener());
                }
                View view8 = flirtAIKeyboardService.rootView;
                if (view8 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                TextView textView4 = (TextView) view8.findViewById(R.id.archive_new_btn);
                if (textView4 != null) {
                    textView4.setOnClickListener(new KeyboardButtonClickListener(flirtAIKeyboardService, 6));
                }
                View view9 = flirtAIKeyboardService.rootView;
                if (view9 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                TextView textView5 = (TextView) view9.findViewById(R.id.archive_refresh_btn);
                if (textView5 != null) {
                    textView5.setOnClickListener(new KeyboardButtonClickListener(flirtAIKeyboardService, 7));
                }
                // Runs only after archiveListContainer is assigned above.
                flirtAIKeyboardService.renderArchiveList();
                View view10 = flirtAIKeyboardService.rootView;
                if (view10 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                View viewFindViewById3 = view10.findViewById(R.id.theme_popup_overlay);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById3, "findViewById(...)");
                // Same pattern as the archive popup: the overlay and the list container are
                // required, the overlay click uses action 3 and the content card gets a no-op.
                flirtAIKeyboardService.themePopupContainer = (FrameLayout) viewFindViewById3;
                View view11 = flirtAIKeyboardService.rootView;
                if (view11 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                View viewFindViewById4 = view11.findViewById(R.id.theme_list_container);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById4, "findViewById(...)");
                flirtAIKeyboardService.themeListContainer = (LinearLayout) viewFindViewById4;
                FrameLayout frameLayout2 = flirtAIKeyboardService.themePopupContainer;
                if (frameLayout2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("themePopupContainer");
                    throw null;
                }
                frameLayout2.setOnClickListener(new KeyboardButtonClickListener(flirtAIKeyboardService, 3));
                View view12 = flirtAIKeyboardService.rootView;
                if (view12 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                LinearLayout linearLayout3 = (LinearLayout) view12.findViewById(R.id.theme_content_card);
                if (linearLayout3 != null) {
                    linearLayout3.setOnClickListener(new NoOpClickListener());
                }
                View view13 = flirtAIKeyboardService.rootView;
                if (view13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                TextView textView6 = (TextView) view13.findViewById(R.id.theme_cancel_btn);
                if (textView6 != null) {
                    textView6.setOnClickListener(new KeyboardButtonClickListener(flirtAIKeyboardService, 4));
                }
                // Runs only after themeListContainer is assigned above.
                flirtAIKeyboardService.renderThemeList();
                ArrayList sceneViews = flirtAIKeyboardService.sceneViews;
                // Cleared first, so a repeated invocation rebuilds the list instead of appending
                // duplicates.
                sceneViews.clear();
                int size = flirtAIKeyboardService.getSceneLabels().size();
                for (int index = 0; index < size; index++) {
                    // The resource name is built from "scene_" and the index; a scene view missing
                    // from the layout is skipped by the null check, which shifts later views down
                    // so sceneViews positions stop matching label indices.
                    int identifier = flirtAIKeyboardService.getResources()
                            .getIdentifier(StringConcat.join(index, "scene_"), "id", flirtAIKeyboardService.getPackageName());
                    View view14 = flirtAIKeyboardService.rootView;
                    if (view14 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rootView");
                        throw null;
                    }
                    TextView textView7 = (TextView) view14.findViewById(identifier);
                    if (textView7 != null) {
                        textView7.setText((CharSequence) flirtAIKeyboardService.getSceneLabels().get(index));
                        sceneViews.add(textView7);
                        // The listener gets the label index, not the view's position in
                        // sceneViews.
                        textView7.setOnClickListener(new SceneClickListener(flirtAIKeyboardService, index));
                    }
                }
                // Runs after sceneViews is rebuilt, so the selection applies to the new views.
                flirtAIKeyboardService.updateSceneSelection();
                View view15 = flirtAIKeyboardService.rootView;
                if (view15 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                View viewFindViewById5 = view15.findViewById(R.id.style_scroll);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById5, "findViewById(...)");
                // styleContainer must be set before renderStyleList runs.
                flirtAIKeyboardService.styleContainer = (LinearLayout) viewFindViewById5;
                flirtAIKeyboardService.renderStyleList();
                View view16 = flirtAIKeyboardService.rootView;
                if (view16 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                View viewFindViewById6 = view16.findViewById(R.id.candidatesPopupContainer);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById6, "findViewById(...)");
                flirtAIKeyboardService.candidatesPopupContainer = (FrameLayout) viewFindViewById6;
                // Reads the field just assigned, so it needs no uninitialized check; action 2 is
                // bound to the candidates overlay, the container that CandidateClickListener
                // hides.
                flirtAIKeyboardService.candidatesPopupContainer.setOnClickListener(new KeyboardButtonClickListener(flirtAIKeyboardService, 2));
                View view17 = flirtAIKeyboardService.rootView;
                if (view17 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("rootView");
                    throw null;
                }
                View viewFindViewById7 = view17.findViewById(R.id.headerContainer);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById7, "findViewById(...)");
                flirtAIKeyboardService.headerContainer = (LinearLayout) viewFindViewById7;
                // Type 0 returns Unit; all its effects are on the service's fields and views.
                return Unit.INSTANCE;
            }
            case 1: {
                Context context = (FlirtAIKeyboardService) this.target;
                // This file holds the values stored from Flutter, whose keys carry the "flutter."
                // prefix, as in flutter.last_scene_index.
                return context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            }
            default: {
                ShareHelper shareHelper = (ShareHelper) this.target;
                // Prefers the ShareHelper's activity and falls back to its context when the
                // activity is null.
                Context context2 = (Activity) shareHelper.activity;
                if (context2 == null) {
                    context2 = (Context) shareHelper.context;
                }
                // Example: a package name of com.example.app gives
                // com.example.app.flutter.share_provider.
                return context2.getPackageName() + ".flutter.share_provider";
            }
        }
    }
}

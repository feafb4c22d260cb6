/*
 * Runs as an Android input method whose keyboard view lets the user pick a scene, a reply style, a
 * theme and an archive, and then commits text into the focused field. onCreate registers a
 * receiver for a token-update broadcast. onCreateInputView inflates the layout, creates the API
 * client, wires the buttons and requests the keyboard config. The render methods rebuild their
 * containers from state held in fields: the selected scene and theme indices, the scene and style
 * maps, the archive list and currentArchiveName. apiClient must exist before loadKeyboardConfig or
 * loadArchives runs, and each container must be set before its render or hide method runs;
 * otherwise a Kotlin UninitializedPropertyAccessException is thrown.
 */
package com.example.flirt_ai_app;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import labels.LabelFormat;
import sorting.ConfigComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FlirtAIKeyboardService extends InputMethodService {
    /**
     * Set in onCreate and nulled in onDestroy, so onDestroy unregisters it at most once.
     */
    public TokenUpdateReceiver tokenReceiver;
    public KeyboardApiClient apiClient;
    public LinearLayout headerContainer;
    public LinearLayout styleContainer;
    public TextView statusText;
    public ProgressBar loadingBar;
    public boolean loading;
    public LinearLayout themeListContainer;
    /**
     * Checked and cleared when the input view is created; when it is set, one extra config request
     * with a ValueSupplier callback is sent before the regular one.
     */
    public boolean needsConfigLoad;
    /**
     * Indexed by selectedThemeIndex. Only the first entry has hasEmoji set to true, so emoji
     * prefixes on scene and style labels appear only with index 0, which is also the default.
     */
    public final List<ThemeItem> themeOptions = CollectionsKt.listOf(new ThemeItem[]{new ThemeItem("love_pink", "恋爱粉", "💕", "粉色浪漫·爱情元素", "#FF8AC7", "#FF6B9D", true), new ThemeItem("tech_blue", "科技蓝", "🔮", "未来感·科技风格", "#5B9BD5", "#4A90D9", false), new ThemeItem("cyber_purple", "赛博紫", "⚡", "霓虹·电子朋克", "#AA58FF", "#8B5CF6", false), new ThemeItem("minimal_dark", "简约黑", "◼️", "极简·无图标", "#888888", "#666666", false), new ThemeItem("minimal_light", "简约白", "◻️", "清爽·简洁风", "#333333", "#555555", false), new ThemeItem("warm_orange", "暖心橙", "🧡", "温暖·阳光活力", "#FF9F43", "#FF8533", false)});
    /**
     * 300000 ms is five minutes; within that span after lastArchiveLoadTime, loadArchives sends no
     * request.
     */
    public final long archiveCacheTtl = 300000;
    /**
     * Zero means no load has been recorded, which loadArchives treats as stale.
     */
    public long lastArchiveLoadTime;
    public FrameLayout archivePopupContainer;
    public LinearLayout archiveListContainer;
    public FrameLayout rootFrame;
    public View rootView;
    public List replySuggestions;
    /**
     * Built on first access by ServiceSetup(1, this) and reused afterwards.
     */
    public final Lazy preferences = LazyKt.lazy(new ServiceSetup(1, this));
    /**
     * A position in sorted scene order. renderStyleList and updateSceneSelection use it without a
     * bounds check.
     */
    public int selectedSceneIndex = DEFAULT_INDEX;
    /**
     * Must stay within 0 to 5, because getSceneLabels and renderStyleList call themeOptions.get
     * with it, and an out-of-range value throws IndexOutOfBoundsException.
     */
    public int selectedThemeIndex = DEFAULT_INDEX;
    public final String defaultPromptText = "点击风格生成回复 ✨";
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Both maps start empty. While they are empty, the scene key and label lists are empty and
     * renderStyleList adds no rows.
     */
    public Map sceneMap = MapsKt.emptyMap();
    public Map styleMap = MapsKt.emptyMap();
    /**
     * Raw list that updateSceneSelection casts to TextView. Its positions must follow the same
     * sorted scene order as selectedSceneIndex.
     */
    public final ArrayList sceneViews = new ArrayList();
    /**
     * Starts with one temporary entry whose name equals the initial currentArchiveName, so
     * renderArchiveList shows it as selected before any archive list has been fetched.
     */
    public final ArrayList<KeyboardApiClient.ArchiveItem> archiveItems = new ArrayList<>(Arrays.asList(new KeyboardApiClient.ArchiveItem[]{new KeyboardApiClient.ArchiveItem("0", "无档案", "临时聊天·不记录", true)}));
    /**
     * Archive selection is matched against this name, not against an id.
     */
    public String currentArchiveName = "无档案";
    public FrameLayout themePopupContainer;
    public FrameLayout candidatesPopupContainer;
    /**
     * The last style tapped, repeated by the retry button of showError.
     */
    public String lastStyleLabel;
    public String lastStyleKey;
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate() {
        super.onCreate();
        tokenReceiver = new TokenUpdateReceiver(0, this);
        IntentFilter filter = new IntentFilter("com.example.flirt_ai_app.TOKEN_UPDATED");
        // Context.RECEIVER_NOT_EXPORTED exists from API 33 and keeps broadcasts from other apps
        // away from this receiver; older versions take the two-argument overload, which has no
        // such flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(tokenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(tokenReceiver, filter);
        }
    }

    @Override
    public final View onCreateInputView() {
        View keyboardView = getLayoutInflater().inflate(R.layout.keyboard_view, null);
        Intrinsics.checkNotNullExpressionValue(keyboardView, "inflate(...)");
        // rootView and apiClient are replaced each time the input view is recreated. apiClient is
        // assigned before either config request because loadKeyboardConfig throws without it.
        rootView = keyboardView;
        apiClient = new KeyboardApiClient(this);
        if (needsConfigLoad) {
            needsConfigLoad = false; // 重置标志位
            loadKeyboardConfig(new ValueSupplier(0));
        }
        // Optional buttons are null-checked, so a layout without them still works. txtStatus and
        // progressBar are required: checkNotNullExpressionValue throws if either is missing.
        ImageView voiceButton = (ImageView) rootView.findViewById(R.id.btnVoice);
        if (voiceButton != null) {
            voiceButton.setOnClickListener(new KeyboardButtonClickListener(this, 13));
        }
        TextView recordMenuButton = (TextView) rootView.findViewById(R.id.btnRecordMenu);
        if (recordMenuButton != null) {
            recordMenuButton.setOnClickListener(new KeyboardButtonClickListener(this, 0));
        }
        ImageView backspaceButton = (ImageView) rootView.findViewById(R.id.btnBackspace);
        if (backspaceButton != null) {
            backspaceButton.setOnClickListener(new KeyboardButtonClickListener(this, 1));
            backspaceButton.setOnLongClickListener(new ClearInputLongClickListener(this));
        }
        View statusView = rootView.findViewById(R.id.txtStatus);
        Intrinsics.checkNotNullExpressionValue(statusView, "findViewById(...)");
        statusText = (TextView) statusView;
        statusText.setOnClickListener(new KeyboardButtonClickListener(this, 2));
        View loadingView = rootView.findViewById(R.id.progressBar);
        Intrinsics.checkNotNullExpressionValue(loadingView, "findViewById(...)");
        loadingBar = (ProgressBar) loadingView;
        // Each new view starts idle: the default prompt is shown and the spinner is hidden.
        setLoading(defaultPromptText, false);
        loadKeyboardConfig(new ServiceSetup(0, this));
        return rootView;
    }

    /**
     * A null message falls back to defaultPromptText. Views that do not exist yet are skipped, so
     * this can run before onCreateInputView and then only records the flag.
     */
    public final void setLoading(String message, boolean isLoading) {
        loading = isLoading;
        if (loadingBar != null) {
            loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
        if (statusText != null) {
            statusText.setText(message == null ? defaultPromptText : message);
        }
    }

    /**
     * Precondition: onCreateInputView has set apiClient. The caller's callback is passed on to
     * WebPromptHandler together with this service.
     */
    public final void loadKeyboardConfig(Function0 callback) {
        KeyboardApiClient apiClient = this.apiClient;
        if (apiClient == null) {
            Intrinsics.throwUninitializedPropertyAccessException("apiClient");
            throw null;
        }

        apiClient.getKeyboardConfig(new WebPromptHandler(0, this, callback));
    }

    public final void loadArchives() {
        long currentTime = System.currentTimeMillis();
        // Example: last load at 1,000,000 ms and now 1,200,000 ms gives 200,000, which is under
        // 300,000, so the cached list is kept and no request is sent. At 1,300,000 ms or later a
        // fresh request goes out.
        if (lastArchiveLoadTime <= 0 || currentTime - lastArchiveLoadTime >= archiveCacheTtl) {
            Log.d("FlirtAIKeyboard", "开始从API加载档案列表");
            KeyboardApiClient keyboardApiClient = apiClient;
            if (keyboardApiClient == null) {
                Intrinsics.throwUninitializedPropertyAccessException("apiClient");
                throw null;
            }

            // Sends the arguments 1 and 100, and ResultHandler receives the result.
            // lastArchiveLoadTime is read here but not written.
            keyboardApiClient.getArchives(1, 100, new ResultHandler(this, 0));
            return;
        }
        Log.d("FlirtAIKeyboard", "使用缓存的档案列表");
    }

    /**
     * Only hides the popup and keeps its views for reuse. Throws if the popup container was never
     * built.
     */
    public final void hideArchivePopup() {
        FrameLayout popupContainer = archivePopupContainer;
        if (popupContainer != null) {
            popupContainer.setVisibility(View.GONE);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("archivePopupContainer");
            throw null;
        }
    }

    public final void renderArchiveList() {
        LinearLayout container = this.archiveListContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("archiveListContainer");
            throw null;
        }
        // Clears the container first, so repeated calls replace the rows instead of duplicating
        // them.
        container.removeAllViews();

        for (KeyboardApiClient.ArchiveItem item : archiveItems) {
            // 检查是否为选中的档案
            boolean isSelected = Intrinsics.areEqual(item.getName(), this.currentArchiveName);

            // 创建档案项容器（水平布局）
            LinearLayout itemLayout = new LinearLayout(this);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));
            itemLayout.setBackgroundResource(R.drawable.bg_key);
            // isSelected compares names with currentArchiveName, so every archive that shares the
            // selected name is marked.
            itemLayout.setSelected(isSelected);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.bottomMargin = dpToPx(6);
            itemLayout.setLayoutParams(layoutParams);

            // 标签图标
            TextView tagIcon = new TextView(itemLayout.getContext());
            String tagEmoji;
            // Temporary items always get 🚫 whatever their tag. Other items need an exact tag
            // match, and an unknown or empty tag gives 👤.
            if (item.isTemporary()) {
                tagEmoji = "🚫";
            } else {
                switch (item.getTag()) {
                    case "职场":
                        tagEmoji = "💼";
                        break;
                    case "暧昧中":
                        tagEmoji = "💗";
                        break;
                    case "热恋中":
                        tagEmoji = "❤️";
                        break;
                    case "追求中":
                        tagEmoji = "💘";
                        break;
                    default:
                        tagEmoji = "👤";
                        break;
                }
            }
            tagIcon.setText(tagEmoji);
            tagIcon.setTextSize(18.0f);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            iconParams.setMarginEnd(dpToPx(10));
            tagIcon.setLayoutParams(iconParams);
            itemLayout.addView(tagIcon);

            // 文字区域（包含档案名称和标签）
            LinearLayout textLayout = new LinearLayout(itemLayout.getContext());
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

            // 档案名称
            TextView nameText = new TextView(textLayout.getContext());
            nameText.setText(item.getName());
            // The selected colour takes precedence over the temporary grey; the initial "无档案"
            // entry is both selected and temporary, and it is shown pink.
            nameText.setTextColor(isSelected ? Color.parseColor("#FF8AC7") : (item.isTemporary() ? Color.parseColor("#AAAAAA") : Color.WHITE));
            nameText.setTextSize(13.0f);
            textLayout.addView(nameText);

            // 标签
            if (item.getTag().length() > 0) {
                // The tag line is added only for a non-empty tag, so an item with an empty tag
                // shows just its name.
                TextView tagText = new TextView(textLayout.getContext());
                tagText.setText(item.getTag());
                tagText.setTextColor(Color.parseColor(item.isTemporary() ? "#666666" : "#888888"));
                tagText.setTextSize(11.0f);
                textLayout.addView(tagText);
            }
            itemLayout.addView(textLayout);

            // 选中标记
            if (isSelected) {
                TextView checkMark = new TextView(itemLayout.getContext());
                checkMark.setText("✓");
                checkMark.setTextColor(Color.parseColor("#FF8AC7"));
                checkMark.setTextSize(16.0f);
                itemLayout.addView(checkMark);
            }

            // 点击事件
            itemLayout.setOnClickListener(new ReplyArchiveClickListener(this, item, itemLayout, 1));

            // 添加到容器
            LinearLayout archiveContainer = this.archiveListContainer;
            if (archiveContainer != null) {
                archiveContainer.addView(itemLayout);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("archiveListContainer");
                throw null;
            }
        }
    }

    public final void showError(String title, String message, boolean retry) {
        // 创建错误面板
        LinearLayout errorPanel = new LinearLayout(this);
        errorPanel.setOrientation(LinearLayout.VERTICAL);
        errorPanel.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16));
        errorPanel.setBackgroundResource(R.drawable.bg_modal);

        // 错误标题
        TextView titleText = new TextView(this);
        titleText.setText(title);
        titleText.setTextColor(Color.parseColor("#FF6B6B"));
        titleText.setTextSize(16.0f);
        titleText.setTypeface(null, Typeface.BOLD);
        titleText.setPadding(0, 0, 0, dpToPx(8));
        errorPanel.addView(titleText);

        // 错误消息
        TextView messageText = new TextView(this);
        messageText.setText(message);
        messageText.setTextColor(Color.WHITE);
        messageText.setTextSize(13.0f);
        messageText.setPadding(0, 0, 0, dpToPx(12));
        errorPanel.addView(messageText);

        // 重试按钮（如果需要）
        if (retry) {
            TextView retryButton = new TextView(this);
            retryButton.setText("重试");
            retryButton.setTextColor(Color.parseColor("#FF8AC7"));
            retryButton.setTextSize(14.0f);
            retryButton.setGravity(Gravity.CENTER);
            retryButton.setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8));
            retryButton.setBackgroundResource(R.drawable.bg_action);
            retryButton.setOnClickListener(new KeyboardButtonClickListener(this, 8));
            errorPanel.addView(retryButton);
        }
        // Shows title and message joined by ": " as a long toast; for example, the title "加载失败"
        // with the message "超时" gives "加载失败: 超时".
        Toast.makeText(this, title + ": " + message, Toast.LENGTH_LONG).show();
    }

    public final int dpToPx(int dp) {
        // The float result is truncated toward zero. At density 2.75, 12 dp gives 33.0 and becomes
        // 33, while 6 dp gives 16.5 and becomes 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
    }

    // 按排序后的顺序返回全部场景的键
    public final ArrayList getSceneKeys() {
        // Scene entries are ordered with ConfigComparator(3). sortedWith returns a List, so
        // collectionSizeOrDefault uses its real size and not the fallback of 10.
        Iterable<Map.Entry<String, KeyboardApiClient.SceneConfig>> sortedScenes = CollectionsKt.sortedWith(this.sceneMap.entrySet(), new ConfigComparator(3));
        ArrayList<String> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedScenes, 10));

        for (Map.Entry<String, KeyboardApiClient.SceneConfig> entry : sortedScenes) {
            result.add(entry.getKey());
        }
        return result;
    }

    // 根据主题生成排序后的场景标签列表
    public final ArrayList getSceneLabels() {
        // The theme decides the label format, and selectedThemeIndex must be a valid position in
        // themeOptions.
        boolean hasEmoji = this.themeOptions.get(this.selectedThemeIndex).hasEmoji;

        // 带 emoji 的主题：为场景名加上图标
        if (hasEmoji) {
            Iterable<KeyboardApiClient.SceneConfig> sortedScenes = CollectionsKt.sortedWith(this.sceneMap.values(), new ConfigComparator(1));
            ArrayList<String> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedScenes, 10));

            for (KeyboardApiClient.SceneConfig sceneConfig : sortedScenes) {
                String name = sceneConfig.getName();
                String emoji = "💫";
                // The checks run in order and the first match wins, and contains is
                // case-sensitive. A name containing "安慰" or "comfort" keeps 💫. Example: "daily
                // care" matches "daily" before "care" and gets 💬, while "Daily" does not match
                // "daily".
                if (!StringsKt.contains(name, "安慰", false) && !StringsKt.contains(name, "comfort", false)) {
                    if (StringsKt.contains(name, "道歉", false) || StringsKt.contains(name, "apology", false)) {
                        emoji = "🙏";
                    } else if (StringsKt.contains(name, "表白", false) || StringsKt.contains(name, "confession", false)) {
                        emoji = "💘";
                    } else if (StringsKt.contains(name, "调情", false) || StringsKt.contains(name, "flirt", false)) {
                        emoji = "💕";
                    } else if (StringsKt.contains(name, "日常", false) || StringsKt.contains(name, "daily", false)) {
                        emoji = "💬";
                    } else if (StringsKt.contains(name, "关心", false) || StringsKt.contains(name, "care", false)) {
                        emoji = "💑";
                    }
                }
                // The newline puts the emoji on a line above the scene name.
                String label = emoji + "\n" + sceneConfig.getName();
                result.add(label);
            }
            return result;
        }

        // 其他主题：仅显示场景名
        Iterable<KeyboardApiClient.SceneConfig> sortedScenes = CollectionsKt.sortedWith(this.sceneMap.values(), new ConfigComparator(2));
        // Plain scene names, ordered with ConfigComparator(2) rather than the ConfigComparator(1)
        // used in the emoji branch.
        ArrayList<String> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedScenes, 10));

        for (KeyboardApiClient.SceneConfig config : sortedScenes) {
            String label = config.getName();
            result.add(label);
        }

        return result;
    }

    public final void renderStyleList() {
        LinearLayout container = this.styleContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("styleContainer");
            throw null;
        }
        // The style grid is rebuilt from styleMap and sceneMap on every call.
        container.removeAllViews();

        boolean hasEmoji = this.themeOptions.get(this.selectedThemeIndex).hasEmoji;
        Map<Integer, List<Pair>> pageToItems = new LinkedHashMap<>();

        // 构建可选风格列表（带可选 emoji 前缀）
        Iterable<Map.Entry<String, KeyboardApiClient.StyleConfig>> baseSorted = CollectionsKt.sortedWith(this.styleMap.entrySet(), new ConfigComparator(4));
        List<Pair> positionToItem = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(baseSorted, 10));
        if (hasEmoji) {
            for (Map.Entry<String, KeyboardApiClient.StyleConfig> entry : baseSorted) {
                String name = entry.getValue().getName();
                String emoji = "✨";
                // The first matching keyword wins and matching is case-sensitive; for example,
                // "sweet humor" gets 💕 because "sweet" is checked before "humor". Names with no
                // keyword keep ✨.
                if (StringsKt.contains(name, "温柔", false) || StringsKt.contains(name, "soft", false)) {
                    emoji = "🌸";
                } else if (StringsKt.contains(name, "甜蜜", false) || StringsKt.contains(name, "sweet", false)) {
                    emoji = "💕";
                } else if (StringsKt.contains(name, "幽默", false) || StringsKt.contains(name, "humor", false)) {
                    emoji = "😄";
                } else if (StringsKt.contains(name, "成熟", false) || StringsKt.contains(name, "mature", false)) {
                    emoji = "👔";
                } else if (StringsKt.contains(name, "撩人", false) || StringsKt.contains(name, "flirty", false)) {
                    emoji = "💋";
                } else if (StringsKt.contains(name, "高冷", false) || StringsKt.contains(name, "cold", false)) {
                    emoji = "❄️";
                }
                String label = LabelFormat.join(emoji, entry.getValue().getName());
                // Each pair holds the label shown on the button and the style key passed to its
                // click listener.
                positionToItem.add(new Pair(label, entry.getKey()));
            }
        } else {
            for (Map.Entry<String, KeyboardApiClient.StyleConfig> entry : baseSorted) {
                positionToItem.add(new Pair(entry.getValue().getName(), entry.getKey()));
            }
        }

        // 每个场景序号对应同一份风格列表
        Iterable<Map.Entry<String, KeyboardApiClient.SceneConfig>> sortedScenes = CollectionsKt.sortedWith(this.sceneMap.entrySet(), new ConfigComparator(5));

        // Only the number of sorted scenes matters below; their keys are collected but not read.
        List<String> pages = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(sortedScenes, 10));
        for (Map.Entry<String, KeyboardApiClient.SceneConfig> entry : sortedScenes) {
            pages.add(entry.getKey());
        }

        int position = 0;
        for (String ignored : pages) {
            // Every scene position maps to the same list instance. With 4 scenes, positions 0 to 3
            // all show the same styles.
            pageToItems.put(position++, positionToItem);
        }

        // 展示当前场景的风格（每行 3 个按钮）; with no scene at that index the same style list is shown
        List<Pair> currentItems = pageToItems.get(selectedSceneIndex);
        if (currentItems == null) {
            currentItems = positionToItem;
        }
        LinearLayout rowLayout = null;
        int pageSize = 0;
        for (Pair pair : currentItems) {
            // Starts a new row before the first button and after every third one; 7 styles give
            // rows of 3, 3 and 1.
            if (rowLayout == null || pageSize >= 3) {
                LinearLayout newRow = new LinearLayout(this);
                newRow.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.bottomMargin = this.dpToPx(6);
                newRow.setLayoutParams(params);
                // A weightSum of 3 with weight 1 per child makes each button a third of the row
                // wide, even in a partial row.
                newRow.setWeightSum(3.0f);

                LinearLayout container2 = this.styleContainer;
                if (container2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("styleContainer");
                    throw null;
                }
                container2.addView(newRow);
                rowLayout = newRow;
                pageSize = 0;
            }

            String label = (String) pair.getFirst();
            String styleKey = (String) pair.getSecond();

            TextView button = new TextView(this);
            button.setText(label);
            button.setTextColor(Color.WHITE);
            button.setTextSize(12.0f);
            button.setGravity(Gravity.CENTER);
            button.setPadding(this.dpToPx(6), this.dpToPx(10), this.dpToPx(6), this.dpToPx(10));
            button.setBackgroundResource(R.drawable.bg_style);
            button.setMaxLines(1);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            params.weight = 1.0f;
            params.setMarginEnd(this.dpToPx(6));
            button.setLayoutParams(params);

            button.setOnClickListener(new ReplyArchiveClickListener(this, label, styleKey, 0));
            rowLayout.addView(button);
            pageSize++;
        }

        // 补齐最后一行空位
        LinearLayout lastRow = rowLayout;
        // Pads a short last row with empty weighted views so its buttons keep a third of the
        // width. With 7 styles the last row gets 2 spacers; with a multiple of 3 it gets none;
        // with no styles lastRow is null and nothing is added.
        if (lastRow != null && pageSize < 3) {
            for (int i = pageSize; i < 3; i++) {
                View space = new View(this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, this.dpToPx(36));
                params.weight = 1.0f;
                // Only the third slot has no end margin.
                params.setMarginEnd(i < 2 ? this.dpToPx(6) : 0);
                space.setLayoutParams(params);
                lastRow.addView(space);
            }
        }
    }

    public final void updateSceneSelection() {
        // Every element of sceneViews must be a TextView. Selection is matched by position in
        // sceneViews, not by key.
        for (int i = 0; i < sceneViews.size(); i++) {
            TextView view = (TextView) sceneViews.get(i);
            // A selectedSceneIndex outside 0 to size minus 1 leaves every scene view unselected.
            if (i == selectedSceneIndex) {
                view.setTextColor(Color.parseColor("#FF8AC7"));
                view.setBackgroundResource(R.drawable.bg_style_selected);
            } else {
                view.setTextColor(Color.parseColor("#AAAAAA"));
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    public final void renderThemeList() {
        LinearLayout container = this.themeListContainer;
        if (container == null) {
            Intrinsics.throwUninitializedPropertyAccessException("themeListContainer");
            throw null;
        }
        // The theme list is rebuilt from themeOptions on every call, and a row is selected by
        // position, not by theme id.
        container.removeAllViews();

        int index = 0;
        for (ThemeItem theme : this.themeOptions) {
            boolean isSelected = index == this.selectedThemeIndex;

            // 创建主题项容器
            LinearLayout itemLayout = new LinearLayout(this);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            itemLayout.setGravity(Gravity.CENTER_VERTICAL);
            itemLayout.setPadding(this.dpToPx(12), this.dpToPx(10), this.dpToPx(12), this.dpToPx(10));
            itemLayout.setBackgroundResource(R.drawable.bg_key);
            itemLayout.setSelected(isSelected);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.bottomMargin = this.dpToPx(6);
            itemLayout.setLayoutParams(layoutParams);

            // 主题图标
            TextView iconText = new TextView(itemLayout.getContext());
            String icon = theme.icon;
            // primaryColor colours the bar on every row, and also the name and the check mark on
            // the selected row. Color.parseColor throws IllegalArgumentException on a malformed
            // string; every entry here uses the #RRGGBB form.
            String primaryColor = theme.primaryColor;
            iconText.setText(icon);
            iconText.setTextSize(20.0f);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            iconParams.setMarginEnd(this.dpToPx(10));
            iconText.setLayoutParams(iconParams);
            itemLayout.addView(iconText);

            // 文字区域（包含主题名称和描述）
            LinearLayout textLayout = new LinearLayout(itemLayout.getContext());
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1.0f
            ));

            // 主题名称
            TextView nameText = new TextView(textLayout.getContext());
            nameText.setText(theme.name);
            nameText.setTextColor(isSelected ? Color.parseColor(primaryColor) : Color.WHITE);
            nameText.setTextSize(13.0f);
            textLayout.addView(nameText);

            // 主题描述
            TextView descText = new TextView(textLayout.getContext());
            descText.setText(theme.description);
            descText.setTextColor(Color.parseColor("#888888"));
            descText.setTextSize(11.0f);
            textLayout.addView(descText);
            itemLayout.addView(textLayout);

            // 颜色指示条
            View colorBar = new View(itemLayout.getContext());
            LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                    this.dpToPx(4),
                    this.dpToPx(24)
            );
            barParams.setMarginEnd(this.dpToPx(10));
            colorBar.setLayoutParams(barParams);
            colorBar.setBackgroundColor(Color.parseColor(primaryColor));
            itemLayout.addView(colorBar);

            // 选中标记
            if (isSelected) {
                TextView checkMark = new TextView(itemLayout.getContext());
                checkMark.setText("✓");
                checkMark.setTextColor(Color.parseColor(primaryColor));
                checkMark.setTextSize(16.0f);
                itemLayout.addView(checkMark);
            }

            // 点击事件
            itemLayout.setOnClickListener(new ThemeSwitchClickListener(this, index, theme, itemLayout));

            // 添加到容器
            LinearLayout themeContainer = this.themeListContainer;
            if (themeContainer != null) {
                themeContainer.addView(itemLayout);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("themeListContainer");
                throw null;
            }

            // The increment comes after the listener is built, so each listener receives its own
            // row's position.
            index++;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // 注销广播接收器
        if (tokenReceiver != null) {
            try {
                unregisterReceiver(tokenReceiver);
            } catch (Exception e) {
                // 接收器可能未注册，忽略
            }
            // Nulling the field keeps a later call from unregistering again.
            tokenReceiver = null;
        }
    }

    public final void commitText(String fullText) {
        InputConnection ic = getCurrentInputConnection();
        if (ic != null) {
            // getExtractedText can return null when the editor cannot supply its text; that case
            // is counted as length 0 and nothing is deleted.
            ExtractedText extractedText = ic.getExtractedText(new ExtractedTextRequest(), 0);
            CharSequence charSequence = extractedText != null ? extractedText.text : null;
            int currentLength = charSequence != null ? charSequence.length() : 0;

            if (currentLength > 0) {
                // Deletes currentLength characters counted back from the cursor; a field holding
                // "hi there" with the cursor at the end loses all 8 characters before the new text
                // goes in.
                ic.deleteSurroundingText(currentLength, 0);
            }
            // A newCursorPosition of 1 leaves the cursor just after the committed text.
            ic.commitText(fullText, 1);
        }
    }
}

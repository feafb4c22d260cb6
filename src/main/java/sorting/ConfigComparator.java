package sorting;

import com.example.flirt_ai_app.KeyboardApiClient;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders the keyboard config by its order field: kinds 1 and 2 compare SceneConfigs, 3 and 5
 * entries of scenes, any other kind entries of styles.
 */
public final class ConfigComparator implements Comparator {
    public final int kind;

    public ConfigComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(Object a, Object b) {
        switch (this.kind) {
            case 1:
            case 2:
                return Integer.compare(((KeyboardApiClient.SceneConfig) a).getOrder(), ((KeyboardApiClient.SceneConfig) b).getOrder());
            case 3:
            case 5:
                return Integer.compare(((KeyboardApiClient.SceneConfig) ((Map.Entry) a).getValue()).getOrder(),
                        ((KeyboardApiClient.SceneConfig) ((Map.Entry) b).getValue()).getOrder());
            default:
                return Integer.compare(((KeyboardApiClient.StyleConfig) ((Map.Entry) a).getValue()).getOrder(),
                        ((KeyboardApiClient.StyleConfig) ((Map.Entry) b).getValue()).getOrder());
        }
    }
}

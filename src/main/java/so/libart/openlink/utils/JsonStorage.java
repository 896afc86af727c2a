/*
 * Saves objects to files as JSON text and reads them back through Gson, using FileSystem for the
 * file access.
 */
package so.libart.openlink.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class JsonStorage {

    private static Gson createGson() {
        GsonBuilder builder = new GsonBuilder();
        return builder.create();
    }

    public static <T> T load(String path, Class<T> classOfT) {
        // A missing or unreadable file and any parse exception both return null.
        String content = FileSystem.textFromFile(path);
        if (content == null) return null;
        Gson gson = createGson();
        T model;
        try {
            model = gson.fromJson(content, classOfT);
        } catch (Exception e) {
            model = null;
        }
        return model;
    }

    /**
     * The class argument sets which type Gson uses to serialize the object.
     */
    public static boolean save(String path, Object object, Class classOfT) {
        Gson gson = createGson();
        String content = gson.toJson(object, classOfT);
        return FileSystem.textToFile(content, path);

    }
}

/*
 * Static file helpers that read and write whole text files, store lists of strings as JSON arrays,
 * create and clear directories, and build paths under external storage or the app's internal files
 * directory. Text reads all go through textFromStream via textFromFile, and loadStringList parses
 * that text. Writes open a FileOutputStream that replaces the file's contents. Failures are
 * reported as false or null rather than thrown, except in copy.
 */
package so.libart.openlink.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FileSystem {

    private static final String TAG = FileSystem.class.getCanonicalName();
    private static final String APP_PATH = "/weism";
    private static final int BUFFER_SIZE = 64*1024;

    /**
     * Reads in 64 KB chunks until read returns -1 and returns the total bytes written; neither
     * stream is closed here, so the caller owns both.
     */
    public static long copy(InputStream is, OutputStream os) throws IOException {
        long count = 0;
        int n = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        while (-1 != (n = is.read(buffer, 0, BUFFER_SIZE))) {
            count += n;
            os.write(buffer, 0, n);
        }
        return count;
    }

    // clearIfIsFile: if the path is a file, delete it then create dirs
    // return null if the path is a file and clearIfIsFile is false
    public static File mkdirs(String path, boolean clearIfIsFile) {
        // The File is returned even if mkdirs fails; null comes only from an existing
        // non-directory with clearIfIsFile false.
        File ret = new File(path);
        if (ret.exists()) {
            if (!ret.isDirectory()) {
                if (clearIfIsFile) {
                    ret.delete();
                    ret.mkdirs();
                } else {
                    ret = null;
                }
            }
        } else {
            ret.mkdirs();
        }
        return ret;
    }

    // path should start with '/'
    public static String getAppSDPath(String path) {
        // For example, "/cache" gives the external storage root followed by "/weism/cache"; the
        // path is joined as plain text with no separator added.
        String ret = Environment.getExternalStorageDirectory().toString() + APP_PATH
                + path;
        return ret;
    }

    public static boolean textToFile(String text, String path) {
        return textToFile(text, new File(path));    
    }

    /**
     * Writes the text with the platform default charset and replaces any existing contents; an
     * IOException, including a missing parent directory, gives false.
     */
    public static boolean textToFile(String text, File file) {
        try {
            OutputStream os = new FileOutputStream(file);
            try {
                os.write(text.getBytes());
            } finally {
                os.close();
            }
            return true;
        } catch (IOException e) {
        }
        return false;
    }

    /**
     * Each line gets "\n" appended, so the result always ends with a newline unless empty, and
     * "\r\n" endings become "\n"; an empty stream gives "". The stream is not closed here.
     */
    public static String textFromStream(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            return null;
        }
        return sb.toString();
    }

    public static String textFromFile(File file) {
        return textFromFile(file.getAbsolutePath());
    }

    /**
     * Gives null when the file cannot be opened or a read fails; an error while closing is only
     * logged, and the text already read is still returned.
     */
    public static String textFromFile(String path) {
        try {
            FileInputStream is = new FileInputStream(new File(path));
            String s = textFromStream(is);
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return s;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Items are appended to listRet, not replacing its contents, so a failure partway leaves
     * earlier items added. For example, the text ["a","b"] adds "a" and "b" and returns true.
     */
    public static boolean loadStringList(String path, List<String> listRet) {
        String content = textFromFile(path);
        if (content == null) return false;
        JSONArray arr;
        try {
            arr = new JSONArray(content);
        } catch (JSONException e) {
            return false;
        }
        for (int i = 0; i < arr.length(); i++) {
            try {
                listRet.add(arr.getString(i));
            } catch (JSONException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Serializes the list as one JSON array and overwrites the file, so loadStringList can read it
     * back.
     */
    public static boolean storeStringList(String storePath, List<String> list) {
        JSONArray arr = new JSONArray();
        for (String d : list) arr.put(d);
        try {
            File storeFile = new File(storePath);
            FileOutputStream fo = new FileOutputStream(storeFile);
            try {
                fo.write(arr.toString().getBytes());
            } finally {
                fo.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Recurses depth first and stops at the first file that fails to delete; directories
     * themselves are kept, only the files inside them are removed.
     */
    private static boolean clearItem(File file) {
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                if (!clearItem(f)) return false;
            }
            return true;
        } else {
            return file.delete();
        }
    }

    public static boolean clearDir(String path) {
        // Any path without "weism" in it, the folder name used by getAppSDPath, is refused before
        // anything is deleted.
        if (!path.contains("weism"))
            return false;
        File dir = new File(path);
        // A missing directory counts as already cleared.
        if (!dir.exists()) return true;
        return clearItem(dir);
    }

    public static boolean delete(File file) {
        return file.delete();
    }

    public static boolean delete(String path) {
        return delete(new File(path));
    }

    /**
     * For example, "/a/b/c.txt" gives {"/a/b", "c.txt"}; a path with no separator has a null
     * parent.
     */
    public static String[] paths(String path) {
        File f = new File(path);
        String[] rs = new String[2];
        rs[0] = f.getParent();
        rs[1] = f.getName();
        return rs;
    }

    public static String getAppPath(Context context, String path) {
        // Resolves the path relative to the app's private files directory, not external storage.
        File file = new File(context.getFilesDir(), path);
        return file.getAbsolutePath();
    }
}

/*
 * Drives two helpers directly in the test app. The first is the grid span lookup over a
 * header/footer-wrapped adapter. The second is FileSystem's string-list storage, path splitting,
 * folder clearing and stream copying.
 */
package so.libart.openlink;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import so.libart.openlink.model.Browser;
import so.libart.openlink.ui.base.HeaderFooterAdapter;
import so.libart.openlink.ui.base.HeaderFooterGridLayoutManager;
import so.libart.openlink.ui.base.ListProvider;
import so.libart.openlink.ui.mainpage.BaseBrowserAdapter;
import so.libart.openlink.utils.FileSystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The library calls that nothing in the app calls yet. */
public class LibraryTest extends AppTestCase {
    @Test
    public void gridGivesHeaderAndFooterRowsAllColumnsAndItemsOneCell() {
        // The provider reports two items but returns null for each. Only the counts and positions
        // matter to the span lookup, so nothing needs real data.
        HeaderFooterAdapter<?> adapter = new HeaderFooterAdapter<>(new BaseBrowserAdapter(
                R.layout.browser_list_item, new ListProvider<Browser>() {
                    @Override
                    public Browser get(int position) {
                        return null;
                    }

                    @Override
                    public int size() {
                        return 2;
                    }
                }));
        adapter.addHeader(new View(app));
        adapter.addFooter(new View(app));
        // With three columns, position 0 is the header and position 3 the footer, each spanning
        // all three. Positions 1 and 2 are the two items at one span each.
        HeaderFooterGridLayoutManager manager = new HeaderFooterGridLayoutManager(app, 3);
        RecyclerView view = new RecyclerView(app);
        view.setLayoutManager(manager);
        view.setAdapter(adapter);

        GridLayoutManager.SpanSizeLookup spans = manager.getSpanSizeLookup();
        assertEquals(3, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(1));
        assertEquals(1, spans.getSpanSize(2));
        assertEquals(3, spans.getSpanSize(3));
    }

    @Test
    public void fileSystemStoresStringListsAndClearsOnlyAppFolders() throws Exception {
        // The file sits in a cache folder under weism; weism is the folder that clearDir later
        // empties.
        File dir = FileSystem.mkdirs(new File(app.getFilesDir(), "weism/cache").getPath(), false);
        String path = new File(dir, "list.json").getPath();
        assertTrue(FileSystem.storeStringList(path, Arrays.asList("a", "b")));
        // loadStringList appends to the list it is given, so the x already there stays first.
        List<String> loaded = new ArrayList<>(Collections.singletonList("x"));
        assertTrue(FileSystem.loadStringList(path, loaded));
        assertEquals(Arrays.asList("x", "a", "b"), loaded);
        // paths splits a file path into its folder and its file name.
        assertArrayEquals(new String[] {dir.getPath(), "list.json"}, FileSystem.paths(path));

        // clearDir on filesDir itself returns false and leaves the file. On the weism folder it
        // deletes the file but keeps the cache folder as a directory.
        assertFalse(FileSystem.clearDir(app.getFilesDir().getPath()));
        assertTrue(new File(path).exists());
        assertTrue(FileSystem.clearDir(dir.getParent()));
        assertFalse(new File(path).exists());
        assertTrue(dir.isDirectory());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // copy returns the number of bytes moved: 3 for abc.
        assertEquals(3, FileSystem.copy(new ByteArrayInputStream("abc".getBytes()), out));
        assertEquals("abc", out.toString());
    }
}

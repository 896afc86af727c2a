/*
 * View helpers for the browser list: picking a drawable per browser type and building the text
 * field used inside alert dialogs.
 */
package so.libart.openlink.utils;

import android.content.Context;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import so.libart.openlink.R;
import so.libart.openlink.model.Browser;

public class ViewUtils {

    public static int getBrowserIcon(Browser.Type type) {
        int icon;
        switch (type) {
        case CHROME: icon = R.drawable.ic_browser_chrome; break;
        case SAFARI: icon = R.drawable.ic_browser_safari; break;
        case SCAN:   icon = R.drawable.ic_browser_scan; break;
        case OPERA:  icon = R.drawable.ic_browser_opera; break;
        case IE:     icon = R.drawable.ic_browser_iexplorer; break;
        // Any type without its own icon falls back to the generic browser drawable.
        default:     icon = R.drawable.ic_browser_other; break;
        }
        return icon;
    }

    public static Pair<View, EditText> createAlertDialogEditText(Context context) {
        // Inflating through a ContextThemeWrapper applies the AlertDialog style to the layout,
        // whatever theme the passed context has.
        View editLayout = View.inflate(new ContextThemeWrapper(context, R.style.AlertDialog), R.layout.alert_edit_text, null);
        EditText editText = (EditText) editLayout.findViewById(R.id.edit_text);
        // Returns the root view for the dialog together with the field inside it, so the caller
        // can set the view and later read the text.
        return new Pair<>(editLayout, editText);
    }
}

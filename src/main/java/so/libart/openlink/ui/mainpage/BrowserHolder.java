/*
 * Binds one Browser to a list row showing nickname, type icon and a description; for non-scanner
 * entries it also shows a settings button that opens a popup menu. The menu actions rename the
 * browser in a dialog, move it to the top, or delete it after confirmation, each going through the
 * BrowserManager singleton. The model used by the menu actions is stored in mModel on each bind,
 * so a recycled holder acts on the browser it currently shows.
 */
package so.libart.openlink.ui.mainpage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import so.libart.openlink.R;
import so.libart.openlink.manager.BrowserManager;
import so.libart.openlink.model.Browser;
import so.libart.openlink.ui.base.BaseViewHolder;
import so.libart.openlink.utils.ViewUtils;
import so.libart.utils.TimeUtils;

public class BrowserHolder extends BaseViewHolder<Browser> implements PopupMenu.OnMenuItemClickListener {
    private TextView mNickTV, mDescriptionTV;
    private ImageView mIconIV;
    private View mSettingBtn;
    /**
     * Browser from the latest bind; the popup menu and both dialogs operate on it.
     */
    private Browser mModel;

    public BrowserHolder(View itemView) {
        super(itemView);

        mIconIV = (ImageView) itemView.findViewById(R.id.browser_item_icon);
        mNickTV = (TextView) itemView.findViewById(R.id.browser_item_nick);
        mDescriptionTV = (TextView) itemView.findViewById(R.id.browser_item_description);
        mSettingBtn = itemView.findViewById(R.id.browser_item_setting_btn);

    }

    @Override
    public void onBindModel(final Browser model, int position) {
        super.onBindModel(model, position);
        mNickTV.setText(model.getNick());
        mIconIV.setImageResource(ViewUtils.getBrowserIcon(model.getType()));
        // Scanner entries get no settings: the button is made invisible rather than gone, so the
        // row keeps its layout space.
        if (model.getType() == Browser.Type.SCAN) {
            mSettingBtn.setVisibility(View.INVISIBLE);
        } else {
            mSettingBtn.setVisibility(View.VISIBLE);
            mSettingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopup();
                }
            });
        }
        mModel = model;

        mDescriptionTV.setText(getDescription(model));
    }

    /**
     * Scanner entries show a fixed address; others fill the description string resource with the
     * creation time formatted by TimeUtils.
     */
    private String getDescription(Browser model) {
        if (model.getType() == Browser.Type.SCAN) {
            return SCANNER_URL;
        } else {
            return itemView.getContext().getString(R.string.browser_item_description, TimeUtils.format(model.getCreateTime()));
        }
    }

    private static final String SCANNER_URL = "http://scanner.example";

    /**
     * Builds a fresh popup anchored to the settings button on every call, inflating the
     * browser_item menu with this holder as its click handler.
     */
    public void showPopup() {
        PopupMenu popup = new PopupMenu(mSettingBtn.getContext(), mSettingBtn);
        popup.setOnMenuItemClickListener(this);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.browser_item, popup.getMenu());
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Returns true for the three known menu ids and false for any other, leaving unknown items
        // to other handlers.
        boolean result = true;
        switch (menuItem.getItemId()) {
            case R.id.browser_menu_edit:
                showEditDialog(mModel);
                break;
            case R.id.browser_menu_top:
                BrowserManager.getInstance().setTop(mModel);
                break;
            case R.id.browser_menu_delete:
                showDeleteDialog(mModel);
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    /**
     * The edit dialog is prefilled with the current nickname, the cursor is placed at its end, and
     * focus is requested so the keyboard targets the field.
     */
    private void showEditDialog(final Browser model) {
        Pair<View, EditText> pair = ViewUtils.createAlertDialogEditText(itemView.getContext());
        final EditText editText = pair.second;
        final String oldName = model.getNick();
        editText.setText(oldName);
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    String newName = editText.getText().toString();
                    // An empty name is rejected with a toast, and the dialog reopens through a
                    // recursive call with the same model, whose nickname is still the old one.
                    if (TextUtils.isEmpty(newName)) {
                        Toast.makeText(itemView.getContext(), R.string.error_empty_nick, Toast.LENGTH_SHORT).show();
                        showEditDialog(model);
                    } else {
                        // The nick is set on every accepted name, but the row text and
                        // saveBrowsers run only when the name differs; for example, confirming the
                        // unchanged name triggers no save.
                        model.setNick(newName);
                        if (!newName.equals(oldName)) {
                            mNickTV.setText(newName);
                            BrowserManager.getInstance().saveBrowsers();
                        }

                    }
                }
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(itemView.getContext())
                .setView(pair.first)
                .setTitle(R.string.browser_edit_title)
                .setPositiveButton(R.string.browser_edit_yes, onClickListener)
                .setNegativeButton(R.string.browser_edit_no, null)
                .create();
        // The soft keyboard is requested only once the dialog is showing, because the edit field
        // has to be on screen to receive input.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) itemView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
    }

    /**
     * Deletion happens only on the positive button; the negative button just closes the dialog.
     */
    private void showDeleteDialog(final Browser model) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    BrowserManager.getInstance().delBrowser(model);
                }
            }
        };

        new AlertDialog.Builder(itemView.getContext())
                .setTitle(R.string.browser_delete_title)
                .setMessage(R.string.browser_delete_description)
                .setNegativeButton(R.string.browser_delete_no, null)
                .setPositiveButton(R.string.browser_delete_yes, onClickListener)
                .show();
    }

}

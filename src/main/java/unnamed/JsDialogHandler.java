/*
 * Turns queued messages into dialogs for page alerts, confirms and prompts, built in
 * chromeClient's context. A sender puts the JsResult or JsPromptResult in obj and the text and
 * page URL in the data bundle under message and url; what selects the dialog form. Each button and
 * the cancel listener complete the result through the small listener classes, so the page's script
 * keeps waiting until the user answers.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.widget.EditText;
import android.widget.TextView;
import com.qihoo.browser.R;

class JsDialogHandler extends Handler {
    final BrowserChromeClient chromeClient;

    JsDialogHandler(BrowserChromeClient chromeClient) {
        super();
        this.chromeClient = chromeClient;
    }

    @Override
    public void handleMessage(Message msg) {
        // Without a context no dialog is built, and the result in obj is left uncompleted.
        if (chromeClient.context == null) return;

        String message = msg.getData().getString("message");
        Logger.debug("DefaultWebChromeClient", "onJsAlert:" + message);
        // Missing bundle entries come back as null; the title lookup and the prompt's empty checks
        // receive that null.
        String url = msg.getData().getString("url");

        switch (msg.what){
            // Alert form: a single OK button confirms, and cancelling the dialog cancels the
            // result.
            case 112:
            {
                final JsResult result = (JsResult) msg.obj;
                BaseDialog dialog = new BaseDialog(chromeClient.context);
                dialog.setTitle(chromeClient.getTitleForUrl(url));
                dialog.setMessage(message);
                dialog.setPositiveButton(R.string.dialog_confirm_ok_btn, new JsDialogOkClickListener(this, result));
                dialog.setOnCancelListener(new JsDialogCancelListener(this, result));
                dialog.show();
                break;
            }
            // Confirm form: Cancel cancels the result, OK confirms it, and dismissing without a
            // button also cancels.
            case 113:
            {
                final JsResult result = (JsResult) msg.obj;
                BaseDialog dialog = new BaseDialog(chromeClient.context);
                dialog.setTitle(chromeClient.getTitleForUrl(url));
                dialog.setMessage(message);
                dialog.setNegativeButton(R.string.dialog_confirm_cancel_btn, new JsConfirmCancelClickListener(this, result));
                dialog.setPositiveButton(R.string.dialog_confirm_ok_btn, new JsDialogOkClickListener(this, result));
                dialog.setOnCancelListener(new JsDialogCancelListener(this, result));
                dialog.show();
                break;
            }
            // Prompt form: the result is a JsPromptResult so OK can return the typed text.
            case 114:
            {
                final JsPromptResult result = (JsPromptResult) msg.obj;
                BaseDialog dialog = new BaseDialog(chromeClient.context);
                LayoutInflater factory = dialog.getLayoutInflater();
                View layout = factory.inflate(R.layout.jsalert_dialog,null);
                dialog.setView(layout);
                dialog.setTitle(chromeClient.context.getResources().getString(R.string.js_dialog_prompt));
                final EditText jsPromptEdit = (EditText) layout.findViewById(R.id.js_prompt_edittext);
                final TextView jsMsgText = (TextView) layout.findViewById(R.id.js_prompt_message);
                // The message string pre-fills the editable field and the URL goes into the
                // message view; an empty or null value leaves that view as inflated.
                if(!TextUtils.isEmpty(message)) jsPromptEdit.setText(message);
                if(!TextUtils.isEmpty(url)) jsMsgText.setText(url);
                dialog.setNegativeButton(R.string.dialog_confirm_cancel_btn, new JsPromptCancelClickListener(this, result));
                dialog.setPositiveButton(R.string.dialog_confirm_ok_btn, new JsPromptConfirmClickListener(this, jsPromptEdit, result));
                dialog.setOnCancelListener(new JsDialogCancelListener(this, result));
                dialog.show();
                break;
            }
        }
        // For any other what value nothing is shown, and the base Handler implementation does
        // nothing either.
        super.handleMessage(msg);
    }
}

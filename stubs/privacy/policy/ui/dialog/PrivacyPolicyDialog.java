package privacy.policy.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the privacy policy dialog library: a plain dialog with the added texts and the two
 * links, whose accept and cancel buttons call the listener.
 */
public class PrivacyPolicyDialog {
    private final Context context;
    private final String termsOfServiceUrl;
    private final String privacyPolicyUrl;
    private final StringBuilder content = new StringBuilder();
    private PolicyListener listener;

    public interface PolicyListener {
        void onAccept(boolean isFirstTime);

        void onCancel();
    }

    public PrivacyPolicyDialog(Context context, String termsOfServiceUrl, String privacyPolicyUrl) {
        this.context = context;
        this.termsOfServiceUrl = termsOfServiceUrl;
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    public void addContent(String text) {
        content.append(text).append('\n');
    }

    public void setListener(PolicyListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Privacy policy")
                .setMessage(content + "\n" + termsOfServiceUrl + "\n" + privacyPolicyUrl)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onAccept(true);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}

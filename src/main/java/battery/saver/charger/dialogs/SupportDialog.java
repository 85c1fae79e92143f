/*
 * Collects a name, email and message from a support form and sends them in the background through
 * API, with a progress dialog and toasts for feedback. getView must be called first. It binds the
 * fields, builds the API and progress dialog, and takes the network snapshot that send and
 * SendTask rely on.
 */
package battery.saver.charger.dialogs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import battery.saver.charger.R;
import battery.saver.charger.utils.API;

public class SupportDialog {

    private Context context;
    private ProgressDialog pd;
    private API api;
    private DialogInterface dialog;

    private EditText nameEdit;
    private EditText emailEdit;
    private EditText messageEdit;

    /**
     * Captured once in getView; internetEnabled checks this snapshot, not the connection state at
     * the moment the message is sent.
     */
    private NetworkInfo networkInfo;

    public View getView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.support_dialog, null);

        nameEdit = (EditText) view.findViewById(R.id.name);
        emailEdit = (EditText) view.findViewById(R.id.email);
        messageEdit = (EditText) view.findViewById(R.id.message);

        api = new API(context);
        pd = new ProgressDialog(context, ProgressDialog.THEME_HOLO_DARK);
        pd.setMessage(context.getString(R.string.sending));
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(true);
        pd.setProgressNumberFormat(null);
        pd.setProgressPercentFormat(null);
        pd.setCancelable(false);

        networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return view;
    }

    /**
     * Checks name, email and message in that order and shows a toast only for the first failure.
     * The dialog is kept so that a successful send can close it.
     */
    public void send(DialogInterface dialog) {
        this.dialog = dialog;
        String name = nameEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String message = messageEdit.getText().toString();

        if (name.length() < 1)
            Toast.makeText(context, R.string.check_name, Toast.LENGTH_LONG).show();
        else if (!isValidEmail(email))
            Toast.makeText(context, R.string.check_email, Toast.LENGTH_LONG).show();
        else if (TextUtils.isEmpty(message))
            Toast.makeText(context, R.string.check_message, Toast.LENGTH_LONG).show();
        else {
            pd.show();
            new SendTask().execute();
        }
    }

    private boolean internetEnabled() {
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.isAvailable();
    }

    public boolean isValidEmail(String target) {
        return target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Its field initialisers run inside new SendTask() on the calling thread, so the form text is
     * captured at that point; the name is prefixed with a fixed tag.
     */
    private class SendTask extends AsyncTask<Void, Void, Void> {

        @SuppressWarnings("FieldCanBeLocal")
        private final String name = "[Cleaner] "
                + nameEdit.getText().toString();
        private final String email = emailEdit.getText().toString();
        private final String message = messageEdit.getText().toString();
        private boolean isSended = false;

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on the background thread; only the boolean result is passed on.
            isSended = api.sendMessage(email, name, message);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // If the snapshot shows no connection, the internet-error toast is shown whatever the
            // send result was. On success, only the message field is cleared before the dialog
            // closes.
            if (internetEnabled()) {
                if (!isSended)
                    Toast.makeText(context, R.string.error, Toast.LENGTH_LONG)
                            .show();
                else {
                    Toast.makeText(context, R.string.message_sent,
                            Toast.LENGTH_LONG).show();
                    messageEdit.getText().clear();
                    dialog.dismiss();
                }
            } else
                Toast.makeText(context, R.string.toastInetError,
                        Toast.LENGTH_LONG).show();
            // The progress dialog is closed on every path.
            pd.dismiss();
        }

    }

}

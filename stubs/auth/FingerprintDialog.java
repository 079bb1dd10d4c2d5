// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package auth;

import android.content.Context;

public class FingerprintDialog {
    public DialogModel dialogModel;

    public Context hostContext() {
        return null;
    }

    public static class DialogModel {
        public void setState(int state) {
        }

        public void setMessage(String message) {
        }
    }
}

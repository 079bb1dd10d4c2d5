// Stand-in for a library class the glue code names (obfuscated); only the members called here.
package fragment;

import android.app.Dialog;
import android.content.DialogInterface;

public class DialogHost {
    public DialogInterface.OnDismissListener dismissListener;
    public Dialog shownDialog;
    public boolean showsDialog;
    public android.view.View view;
}

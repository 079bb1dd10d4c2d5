// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.text;

import android.widget.TextView;

public class TextViewHelper {
    public TextViewHelper(TextView view) {}
}

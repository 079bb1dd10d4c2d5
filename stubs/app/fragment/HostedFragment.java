// Stand-in for a library class the glue code names (renamed); only the members called here.
package app.fragment;

import android.content.Intent;

public class HostedFragment {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}

// Stand-in for .NET MAUI's crc640ec207abc449b2ca.ShellItemRenderer (the Java peer of
// Microsoft.Maui.Controls.Platform.Compatibility.ShellItemRenderer), an androidx Fragment; only
// the two constructors its subclass calls.
package crc640ec207abc449b2ca;

import androidx.fragment.app.Fragment;

public class ShellItemRenderer extends Fragment {
    public ShellItemRenderer() {
        // Unlike MAUI's peer, this calls no TypeManager.Activate, so no managed object is made.
        super();
    }

    public ShellItemRenderer(int contentLayoutId) {
        super(contentLayoutId);
    }
}
